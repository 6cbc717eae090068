/*
 * Shows a searchable list of the project types passed in the fragment arguments, and hands a
 * tapped type, with the "rtmUrl" argument, to a launcher that asks for its execution level.
 * onViewCreated binds the list and the search view first. onActivityCreated then reads the
 * arguments and fills the list, so by that point filterProjectTypes has a RecyclerView to set its
 * adapter on. Each search text change rebuilds the filtered list and a new adapter from the full
 * list. The toolbar navigation icon goes back through the activity.
 */
package app.zenvania.unitselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selnevio.ui.valueselection.ProjectTypeLauncher;
import app.selnevio.ui.visitprofile.ProjectTypeAdapter;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectType;
import com.valmeza.android.selnevio.model.addtask.SimpleProjectTypeData;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.navigation.AutoLayoutNavigationBuilder;
import com.valmeza.android.utils.navigation.NavigationBuilder;
import com.valmeza.android.utils.navigation.NavigationFragment;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.List;

public class ProjectTypeListFragment extends NavigationFragment implements View.OnClickListener, RSPSearchView.SearchTextListener {
    private RecyclerView typeList;
    /**
     * Full list from the parcelable argument. Searches build filtered copies from it and leave it
     * unchanged, so clearing the search brings every type back.
     */
    private List<SimpleProjectType> projectTypes;
    /**
     * Read from the arguments and passed to every launcher created on a tap. It stays null when
     * the arguments are missing.
     */
    private String rtmUrl;
    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_zenvania_typelist)
                .includeToolbar()
                .toolbarTitle(getString(com.valmeza.android.utils.R.string.PROJECT_TYPE))
                .toolbarNavigationIcon(1);
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        // Returning this routes toolbar navigation clicks to onClick.
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeList = (RecyclerView) AndroidUtils.bind(view, R.id.typeList);
        RSPSearchView searchView = (RSPSearchView) AndroidUtils.bind(view,R.id.searchView);
        typeList.setLayoutManager(new LinearLayoutManager(context));
        typeList.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        searchView.setTextListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than in onCreate because the list view must already be bound by
        // onViewCreated before an adapter can be set.
        Bundle arguments = getArguments();
        if(arguments!=null){
            SimpleProjectTypeData projectTypeData = arguments.getParcelable("typeData");
            rtmUrl = arguments.getString("rtmUrl");
            boolean forZenvaNia = arguments.getBoolean("forZenvaNia");
            if(projectTypeData!=null){
                projectTypes = projectTypeData.getTaskProjectTypeDataList();
                // An empty filter shows every type.
                filterProjectTypes("");
            }
        }
    }

    /**
     * Does nothing when there are no types, so the adapter already set stays. Matching is a
     * case-insensitive substring test on the title: filter "AUD" keeps "Retail Audit" because both
     * sides are lowercased before contains.
     */
    private void filterProjectTypes(String filter){
        if(projectTypes!=null && projectTypes.size()>0) {
            List<SimpleProjectType> filteredTypes = new ArrayList<>();
            if (TextUtils.isEmpty(filter)) {
                filteredTypes.addAll(projectTypes);
            } else {
                for (int i = 0; i < projectTypes.size(); i++) {
                    SimpleProjectType type = projectTypes.get(i);
                    if (type.getPTitle().toLowerCase().contains(filter.toLowerCase())) {
                        filteredTypes.add(type);
                    }
                }
            }
            // A new adapter is built for each filter, with the anonymous subclass turning item
            // taps into launcher calls.
            ProjectTypeAdapter adapter = new ProjectTypeAdapter(filteredTypes) {
                @Override
                public void onProjectTypeClicked(SimpleProjectType type) {
                    // A launcher is created per tap from the current context and rtmUrl; null is
                    // passed as the second argument to selectExecutionLevel.
                    ProjectTypeLauncher launcher = new ProjectTypeLauncher(context,rtmUrl);
                    launcher.selectExecutionLevel(type,null);
                }
            };
            typeList.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

    @Override
    public void onSearchText(String text) {
        // Called by the search view on each text change, so the list follows the typed text
        // without a submit step.
        filterProjectTypes(text);
    }
}
