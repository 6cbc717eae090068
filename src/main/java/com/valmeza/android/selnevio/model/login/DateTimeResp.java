/*
 * Gson holder for the "DATE_TIME_FORMAT" array inside DateTimeFormat's response, turning each
 * array entry into a DateTimeValue.
 */
package com.valmeza.android.selnevio.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DateTimeResp {

    /**
     * Initialized empty so that, when the key is missing from the JSON, callers get an empty list
     * rather than null. An explicit JSON null would still replace it.
     */
    @SerializedName("DATE_TIME_FORMAT")
    private List<DateTimeValue> dateTimeValueList=new ArrayList<>();

    public List<DateTimeValue> getDateTimeValueList() {
        return dateTimeValueList;
    }
}
