/*
 * Builds a field row: the shared base form layout is inflated and the chosen field layout is
 * placed inside its container view.
 */
package app.selnevio.ui.valueselection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmeza.android.mywork1610.R;

public class FieldViewInflater {
    private int layoutResId;

    public FieldViewInflater(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    // Wraps the field layout inside the common form container
    public View inflate(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.base_form_view, parent, false);
        ViewGroup container = view.findViewById(com.valmeza.android.utils.R.id.viewContainer);
        // Inflated against the container for layout params, then added by hand.
        container.addView(inflater.inflate(layoutResId, container, false));
        return view;
    }
}
