/*
 * Describes one event panel from a panel list, parsed by Gson into mostly string fields. These
 * cover display text and image, the data service and its parameters, service data and parameters,
 * the post action, sequence number, category, type and mobile handler. Identity rests on panelId
 * alone: equals and hashCode compare just that id, so lists and sets treat two panels with the
 * same id as one, however their other fields differ. getDisplayText URL-decodes the stored text on
 * every read, while setDisplayText stores raw text.
 */
package com.valmeza.android.selnevio.project.dynamiceventpanel;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Panel {

    @SerializedName("boxId")
    private String boxId;

    @SerializedName("dataService")
    private String dataService;

    @SerializedName("dataServiceParams")
    private String dataServiceParams;

    @SerializedName("defaultFlag")
    private String defaultFlag;

    @SerializedName("displayImage")
    private String displayImage;

    @SerializedName("displayText")
    private String displayText;

    /**
     * The only boxed Integer field; it stays null when the key is absent, and a non-numeric JSON
     * value makes Gson's parse fail.
     */
    @SerializedName("domainId")
    private Integer domainId;

    @SerializedName("mobileHandler")
    private String mobileHandler;

    @SerializedName("panelCategory")
    private String panelCategory;

    @SerializedName("panelId")
    private String panelId;

    @SerializedName("panelType")
    private String panelType;

    @SerializedName("postAction")
    private String postAction;

    /**
     * Kept as a string; compared as text, "10" sorts before "9".
     */
    @SerializedName("seqNo")
    private String seqNo;

    @SerializedName("serviceData")
    private String serviceData;

    @SerializedName("serviceParams")
    private String serviceParams;

    @SerializedName("svcReference")
    private String svcReference;

    /**
     * Gson uses this no-argument constructor when it creates instances.
     */
    public Panel() {
        super();
    }

    /**
     * Builds a lookup key: since equals checks only panelId, new Panel(id) can be passed to
     * indexOf or contains to find the full panel in a list.
     */
    public Panel(String panelId) {
        this.panelId = panelId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof admits subclasses, so a subclass with the same panelId compares equal, unlike
        // KeyValuePair's exact class check.
        if(!(obj instanceof Panel)) {
            return false;
        }

        Panel that = (Panel) obj;

        // Two null ids count as equal; hashCode returns 0 for a null id to stay consistent with
        // this.
        return panelId == null ? that.panelId == null : panelId.equals(that.panelId);
    }

    @Override
    public int hashCode() {
        return panelId == null ? 0 : panelId.hashCode();
    }

    public String getBoxId() {
        return boxId;
    }

    public String getDataService() {
        return dataService;
    }

    public String getDataServiceParams() {
        return dataServiceParams;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getDisplayImage() {
        return displayImage;
    }

    public String getDisplayText() {
        try {
            // URLDecoder turns "+" into a space and %XX escapes into characters, so
            // "Hello%2C+world" reads as "Hello, world". A malformed escape throws
            // IllegalArgumentException, which is not caught here. UTF-8 is always available, so in
            // practice the raw text is returned only when displayText is null.
            return displayText == null ? null : URLDecoder.decode(displayText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return displayText;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public String getMobileHandler() {
        return mobileHandler;
    }

    public String getPanelCategory() {
        return panelCategory;
    }

    public String getPanelId() {
        return panelId;
    }

    public String getPanelType() {
        return panelType;
    }

    public String getPostAction() {
        return postAction;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getServiceData() {
        return serviceData;
    }

    public String getServiceParams() {
        return serviceParams;
    }

    public String getSvcReference() {
        return svcReference;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setDataService(String dataService) {
        this.dataService = dataService;
    }

    public void setDataServiceParams(String dataServiceParams) {
        this.dataServiceParams = dataServiceParams;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    /**
     * Stored as given and decoded only on read, so text that already contains "+" or "%" changes
     * when read back.
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    public void setMobileHandler(String mobileHandler) {
        this.mobileHandler = mobileHandler;
    }

    public void setPanelCategory(String panelCategory) {
        this.panelCategory = panelCategory;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }

    public void setPostAction(String postAction) {
        this.postAction = postAction;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setServiceData(String serviceData) {
        this.serviceData = serviceData;
    }

    public void setServiceParams(String serviceParams) {
        this.serviceParams = serviceParams;
    }

    public void setSvcReference(String svcReference) {
        this.svcReference = svcReference;
    }

}
