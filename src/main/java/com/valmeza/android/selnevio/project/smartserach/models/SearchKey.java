/*
 * Pairs an integer code with a display label, where identity is the code alone. equals and
 * hashCode ignore the label, so new SearchKey(3, "x") equals new SearchKey(3) and both hash to 3.
 */
package com.valmeza.android.selnevio.project.smartserach.models;

public final class SearchKey {

    private int code = -1;
    private String label = "";

    public SearchKey(int code) {
        this.code = code;
    }

    public SearchKey(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || SearchKey.class != o.getClass()) {
            return false;
        }
        SearchKey other = (SearchKey) o;
        return this.code == other.code;
    }

    @Override
    public int hashCode() {
        return code;
    }

}
