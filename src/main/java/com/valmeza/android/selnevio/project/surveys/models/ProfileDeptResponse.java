/*
 * Wraps a server reply whose response field holds JSON text, and turns that text lazily into a
 * list of ProfileDept. The list is parsed on the first call to getProfileDeptList and cached in
 * profileDeptList. setProfileDeptList replaces the cache, and once the cache is non-null no
 * further parsing happens.
 */
package com.valmeza.android.selnevio.project.surveys.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProfileDeptResponse extends RSPServerResponse {

    @SerializedName("response")
    private String response;
    private ArrayList<ProfileDept> profileDeptList;

    public ArrayList<ProfileDept> getProfileDeptList() {
        // Parsing runs only while the cache is null and the raw text is non-empty. If the text
        // lacks a DATA array or fails to parse, the exception is swallowed and null is returned.
        // The cache then stays null, so the next call tries again.
        if (this.profileDeptList == null && !TextUtils.isEmpty(this.response)) {
            try {
                this.profileDeptList = SelneVioUtils.createGson().fromJson(new JSONObject(this.response).getJSONArray("DATA").toString(), new TypeToken<ArrayList<ProfileDept>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return this.profileDeptList;
    }

    public void setProfileDeptList(ArrayList<ProfileDept> arrayList) {
        this.profileDeptList = arrayList;
    }
}
