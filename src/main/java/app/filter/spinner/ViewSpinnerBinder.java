/*
 * Shows a two-entry view spinner and keeps it in step with the corp task flag of the shared
 * "calendar" filter. bind builds the names, derives the preselected position from that flag
 * (writing "Y" back when the flag was empty), sets the adapter, and then attaches the selection
 * listener from a posted Runnable. Picks go to a ViewListener as the displayed string; the binder
 * itself does not update the filter when the user picks.
 */
package app.filter.spinner;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;

import java.util.ArrayList;

import app.filter.listener.ViewListener;
import app.filter.tag.StringAdapter;

public class ViewSpinnerBinder {
    private View root;
    private ArrayList<String> viewNames;
    private Spinner spinner;
    private final Context context;
    private ViewListener listener;
    private LinearLayout container;

    public ViewSpinnerBinder(Context context, View root, ViewListener viewListener) {
        if (root == null)
            throw new IllegalStateException("Please pass Source layout in Constructor");

        this.root = root;
        this.context = context;
        listener = viewListener;
        spinner = root.findViewById(R.id.viewSpinner);
        container=root.findViewById(R.id.viewLayout);
    }

    /**
     * bind maps position 0 to corp task "Y" and position 1 to "N", so this order must match that
     * mapping.
     */
    private void populateViews() {
        viewNames = new ArrayList<>();
        viewNames.add(context.getString(com.valmeza.android.utils.R.string.PROJECTS));
        viewNames.add(context.getString(com.valmeza.android.utils.R.string.ALL));
    }

    public void bind() {
        populateViews();
        // The filter is looked up by the fixed code "calendar", and isEmpty is called on its corp
        // task directly, so that value must be non-null.
        RSPPulseFilter filter = RSPPulseFilter.getFilter("calendar");
        String corpTask = filter.getCorpTask();
        int position;
        // An empty corp task defaults to "Y" (first entry); "N" selects the second entry.
        if (corpTask.isEmpty() || "Y".equals(corpTask)) {
            position = 0;
            // Writes the default back to the shared filter, so later readers see the same value
            // the spinner shows.
            filter.setCorpTask("Y");
        } else {
            if ("N".equals(corpTask)) {
                position = 1;
            } else {
                // Any other value leaves no preselection; for example, "X" gives -1 and the
                // spinner stays on its default entry.
                position = -1;
            }
        }
        ArrayAdapter<String> adapter = new StringAdapter(context, viewNames);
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
                        if (listener != null) {
                            // The listener receives the localized display string rather than the
                            // Y/N code.
                            listener.onViewChanged(viewNames.get(i));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });

        // A tap on the surrounding layout opens the dropdown as well.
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
