/*
 * Keeps the ad hoc repeat choices for a task. It holds a map of AdHocFrequencyOption objects keyed
 * by type code ("AD", "AW", "AM" and "AY" for the four option classes), plus the code of the
 * active option. Callers add options with addOption, pick one with setSelAvailAdhocFreq, and read
 * it back with getSelectedOption or getOption. Each option copies its fields into a caller's
 * string map through fillParams, and a "1" option value decides which fields are written. Each
 * option's toString builds a summary from app strings and the WorkDefinitionHolder's definition,
 * and returns "" if anything throws. The option classes are inner classes, so each one is created
 * through, refers to and is serialized along with an enclosing AdhocSelectedOption.
 */
package com.valmeza.android.selnevio.project.zenvania.models;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AdhocSelectedOption implements Serializable {
    public AdhocSelectedOption(){
        // Stores a DailyFreqOption in selectedOption without adding it to hashMap, and building it
        // runs the DailyFreqOption constructor, which needs the WorkDefinitionHolder's definition.
        selectedOption = new DailyFreqOption();
    }
    private AdHocFrequencyOption selectedOption;
    /**
     * Starts as "AD", the code DailyFreqOption reports, so getSelectedOption looks up the daily
     * entry until setSelAvailAdhocFreq changes it.
     */
    private String selAvailAdhocFreq= "AD";


    /**
     * Keyed by each option's getTypeCode, so it holds at most one option per code.
     */
    HashMap<String, AdHocFrequencyOption> hashMap = new HashMap<String, AdHocFrequencyOption>(0);

    public AdHocFrequencyOption getSelectedOption(){
        // Returns null until an option with the current code has been added through addOption; a
        // fresh instance returns null here because the constructor's option is not in the map.
        return hashMap.get(selAvailAdhocFreq);
    }

    public AdHocFrequencyOption getOption(String typeCode){
        AdHocFrequencyOption option = null;
        try {
            if (hashMap.get(typeCode) != null) {
                option = hashMap.get(typeCode);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("AdhocSelectedOption", e);
        }
        return option;
    }

    public void addOption(AdHocFrequencyOption option){
        // A second option with the same type code replaces the first, and a null option throws
        // NullPointerException from getTypeCode.
        hashMap.put(option.getTypeCode(), option);
    }
    public void setSelAvailAdhocFreq(String selAvailAdhocFreq){
        // The code is not checked against the map, so an unknown code makes getSelectedOption
        // return null.
        this.selAvailAdhocFreq= selAvailAdhocFreq;
    }
    public interface AdHocFrequencyOption extends Serializable{
        String getTypeCode();
        /**
         * Writes into the caller's map; inside the option classes this parameter hides the outer
         * hashMap field, so fillParams never touches the stored options.
         */
        void fillParams(HashMap<String, String> hashMap);
    }
    public class DailyFreqOption implements AdHocFrequencyOption{
        public DailyFreqOption(){
            // Each step of this chain is dereferenced outside any try, so a null definition or
            // daily definition throws here and stops the enclosing object from being built.
            WorkDefinitionHolder.getInstance().getDefinition().getAdhocDailyFreqDefination().getDailyDays();
        }

        String dailyOptVal;
        String dailyDaysCurrVal;

        public String getDailyDaysCurrVal() {
            return dailyDaysCurrVal;
        }

        public void setDailyDaysCurrVal(String dailyDaysCurrVal) {
            this.dailyDaysCurrVal = dailyDaysCurrVal;
        }

        @Override
        public void fillParams(HashMap<String, String> hashMap) {
            hashMap.put("dailyOptVal", dailyOptVal);
            // dailyOptVal is always written, null included, and dailyDaysCurrVal is added only for
            // "1"; with dailyOptVal "2" the map gets only dailyOptVal="2".
            if ("1".equals(dailyOptVal)) {
                hashMap.put("dailyDaysCurrVal", dailyDaysCurrVal);
            }


        }

        public String getDailyOptVal() {
            return dailyOptVal;
        }

        public void setDailyOptVal(String dailyOptVal) {
            this.dailyOptVal = dailyOptVal;
        }

        @Override
        public String getTypeCode(){
            return "AD";
        }

        @Override
        public String toString() {
            try {
                // Uses the first entry of the definition's daily days, not this option's fields:
                // the EVERY text, a space, then that entry's name with each "0" replaced by the
                // WORKING text. An empty list or any null throws and yields "".
                return RSPApplication.getAppContext().getString(R.string.EVERY) + " " +
                        WorkDefinitionHolder.getInstance().getDefinition().getAdhocDailyFreqDefination().getDailyDays().get(0).getName().replace("0", RSPApplication.getAppContext().getString(R.string.WORKING));
            }catch(Exception e){
                return "";
            }
        }
    }
    public class WeeklyFreqOption implements AdHocFrequencyOption{
        String weeksNoCurrVal;
        /**
         * toString sorts this list in place, so the order that fillParams later sends follows that
         * sort.
         */
        List<RSPNameValuePair> adhocWeeklySelDaysSet;

        public List<RSPNameValuePair> getAdhocWeeklySelDaysSet() {
            return adhocWeeklySelDaysSet;
        }

        public void setWeeksNoCurrVal(String weeksNoCurrVal) {
            this.weeksNoCurrVal = weeksNoCurrVal;
        }

        @Override
        public String getTypeCode() {
            return "AW";
        }

        @Override
        public void fillParams(HashMap<String, String> hashMap) {
            hashMap.put("weeksNoCurrVal", weeksNoCurrVal);
            // The selected days go out as one string from RSPNameValuePair.getValues with a comma
            // separator, and weeksNoCurrVal is sent even when null.
            hashMap.put("adhocWeeklySelDaysList", RSPNameValuePair.getValues(adhocWeeklySelDaysSet, ","));

        }

        public void setAdhocWeeklySelDaysSet(List<RSPNameValuePair> adhocWeeklySelDaysSet) {
            this.adhocWeeklySelDaysSet = adhocWeeklySelDaysSet;
        }

        @Override
        public String toString() {
            try {

        // Orders pairs by calling compareTo on their values; a null list or a null value throws,
        // and the method returns "".
        Collections.sort(adhocWeeklySelDaysSet, new Comparator<RSPNameValuePair>() {
                @Override
                public int compare(RSPNameValuePair lhs, RSPNameValuePair rhs) {
                    return lhs.getValue().compareTo(rhs.getValue());
                }
            });
            // Joins REC_EVERY, the week count, WEEKS_ON and the comma-joined pair names, with a
            // space between each part.
            return RSPApplication.getAppContext().getString(R.string.REC_EVERY) + " " + weeksNoCurrVal + " " +
                            RSPApplication.getAppContext().getString(R.string.WEEKS_ON) + " " +
                            RSPNameValuePair.getNames(adhocWeeklySelDaysSet, ",");
            } catch (Exception e) {
                return "";
            }

        }
    }
    public class MonthlyFreqOption implements AdHocFrequencyOption{
        /**
         * A monthOptVal of "1" selects monthDayCurrVal and monthNoCurrVal; any other value, null
         * included, selects the two week pairs and monthNo1CurrVal.
         */
        String monthOptVal;
        String monthNoCurrVal, monthNo1CurrVal;
        String monthDayCurrVal;
        RSPNameValuePair selWhichWeek, selWhichWeekDay;

        public String getMonthDayCurrVal() {
            return monthDayCurrVal;
        }

        public void setMonthDayCurrVal(String monthDayCurrVal) {
            this.monthDayCurrVal = monthDayCurrVal;
        }

        public void setMonthNoCurrVal(String monthNoCurrVal) {
            this.monthNoCurrVal = monthNoCurrVal;
        }

        public void setMonthNo1CurrVal(String monthNo1CurrVal) {
            this.monthNo1CurrVal = monthNo1CurrVal;
        }

        public void setSelWhichWeek(RSPNameValuePair selWhichWeek) {
            this.selWhichWeek = selWhichWeek;
        }


        public void setMonthOptVal(String monthOptVal) {
            this.monthOptVal = monthOptVal;
        }


        @Override
        public String getTypeCode() {
            return "AM";
        }

        @Override
        public void fillParams(HashMap<String, String> hashMap) {
            hashMap.put("monthOptVal", monthOptVal);
            if ("1".equals(monthOptVal)) {
                hashMap.put("monthDayCurrVal", monthDayCurrVal);
                hashMap.put("monthNoCurrVal", monthNoCurrVal);
            } else {
                // Reached for every value but "1", so selWhichWeek and selWhichWeekDay must be set
                // first; a null here throws NullPointerException to the caller, since there is no
                // catch.
                hashMap.put("selWhichWeek", selWhichWeek.getValue());
                hashMap.put("selWhichWeekDay", selWhichWeekDay.getValue());
                hashMap.put("monthNo1CurrVal", monthNo1CurrVal);
            }

        }

        public String getMonthNo1CurrVal() {
            return monthNo1CurrVal;
        }

        public void setSelWhichWeekDay(RSPNameValuePair selWhichWeekDay) {
            this.selWhichWeekDay = selWhichWeekDay;
        }

        public String getMonthNoCurrVal() {
            return monthNoCurrVal;
        }

        public String getMonthOptVal() {
            return monthOptVal;
        }

        public RSPNameValuePair getSelWhichWeek() {
            return selWhichWeek;
        }

        public RSPNameValuePair getSelWhichWeekDay() {
            return selWhichWeekDay;
        }

        @Override
        public String toString() {
            try {

            // Appends DRAFT and MONTH_ON with no space between them, then the first entries of the
            // definition's weeks and weekDayList through their own toString. An empty list throws
            // NoSuchElementException and gives "".
            return RSPApplication.getAppContext().getString(R.string.REC_PATTERN_EVERY) + " " +
                    RSPApplication.getAppContext().getString(R.string.DRAFT) +
                    RSPApplication.getAppContext().getString(R.string.MONTH_ON) +
                    WorkDefinitionHolder.getInstance().getDefinition().getAdhocMonthlyFreqDefination().getWeeks().iterator().next() + " " +
                    WorkDefinitionHolder.getInstance().getDefinition().getAdhocMonthlyFreqDefination().getWeekDayList().iterator().next();
            } catch (Exception e) {
                return "";
            }

        }
    }
    public class YearlyFreqOption implements AdHocFrequencyOption{
        RSPNameValuePair selWhichYearWeek, selWhichYearWeekDay, yearMonth, selWhichMonth;
        String yearOptVal;
        String selYearMonth;

        public RSPNameValuePair getSelWhichMonth() {
            return selWhichMonth;
        }

        public void setSelWhichMonth(RSPNameValuePair selWhichMonth) {
            this.selWhichMonth = selWhichMonth;
        }

        public void setYearOptVal(String yearOptVal) {
            this.yearOptVal = yearOptVal;
        }

        @Override
        public String getTypeCode() {
            return "AY";
        }

        @Override
        public void fillParams(HashMap<String, String> hashMap) {
            hashMap.put("yearOptVal", yearOptVal);
            // Option "1" sends selWhichMonth's value and sends selYearMonth under the key
            // yearDayNoCurrVal. Any other value sends the two week pairs and sends yearMonth's
            // value under the key selYearMonth.
            if ("1".equals(yearOptVal)) {
                hashMap.put("selWhichMonth", selWhichMonth.getValue());
                hashMap.put("yearDayNoCurrVal", selYearMonth);
            } else {
                // These three pairs must be non-null whenever yearOptVal is not "1", because
                // getValue is called without a check or catch.
                hashMap.put("selWhichYearWeek", selWhichYearWeek.getValue());
                hashMap.put("selWhichYearWeekDay", selWhichYearWeekDay.getValue());
                hashMap.put("selYearMonth", yearMonth.getValue());
            }

        }

        public RSPNameValuePair getSelWhichYearWeek() {
            return selWhichYearWeek;
        }

        public void setSelWhichYearWeek(RSPNameValuePair selWhichYearWeek) {
            this.selWhichYearWeek = selWhichYearWeek;
        }

        public RSPNameValuePair getSelWhichYearWeekDay() {
            return selWhichYearWeekDay;
        }

        public void setSelWhichYearWeekDay(RSPNameValuePair selWhichYearWeekDay) {
            this.selWhichYearWeekDay = selWhichYearWeekDay;
        }

        public String getSelYearMonth() {
            return selYearMonth;
        }

        public void setSelYearMonth(String selYearMonth) {
            this.selYearMonth = selYearMonth;
        }

        public void setYearMonth(RSPNameValuePair yearMonth) {
            this.yearMonth = yearMonth;
        }

        public RSPNameValuePair getYearMonth() {
            return yearMonth;
        }

        public String getYearOptVal() {
            return yearOptVal;
        }

        @Override
        public String toString() {
            try {

            // Needs at least two levels in the yearly definition: level 1 is printed before level
            // 0, then the OF text and selYearMonth. Fewer levels throw IndexOutOfBoundsException
            // and the result is "".
            return RSPApplication.getAppContext().getString(R.string.REC_PATTERN) + " " +
                    RSPApplication.getAppContext().getString(R.string.EVERY) +
                    RSPApplication.getAppContext().getString(R.string.LABEL_YEAR)+ " " +
                    WorkDefinitionHolder.getInstance().getDefinition().getAdhocYearlyFreqDefination().getLevels().get(1) + " " +
                    WorkDefinitionHolder.getInstance().getDefinition().getAdhocYearlyFreqDefination().getLevels().get(0) + " " +
                    RSPApplication.getAppContext().getString(R.string.OF)+ " " +
                    selYearMonth;
            } catch (Exception e) {
                    return  "";
            }

        }
    }
}
