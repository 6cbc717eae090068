/*
 * Each bind first hides the optional parts: selected text, description, badge and info icon. It
 * then fills them for the field chosen by view type. Single choices show a name. Multi choices
 * show a count badge and a comma list of up to ten names. Dates use the definition's pattern. A
 * tap sends the row position and tapped view id to the draft, then clears the "ED" and "SD" keys
 * there. For the end date field the holder registers itself with the draft, so a start date later
 * than the end date moves the end date forward and redraws it.
 */
package app.zenvania.effort;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.model.addtask.RSPNameValuePair;
import com.valmeza.android.selnevio.project.zenvania.models.AdhocSelectedOption;
import com.valmeza.android.selnevio.project.zenvania.models.DateRange;
import com.valmeza.android.selnevio.project.zenvania.models.ExtendedWorkItem;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.selnevio.project.zenvania.models.WorkDefinition;
import com.valmeza.android.selnevio.project.zenvania.models.WorkItem;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Row holder for one draft field. The view type from the base bind picks which field it shows, and
 * the values are read from the ZenvaNiaDraft singleton, not from the item.
 */
public class WorkItemViewHolder extends BaseWorkViewHolder implements View.OnClickListener, ZenvaNiaDraft.FieldChangeListener {

    private boolean editable;
    private TextView titleView;
    private TextView selectedTextView;
    private TextView descView;
    private TextView badgeView;
    private ImageView infoView;
    private ImageView arrowView;
    private LinearLayout itemLayout;

    public WorkItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.mTvTitle);
        selectedTextView = itemView.findViewById(R.id.selectedText);
        descView = itemView.findViewById(R.id.mTvDesc);
        badgeView = itemView.findViewById(R.id.badgeView);
        infoView = itemView.findViewById(R.id.infoView);
        arrowView = itemView.findViewById(R.id.arrowView);
        itemLayout = itemView.findViewById(R.id.itemLayout);

        // Hidden from the start; bind hides them again for each reuse.
        descView.setVisibility(View.GONE);
        badgeView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
    }

    /**
     * Joins distribution titles with commas and stops after ten. For example, titles A and B give
     * "A,B," and then "A,B". The order follows HashSet iteration, which is unspecified.
     */
    private String joinOrgLevels(HashSet<RSPOrgLevel> set) {
        String value = "";
        if (!SelneVioUtils.isSetEmpty(set)) {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (RSPOrgLevel level : set) {
                builder.append(level.getDistributionTitle());
                builder.append(",");
                if (++count == 10) {
                    break;
                }
            }
            String joined = builder.toString();
            // Drops the trailing comma the loop leaves after the last title.
            value = joined.substring(0, joined.length() - 1);
        }
        return value;
    }

    /**
     * Same as joinOrgLevels but over pair names in list order. With 12 departments, the text lists
     * the first 10 while the badge still shows 12.
     */
    private String joinPairNames(List<RSPNameValuePair> resultList) {
        String departments = "";

        if (!SelneVioUtils.isListEmpty(resultList)) {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (RSPNameValuePair pair : resultList) {
                builder.append(pair.getName());
                builder.append(",");
                if (++count == 10) {
                    break;
                }
            }
            String joined = builder.toString();
            departments = joined.substring(0, joined.length() - 1);
        }


        return departments;
    }

    /**
     * An invalid pattern or a null date is caught and printed, and the previously shown text
     * stays.
     */
    private void formatDate(String dateFormat, Date startDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
            selectedTextView.setText(format.format(startDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bind(WorkItem workItem) {
        super.bind(workItem);
        if (workItem instanceof ExtendedWorkItem) {
            ExtendedWorkItem item = (ExtendedWorkItem) workItem;
            WorkDefinition definition = workItem.getDefinition();
            editable = "E".equalsIgnoreCase(definition.getMode());
            // Rows not in mode "E" take taps on the info icon and the whole row. Rows in mode "E"
            // get listeners only in the cases below that add them.
            if (!editable) {
                infoView.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }

            titleView.setText(item.getLabel());

            // Reset for every bind, because a recycled holder may still show parts of another
            // field.
            arrowView.setVisibility(View.VISIBLE);
            selectedTextView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
            // Stores the item's detail under this row's adapter position, the same key onClick
            // later passes to updateEntryValue.
            ZenvaNiaDraft.getInstance().putEntry(getAdapterPosition(), item.getDetail());
            switch (getViewType()) {
                case 3:
                    RSPNameValuePair pair = ZenvaNiaDraft.getInstance().getFrequency();
                    if (pair != null) {
                        selectedTextView.setText(pair.getName());
                        selectedTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    pair = ZenvaNiaDraft.getInstance().getAssignmentType();
                    if (pair != null) {
                        selectedTextView.setText(pair.getName());
                        selectedTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5: {
                    List<RSPNameValuePair> resultList = ZenvaNiaDraft.getInstance().getDepartments();
                    if (resultList != null && resultList.size() > 0) {
                        descView.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.VISIBLE);
                        // The info icon appears only when more than one department is chosen.
                        if (resultList.size() > 1)
                            infoView.setVisibility(View.VISIBLE);

                        // Both branches show the same badge and list. Mode "E" also routes taps
                        // through the row layout and makes the info icon non-clickable, so a tap
                        // on it reaches the layout's listener.
                        if (editable) {
                            itemLayout.setOnClickListener(this);
                            infoView.setClickable(false);
                            badgeView.setText(String.valueOf(resultList.size()));
                            descView.setText(joinPairNames(resultList));
                        } else {
                            badgeView.setText(String.valueOf(resultList.size()));
                            descView.setText(joinPairNames(resultList));
                        }
                    }
                }
                break;
                case 9:
                    List<RSPNameValuePair> raciList = ZenvaNiaDraft.getInstance().getResponsibleUsers();
                    if (raciList != null && raciList.size() > 0) {
                        descView.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.VISIBLE);
                        // Given the size check above this always holds, so the info icon shows
                        // whenever any responsible user exists.
                        if (!SelneVioUtils.isListEmpty(raciList)) {
                            infoView.setVisibility(View.VISIBLE);
                        }
                        if (editable) {
                            itemLayout.setOnClickListener(this);
                            infoView.setClickable(false);
                            badgeView.setText(String.valueOf(raciList.size()));
                            descView.setText(joinPairNames(raciList));
                        } else {
                            badgeView.setText(String.valueOf(raciList.size()));
                            descView.setText(joinPairNames(raciList));
                        }
                    }
                    break;
                case 8: {
                    // The method's name is always shown. Only in mode "E" with value "A" do the
                    // info icon and the layout tap appear.
                    pair = ZenvaNiaDraft.getInstance().getUnitSelectionMethod();
                    if (editable && "A".equalsIgnoreCase(pair.getValue())) {
                        infoView.setVisibility(View.VISIBLE);
                        itemLayout.setOnClickListener(this);
                        infoView.setClickable(false);
                    }
                    selectedTextView.setText(pair.getName());
                    selectedTextView.setVisibility(View.VISIBLE);
                }
                break;
                case 12: {
                    // Modes "E" and "CE" show the definition's unit list. Other modes show the
                    // levels chosen in UnitSelectionManager.
                    if (editable || "CE".equalsIgnoreCase(definition.getMode())) {
                        if (!definition.getUnitSelect().isEmpty()) {
                            infoView.setVisibility(View.VISIBLE);
                            itemLayout.setOnClickListener(this);
                            infoView.setClickable(false);
                            descView.setClickable(false);
                            badgeView.setClickable(false);

                            descView.setVisibility(View.VISIBLE);
                            badgeView.setVisibility(View.VISIBLE);

                            badgeView.setText(String.valueOf(definition.getUnitSelect().size()));
                            // Arrays.toString gives "[a, b]", and stripping the brackets leaves
                            // "a, b".
                            descView.setText(Arrays.toString(definition.getUnitSelect().toArray()).replace("[", "").replace("]", ""));
                        }
                    } else {
                        HashSet<RSPOrgLevel> set = UnitSelectionManager.getInstance().getSelectedLevels();
                        if (set != null && set.size() > 0) {
                            descView.setVisibility(View.VISIBLE);
                            badgeView.setVisibility(View.VISIBLE);
                            // The badge uses the draft's unit count, while the text lists at most
                            // ten titles from the set, so the two can differ.
                            badgeView.setText(String.valueOf(ZenvaNiaDraft.getInstance().countSelectedUnits()));
                            descView.setText(joinOrgLevels(set));
                        }
                    }
                }
                break;
                case 10: {
                    RSPNameValuePair nameValuePair = ZenvaNiaDraft.getInstance().getExecutionMode();
                    if (nameValuePair != null) {
                        selectedTextView.setVisibility(View.VISIBLE);
                        selectedTextView.setText(nameValuePair.getName());
                        AdhocSelectedOption option = ZenvaNiaDraft.getInstance().getAdhocOption();
                        AdhocSelectedOption.AdHocFrequencyOption frequencyOption = option.getSelectedOption();
                        if (frequencyOption != null) {
                            descView.setVisibility(View.VISIBLE);
                            // The description is the chosen ad hoc frequency option's own toString
                            // text.
                            descView.setText(frequencyOption.toString());
                        }
                    }
                    break;
                }
                case 11: {
                    String text = ZenvaNiaDraft.getInstance().getNotes();
                    if (!TextUtils.isEmpty(text)) {
                        // Notes may hold HTML; only the stripped plain text is shown.
                        descView.setText(SelneVioUtils.stripHtml(text));
                        descView.setVisibility(View.VISIBLE);
                    }

                    // In mode "E" the notes row gets the row tap here, unlike other fields.
                    if (editable) {
                        itemView.setOnClickListener(this);
                    }
                }
                break;
                case 14: {
                    DateRange range = ZenvaNiaDraft.getInstance().getRecurrence();
                    List<RSPNameValuePair> options = item.getDefinition().getEndAfterOptions();
                    if (range != null) {
                        selectedTextView.setVisibility(View.VISIBLE);
                        // "NE" shows the first end-after option's name. "OC" shows the end value
                        // followed by the second option's name, for example "5" and a name give "5
                        // <name>". "ED" shows the draft's end date in the definition's pattern.
                        switch (range.getStartValue()) {
                            case "NE":
                                selectedTextView.setText(options.get(0).getName());
                                break;
                            case "OC":
                                selectedTextView.setText(String.format(Locale.getDefault(), "%s %s", range.getEndValue(), options.get(1).getName()));
                                break;
                            case "ED":
                                formatDate(item.getDefinition().getDateFormat(), ZenvaNiaDraft.getInstance().getEndDate());
                                // Registering lets onValueChanged push the end date forward when a
                                // later start date is chosen.
                                ZenvaNiaDraft.getInstance().registerListener("ED", this);
                                break;
                        }
                    }
                }
                break;
                case 15:
                    pair = ZenvaNiaDraft.getInstance().getVisibility();
                    if (pair != null) {
                        selectedTextView.setText(pair.getName());
                        selectedTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The view id tells the draft whether the row, info icon or layout was tapped for this
        // row's entry.
        ZenvaNiaDraft.getInstance().updateEntryValue(getAdapterPosition(), view.getId());
        // After every tap, both date keys are reported as cleared, end date first.
        ZenvaNiaDraft.getInstance().notifyCleared("ED");
        ZenvaNiaDraft.getInstance().notifyCleared("SD");
    }

    @Override
    public void onValueChanged(String key, String dateFormat) {
        // Only when the start date is strictly after the end date is the end date moved to the
        // start date and redrawn with the given format. For example, a start on the 10th and end
        // on the 5th makes the end the 10th. Equal dates are left alone, and the key is not used.
        Date startDate = ZenvaNiaDraft.getInstance().getStartDate();
        if (startDate.after(ZenvaNiaDraft.getInstance().getEndDate())) {
            ZenvaNiaDraft.getInstance().setEndDate(startDate);
            formatDate(dateFormat, startDate);
        }
    }

    /**
     * Clearing needs no change to this row.
     */
    @Override
    public void onCleared() {
        // empty
    }
}
