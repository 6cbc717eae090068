/*
 * Holds the state of one search: free text, a tag, an optional date range, a set of selected
 * categories, a selected application with its category list, and a case flag that defaults to
 * true. The class is Serializable and mapped by Gson, so it can be passed or stored as a whole.
 * The setters store the given objects as they are, and the getters return the same collection
 * objects.
 */
package com.valmeza.android.selnevio.project.smartserach.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchCriteriaModel implements Serializable {

    @SerializedName("textForSearch")
    private String textForSearch = "";

    @SerializedName("tagForSearch")
    private String tagForSearch = "";

    @SerializedName("startDate")
    public String startDate;

    @SerializedName("endDate")
    public String endDate;

    /**
     * This is a HashSet, so categories collapse by SearchParam.equals, which compares only key.
     */
    @SerializedName("selectedCategory")
    private HashSet<SearchParam> selectedCategory =  new HashSet<>(0);

    @SerializedName("selectedApplication")
    private SearchParam selectedApplication;

    @SerializedName("applicationCategory")
    private ArrayList<SearchParam> applicationCategory    = new ArrayList<>(0);

    @SerializedName("ignoreCase")
    private boolean ignoreCase = true;

    /**
     * Resets only the text, tag, case flag and selected categories. startDate, endDate,
     * selectedApplication and applicationCategory keep their values.
     */
    public void reset() {
        textForSearch = "";
        tagForSearch = "";
        ignoreCase = true;
        setSelectedCategory(new HashSet<>(0));
    }

    public void setSelectedApplication(SearchParam selectedApplication) {
        this.selectedApplication = selectedApplication;
    }

    public void setTagForSearch(String tagForSearch) {
        this.tagForSearch = tagForSearch;
    }

    public void setApplicationCategory(ArrayList<SearchParam> applicationCategory) {
        this.applicationCategory = applicationCategory;
    }

    public void setSelectedCategory(HashSet<SearchParam> selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    /**
     * Takes the first and last elements. ["a", "b", "c"] gives start "a" and end "c", a
     * one-element list sets both dates to the same value, and an empty list throws
     * IndexOutOfBoundsException.
     */
    public void setDateRange(List<String> dateRange) {
        this.startDate = dateRange.get(0);
        this.endDate = dateRange.get(dateRange.size() - 1);
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public ArrayList<SearchParam> getApplicationCategory() {
        return applicationCategory;
    }

    public void setTextForSearch(String textForSearch) {
        this.textForSearch = textForSearch;
    }

    public String getEndDate() {
        return endDate;
    }

    public SearchParam getSelectedApplication() {
        return selectedApplication;
    }

    public HashSet<SearchParam> getSelectedCategory() {
        return selectedCategory;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTagForSearch() {
        return tagForSearch;
    }

    public String getTextForSearch() {
        return textForSearch;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }
}
