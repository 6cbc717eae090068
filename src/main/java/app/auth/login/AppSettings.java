/*
 * Copies server configuration JSON into the app-wide GlobalData store and a few RSPSession flags,
 * then reads those values back through typed getters that supply defaults. applyResponse parses
 * the response and, unless its status is "ER", passes the "response" object to applySetupSections,
 * which walks only the section names the caller listed. PULSE_SETUP entries can go deeper:
 * MOBILE_ATTRIBUTES goes through loadSettings and LANGUAGE_SETUP through loadLanguages, and
 * loadSettings in turn hands THEME_COLOR to applyStyle and DISABLE_PHOTO_LIBRARY to
 * applyFeatureFlags. The getters only return configured values after these writes have run.
 * applyMobileAttributes is separate: it styles a TextView from its own attribute JSON.
 */
package app.auth.login;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserLanguage;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.model.filter.RSPSort;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.PriorityData;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.style.RSPStyle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User application specific one-time settings.
 */

public final class AppSettings {

	/**
	 * Created lazily by getInstance. The class keeps no other state; every setting lives in
	 * GlobalData or RSPSession.
	 */
	private static AppSettings instance;

	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private AppSettings() {
	}

	/**
	 * Synchronized so that two threads making the first call at once cannot each create an
	 * instance.
	 */
	public static synchronized AppSettings getInstance() {
		if(instance == null)
			instance = new AppSettings();
		return instance;
	}

	/**
	 * Expects a JSON array of objects with an "id" and usually a "value". A null or empty string
	 * does nothing, and a malformed array throws JSONException to the caller. Entries without "id"
	 * and unknown ids are ignored. Each entry runs in its own try, so one bad entry is logged and
	 * the entries after it still apply.
	 */
	private void loadSettings(String value) throws JSONException {

		if (!TextUtils.isEmpty(value)) {
			JSONArray settings = new JSONArray(value);
			for (int i = 0; i < settings.length(); i++) {
				JSONObject obj = settings.getJSONObject(i);
				if (obj.has("id")) {
					String key = obj.optString("id");
					try {
						GlobalData data = GlobalData.getInstance();
						switch (key) {
							case "sessionTimeOut":
								// getString throws if "value" is missing and parseInt throws on
								// text such as "30m". Both are caught below and leave the stored
								// timeout unchanged.
								data.setInt("12", Integer.parseInt(obj.getString("value")));
								break;

							case "BM_INTRUSIVE_MSG":
								// Uses optString, so a missing "value" stores false instead of
								// throwing. The getString cases below skip the write entirely when
								// "value" is absent.
								data.setBoolean(GlobalData.BM_INTRUSIVE_MSG, "Y".equalsIgnoreCase(obj.optString("value")));
								break;

							case "GEO_FENCE_TIMEOUT":
								data.setInt(GlobalData.GEO_FENCE_TIMEOUT, SelneVioUtils.parseIntOrNegativeOne(obj.getString("value")));
								break;

							case "ALLOW_WITHOUT_GPS":
								data.setBoolean(GlobalData.ALLOW_WITHOUT_GPS, "Y".equalsIgnoreCase(obj.getString("value")));
								break;

							case "ENABLE_GEO_FENCE":
								data.setBoolean(GlobalData.ENABLE_GEO_FENCE, "Y".equalsIgnoreCase(obj.getString("value")));
								break;

							case "ENABLE_MOCK_APP_CHECK":
								data.setBoolean(GlobalData.ENABLE_MOCK_APP_CHECK, "Y".equalsIgnoreCase(obj.getString("value")));
								break;

							case "EXT_ANDROID_APPID":
								data.setString(GlobalData.EXT_ANDROID_APP_ID, obj.getString("value"));
								// The id is written before "name" is read, so an entry without
								// "name" stores the app id but keeps the previous app name.
								data.setString(GlobalData.EXT_ANDROID_APP_NAME, obj.getString("name"));
								break;

							case "DISABLE_TRAY":
								data.setBoolean(GlobalData.DISABLE_TRAY, "Y".equalsIgnoreCase(obj.getString("value")));
								break;

							case "LOG_LEVEL":
								// Only DEBUG, VERBOSE and ERROR are recognised; any other level
								// leaves LOG_LEVEL unchanged.
								String logLevel = obj.optString("value");
								switch (logLevel){
									case "DEBUG":
										data.setInt(GlobalData.LOG_LEVEL, Log.DEBUG);
										break;

									case "VERBOSE":
										data.setInt(GlobalData.LOG_LEVEL, Log.VERBOSE);
										break;

									case "ERROR":
										data.setInt(GlobalData.LOG_LEVEL, Log.ERROR);
										break;
								}

								break;

							case "IMAGE_MAX_SIZE":
								// A value such as "1024x768" splits into ["1024", "768"] and only
								// 1024 is stored. A value with no "x" stores the whole number, and
								// non-numeric text throws and is logged.
								String[] sizes = obj.getString("value").split("x");
								data.setInt(GlobalData.IMAGE_MAX_SIZE, Integer.valueOf(sizes[0]));
								break;

							case "APP_WATERMARK":
								// The entry's presence alone sets the flag to true; its "value" is
								// never read.
								GlobalData.getInstance().setBoolean(GlobalData.APP_WATERMARK, true);
								break;

							case "DEF_TEMP_UNIT":
								String tempUnit = obj.optString("value");
								data.setString(GlobalData.DEF_TEMP_UNIT, tempUnit);
								break;

							case "ALLOW_TEMP_UNIT_CONTROL":
								// optBoolean gives true for a boolean true or the text "true" and
								// false for anything else, including "Y", unlike the other flags.
								data.setBoolean(GlobalData.ALLOW_TEMP_UNIT_CONTROL, obj.optBoolean("value"));
								break;

							case "DELETE_ONLY_SESSION_COOKIES":
								// These two cookie flags go to RSPSession instead of GlobalData.
								RSPSession.getInstance().setIsDeleteOnlySessionCookies("Y".equalsIgnoreCase(obj.getString("value")) ? true : false);
								break;
							case "DELETE_ALL_COOKIES":
								RSPSession.getInstance().setDeleteAllCookies("Y".equalsIgnoreCase(obj.getString("value")) ? true : false);
								break;
							case "ENABLE_TOUCH_ID":
								data.setBoolean(GlobalData.ENABLE_TOUCH_ID, "Y".equalsIgnoreCase(obj.getString("value")));
								break;
							case "ENABLE_APP_PERSISTENCE":
								data.setBoolean(GlobalData.ENABLE_APP_PERSISTENCE, "Y".equalsIgnoreCase(obj.getString("value")));
								break;

							case "ENABLE_SCREENSHOT":
								data.setBoolean(GlobalData.ENABLE_SCREENSHOT, "Y".equalsIgnoreCase(obj.getString("value")));
								break;

                            case "ENABLE_ERICA":
                                data.setBoolean(GlobalData.ENABLE_ERICA, "Y".equalsIgnoreCase(obj.getString("value")));
                                break;

                            case "THEME_COLOR":
								// The whole entry is passed on, and applyStyle reads its "value"
								// array.
								applyStyle(obj);
								break;

							case "SUPPORTED_VERSION":
								data.setString(GlobalData.SUPPORTED_VERSION, obj.getString("value"));
								break;
							case "ENABLE_SESSION_EXTENSION":
								// Written under the key that isSessionExtensionEnabled reads,
								// which in turn forces isAppPersistenceEnabled to true.
								data.setBoolean("136", "Y".equalsIgnoreCase(obj.getString("value")));
								break;
							case "TIMEOUT_GRACE_PERIOD":
								data.setInt("137", SelneVioUtils.parseIntOrDefault(obj.getString("value"), 0));
								break;
							case "DISABLE_PHOTO_LIBRARY":
								// This entry's value is a list of feature names, so it is handled
								// by applyFeatureFlags instead of a single flag write.
								applyFeatureFlags(obj);
								break;
							case "PRIVATE_DEVICE_FEATURE":
								data.setString(GlobalData.PRIVATE_DEVICE_FEATURE, obj.getString("value"));
								break;

							case "ENABLE_ANDROID_PULL_NOTIFICATION":
								data.setBoolean(GlobalData.ENABLE_ANDROID_PULL_NOTIFICATION, "Y".equalsIgnoreCase(obj.getString("value")));
								break;
						}
					} catch (Exception e) {
						// Logged with an empty tag. The loop then moves on to the next entry.
						RflxLoggerUtil.INSTANCE.logException("", e);
					}
				}

			}
		}
	}





	/**
	 * Merges every object in the "value" array into one flat map, where later objects overwrite
	 * earlier keys. For example [{"a":"#111"},{"a":"#222","b":"#333"}] yields {a=#222, b=#333}.
	 * Non-object elements are skipped. If "value" is missing or empty, the style is still
	 * reloaded, using an empty map.
	 */
	private void applyStyle(JSONObject obj) throws JSONException {
		HashMap<String, String> map = new HashMap<>(0);
		if (obj != null) {
			JSONArray items = obj.optJSONArray("value");
			if (items != null && items.length() > 0) {
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.optJSONObject(i);
					if (item != null) {
						Iterator<String> keys = item.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							map.put(key, item.getString(key));
						}
					}
				}
			}
		}
		// loadStyle runs before loadSavedStyle, so the reload sees the map just built.
		RSPStyle.INSTANCE.loadStyle(RSPApplication.getAppContext(), map);
		RSPStyle.INSTANCE.loadSavedStyle(RSPApplication.getAppContext(), true);
	}


	/**
	 * obj is the "response" object. Nothing runs unless it holds at least one of the three known
	 * sections. Sections are then visited in the order the caller listed them, each inside its own
	 * try: a failure stops the rest of that section but not the sections after it. hasLimit and
	 * hasAttachments are declared outside the loop and are shared by all sections.
	 */
	private void applySetupSections(JSONObject obj, List<String> settingSections) throws JSONException {
		if ((obj.has("PULSE_SETUP") || obj.has("SMART_SEARCH") || obj.has("TEMPLATE_SETUP"))) {

			boolean hasLimit = false;
			boolean hasAttachments = false;
			for (int i = 0; i < settingSections.size(); i++) {
				if (obj.has(settingSections.get(i))) {
					try {
						// getString coerces a JSON array to its text, so a section works whether
						// it holds an array or a string containing one.
						JSONArray settings = new JSONArray(obj.getString(settingSections.get(i)));
						if (settingSections.get(i).contains("SMART_SEARCH")) {
							for (int j = 0; j < settings.length(); j++) {
								if (!settings.isNull(j)) {
									// The cast throws ClassCastException for a non-object element.
									// The outer catch then abandons the remaining entries of this
									// section.
									JSONObject data = (JSONObject) settings.get(j);
									String key = data.getString("key");
									switch (key) {
										case "MAX_DAYS":
											GlobalData.getInstance().setInt(GlobalData.SEARCH_MAX_DAYS, data.getInt("value"));
											break;
									}
								}
							}
						} else if (settingSections.get(i).contains("PULSE_SETUP")) {
							for (int j = 0; j < settings.length(); j++) {
								if (!settings.isNull(j)) {
									JSONObject data = (JSONObject) settings.get(j);
									String key = data.getString("key");
									switch (key) {
										case "FETCH_BY_START_DATE":
											GlobalData.getInstance().setBoolean(GlobalData.FETCH_BY_START_DATE, "Y".equalsIgnoreCase(data.optString("value")));
											break;
										case "COMMENT_READ_ON_VIEW":
											// Defaults to on: any value except "N", including an
											// empty string, stores true. A missing value throws.
											GlobalData.getInstance().setBoolean(GlobalData.COMMENT_READ_ON_VIEW, !"N".equalsIgnoreCase(data.getString("value")));
											break;
										case "DATE_RANGE":
											int range = SelneVioUtils.parseIntOrNegativeOne(data.getString("value"));
											// A configured 45 or 0 is replaced by 6 and stored as
											// 7, while 10 is stored as 11. getDateRange also falls
											// back to 7, which matches the stored form of the
											// default.
											if (range <= 0 || range > 30) {
												range = 6;
											}
											// the stored range is one more than the configured days
											range = range + 1;
											GlobalData.getInstance().setInt(GlobalData.DATE_RANGE, range);
											break;
										case "SEARCH_DATE_RANGE":
											int searchRange = SelneVioUtils.parseIntOrNegativeOne(data.getString("value"));
											if (searchRange <= 0 || searchRange > 30) {
												searchRange = 6;
											}
											// the stored range is one more than the configured days
											searchRange = searchRange + 1;
											GlobalData.getInstance().setInt(GlobalData.SEARCH_DATE_RANGE, searchRange);
											break;
										case "SHOW_ABOUT_LINK":
											GlobalData.getInstance().setBoolean(GlobalData.SHOW_ABOUT_LINK, "Y".equalsIgnoreCase(data.getString("value")));
											break;
										case "PROJECT_STATUS_CSS":
											GlobalData.getInstance().setString(GlobalData.PROJECT_STATUS_CSS, data.getString("value"));
											break;
										case "MOBILE_ATTRIBUTES":
											// A nested settings array goes through loadSettings.
											// If it is malformed, the JSONException reaches the
											// section's catch and skips the PULSE_SETUP entries
											// after it.
											loadSettings(data.optString("value", ""));
											break;
										case "MULTI_LANG_FLAG":
											GlobalData.getInstance().setBoolean(GlobalData.PULSE_MULTI_LANG_FLAG, "Y".equalsIgnoreCase(data.optString("value")));
											break;
										case "LANGUAGE_SETUP":
											// A malformed language array likewise ends processing
											// of this section.
											loadLanguages(data.optString("value", ""));
											break;
										case "SHOW_MY_ACCOUNT_LINK":
											GlobalData.getInstance().setBoolean(GlobalData.SHOW_MY_ACCOUNT_LINK, "Y".equalsIgnoreCase(data.optString("value")));
											break;
										case "QUESTION_IMAGE_CONFIG":
											GlobalData.getInstance().setString(GlobalData.QUESTION_IMAGE_CONFIG, data.optString("value", ""));
											break;
										case "REFRESH_INFO":
											// Holds an array with one object per entity. Each
											// entity is parsed in its own try, so a bad number for
											// one entity keeps the others. Refresh keys are
											// written only when present, so an absent key keeps
											// its earlier value.
											String refreshInfo = data.getString("value");
											if (!TextUtils.isEmpty(refreshInfo)) {
												JSONArray refreshInfos = new JSONArray(refreshInfo);
												for (int k = 0; k < refreshInfos.length(); k++) {
													JSONObject value = refreshInfos.getJSONObject(k);
													if (value.has("entity")) {
														try {
															switch (value.optString("entity")) {
																case "MESSAGING":
																	if (value.has("refreshTime")) {
																		GlobalData.getInstance().setInt(GlobalData.MESSAGES_AUTO_REFRESH_TIME, Integer.parseInt(value.getString("refreshTime")));
																	}
																	break;
																case "MYWALK":
																	// A missing autoSaveTime stores 120. That value is
																	// written before the refresh fields are parsed, so
																	// it stays even if a later field fails.
																	GlobalData.getInstance().setInt(GlobalData.MYWALK_AUTOSAVE_TIME, value.has("autoSaveTime") ? Integer.parseInt(value.getString("autoSaveTime")) : 120);
																	if (value.has("refreshCountTime")) {
																		GlobalData.getInstance().setInt(GlobalData.MYWALK_COUNT_AUTO_REFRESH_TIME, Integer.parseInt(value.getString("refreshCountTime")));
																	}
																	if (value.has("refreshTime")) {
																		GlobalData.getInstance().setInt(GlobalData.MYWALK_AUTO_REFRESH_TIME, Integer.parseInt(value.getString("refreshTime")));
																	}
																	break;
																case "FEED":
																	if (value.has("refreshTime")) {
																		GlobalData.getInstance().setInt(GlobalData.MYFEED_AUTO_REFRESH_TIME, Integer.parseInt(value.getString("refreshTime")));
																	}
																	break;
																case "MYFORM":
																	GlobalData.getInstance().setInt(GlobalData.MYFORM_AUTOSAVE_TIME, value.has("autoSaveTime") ? Integer.parseInt(value.getString("autoSaveTime")) : 120);
																	if (value.has("refreshCountTime")) {
																		GlobalData.getInstance().setInt(GlobalData.MYFORM_COUNT_AUTO_REFRESH_TIME, Integer.parseInt(value.getString("refreshCountTime")));
																	}
																	if (value.has("refreshTime")) {
																		GlobalData.getInstance().setInt(GlobalData.MYFORM_AUTO_REFRESH_TIME, Integer.parseInt(value.getString("refreshTime")));
																	}
																	break;
																case "SURVEY":
																	GlobalData.getInstance().setInt(GlobalData.MYSURVEY_AUTOSAVE_TIME, value.has("autoSaveTime") ? Integer.parseInt(value.getString("autoSaveTime")) : 120);
																	if (value.has("refreshTime")) {
																		GlobalData.getInstance().setInt(GlobalData.MYSURVEY_AUTO_REFRESH_TIME, Integer.parseInt(value.getString("refreshTime")));
																	}
																	break;
															}
														} catch (Exception e) {
															RflxLoggerUtil.INSTANCE.logException("", e);
														}
													}
												}
											}
											break;
										case "SHOW_FEED_DUE_BY":
											GlobalData.getInstance().setBoolean(GlobalData.SHOW_FEED_DUE_BY, "Y".equalsIgnoreCase(data.getString("value")));
											break;
										case "PRIORITY":
											String values = data.getString("value");
											if (!TextUtils.isEmpty(values)) {
												ArrayList<PriorityData> priorityDataArrayList = new ArrayList<>(0);
												try {
													JSONArray priorities = new JSONArray(values);
													for (int k = 0; k < priorities.length(); k++) {
														PriorityData priorityData = new Gson()
																.fromJson(priorities.getString(k), PriorityData.class);
														// Only priorities with show == 1 are listed. Every
														// default-flagged one writes DEFAULT_PRIORITY, so the last one
														// wins, whether shown or not.
														if (priorityData.getShow() == 1) {
															priorityDataArrayList.add(priorityData);
														}
														if (priorityData.getDefaultFlag().equalsIgnoreCase(AppConstants.flagYes)) {
															GlobalData.getInstance().setInt(GlobalData.DEFAULT_PRIORITY, priorityData.getPriority());
														}
													}
													// Reached only when every priority parsed. The list
													// holds the shown ones in their array order.
													GlobalData.getInstance().put(GlobalData.PRIORITY_LIST, priorityDataArrayList);
												} catch (Exception e) {
													RflxLoggerUtil.INSTANCE.logException(AppSettings.class.getSimpleName(), e);
													// Any failure discards the priorities already
													// parsed. The list becomes empty, and DEFAULT_PRIORITY is set to
													// AppConstants.errorCode.
													GlobalData.getInstance().put(GlobalData.PRIORITY_LIST, new ArrayList<>(1));
													GlobalData.getInstance().setInt(GlobalData.DEFAULT_PRIORITY, AppConstants.errorCode);
												}
											}

											break;
										case "CALENDAR_TYPE":
											String type = data.getString("value");
											if (!TextUtils.isEmpty(type))
												GlobalData.getInstance().setBoolean(GlobalData.FISCAL_CAL_PERM, "F".equalsIgnoreCase(type));
											break;

										case "BROADCAST_MESSAGE":
											String broadcastValue = data.getString("value");
											if (!TextUtils.isEmpty(broadcastValue)) {
												JSONObject broadcastObj = new JSONObject(broadcastValue);
												// optInt stores 300 when "refreshRate" is missing or
												// not numeric. getRefreshRate reads this key.
												GlobalData.getInstance().setInt(GlobalData.BROADCAST_MESSAGE_REFRESH_RATE, broadcastObj.optInt("refreshRate", 300));
											}
											break;
										case "MODEL_BUTTON_SEQUENCE":
											String buttons = data.optString("value");
											GlobalData.getInstance().setString(GlobalData.FORM_DETAIL_MENU_SEQUENCE, buttons);

											break;
										case "FORM_SIDEBAR_SEQUENCE":
											String sidebarItems = data.optString("value");
											GlobalData.getInstance().setString(GlobalData.FORM_SIDEBAR_SEQUENCE, sidebarItems);
											break;
										case "ATTACHMENT_TYPES":
											String attachmentTypes = data.optString("value");
											GlobalData.getInstance().setString(GlobalData.ATTACHMENT_TYPES, attachmentTypes);
											break;
										case "ATTACHMENT_SIZE":
											// The flag is set before parsing so that a
											// NumberFormatException can reset it. Integer.valueOf
											// limits the size to the int range even though it is
											// stored as a long.
											hasAttachments = true;
											try {
												GlobalData.getInstance().setLong(GlobalData.ATTACHMENT_SIZE, Integer.valueOf(data.optString("value")));
											} catch (NumberFormatException e) {
												hasAttachments = false;
											}
											break;
									}
									// default attachment size until a valid ATTACHMENT_SIZE has been read
									if (!hasAttachments) {
										// 1 * 1024 * 1024 = 1048576. Because this check runs after
										// every PULSE_SETUP entry, the default is rewritten until
										// a valid size is read, and entries after that do not
										// reset it.
										GlobalData.getInstance().setLong(GlobalData.ATTACHMENT_SIZE, (long) 1 * 1024 * 1024);
									}
								}

							}


						} else if (settingSections.get(i).contains("TEMPLATE_SETUP")) {
							for (int j = 0; j < settings.length(); j++) {
								if (!settings.isNull(j)) {
									JSONObject data = (JSONObject) settings.get(j);
									String key = data.getString("key");
									switch (key) {
										case "TOTAL_UPLOAD_SIZE":
											hasLimit = true;
											try {
												// As with ATTACHMENT_SIZE, the value must parse as
												// an int. Otherwise hasLimit returns to false.
												GlobalData.getInstance().setLong(GlobalData.TOTAL_UPLOAD_SIZE, Integer.valueOf(data.optString("value")));
											} catch (NumberFormatException e) {
												hasLimit = false;
											}
											break;

									}
								}
							}
							if (!hasLimit) {
								// Unlike ATTACHMENT_SIZE, this default is checked once, after all
								// TEMPLATE_SETUP entries. 10 * 1024 * 1024 = 10485760 is stored
								// when no TOTAL_UPLOAD_SIZE entry parses.
								GlobalData.getInstance().setLong(GlobalData.TOTAL_UPLOAD_SIZE, (long) 10 * 1024 * 1024);
							}
						}

					} catch (Exception e) {
						RflxLoggerUtil.INSTANCE.logException(AppSettings.class.getSimpleName(), e);
					}
				}
			}
		}
	}

	/**
	 * Converts each object in the array to RSPUserLanguage with Gson and skips elements that are
	 * not objects. If none convert, LANGUAGE_SETUP is not rewritten, so any earlier list remains.
	 * A malformed array throws to the caller.
	 */
	private void loadLanguages(String value) throws JSONException {
		if (!TextUtils.isEmpty(value)) {
			JSONArray languageArray = new JSONArray(value);
			ArrayList<RSPUserLanguage> languages = new ArrayList<>(0);
			for (int i = 0; i < languageArray.length(); i++) {
				JSONObject obj = languageArray.optJSONObject(i);
				if (obj != null) {
					RSPUserLanguage userLang = new Gson()
							.fromJson(obj.toString(), RSPUserLanguage.class);
					languages.add(userLang);
				}
			}
			if (!languages.isEmpty())
				GlobalData.getInstance().put(GlobalData.LANGUAGE_SETUP, languages);
		}
	}

	/**
	 * Only a JSONArray "value" is used. Known names turn their gallery flag on and unknown names
	 * are ignored. Flags are never turned off here, so a name missing from the list keeps its
	 * earlier setting. A missing "value" makes obj.get throw, which is logged.
	 */
	private void applyFeatureFlags(JSONObject obj) {
		try {
			JSONArray features = null;
			if (obj.get("value") instanceof JSONArray) {
				features = obj.optJSONArray("value");
			}
			if (features != null && features.length() != 0) {
				for (int j = 0; j < features.length(); j++) {
					switch (features.getString(j)) {
						case "ADDTASK":
							GlobalData.getInstance().setBoolean(GlobalData.GALLERY_IN_ADD_TASK, true);
							break;
						case "TELDALIO":
							GlobalData.getInstance().setBoolean(GlobalData.GALLERY_IN_STORE_WALK, true);
							break;
						case "FORMS":
							GlobalData.getInstance().setBoolean(GlobalData.GALLERY_IN_FORMS, true);
							break;
						case "PRJ_CMT":
							GlobalData.getInstance().setBoolean(GlobalData.GALLERY_IN_PRJ_CMT, true);
							break;
						case "FORM_CMT":
							GlobalData.getInstance().setBoolean(GlobalData.GALLERY_IN_FORM_CMT, true);
							break;
						case "BOX_FORM":
							GlobalData.getInstance().setBoolean(GlobalData.GALLERY_IN_BOX_FORM, true);
							break;
					}
				}
			}
		} catch (Exception e) {
			RflxLoggerUtil.INSTANCE.logException(AppSettings.class.getSimpleName(), e);
		}

	}

	public boolean isShowMyAccountLink() {
		// Returns false when SHOW_MY_ACCOUNT_LINK was never set.
		return GlobalData.getInstance().getBoolean(GlobalData.SHOW_MY_ACCOUNT_LINK, false);
	}

	/**
	 * FORM_DETAIL_MENU_SEQUENCE holds a JSON object keyed "F" for forms and "W" for walks, each a comma-separated
	 * list. A missing value, bad JSON or a missing key all fall back to the built-in lists.
	 */
	public List<String> getDetailActions(boolean isForm) {
		// For example, a stored {"F":"FORM_VIEW,FORM_EDIT"} gives forms [FORM_VIEW, FORM_EDIT],
		// while walks, having no "W" key, get the built-in walk list.
		String actions = null;
		try {
			GlobalData data = GlobalData.getInstance();
			String actionsConfig = data.getString(GlobalData.FORM_DETAIL_MENU_SEQUENCE);
			Gson gson = SelneVioUtils.createGson();
			Type type = new TypeToken<HashMap<String, String>>() {

			}.getType();
			HashMap<String, String> map = gson.fromJson(actionsConfig, type);
			actions = map.get(isForm ? "F" : "W");
		} catch (Exception e) {
			// fall back to the default actions below
		}
		if (TextUtils.isEmpty(actions)) {
			if (isForm)
				actions = "FORM_DETAILS,FORM_VIEW,FORM_EDIT,FORM_DISCARD,FORM_WITHDRAW,FORM_RECALL,FORM_REJECT,FORM_ESCALATE,FORM_APPROVE,FORM_MESSAGING,LINKED_FORM,FORM_HISTORY";
			else {
				actions = "WALK_DETAILS,WALK_EDIT,WALK_VIEW,WALK_PREVIEW,WALK_DISCARD,WALK_WITHDRAW,WALK_RECALL,WALK_ESCALATE,WALK_APPROVE,WALK_REJECT,WALK_REOPEN,WALK_UNCLAIM,WALK_HISTORY";
			}
		}
		// Arrays.asList returns a fixed-size list, so callers cannot add to or remove from the
		// result.
		return Arrays.asList(actions.split(","));
	}

	/**
	 * sections is split on commas without trimming. "PULSE_SETUP, TEMPLATE_SETUP" therefore yields
	 * " TEMPLATE_SETUP", which matches no key, and that section is skipped. A malformed response
	 * throws JSONException. A missing "response" or an "ER" status changes nothing.
	 */
	public void applyResponse(String response, String sections) throws JSONException {
		List<String> settingSections = Arrays.asList(sections.split(","));
		JSONObject obj = new JSONObject(response);
		if (obj.has("response") && !"ER".equals(obj.optString("status"))) {
			applySetupSections(obj.getJSONObject("response"), settingSections);
		}
	}



	/**
	 * attributes maps object ids to "property:value" strings. For example
	 * {"title":"color:#FF0000"} with objectId "title" sets red text, and "opacity:0.5" sets alpha
	 * 0.5 (1.0 is passed as the fallback). Only the first two parts split on ":" are used, and
	 * only opacity, bold font-weight and color are handled. Any exception, such as an unparsable
	 * color, is logged and the view keeps its current look.
	 */
	public void applyMobileAttributes(String attributes,String objectId,TextView textView) {
        try {
            if (!TextUtils.isEmpty(attributes)) {
                JSONObject attribute = new JSONObject(attributes);
                if (attribute.has(objectId)) {
                    String value = attribute.optString(objectId, "");
                    if (!TextUtils.isEmpty(value)) {
                        String[] values = value.split(":");
                        if (values.length > 1) {
                            switch (values[0].trim().toLowerCase()) {
								case "opacity":
                                    textView.setAlpha(SelneVioUtils.parseFloatOrDefault(values[1].trim(), 1.0F));
									break;
								case "font-weight":
                                    if ("bold".equalsIgnoreCase(values[1].trim())) {
                                        textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.open_sans_bold));
                                    }
									break;
								case "color":
                                    textView.setTextColor(Color.parseColor(values[1].trim()));
									break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("#MobAttr#", e);
		}
	}

	public boolean hasEnabledLanguages() {
		// Both conditions must hold: the multi-language flag is on and at least one stored
		// language has enable "Y".
		return GlobalData.getInstance().getBoolean(GlobalData.PULSE_MULTI_LANG_FLAG) &&
				!SelneVioUtils.isListEmpty(getEnabledLanguages());
	}

	public boolean allowWithoutGps() {
		// Returns true when ALLOW_WITHOUT_GPS has never been set, so GPS is optional until the
		// server says otherwise.
		return GlobalData.getInstance().getBoolean(GlobalData.ALLOW_WITHOUT_GPS, true);
	}

	public String getExternalValue() {
		return GlobalData.getInstance().getExternalString(GlobalData.ALLOWED_DOMAIN_LIST, "");
	}

	public int getRefreshRate() {
		// Holds the BROADCAST_MESSAGE refreshRate, which defaults to 300 when that entry lacked
		// one.
		return GlobalData.getInstance().getInt(GlobalData.BROADCAST_MESSAGE_REFRESH_RATE);
	}

	public int getDateRange() {
		return GlobalData.getInstance().getInt(GlobalData.DATE_RANGE, 7);
	}

	public int getPriority() {
		// Set by PRIORITY entries, or set to AppConstants.errorCode after a priority parse
		// failure.
		return GlobalData.getInstance().getInt(GlobalData.DEFAULT_PRIORITY);
	}

	public void applyDefaultSorts() {
		String sort = GlobalData.getInstance().getString(GlobalData.DEFAULT_SORT_ORDER);
		// Default sorts are applied only when DEFAULT_SORT_ORDER has a value.
		if (!TextUtils.isEmpty(sort)) {
			//apply the default sorts of the incoming and calendar filters
			RSPSort.applyDefaultSort(RSPApplication.getAppContext(), RSPPulseFilter.getFilter("incoming"));
			// The same default-sort step is applied to both the incoming and the calendar filters.
			RSPSort.applyDefaultSort(RSPApplication.getAppContext(), RSPPulseFilter.getFilter("calendar"));
		}

	}

	public String getExternalAppId() {
		return GlobalData.getInstance().getString(GlobalData.EXT_ANDROID_APP_ID);
	}

	public String getExternalAppName() {
		return GlobalData.getInstance().getString(GlobalData.EXT_ANDROID_APP_NAME);
	}

	public List<String> getFormSidebarSequence() {
		// Returns the four-item default sequence when FORM_SIDEBAR_SEQUENCE is unset. The list is
		// fixed-size.
		return Arrays.asList(GlobalData.getInstance().getString(GlobalData.FORM_SIDEBAR_SEQUENCE,
				"FORMS_AWAIT_APPROVAL,FORMS_AWAIT_AUTHORIZE,FORMS_SUBMITTED,FORMS_PUBLISHED").split(","));
	}

	public int getGeoFenceTimeout() {
		return GlobalData.getInstance().getInt(GlobalData.GEO_FENCE_TIMEOUT);
	}

	public long getAttachmentSize() {
		// Holds either a configured ATTACHMENT_SIZE or the 1048576 default written during
		// PULSE_SETUP processing.
		return GlobalData.getInstance().getLong(GlobalData.ATTACHMENT_SIZE);
	}

	public String getProjectStatusCss() {
		return GlobalData.getInstance().getString(GlobalData.PROJECT_STATUS_CSS, "");
	}

	public int getSessionTimeout() {
		// Reads the same key that the sessionTimeOut case in loadSettings writes.
		return GlobalData.getInstance().getInt("12");
	}

	/**
	 * Builds a new list on each call and returns an empty one when no languages are stored. Only
	 * entries whose enable is "Y", case-insensitively, are kept. A null enable counts as disabled.
	 */
	public ArrayList<RSPUserLanguage> getEnabledLanguages() {
		GlobalData data = GlobalData.getInstance();
		ArrayList<RSPUserLanguage> enabledLanguages = new ArrayList<>(0);
		if (data.containsKey(GlobalData.LANGUAGE_SETUP)) {
			ArrayList<RSPUserLanguage> languages = (ArrayList<RSPUserLanguage>)
					data.get(GlobalData.LANGUAGE_SETUP,
							new TypeToken<ArrayList<RSPUserLanguage>>() {
							}.getType());
			for (RSPUserLanguage language : languages) {
				if ("Y".equalsIgnoreCase(language.getEnable()))
					enabledLanguages.add(language);
			}
		}
		return enabledLanguages;
	}

	public boolean isAppPersistenceEnabled() {
		// Session extension forces persistence on, whatever ENABLE_APP_PERSISTENCE holds.
		if(isSessionExtensionEnabled()){
			return true;
		}else {
			return GlobalData.getInstance().getBoolean(GlobalData.ENABLE_APP_PERSISTENCE, false);
		}

	}

	public boolean isWatermarkEnabled() {
		// Becomes true once any APP_WATERMARK entry is loaded, whatever its value.
		return GlobalData.getInstance().getBoolean(GlobalData.APP_WATERMARK);
	}

	public boolean isCommentReadOnView() {
		return GlobalData.getInstance().getBoolean(GlobalData.COMMENT_READ_ON_VIEW, true);
	}

	public boolean isFiscalCalendar() {
		return GlobalData.getInstance().getBoolean(GlobalData.FISCAL_CAL_PERM);
	}

	public boolean isGeoFenceEnabled() {
		return GlobalData.getInstance().getBoolean(GlobalData.ENABLE_GEO_FENCE);
	}

	public boolean isMockAppCheckEnabled() {
		return GlobalData.getInstance().getBoolean(GlobalData.ENABLE_MOCK_APP_CHECK);
	}
	public boolean isSessionExtensionEnabled() {
		// Returns false when ENABLE_SESSION_EXTENSION was never loaded.
		return GlobalData.getInstance().getBoolean("136", false);
	}

	public boolean isFeedDueByShown() {
		return GlobalData.getInstance().getBoolean(GlobalData.SHOW_FEED_DUE_BY);
	}

	public boolean isTouchIdEnabled() {
		return GlobalData.getInstance().getBoolean(GlobalData.ENABLE_TOUCH_ID, false);
	}

	public boolean isTrayDisabled() {
		return GlobalData.getInstance().getBoolean(GlobalData.DISABLE_TRAY);
	}

	public boolean isIntrusiveMessageEnabled(){
	    // Returns false when BM_INTRUSIVE_MSG was never set. A missing value in its entry also
	    // stores false.
	    return GlobalData.getInstance().getBoolean(GlobalData.BM_INTRUSIVE_MSG,false);
    }

}
