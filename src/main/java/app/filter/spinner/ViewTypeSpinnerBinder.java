/*
 * Offers a calendar view type and a Gantt view type in a spinner and reports the picked
 * CalenderViewTypeModel to a ViewTypeListener. bind builds the two models, preselects an entry
 * using the stored view type code, and then attaches the selection listener from a posted
 * Runnable. A tap on the surrounding layout opens the dropdown, and hide and show toggle the whole
 * root view.
 */
package app.filter.spinner;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.filter.model.CalenderViewTypeModel;

import java.util.ArrayList;

import app.filter.listener.ViewTypeListener;
import app.filter.tag.ViewTypeAdapter;

public class ViewTypeSpinnerBinder {

    private View root;
    private ArrayList<CalenderViewTypeModel> viewTypes;
    private Spinner spinner;
    private final Context context;
    private ViewTypeListener listener;
    private LinearLayout container;

    public ViewTypeSpinnerBinder(Context context, View root, ViewTypeListener viewTypeListener) {
        if (root == null)
            throw new IllegalStateException("Please pass viewType layout in Constructor");

        this.root = root;
        this.context = context;
        listener = viewTypeListener;
        spinner = root.findViewById(R.id.viewTypeSpinner);
        container=root.findViewById(R.id.viewTypeLayout);
    }

    private void populateViewTypes() {
        viewTypes = new ArrayList<>();
        // Each model carries its numeric code, while list order fixes the positions at 0 and 1.
        viewTypes.add(CalenderViewTypeModel.create(context.getString(com.valmeza.android.utils.R.string.CALENDAR), 2222));
        viewTypes.add(CalenderViewTypeModel.create(context.getString(com.valmeza.android.utils.R.string.GANTT), 3333));
    }

    public void bind() {
        populateViewTypes();
        // The stored code is used directly as a list position, not looked up among the codes
        // above, so only 0 or 1 name an entry in this two-item list; -1 skips preselection.
        int position = CalenderViewTypeModel.getViewTypeCode();

        ArrayAdapter<CalenderViewTypeModel> adapter = new ViewTypeAdapter(context, viewTypes);
        spinner.setAdapter(adapter);
        if (position != -1) {
            spinner.setSelection(position, true);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.post(new Runnable() {
            @Override
            public void run() {
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The index points into viewTypes because the adapter was built from that
                        // same list.
                        CalenderViewTypeModel model = viewTypes.get(i);
                        if (listener != null) {
                            listener.onViewTypeChanged(model);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner.performClick();
            }
        });
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }
}
