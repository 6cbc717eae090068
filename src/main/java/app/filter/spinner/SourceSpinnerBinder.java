/*
 * Builds a list of calendar sources from the cached permissions, shows it in a spinner inside the
 * given layout, and reports user picks to a SourceListener. The constructor finds the spinner and
 * its surrounding layout once; bind must then be called to fill the list, preselect the current
 * source and attach listeners. The selection listener is attached from a Runnable posted to the
 * spinner, so it is set after bind returns and after the preselection call. Hide and show toggle
 * the whole root view.
 */
package app.filter.spinner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.valmeza.android.account.managers.models.usersession.RSPPermissions;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.filter.model.CalenderSourceModel;

import java.util.ArrayList;

import app.filter.listener.SourceListener;
import app.filter.tag.CalendarSourceAdapter;
import app.mywork.permissions.MyWorkPermissionCache;

public class SourceSpinnerBinder {
    private View root;
    /**
     * Rebuilt on each bind; its order is the adapter's order, so a selected index maps straight
     * back into it.
     */
    private ArrayList<CalenderSourceModel> sources;
    private Spinner spinner;
    private final Context context;
    /**
     * May be null; the selection callback checks before calling it.
     */
    private SourceListener listener;
    private LinearLayout container;

    /**
     * Both views are found by id inside root, and bind dereferences each, so root's layout must
     * contain both ids.
     */
    public SourceSpinnerBinder(Context context, View root, SourceListener sourceListener) {
        if (root == null)
            throw new IllegalStateException("Please pass Source layout in Constructor");

        this.root = root;
        this.context = context;
        listener = sourceListener;
        spinner = root.findViewById(R.id.sourceSpinner);
        container=root.findViewById(R.id.sourceLayout);
    }

    /**
     * Entries are added in a fixed order: the suggested-date store source, store projects, My
     * Projects, then the entry guarded by isTeldaLioCal; each optional entry needs its permission
     * flag. For example, with only the store-projects flag set the list is [store projects, My
     * Projects].
     */
    private void populateSources() {
        sources = new ArrayList<>();

        if (MyWorkPermissionCache.getInstance().isStoreSuggestedDateProjects()) {
            RSPPermissions permission = MyWorkPermissionCache.getInstance().getTempPermission(context.getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS));
            // Prefers the permission's non-empty menu name and otherwise falls back to a string
            // resource.
            String displayName = permission != null && !TextUtils.isEmpty(permission.getMenuName()) ? permission.getMenuName() : context.getString(com.valmeza.android.utils.R.string.STORE_CALENDAR);
            sources.add(CalenderSourceModel.create(displayName, context.getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_SUGGESTED_DATE_PROJECTS)));
        }

        if (MyWorkPermissionCache.getInstance().isStoreProjects()) {
            RSPPermissions permission = MyWorkPermissionCache.getInstance().getTempPermission(context.getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_PROJECTS));
            String displayName = permission != null && !TextUtils.isEmpty(permission.getMenuName()) ? permission.getMenuName() : context.getString(com.valmeza.android.utils.R.string.STORE_PROJECTS);
            // Unlike the other entries, this one is built from the display name alone through
            // createForName.
            sources.add(CalenderSourceModel.createForName(displayName));
        }

        // Added unconditionally, so the list is never empty.
        sources.add(CalenderSourceModel.create(context.getString(com.valmeza.android.utils.R.string.MY_PROJECTS), context.getString(com.valmeza.android.utils.R.string.mwconfig_PERM_CALENDAR)));

        if (MyWorkPermissionCache.getInstance().isTeldaLioCal()) {
            RSPPermissions permission = MyWorkPermissionCache.getInstance().getTempPermission(context.getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_WALK_CAL));
            String displayName = permission != null && !TextUtils.isEmpty(permission.getMenuName()) ? permission.getMenuName() : context.getString(com.valmeza.android.utils.R.string.STORE_WALK);
            sources.add(CalenderSourceModel.create(displayName, context.getString(com.valmeza.android.utils.R.string.mwconfig_PERM_STORE_WALK_CAL)));
        }
    }

    public void bind() {
        populateSources();
        // indexOf relies on CalenderSourceModel equality and yields -1 when the current source is
        // not in this list; then no preselection happens and the spinner keeps its default first
        // entry.
        int position = sources.indexOf(CalenderSourceModel.getCurrent());

        ArrayAdapter<CalenderSourceModel> adapter = new CalendarSourceAdapter(context, sources);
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
                        // The adapter was built from the same list, so the index selects the
                        // matching model.
                        CalenderSourceModel model = sources.get(i);
                        if (listener != null) {
                            listener.onSourceChanged(model);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });
        // Lets a tap anywhere in the surrounding layout open the dropdown, not only a tap on the
        // spinner itself.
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
