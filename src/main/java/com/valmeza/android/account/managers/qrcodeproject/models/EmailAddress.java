/*
 * Holds the recipient lists of one email, which Gson fills from the JSON keys TO, CC and BCC. The
 * getters and setters pass the list references through as they are, and a key missing from the
 * JSON leaves its list null.
 */
package com.valmeza.android.account.managers.qrcodeproject.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class EmailAddress {

    @SerializedName("TO")
    private ArrayList<String> to;

    @SerializedName("BCC")
    private ArrayList<String> bcc;

    @SerializedName("CC")
    private ArrayList<String> cc;

    public final ArrayList<String> getBcc() {
        return this.bcc;
    }

    public final ArrayList<String> getCc() {
        return this.cc;
    }

    public final ArrayList<String> getTo() {
        return this.to;
    }

    public final void setBcc(ArrayList<String> arrayList) {
        this.bcc = arrayList;
    }

    public final void setCc(ArrayList<String> arrayList) {
        this.cc = arrayList;
    }

    public final void setTo(ArrayList<String> arrayList) {
        this.to = arrayList;
    }
}
