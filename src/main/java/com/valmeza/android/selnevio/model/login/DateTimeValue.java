package com.valmeza.android.selnevio.model.login;

/** One entry of the server's "DATE_TIME_FORMAT" list ({@link DateTimeResp}). */
public class DateTimeValue {
}
