/*
 * Wraps the service menu response; the menus arrive under the "DATA" key and Gson maps them into
 * ModuleServiceMenu objects.
 */
package com.valmeza.android.selnevio.project.modules;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceMenuResponse {

    @SerializedName("DATA")
    public ArrayList<ModuleServiceMenu> menus;

    public ArrayList<ModuleServiceMenu> getMenus() {
        return menus;
    }

}
