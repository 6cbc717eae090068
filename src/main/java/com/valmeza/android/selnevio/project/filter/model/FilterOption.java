package com.valmeza.android.selnevio.project.filter.model;

/**
 * One choice of a filter list (a priority): its id and the label shown for it. Two options are
 * equal when their ids are, so a list of options can be searched by id with indexOf.
 */
public class FilterOption {
    public int id;
    public String label;

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterOption && ((FilterOption) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
