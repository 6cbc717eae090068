/*
 * Declares only a constructor taking a String; the class has no fields.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

public class TextValueHolder {

    public TextValueHolder(String value) {
    }
}
