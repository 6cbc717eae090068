/*
 * Server reply whose "response" key holds a JSON array, read directly as a list of User, alongside
 * the fields RSPServerResponse declares.
 */
package com.valmeza.android.selnevio.project.surveys.types.teldalio.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;

public class UserListResponse extends RSPServerResponse {

    @SerializedName("response")
    private ArrayList<User> users;

    public ArrayList<User> getUsers() {
        return users;
    }
}
