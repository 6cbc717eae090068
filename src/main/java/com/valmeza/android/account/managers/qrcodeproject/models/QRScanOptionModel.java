package com.valmeza.android.account.managers.qrcodeproject.models;

import java.io.Serializable;

/**
 * One way of reading a registration code offered in the scan option list (id and label).
 */
public class QRScanOptionModel implements Serializable {

    private final int id;
    private final String label;

    public QRScanOptionModel(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
