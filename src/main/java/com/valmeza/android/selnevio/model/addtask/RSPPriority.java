/*
 * Gson model for a keyed entry with a code, description, colour, count, link, icon, view and
 * selection flag. Entries sort by their key code read as an integer, and the description is
 * URL-decoded when read. All fields are boxed or strings, so any of them may be null when absent
 * from the JSON.
 */
package com.valmeza.android.selnevio.model.addtask;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

public class RSPPriority implements  Comparable<RSPPriority>,Serializable{

    @SerializedName("keyCode")
    private String keyCode;
    @SerializedName("keyDesc")
    private String keyDesc;
    @SerializedName("keyColor")
    private String keyColor;
    @SerializedName("count")
    private Integer count;
    @SerializedName("link")
    private String link;
    @SerializedName("imageIcon")
    private String imageIcon;
    @SerializedName("view")
    private String view;
    @SerializedName("keySelected")
    private Boolean keySelected;

    public RSPPriority(){
    }

    @Override
    public int compareTo(RSPPriority key) {
        try{
            Integer thisKey= Integer.valueOf(this.getKeyCode());
            Integer compKey=Integer.valueOf(key.getKeyCode());
            return thisKey.compareTo(compKey);
        }catch (Exception e){}
       return 0;
    }

    public Integer getCount() {
        return count;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public String getKeyColor() {
        return keyColor;
    }

    /**
     * Decodes UTF-8 URL encoding each time it is called, so "a%20b" and "a+b" both read as "a b".
     * If decoding throws, including on a null field, the stored text is returned unchanged.
     */
    public String getKeyDesc() {
        try{
            return	URLDecoder.decode(keyDesc,"UTF-8");
        }catch (Exception e){}
        return keyDesc;
    }

    public Boolean getKeySelected() {
        return keySelected;
    }

    public String getLink() {
        return link;
    }

    public String getView() {
        return view;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public void setKeyColor(String keyColor) {
        this.keyColor = keyColor;
    }

    public void setKeyDesc(String keyDesc) {
        this.keyDesc = keyDesc;
    }

    public void setKeySelected(Boolean keySelected) {
        this.keySelected = keySelected;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setView(String view) {
        this.view = view;
    }
}
