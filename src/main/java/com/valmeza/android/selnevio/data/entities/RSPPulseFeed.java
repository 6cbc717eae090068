/*
 * Holds one pulse feed item, used both as a Room row of the pulseFeeds table and as a Gson model
 * read from JSON, with two type converters that store the panel-config list and the
 * additional-attributes object. Its derived checks read raw fields such as the single-letter
 * status codes, the action and future flags, and a JSON feedParams string that is parsed on every
 * lookup. Two helpers style a TextView: applyStateLabels from the overdue, edited and completed
 * markers, and applyTitleStyle from the title CSS fields. The panelConfig JSON text is parsed
 * lazily into the cached panelConfigs list. Equality and hashing use feedKey alone.
 */
package com.valmeza.android.selnevio.data.entities;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import app.auth.login.AppSettings;
import app.db.converter.AdditionalAttributesConverter;
import app.db.converter.PanelConfigConverter;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.AdditionalAttributesModel;
import com.valmeza.android.selnevio.project.dynamiceventpanel.PanelConfig;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The composite key lets the same feedKey be stored once for each feedSource and feedTabSource
 * pair, so one item can appear in several sources or tabs as separate rows. The converters let
 * Room persist the ArrayList<PanelConfig> and AdditionalAttributesModel columns.
 */
@Entity(tableName = "pulseFeeds", primaryKeys = {"feedKey", "feedSource", "feedTabSource"})
@TypeConverters({PanelConfigConverter.class, AdditionalAttributesConverter.class})
public class RSPPulseFeed implements Serializable, Cloneable
{
    // Columns

    @ColumnInfo(name = "userId")
    @SerializedName("userId")
    private String userId;

    @ColumnInfo(name = "deptId")
    @SerializedName("deptId")
    private String deptId;

    @ColumnInfo(name = "unitId")
    @SerializedName("unitId")
    private String unitId;

    @ColumnInfo(name = "profileId")
    @SerializedName("profileId")
    private String profileId;

    @ColumnInfo(name = "createDtm")
    @SerializedName("createDtm")
    private String createDtm;

    // Compared in isChangedFrom, so a change in acknowledgement alone marks an item as changed.
    @ColumnInfo(name = "acknowledgeFlag")
    @SerializedName("acknowledgeFlag")
    private int acknowledgeFlag;

    @ColumnInfo(name = "departmentName")
    @SerializedName("departmentName")
    private String departmentName;

    @ColumnInfo(name = "pin")
    @SerializedName("pin")
    private int pin;

    @ColumnInfo(name = "profileName")
    @SerializedName("profileName")
    private String profileName;

    // Accepts either "feedKey" or "projectId" in JSON. As the first primary-key column it must not
    // be null, and it is the only field that equals and hashCode look at.
    @ColumnInfo(name = "feedKey")
    @SerializedName(value = "feedKey", alternate = "projectId")
    @NonNull
    private String feedKey;

    @ColumnInfo(name = "timeToAct")
    @SerializedName("timeToAct")
    private double timeToAct;

    // The value 1 means locked (see isLocked); any other value counts as unlocked.
    @ColumnInfo(name = "lockStatus")
    @SerializedName("lockStatus")
    private int lockStatus;

    @ColumnInfo(name = "userName")
    @SerializedName("userName")
    private String userName;

    @ColumnInfo(name = "startDateUTC")
    @SerializedName("startDateUTC")
    private String startDateUTC;


    // Single-letter codes: N, R, P and O count as open in hasOpenStatus, C applies the completed
    // style in applyStateLabels, and N is also required by isNewActionable.
    @ColumnInfo(name = "status")
    @SerializedName("status")
    private String status;

    @ColumnInfo(name = "feedDescription")
    @SerializedName("feedDescription")
    private String feedDescription;

    @ColumnInfo(name = "projectType")
    @SerializedName("projectType")
    private String projectType;

    @ColumnInfo(name = "priority")
    @SerializedName("priority")
    private String priority;

    @ColumnInfo(name = "feedAttachments")
    @SerializedName("feedAttachments")
    private String feedAttachments;


    @ColumnInfo(name = "assignedTo")
    @SerializedName("assignedTo")
    private String assignedTo;

    @ColumnInfo(name = "promoteToNoteFlag")
    @SerializedName("promoteToNoteFlag")
    private int promoteToNoteFlag;

    // T, U and SW, in any letter case, are the codes that isSpecialFeedType accepts.
    @ColumnInfo(name = "feedType")
    @SerializedName("feedType")
    private String feedType;

    @ColumnInfo(name = "feedTypeId")
    @SerializedName("feedTypeId")
    private String feedTypeId;

    @ColumnInfo(name = "taskCount")
    @SerializedName("taskCount")
    private int taskCount;

    // Any nonzero value makes hasThread return true.
    @ColumnInfo(name = "threadFlag")
    @SerializedName("threadFlag")
    private int threadFlag;

    @ColumnInfo(name = "attachmentCount")
    @SerializedName("attachmentCount")
    private int attachmentCount;

    @ColumnInfo(name = "watchFlag")
    @SerializedName("watchFlag")
    private int watchFlag;

    @ColumnInfo(name = "follow")
    @SerializedName("follow")
    private int follow;

    // JSON array text whose elements are objects mapping parameter names to arrays, for example
    // [{"PROJ_ATTR":[...]}]; it is read by findFeedParamArray.
    @ColumnInfo(name = "feedParams")
    @SerializedName("feedParams")
    private String feedParams;

    @ColumnInfo(name = "favoriteFlag")
    @SerializedName("favoriteFlag")
    private boolean favoriteFlag;

    @ColumnInfo(name = "displayDate")
    @SerializedName("displayDate")
    private String displayDate;

    @ColumnInfo(name = "transactionKey")
    @SerializedName("transactionKey")
    private String transactionKey;

    @ColumnInfo(name = "messageType")
    @SerializedName("messageType")
    private String messageType;

    public String getFeedType()
    {
        return feedType;
    }

    public void setPanelConfig(String panelConfig)
    {
        this.panelConfig = panelConfig;
    }

    // Only the first entry of the PROJ_ATTR array is checked. For example, with feedParams
    // [{"PROJ_ATTR":[{"key":"HIDE_FROM_CAL","value":"Y"}]}] the result is true. If HIDE_FROM_CAL
    // is the second entry, or its value is "y", the result is false. Missing or unparsable
    // feedParams also gives false.
    public boolean isHiddenFromCalendar()
    {
        boolean hiddenFromCal = false;
        JSONArray feedParamsArray = findFeedParamArray("PROJ_ATTR");
        if (feedParamsArray != null && feedParamsArray.length() >= 1)
        {
            JSONObject jsonObject = feedParamsArray.optJSONObject(0);
            String key = jsonObject.optString("key", "");
            if ("HIDE_FROM_CAL".equals(key))
            {
                String value = jsonObject.optString("value", "");
                hiddenFromCal = "Y".equals(value);
            }
        }
        return hiddenFromCal;
    }

    public String getFeedTypeId()
    {
        return feedTypeId;
    }

    public void setParentClusterId(String parentClusterId)
    {
        this.parentClusterId = parentClusterId;
    }

    public boolean isAllowFutureQuickLinks()
    {
        return allowFutureQuickLinks;
    }

    public int getFlag()
    {
        return flag;
    }

    public void setParentUnitId(String parentUnitId)
    {
        this.parentUnitId = parentUnitId;
    }

    public boolean isEnableAction()
    {
        return enableAction;
    }

    public int getFollow()
    {
        return follow;
    }

    public void setPostActionData(String postActionData)
    {
        this.postActionData = postActionData;
    }

    public boolean isEnableComment()
    {
        return enableComment;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setPriority(String priority)
    {
        this.priority = priority;
    }

    // When showAcknowledge is 1, the future checks are skipped and enableAction decides. Otherwise
    // a future feed without allowFutureQuickLinks is never actionable. For example,
    // showAcknowledge 0, futureFeed true, allowFutureQuickLinks false and enableAction true gives
    // false, while the same values with showAcknowledge 1 give true.
    public boolean isActionable()
    {
        return showAcknowledge == 1 ? this.enableAction : !(!allowFutureQuickLinks && futureFeed) && this.enableAction;
    }

    public String getIsCompleted()
    {
        return isCompleted;
    }

    public void setProfileId(String profileId)
    {
        this.profileId = profileId;
    }

    public boolean isFavoriteFlag()
    {
        return favoriteFlag;
    }

    public String getIsEdited()
    {
        return isEdited;
    }

    public void setProfileName(String profileName)
    {
        this.profileName = profileName;
    }

    // Returns the closed-status check from SelneVioUtils for status. It does not test whether
    // status is an empty string.
    public boolean isStatusEmpty()
    {
        return SelneVioUtils.isClosedStatus(this.status);
    }

    public String getIsOverdue()
    {
        return isOverdue;
    }

    public void setProjectType(String projectType)
    {
        this.projectType = projectType;
    }

    // Reads through the getter, so an override of getLockStatus would also change this result.
    public boolean isLocked()
    {
        return this.getLockStatus() == 1;
    }

    public String getLastUpdatedTime()
    {
        return lastUpdatedTime;
    }

    public void setPulseDisplayDate(String pulseDisplayDate)
    {
        this.pulseDisplayDate = pulseDisplayDate;
    }

    public boolean isFeedOwner()
    {
        return feedOwner;
    }

    public int getLockStatus()
    {
        return lockStatus;
    }

    public void setStartDateTime(String startDateTime)
    {
        this.startDateTime = startDateTime;
    }

    // equalsIgnoreCase returns false for a null feedType, so a missing type is never special.
    public boolean isSpecialFeedType()
    {
        return "T".equalsIgnoreCase(this.feedType) || "U".equalsIgnoreCase(this.feedType) || "SW".equalsIgnoreCase(this.feedType);
    }

    public String getMessageType()
    {
        return messageType;
    }

    public void setStartDateUTC(String startDateUTC)
    {
        this.startDateUTC = startDateUTC;
    }

    public boolean isFutureFeed()
    {
        return futureFeed;
    }

    public String getPanelConfig()
    {
        return panelConfig;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public boolean hasSurvey()
    {
        return hasSurvey;
    }

    // The first call parses the panelConfig JSON with Gson and caches the list in panelConfigs, so
    // later calls return the same list object. setPanelConfig does not reset this cache; call
    // setPanelConfigs(null) to force a new parse. Gson returns null for null input, so with no
    // panelConfig the result is null and the parse is tried again on the next call.
    public ArrayList<PanelConfig> getPanelConfigs()
    {
        if (panelConfigs == null)
        {
            Type listType = new TypeToken<ArrayList<PanelConfig>>()
            {
            }.getType();
            panelConfigs = new Gson().fromJson(panelConfig, listType);
        }
        return panelConfigs;
    }

    public void setTitleColor(String titleColor)
    {
        this.titleColor = titleColor;
    }

    public boolean hasTitleCss()
    {
        return hasTitleCss;
    }


    public String getParentClusterId()
    {
        return parentClusterId;
    }

    public void setTitleCss(String titleCss)
    {
        this.titleCss = titleCss;
    }

    // The comparison is case-insensitive, so "n" also counts as open. A null status gives false.
    public boolean hasOpenStatus()
    {
        return "N".equalsIgnoreCase(this.status)
                || "R".equalsIgnoreCase(this.status)
                || "P".equalsIgnoreCase(this.status)
                || "O".equalsIgnoreCase(this.status);
    }

    public String getParentUnitId()
    {
        return parentUnitId;
    }

    public void setTitleFontStyle(String titleFontStyle)
    {
        this.titleFontStyle = titleFontStyle;
    }

    public int getPin()
    {
        return pin;
    }

    public void setTitleFontWeight(String titleFontWeight)
    {
        this.titleFontWeight = titleFontWeight;
    }

    public String getPostActionData()
    {
        return postActionData;
    }

    public void setTitlePrefix(String titlePrefix)
    {
        this.titlePrefix = titlePrefix;
    }

    public String getPriority()
    {
        return priority;
    }

    public void setTransactionKey(String transactionKey)
    {
        this.transactionKey = transactionKey;
    }

    public String getProfileId()
    {
        return profileId;
    }

    public void setUnitId(String unitId)
    {
        this.unitId = unitId;
    }

    public String getProfileName()
    {
        return profileName;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getProjectAssignedRole()
    {
        return projectAssignedRole;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getProjectType()
    {
        return projectType;
    }

    public int getPromoteToNoteFlag()
    {
        return promoteToNoteFlag;
    }

    public String getPulseDisplayDate()
    {
        return pulseDisplayDate;
    }

    public int getShowAcknowledge()
    {
        return showAcknowledge;
    }

    public int getShowClaim()
    {
        return showClaim;
    }


    public String describeLastUpdated(Context appContext)
    {
        return appContext.getString(R.string.LAST_UPDATED) + " " + lastUpdatedTime;
    }

    // The feedParams text is parsed anew on every call, with no caching. The elements are scanned
    // in order and the first one with an array under key wins. For example, [{"A":[1]},{"A":[2]}]
    // with key "A" returns [1]. The result is null when feedParams is empty, when no element has
    // the key, or when parsing throws. In that last case the exception is logged and null is
    // returned, because a non-null match would already have been returned.
    public JSONArray findFeedParamArray(String key)
    {
        JSONArray feedParamArray = null;
        try
        {
            if (!TextUtils.isEmpty(this.getFeedParams()))
            {
                JSONArray feedParamsArray = new JSONArray(this.getFeedParams());
                for (int i = 0; i < feedParamsArray.length(); i++)
                {
                    JSONObject feedParamObject = feedParamsArray.getJSONObject(i);
                    feedParamArray = feedParamObject.optJSONArray(key);
                    if (feedParamArray != null)
                    {
                        return feedParamArray;
                    }
                }
            }
        } catch (Exception ex)
        {
            RflxLoggerUtil.INSTANCE.logException("RSPPulseFeed", ex);
        }
        return feedParamArray;
    }

    public void setTimeToAct(double timeToAct)
    {
        this.timeToAct = timeToAct;
    }

    public void setAcknowledgeFlag(int acknowledgeFlag)
    {
        this.acknowledgeFlag = acknowledgeFlag;
    }

    // txnDtm has no default, while txnTime is set at construction.
    public void setTxnDtm(long txnDtm)
    {
        this.txnDtm = txnDtm;
    }

    // Each marker that matches calls applyMobileAttributes with the project-status CSS taken from
    // AppSettings and a one-letter code. The checks run in order: overdue (O), edited (E), then
    // completed (C). All three can apply to the same label in one call. The completed style is
    // chosen when isCompleted is "Y" or status is "C". Markers are compared case-sensitively, so
    // "y" matches nothing.
    public final void applyStateLabels(final TextView fieldLabel)
    {
        AppSettings settings = AppSettings.getInstance();
        String projStatusCss = settings.getProjectStatusCss();

        if ("Y".equals(isOverdue))
        {
            settings.applyMobileAttributes(projStatusCss, "O", fieldLabel);
        }
        if ("Y".equals(isEdited))
        {
            settings.applyMobileAttributes(projStatusCss, "E", fieldLabel);
        }
        if ("Y".equals(isCompleted) || "C".equals(status))
        {
            settings.applyMobileAttributes(projStatusCss, "C", fieldLabel);
        }

    }

    public void setAdditionalAttributes(AdditionalAttributesModel additionalAttributes)
    {
        this.additionalAttributes = additionalAttributes;
    }

    public void setPanelConfigs(ArrayList<PanelConfig> panelConfigs)
    {
        this.panelConfigs = panelConfigs;
    }

    public void setAllowFutureQuickLinks(boolean allowFutureQuickLinks)
    {
        this.allowFutureQuickLinks = allowFutureQuickLinks;
    }

    // The item must be new (status exactly "N"), actionable as isActionable decides, and owned by
    // the current user.
    public boolean isNewActionable()
    {
        return "N".equals(status) && isActionable() && feedOwner;
    }

    // Used to decide whether a stored item differs from a fresh one. Status counts only when both
    // feedKeys match, but every other listed field counts regardless of key. For example, the same
    // key with status N versus C gives true; different keys with all other fields equal give
    // false. This object's status, lastUpdatedTime and deptId must be non-null, because equals is
    // called on them.
    public boolean isChangedFrom(RSPPulseFeed pulseFeed)
    {
        return (feedKey.equals(pulseFeed.feedKey) && !status.equals(pulseFeed.status)) ||
                !lastUpdatedTime.equals(pulseFeed.lastUpdatedTime) || !deptId.equals(pulseFeed.deptId) ||
                lockStatus != pulseFeed.lockStatus || hasNewMessage != pulseFeed.hasNewMessage || hasMessage != pulseFeed.hasMessage || acknowledgeFlag != pulseFeed.acknowledgeFlag || favoriteFlag != pulseFeed.favoriteFlag;
    }

    public int getShowHowUrl()
    {
        return showHowUrl;
    }

    public int getAcknowledgeFlag()
    {
        return acknowledgeFlag;
    }

    public void setActionTakenFlag(int actionTakenFlag)
    {
        this.actionTakenFlag = actionTakenFlag;
    }

    public void setTxnTime(long txnTime)
    {
        this.txnTime = txnTime;
    }

    // Nothing is applied unless hasTitleCss is true. Color.parseColor throws
    // IllegalArgumentException for a color string it cannot parse. Italic is set first, then the
    // weight may replace the typeface: "bold" gives bold or bold-italic. Any weight that contains
    // "semi" in any case, such as "SemiBold", gives semi-bold, or italic when the style is italic.
    // Any other weight leaves the italic or the existing typeface unchanged.
    public final void applyTitleStyle(TextView titleLabel)
    {
        if (hasTitleCss())
        {
            if (!TextUtils.isEmpty(getTitleColor()))
            {
                titleLabel.setTextColor(Color.parseColor(getTitleColor()));
            }
            if (!TextUtils.isEmpty(getTitleFontStyle()) && "italic".equalsIgnoreCase(getTitleFontStyle()))
            {
                titleLabel.setTypeface(ResourcesCompat.getFont(titleLabel.getContext(), R.font.open_sans_italic));
            }
            if (!TextUtils.isEmpty(getTitleFontWeight()))
            {
                if ("bold".equalsIgnoreCase(getTitleFontWeight()))
                {
                    if (!TextUtils.isEmpty(getTitleFontStyle()) && "italic".equalsIgnoreCase(getTitleFontStyle()))
                    {
                        titleLabel.setTypeface(ResourcesCompat.getFont(titleLabel.getContext(), R.font.open_sans_bold_italic));
                    } else
                    {
                        titleLabel.setTypeface(ResourcesCompat.getFont(titleLabel.getContext(), R.font.open_sans_bold));
                    }
                } else if (getTitleFontWeight().toLowerCase().contains("semi"))
                {
                    if (!TextUtils.isEmpty(getTitleFontStyle()) && "italic".equalsIgnoreCase(getTitleFontStyle()))
                    {
                        // semi-bold italic falls back to the italic face
                        titleLabel.setTypeface(ResourcesCompat.getFont(titleLabel.getContext(), R.font.open_sans_italic));
                    } else
                    {
                        titleLabel.setTypeface(ResourcesCompat.getFont(titleLabel.getContext(), com.valmeza.android.mywork1610.R.font.open_sans_semi_bold));
                    }
                }
            }
        }
    }

    public void setAssignedTo(String assignedTo)
    {
        this.assignedTo = assignedTo;
    }

    public void setEnableAction(boolean enableAction)
    {
        this.enableAction = enableAction;
    }

    public int getShowWhyUrl()
    {
        return showWhyUrl;
    }

    public int getActionTakenFlag()
    {
        return actionTakenFlag;
    }


    public void setAttachmentCount(int attachmentCount)
    {
        this.attachmentCount = attachmentCount;
    }

    public void setClusterChildId(String clusterChildId)
    {
        this.clusterChildId = clusterChildId;
    }

    public void setEnableComment(boolean enableComment)
    {
        this.enableComment = enableComment;
    }

    public String getStartDateTime()
    {
        return startDateTime;
    }

    // Object.clone makes a shallow copy, so the clone shares the panelConfigs list and the
    // additionalAttributes object with the original.
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public AdditionalAttributesModel getAdditionalAttributes()
    {
        return additionalAttributes;
    }

    public void setFeedSource(int feedSource)
    {
        this.feedSource = feedSource;
    }

    public void setClusterId(String clusterId)
    {
        this.clusterId = clusterId;
    }

    public void setFavoriteFlag(boolean favoriteFlag)
    {
        this.favoriteFlag = favoriteFlag;
    }

    public String getStartDateUTC()
    {
        return startDateUTC;
    }

    public String getAssignedTo()
    {
        return assignedTo;
    }

    public void setFeedTabSource(int feedTabSource)
    {
        this.feedTabSource = feedTabSource;
    }

    public void setCreateDtm(String createDtm)
    {
        this.createDtm = createDtm;
    }

    public void setFeedOwner(boolean feedOwner)
    {
        this.feedOwner = feedOwner;
    }

    public String getStatus()
    {
        return status;
    }

    // Only feedKey is compared, so rows that differ only in feedSource or feedTabSource are equal
    // even though they are distinct database rows. An exception inside the check, such as a null
    // feedKey on this object, is swallowed and gives false.
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        try
        {
            if (obj == null || getClass() != obj.getClass())
                return false;
            RSPPulseFeed that = (RSPPulseFeed) obj;
            return feedKey.equals(that.feedKey);
        } catch (Exception ignored)
        {
        }
        return false;
    }

    // Matches equals by hashing only feedKey, with 0 used when feedKey is null.
    @Override
    public int hashCode()
    {
        return feedKey == null ? 0 : feedKey.hashCode();
    }

    public int getAttachmentCount()
    {
        return attachmentCount;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }

    public void setDepartmentName(String departmentName)
    {
        this.departmentName = departmentName;
    }

    public void setFutureFeed(boolean futureFeed)
    {
        this.futureFeed = futureFeed;
    }

    public int getTaskCount()
    {
        return taskCount;
    }

    public String getClusterChildId()
    {
        return clusterChildId;
    }

    public void setFollow(int follow)
    {
        this.follow = follow;
    }

    public void setDeptId(String deptId)
    {
        this.deptId = deptId;
    }

    public void setHasMessage(boolean hasMessage)
    {
        this.hasMessage = hasMessage;
    }

    public int getThreadFlag()
    {
        return threadFlag;
    }

    public String getClusterId()
    {
        return clusterId;
    }

    public void setLockStatus(int lockStatus)
    {
        this.lockStatus = lockStatus;
    }

    public void setDisplayDate(String displayDate)
    {
        this.displayDate = displayDate;
    }

    public void setHasNewMessage(boolean hasNewMessage)
    {
        this.hasNewMessage = hasNewMessage;
    }

    public double getTimeToAct()
    {
        return timeToAct;
    }

    public String getCreateDtm()
    {
        return createDtm;
    }

    public void setPin(int pin)
    {
        this.pin = pin;
    }

    public void setDisplayEndDate(String displayEndDate)
    {
        this.displayEndDate = displayEndDate;
    }

    public void setHasSurvey(boolean hasSurvey)
    {
        this.hasSurvey = hasSurvey;
    }

    // Returns the title after decoding by StringUtils; getFeedTitle returns the raw stored text.
    public String getDecodedFeedTitle()
    {
        return StringUtils.INSTANCE.decodedTitle(this.feedTitle);
    }

    public String getDepartmentName()
    {
        return departmentName;
    }

    public void setPromoteToNoteFlag(int promoteToNoteFlag)
    {
        this.promoteToNoteFlag = promoteToNoteFlag;
    }

    public void setDisplayStartDate(String displayStartDate)
    {
        this.displayStartDate = displayStartDate;
    }


    public void setHasTitleCss(boolean hasTitleCss)
    {
        this.hasTitleCss = hasTitleCss;
    }

    public String getTitleColor()
    {
        return titleColor;
    }

    public String getDeptId()
    {
        return deptId;
    }

    public void setShowAcknowledge(int showAcknowledge)
    {
        this.showAcknowledge = showAcknowledge;
    }

    public void setEndDateTime(String endDateTime)
    {
        this.endDateTime = endDateTime;
    }

    public String getTitleCss()
    {
        return titleCss;
    }

    public String getDisplayDate()
    {
        return displayDate;
    }

    public void setShowClaim(int showClaim)
    {
        this.showClaim = showClaim;
    }

    public void setEventDate(String eventDate)
    {
        this.eventDate = eventDate;
    }

    public String getTitleFontStyle()
    {
        return titleFontStyle;
    }

    public String getDisplayEndDate()
    {
        return displayEndDate;
    }

    public void setShowHowUrl(int showHowUrl)
    {
        this.showHowUrl = showHowUrl;
    }

    public void setEventEndDate(String eventEndDate)
    {
        this.eventEndDate = eventEndDate;
    }

    public String getTitleFontWeight()
    {
        return titleFontWeight;
    }

    public void setFeedAttachments(String feedAttachments)
    {
        this.feedAttachments = feedAttachments;
    }

    public void setShowWhyUrl(int showWhyUrl)
    {
        this.showWhyUrl = showWhyUrl;
    }

    public String getTitlePrefix()
    {
        return titlePrefix;
    }

    public String getDisplayStartDate()
    {
        return displayStartDate;
    }

    public void setFeedDescription(String feedDescription)
    {
        this.feedDescription = feedDescription;
    }

    public void setTaskCount(int taskCount)
    {
        this.taskCount = taskCount;
    }

    public String getTransactionKey()
    {
        return transactionKey;
    }

    public String getEndDateTime()
    {
        return endDateTime;
    }

    public void setFeedKey(String feedKey)
    {
        this.feedKey = feedKey;
    }

    public void setThreadFlag(int threadFlag)
    {
        this.threadFlag = threadFlag;
    }

    public long getTxnDtm()
    {
        return txnDtm;
    }

    public void setFeedParams(String feedParams)
    {
        this.feedParams = feedParams;
    }

    public void setWatchFlag(int watchFlag)
    {
        this.watchFlag = watchFlag;
    }

    public long getTxnTime()
    {
        return txnTime;
    }

    public String getEventDate()
    {
        return eventDate;
    }

    public void setFeedTitle(String feedTitle)
    {
        this.feedTitle = feedTitle;
    }

    public String getUnitId()
    {
        return unitId;
    }

    public String getEventEndDate()
    {
        return eventEndDate;
    }

    public void setFeedType(String feedType)
    {
        this.feedType = feedType;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getFeedAttachments()
    {
        return feedAttachments;
    }

    public void setFeedTypeId(String feedTypeId)
    {
        this.feedTypeId = feedTypeId;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getFeedDescription()
    {
        return feedDescription;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public int getWatchFlag()
    {
        return watchFlag;
    }

    public String getFeedKey()
    {
        return feedKey;
    }

    public void setIsCompleted(String isCompleted)
    {
        this.isCompleted = isCompleted;
    }

    // Any nonzero threadFlag counts, including negative values.
    public boolean hasThread()
    {
        return this.threadFlag != 0;
    }

    public String getFeedParams()
    {
        return feedParams;
    }

    public void setIsEdited(String isEdited)
    {
        this.isEdited = isEdited;
    }

    // Any nonzero showHowUrl counts; hasWhyUrl applies the same rule to showWhyUrl.
    public boolean hasHowUrl()
    {
        return this.showHowUrl != 0;
    }
    public int getFeedSource()
    {
        return feedSource;
    }

    public void setIsOverdue(String isOverdue)
    {
        this.isOverdue = isOverdue;
    }

    public boolean hasMessage()
    {
        return hasMessage;
    }

    public int getFeedTabSource()
    {
        return feedTabSource;
    }

    public void setLastUpdatedTime(String lastUpdatedTime)
    {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public boolean hasNewMessage()
    {
        return hasNewMessage;
    }

    public String getFeedTitle()
    {
        return feedTitle;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }

    public boolean hasWhyUrl()
    {
        return this.showWhyUrl != 0;
    }

    @ColumnInfo(name = "pulseDisplayDate")
    @SerializedName("pulseDisplayDate")
    private String pulseDisplayDate;

    // Public, with no setter. The JSON names contain spaces and are accepted as either "Project
    // Assigned Role" or "Assigned Role".
    @ColumnInfo(name = "projectAssignedRole")
    @SerializedName(value = "Project Assigned Role", alternate = "Assigned Role")
    public String projectAssignedRole;

    @ColumnInfo(name = "feedOwner")
    @SerializedName("feedOwner")
    private boolean feedOwner;

    // Has no SerializedName, so Gson uses the field name. It defaults to empty rather than null.
    @ColumnInfo(name = "imageUrl")
    private String imageUrl = "";

    // The second primary-key column, defaulting to 0. It is set through setFeedSource so the same
    // item can be stored once per source.
    @ColumnInfo(name = "feedSource")
    @SerializedName("feedSource")
    @NonNull
    private int feedSource = 0;

    @ColumnInfo(name = "feedTabSource")
    @SerializedName("feedTabSource")
    @NonNull
    private int feedTabSource = 0;

    // Accepts "startDateTime" or "startDate" in JSON; endDateTime likewise accepts "endDate".
    @ColumnInfo(name = "startDateTime")
    @SerializedName(value = "startDateTime", alternate = "startDate")
    private String startDateTime;

    @ColumnInfo(name = "endDateTime")
    @SerializedName(value = "endDateTime", alternate = "endDate")
    private String endDateTime;

    // Accepts "feedTitle" or "projectTitle"; getDecodedFeedTitle returns it in decoded form.
    @ColumnInfo(name = "feedTitle")
    @SerializedName(value = "feedTitle", alternate = "projectTitle")
    private String feedTitle;

    @ColumnInfo(name = "eventDate")
    @SerializedName("eventDate")
    private String eventDate;

    @ColumnInfo(name = "eventEndDate")
    @SerializedName("eventEndDate")
    private String eventEndDate;

    @ColumnInfo(name = "displayStartDate")
    @SerializedName("displayStartDate")
    private String displayStartDate;

    @ColumnInfo(name = "displayEndDate")
    @SerializedName("displayEndDate")
    private String displayEndDate;

    // Read by describeLastUpdated and compared in isChangedFrom.
    @ColumnInfo(name = "lastUpdatedTime")
    @SerializedName("lastUpdatedTime")
    private String lastUpdatedTime;

    // Stored as one column through AdditionalAttributesConverter.
    @ColumnInfo(name = "additionalAttributes")
    @SerializedName("additionalAttributes")
    private AdditionalAttributesModel additionalAttributes;

    @ColumnInfo(name = "allowFutureQuickLinks")
    @SerializedName("allowFutureQuickLinks")
    private boolean allowFutureQuickLinks;

    @ColumnInfo(name = "clusterId")
    @SerializedName("clusterId")
    private String clusterId;

    @ColumnInfo(name = "titlePrefix")
    @SerializedName("titlePrefix")
    private String titlePrefix;

    // The title style fields default to empty strings, so the isEmpty checks in applyTitleStyle
    // skip them until values are set.
    @SerializedName("titleColor")
    @ColumnInfo(name = "titleColor")
    private String titleColor = "";

    @SerializedName("titleCss")
    @ColumnInfo(name = "titleCss")
    private String titleCss;

    @SerializedName("titleFontStyle")
    @ColumnInfo(name = "titleFontStyle")
    private String titleFontStyle = "";

    @SerializedName("titleFontWeight")
    @ColumnInfo(name = "titleFontWeight")
    private String titleFontWeight = "";

    // Gates all of applyTitleStyle; when false, the title color, style and weight are ignored.
    @SerializedName("hasTitleCss")
    @ColumnInfo(name = "hasTitleCss")
    private boolean hasTitleCss;

    @SerializedName("hasSurvey")
    @ColumnInfo(name = "hasSurvey")
    private boolean hasSurvey = false;

    @SerializedName("txnDtm")
    @ColumnInfo(name = "txnDtm")
    private long txnDtm;

    // Set from System.nanoTime() when the object is created. It is a monotonic counter rather than
    // wall-clock time, so it is only meaningful compared with other values from the same process
    // run.
    @SerializedName("txnTime")
    @ColumnInfo(name = "txnTime")
    private long txnTime = System.nanoTime();

    @SerializedName("parentClusterId")
    @ColumnInfo(name = "parentClusterId")
    private String parentClusterId;

    @SerializedName("parentUnitId")
    @ColumnInfo(name = "parentUnitId")
    private String parentUnitId;

    @ColumnInfo(name = "hasNewMessage")
    @SerializedName("hasNewMessage")
    private boolean hasNewMessage = false;

    // Defaults to true, unlike hasNewMessage. Both are compared in isChangedFrom.
    @ColumnInfo(name = "hasMessage")
    @SerializedName("hasMessage")
    private boolean hasMessage = true;

    // Raw JSON text for the panel list; getPanelConfigs parses it into panelConfigs.
    @SerializedName("panelConfig")
    @ColumnInfo(name = "panelConfig")
    private String panelConfig;


    // Cache of the parsed panelConfig, also persisted as its own column through
    // PanelConfigConverter. A row loaded from the database with this column filled returns the
    // stored list without parsing.
    @SerializedName("panelConfigs")
    @ColumnInfo(name = "panelConfigs")
    private ArrayList<PanelConfig> panelConfigs;


    // Together with allowFutureQuickLinks and showAcknowledge, decides isActionable.
    @SerializedName("futureFeed")
    @ColumnInfo(name = "futureFeed")
    private boolean futureFeed;

    @SerializedName("showClaim")
    @ColumnInfo(name = "showClaim")
    private int showClaim;

    @SerializedName("enableComment")
    @ColumnInfo(name = "enableComment")
    private boolean enableComment;

    // The value 1 makes isActionable depend only on enableAction.
    @SerializedName("showAcknowledge")
    @ColumnInfo(name = "showAcknowledge")
    private int showAcknowledge;

    @SerializedName("showHowUrl")
    @ColumnInfo(name = "showHowUrl")
    private int showHowUrl;

    @SerializedName("flag")
    @ColumnInfo(name = "flag")
    private int flag;

    @SerializedName("postActionData")
    @ColumnInfo(name = "postActionData")
    private String postActionData;


    @SerializedName("enableAction")
    @ColumnInfo(name = "enableAction")
    private boolean enableAction;

    @ColumnInfo(name = "clusterChildId")
    @SerializedName("clusterChildId")
    private String clusterChildId;

    // The markers default to "N", so applyStateLabels styles nothing until one is set to "Y".
    @SerializedName("isOverdue")
    @ColumnInfo(name = "isOverdue")
    private String isOverdue = "N";

    @SerializedName("isEdited")
    @ColumnInfo(name = "isEdited")
    private String isEdited = "N";

    @SerializedName("isCompleted")
    @ColumnInfo(name = "isCompleted")
    private String isCompleted = "N";

    // Public and stored, but it has no getter or setter, so callers use the field directly.
    @SerializedName("projectTypeDescription")
    @ColumnInfo(name = "projectTypeDescription")
    public String projectTypeDescription;

    @SerializedName("showWhyUrl")
    @ColumnInfo(name = "showWhyUrl")
    private int showWhyUrl;

    @SerializedName("actionTakenFlag")
    @ColumnInfo(name = "actionTakenFlag")
    private int actionTakenFlag;

}
