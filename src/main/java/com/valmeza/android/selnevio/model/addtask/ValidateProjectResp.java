/*
 * Gson model for a response that carries a message, a message code and a data block. The data
 * block lists display strings for units and a single string of unit ids.
 */
package com.valmeza.android.selnevio.model.addtask;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ValidateProjectResp {
  @SerializedName("message")
  private String message;
  @SerializedName("messageCode")
  private String messageCode;
  /**
   * Null when the response has no "data" key.
   */
  @SerializedName("data")
  private InvalidStoreListData data;

  public InvalidStoreListData getData() {
    return data;
  }

  public String getMessage() {
    return message;
  }

  public String getMessageCode() {
    return messageCode;
  }

  public void setData(InvalidStoreListData data) {
    this.data = data;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setMessageCode(String messageCode) {
    this.messageCode = messageCode;
  }

  /**
   * Non-static inner class, so each instance belongs to an outer response instance.
   */
  public class InvalidStoreListData {
    @SerializedName("unitDispList")
    private ArrayList<String> unitDispList;
    /**
     * A single string, not a list, unlike unitDispList.
     */
    @SerializedName("delUnitIds")
    private String delUnitIds;

    public String getDelUnitIds() {
      return delUnitIds;
    }

    public ArrayList<String> getUnitDispList() {
      return unitDispList;
    }

    public void setDelUnitIds(String delUnitIds) {
      this.delUnitIds = delUnitIds;
    }

    public void setUnitDispList(ArrayList<String> unitDispList) {
      this.unitDispList = unitDispList;
    }
  }
}
