/*
 * Spinner adapter that shows each string of the supplied list in black text, using the same row
 * layout for the closed spinner and its drop-down.
 */
package com.valmeza.android.components.selection.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class StringSpinnerAdapter extends BaseAdapter
{
    private ArrayList<String> items;

    public StringSpinnerAdapter(ArrayList<String> items)
    {
        // The caller's list is kept by reference, so changes to it show after
        // notifyDataSetChanged; a null list fails in getCount.
        this.items = items;

    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public String getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so callers must use the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return bindView(position, convertView, parent);
    }

    /**
     * Reuses convertView when it is given, and inflates a row only for a new slot.
     */
    private View bindView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);

        TextView item = convertView.findViewById(R.id.text1);
        item.setTextColor(ContextCompat.getColor(parent.getContext(), com.valmeza.android.mywork1610.R.color.black));
        item.setText(items.get(position));

        return convertView;
    }
}
