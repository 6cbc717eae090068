/*
 * Name and value option read by Gson, carrying several boolean flags. isDisabled/disabled and
 * isSelected/selected are separate fields bound to separate JSON keys, each with its own getter
 * and setter. Equality and hash code use only the value, while ordering uses only the isSelected
 * flag. Two static helpers join the names or values of a list with a delimiter.
 */
package com.valmeza.android.selnevio.model.addtask;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.io.Serializable;
import java.util.List;

public class RSPNameValuePair implements Serializable, Comparable<RSPNameValuePair> {

  @SerializedName("name")
  private String name;

  @SerializedName("value")
  private String value;

  @SerializedName("isDisabled")
  private boolean isDisabled;

  @SerializedName("isSelected")
  private boolean isSelected;

  @SerializedName("disabled")
  private boolean disabled;

  @SerializedName("selected")
  private boolean selected;

  @SerializedName("edit")
  private boolean edit;

  @SerializedName("use")
  private boolean use;

  @SerializedName("read")
  private boolean read;

  public RSPNameValuePair() {

  }

  /**
   * The value comes first and the name second; the flag sets isSelected, not selected.
   */
  public RSPNameValuePair(String value, String name, boolean b) {
    this.value = value;
    this.name = name;
    isSelected = b;

  }

  /**
   * Returns "" for a null or empty list. Names ["A", "B"] with ", " become "A, B"; a null name is
   * appended as "null".
   */
  public static String getNames(List<RSPNameValuePair> selStoreArr, String delimiter) {
    StringBuilder sb = new StringBuilder();
    if (!SelneVioUtils.isListEmpty(selStoreArr)) {
      for (RSPNameValuePair s : selStoreArr) {
        sb.append(s.getName());
        sb.append(delimiter);
      }
      // Each element is followed by the delimiter, so cutting delimiter.length() characters
      // removes only the last one.
      sb.setLength(sb.length() - delimiter.length());
    }
    return sb.toString();
  }

  /**
   * Works like getNames but joins values, so values ["1", "2"] with "," give "1,2".
   */
  public static String getValues(List<RSPNameValuePair> selStoreArr, String delimiter) {
    StringBuilder sb = new StringBuilder();
    if (!SelneVioUtils.isListEmpty(selStoreArr)) {
      for (RSPNameValuePair s : selStoreArr) {
        sb.append(s.getValue());
        sb.append(delimiter);
      }
      sb.setLength(sb.length() - delimiter.length());
    }
    return sb.toString();
  }

  /**
   * Because List.sort is stable, sorting with this puts selected options first and keeps the
   * original order within each group; the ordering disagrees with equals, which looks only at the
   * value.
   */
  @Override
  public int compareTo(@NonNull RSPNameValuePair right) {
    // Only the selection state counts. Equal states give 0 and selected options sort before
    // unselected ones.
    if ((isSelected && right.isSelected) || (!isSelected && !right.isSelected)) {
      return 0;
    } else {
      return isSelected ? -1 : 1;
    }
  }

  @Override
  public boolean equals(Object to) {
    if (this == to) {
      return true;
    }
    if (to == null || RSPNameValuePair.class != to.getClass()) {
      return false;
    }
    RSPNameValuePair right = (RSPNameValuePair) to;
    // Options with the same value are equal whatever their names or flags.
    return value.equals(right.value);
  }

  @Override
  public int hashCode() {
    return value != null ? value.hashCode() : 0;
  }

  /**
   * Reads the disabled field, bound to JSON "disabled", not the isDisabled field that isDisabled()
   * returns.
   */
  public boolean getDisabled() {
    return disabled;
  }

  public boolean getIsDisabled() {
    return isDisabled;
  }

  public boolean getIsSelected() {
    return isSelected;
  }

  public String getName() {
    return name;
  }

  /**
   * Reads the selected field (JSON "selected"); isSelected() and getIsSelected() read the other
   * flag.
   */
  public boolean getSelected() {
    return selected;
  }

  public String getValue() {
    return value;
  }

  public boolean isDisabled() {
    return isDisabled;
  }

  public boolean isEdit() {
    return edit;
  }

  public boolean isRead() {
    return read;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public boolean isUse() {
    return use;
  }

  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  public void setEdit(boolean edit) {
    this.edit = edit;
  }

  public void setIsDisabled(boolean disabled) {
    isDisabled = disabled;
  }

  public void setIsSelected(boolean isSelected) {
    this.isSelected = isSelected;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRead(boolean read) {
    this.read = read;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setUse(boolean use) {
    this.use = use;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @NonNull
  @Override
  public String toString() {
    // Lists and adapters that call toString show the option's name.
    return this.name;
  }
}
