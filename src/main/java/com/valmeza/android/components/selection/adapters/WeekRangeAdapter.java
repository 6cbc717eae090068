/*
 * Spinner adapter that lists fiscal weeks from FiscalMonthData rows and labels each one either as
 * all weeks or with its week number and a reformatted start - end date range.
 */
package com.valmeza.android.components.selection.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmeza.android.components.activities.DatePickerActivity;
import com.valmeza.android.selnevio.project.leadership.models.FiscalMonthData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.text.DateFormat;
import java.util.ArrayList;

public class WeekRangeAdapter extends BaseAdapter
{
    private final Context context;
    private ArrayList<FiscalMonthData> months;
    private static final String TAG = "b";

    public WeekRangeAdapter(ArrayList<FiscalMonthData> adapter, Context context)
    {
        // The list is kept by reference. The context is used only for strings, while colour and
        // inflation use the parent's context.
        this.months = adapter;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return months.size();
    }

    @Override
    public Object getItem(int position)
    {
        // getItem gives null and getItemId gives 0 for every row, so a selection must be mapped
        // back through the caller's list by position.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FiscalMonthData data = months.get(position);

        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);

        TextView item = convertView.findViewById(R.id.text1);
        item.setTextColor(ContextCompat.getColor(parent.getContext(), com.valmeza.android.mywork1610.R.color.black));

        String value;
        // A week number of -1 stands for all weeks
        if (data.getWeekNo() == -1)
        {
            value = context.getString(R.string.ALL);
        }
        else
        {
            String range = "";
            try
            {
                // Dates are parsed with DatePickerActivity.dateFormat and printed with the app's
                // display format, giving "start - end". If either parse fails, the error is logged
                // and range stays empty, so the label still shows the week number.
                DateFormat simpleDateFormat = SelneVioUtils.getDateFormat();
                range = String.format("%s - %s", simpleDateFormat.format(DatePickerActivity.dateFormat.parse(data.getStDate())), simpleDateFormat.format(DatePickerActivity.dateFormat.parse(data.getEndDate())));
            }
            catch (Exception e)
            {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            }
            // WEEK_RANGE gets the week number as text, then the range; for week 3 it receives "3"
            // and the joined dates.
            value = context.getString(R.string.WEEK_RANGE, String.valueOf(data.getWeekNo()), range);
        }
        item.setText(value);

        return convertView;
    }
}
