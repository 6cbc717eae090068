/*
 * Validates a text answer. After the parent check, it adds a mandatory-field error when the first
 * response value is missing or blank. For subtypes ending in "S", it checks that value against the
 * format named by formatType: five-digit ZIP, ZIP+4, an allowed character range, a date pattern, a
 * regex mask or a semicolon-separated email list. Each failure appends a localized message to the
 * shared errorList through addFormatError, which switches on the same format names. The list is
 * created if absent and set back to null when it ends up empty.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.regex.Matcher;

public class TextQuestion extends Question {

    @SerializedName("needSpellCheck")
    private String needSpellCheck;
    @SerializedName("columns")
    private String columns;
    @SerializedName("rows")
    private String rows;
    @SerializedName("formatType")
    private String formatType;
    @SerializedName("mask")
    private String mask;
    /**
     * Range used by the FREE format, as comma-separated entries of characters and "a-b" spans,
     * optionally in brackets; read by matchesRange and buildRangeError.
     */
    @SerializedName("range")
    private String range;
    @SerializedName("size")
    private String size;
    /**
     * SimpleDateFormat pattern for DATE answers, also appended to the date error message.
     */
    @SerializedName("format")
    private String format;

    public String getFormatType() {
        return formatType;
    }

    public String getMask() {
        return mask;
    }

    public String getSize() {
        return size;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public boolean isValidAnswer(Context context) {
        // The parent's boolean result is not used; only what errorList holds at the end decides
        // the outcome.
        super.isValidAnswer(context);
        if (errorList == null) {
            errorList = new ArrayList<>();
        }
        // Read-only questions skip every check below, so they pass unless errorList already holds
        // entries.
        if (!"Y".equals(isReadOnly)) {
            // An answer counts as missing when there is none, no response list, an empty list, or
            // a blank first value; only the first KeyPair is ever read.
            if (isMandatory() && (getAnswer() == null || getAnswer().getResponse() == null || getAnswer().getResponse().size() <= 0 || TextUtils.isEmpty(((KeyPair) getAnswer().getResponse().get(0)).getValue()))) {
                errorList.add(context.getString(com.valmeza.android.mywork1610.R.string.FIELD_MANDATORY));
                // The expected-format message is added next to the mandatory one; for FREE without
                // a range nothing extra is added.
                if (!TextUtils.isEmpty(formatType)) {
                    addFormatError(context, formatType);
                }
            }
            // Format checks run only for subtypes ending in "S"; questionSubType must be non-null
            // here, or endsWith throws.
            if (questionSubType.endsWith("S")) {
                if (getAnswer() != null && getAnswer().getResponse() != null && getAnswer().getResponse().size() > 0) {
                    String value = ((KeyPair) getAnswer().getResponse().get(0)).getValue();
                    // Blank values skip format checks, so an optional empty answer passes; a
                    // formatType outside the listed cases adds no error.
                    if (!TextUtils.isEmpty(formatType) && !TextUtils.isEmpty(value)) {
                        switch (formatType) {
                            case "ZIP5":
                                try {
                                    // Needs exactly five characters that parseIntOrNegativeOne
                                    // does not turn into -1; "1234" fails on length alone.
                                    if (value.length() != 5 || SelneVioUtils.parseIntOrNegativeOne(value) == -1) {
                                        addFormatError(context, "ZIP5");
                                    }
                                } catch (Exception e) {
                                    addFormatError(context, "ZIP5");
                                }
                                break;
                            case "ZIP54":
                                try {
                                    // Expects a value like "12345-6789": split on '-' must give a
                                    // five-character and a four-character part that both parse.
                                    // With no hyphen, index 1 is out of bounds and the catch below
                                    // reports the error.
                                    if (value.split("-")[0].length() != 5
                                            || value.split("-")[1].length() != 4
                                            || SelneVioUtils.parseIntOrNegativeOne(value.split("-")[0]) == -1
                                            || SelneVioUtils.parseIntOrNegativeOne(value.split("-")[1]) == -1) {
                                        addFormatError(context, "ZIP54");
                                    }
                                } catch (Exception e) {
                                    addFormatError(context, "ZIP54");
                                }
                                break;
                            case "FREE":
                                // An empty range lets any text pass.
                                if (!TextUtils.isEmpty(range) && !matchesRange(value)) {
                                    addFormatError(context, formatType);
                                }
                                break;
                            case "DATE":
                                try {
                                    // Parsed in English, as the date picker writes it on every device locale.
                                    SimpleDateFormat formatDate = new SimpleDateFormat(format, Locale.ENGLISH);
                                    Date date = formatDate.parse(value);
                                    // DateFormat.parse stops at the end of the pattern and ignores
                                    // trailing text, so the length check catches "01/05/2020x"
                                    // against "MM/dd/yyyy". It also rejects short forms like
                                    // "1/5/2020" (8 characters against 10).
                                    if (date == null || value.length() != format.length()) {
                                        addFormatError(context, "DATE");
                                    }
                                } catch (Exception e) {
                                    addFormatError(context, "DATE");
                                }
                                break;
                            case "CUSTOM":
                                // An empty mask skips the check.
                                if (!TextUtils.isEmpty(getMask()) && !matchesMask(value)) {
                                    addFormatError(context, formatType);
                                }
                                break;
                            case "EMAIL":
                                if (!isValidEmailList(value)) {
                                    addFormatError(context, formatType);
                                }
                                break;
                        }
                    }
                }
            }
        }
        // Any error, from the parent or added here, makes the answer invalid.
        if (errorList.size() > 0) {
            return false;
        }
        errorList = null;
        return true;
    }

    /**
     * Appends the message for one format name; FREE adds nothing without a range, and any name
     * outside these six adds nothing.
     */
    private void addFormatError(Context context, String formatType) {
        switch (formatType) {
            case "ZIP54":
                errorList.add(context.getString(R.string.ZIP54ERROR));
                break;
            case "ZIP5":
                errorList.add(context.getString(R.string.ZIP5ERROR));
                break;
            case "DATE":
                // The raw pattern is appended so the user sees the expected layout, such as
                // "MM/dd/yyyy".
                errorList.add(context.getString(R.string.ERROR_DATE_FORMAT) + format);
                break;
            case "EMAIL":
                errorList.add(context.getString(R.string.EMAIL_VALIDATION_ERROR));
                break;
            case "FREE":
                if (!TextUtils.isEmpty(range)) {
                    errorList.add(buildRangeError(context, range));
                }
                break;
            case "CUSTOM":
                errorList.add(context.getString(R.string.MASK_VALIDATION_ERROR) + mask);
                break;
        }
    }

    /**
     * String.matches requires the mask regex to match the whole answer, not just a part of it.
     */
    private boolean matchesMask(String answer) {
        return answer.matches(getMask());
    }

    // Describes the allowed "a-b" spans and the remaining single characters of a range.
    private String buildRangeError(Context context, String range) {
        StringBuilder errorStr = new StringBuilder();
        String numString = range;
        LinkedHashSet<String> intervals = new LinkedHashSet<>();
        // Each hyphen takes the characters on either side as one span, so range "1-3x" yields span
        // "1-3" and leftover "x". A hyphen that starts the range or follows a comma marks
        // negation and is dropped.
        // replace drops every copy of a span at once, and the sets keep first-seen order without
        // duplicates.
        while(numString.contains("-")) {
            int indexOfHyphen = numString.indexOf("-");
            if (indexOfHyphen == 0 || numString.charAt(indexOfHyphen - 1) == ',') {
                numString = numString.substring(0, indexOfHyphen) + numString.substring(indexOfHyphen + 1);
                continue;
            }
            // Takes the characters before and after the hyphen together with it. For example,
            // "a-z0-9" yields "a-z" and then "0-9", leaving nothing.
            String interval = numString.substring(indexOfHyphen-1, indexOfHyphen+2);
            intervals.add(interval);
            numString = numString.replace(interval, "");
        }

        // Whatever is left, such as "x" from "1-3x", is split into single characters in first-seen
        // order without repeats.
        LinkedHashSet<String> possibleNumbers = SelneVioUtils.charsToSet(numString.toCharArray());
        // With spans, the message lists them and then any single characters as an alternative. For
        // "1-3x" that gives the range text, " 1-3", then the "or combination of" text and " x".
        // Without spans it lists only the characters.
        if (!SelneVioUtils.isSetEmpty(intervals)) {
            errorStr.append(context.getString(R.string.ERROR_NUM_RANGE)).append(" ").append(SelneVioUtils.joinStrings(",", intervals));
            if (!SelneVioUtils.isSetEmpty(possibleNumbers)) {
                errorStr.append(" ").append(context.getString(R.string.OR_COMBINATION_OF)).append(" ").append(SelneVioUtils.joinStrings(",", possibleNumbers));
            }
        } else {
            errorStr.append(context.getString(R.string.ERROR_FREE_TYPE)).append(" ").append(SelneVioUtils.joinStrings(",", possibleNumbers));
        }
        return errorStr.toString();
    }

    // Each comma-separated entry lists allowed characters and "a-b" spans; a leading '-' negates the entry.
    private boolean matchesRange(String answer) {
        // Spaces are ignored, so "1 2" is checked as "12".
        answer = answer.replaceAll(" ", "");
        String[] arrayOfRanges;

        if (range != null && range.length() > 0) {
            // This rewrites the range field itself, so later calls, buildRangeError included, see
            // the range without brackets.
            range = range.replace("[", "").replace("]", "");
            arrayOfRanges = range.split(",");
        } else {
            arrayOfRanges = null;
        }
        // With no entries, every answer matches.
        if (arrayOfRanges == null || arrayOfRanges.length == 0) {
            return true;
        }

        // errorCount counts matches of answer characters against entries, plus the misses noted in
        // negated entries; the total is compared with the answer length at the end.
        int errorCount = 0;
        for (int i = 0; i < arrayOfRanges.length; i++) {
            String currentRange = arrayOfRanges[i];
            for (int j = 0; j < answer.length(); j++) {
                Character answerChar = answer.charAt(j);
                int k = 0;
                boolean doesNotMatch = false;
                while (k < currentRange.length()) {
                    Character rangeLexeme = currentRange.charAt(k);

                    // A '-' at position 0 negates the entry: any answer character the entry
                    // contains rejects the whole answer at once.
                    if (k == 0 && rangeLexeme == '-') {
                        doesNotMatch = true;
                        ++k;
                        continue;
                    }

                    // A '-' with a character after it forms a span between its neighbours,
                    // compared by char code; '5' falls in "0-9". The left boundary was already
                    // compared as a single character one step earlier.
                    if (k+1 < currentRange.length() && rangeLexeme == '-') {
                        Character leftBoundary = currentRange.charAt(k - 1);
                        Character rightBoundary = currentRange.charAt(k + 1);
                        if (answerChar >= leftBoundary && answerChar <= rightBoundary) {
                            if (doesNotMatch) {
                                return false;
                            }

                            ++errorCount;
                            break;
                        } else {
                            // Outside the span, skip the hyphen and the right boundary.
                            k += 2;
                            continue;
                        }
                    }

                    if (answerChar == rangeLexeme) {
                        if (doesNotMatch) {
                            return false;
                        }

                        ++errorCount;
                        break;
                    }

                    // In a negated entry, each lexeme the character differs from adds to the
                    // count. So "-a" gives answer "b" a count of 1, and it passes.
                    if (doesNotMatch ) {
                        errorCount++;
                    }

                    ++k;
                }
            }
        }

        // With range "0-9", answer "12" counts 2 and passes, while "1a" counts 1 and fails.
        if (errorCount < answer.length()) {
            return false;
        }

        return true;
    }

    private boolean isValidEmailList(String value) {
        String[] emails = value.split(";");
        if (emails.length >= 1) {
            for (String email : emails) {
                Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(email);
                if (!matcher.matches()) {
                    return false;
                }
            }
        }
        return true;
    }
}
