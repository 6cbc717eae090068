/*
 * Holds shared static constants: response status texts, a yes flag, status codes, an error code,
 * date and date-time patterns and a list separator.
 */
package com.valmeza.android.selnevio.utils;

public class AppConstants {

	public static String statusOk = "OK";
	public static String statusSuccess = "Success";
	public static String statusOkOrSuccess = "OK|Success";
	public static String flagYes = "Y";
	public static String codeC = "C";
	public static String noReplyStatus = "C";
	public static int errorCode = -111;
	
	public static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
	public static String dateFormat = "MM/dd/yyyy";
	public static String separator = ";";
}
