/*
 * Holds a validation result: status, status message, parsed login reply, raw response string and
 * error message. getValidRespFromSession fills the status and login reply from a given auth token,
 * user id and domain id rather than from a server reply.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateResp implements Serializable {
    @SerializedName("status")
    private String status;
    @SerializedName("statusMessage")
    private String statusMessage;
    @SerializedName("response")
    private LoginDomainResponse response;
    @SerializedName(value = "responseString")
    private String responseString;
    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Only responseString gets a default, so it is empty when Gson finds no key; every other
     * absent field stays null.
     */
    public ValidateResp() {
        this.responseString = "";
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public LoginDomainResponse getResponse() {
        return response;
    }

    public String getResponseString() {
        return responseString;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes and returns this same object, so calls can be chained. The status becomes OK, the
     * new LoginDomainResponse keeps an empty locale code, and statusMessage, errorMsg and
     * responseString keep whatever values they already had.
     */
    public ValidateResp getValidRespFromSession(String authToken, String userId, String domainId) {
        setStatus("OK");
        LoginDomainResponse loginDomainResponse = new LoginDomainResponse();
        loginDomainResponse.setAuthToken(authToken);
        loginDomainResponse.setUserId(userId);
        loginDomainResponse.setDomainId(domainId);
        setResponse(loginDomainResponse);
        return this;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResponse(LoginDomainResponse response) {
        this.response = response;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
