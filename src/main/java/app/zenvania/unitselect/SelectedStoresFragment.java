/*
 * Shows a read-only list of the org levels currently selected in the UnitSelectionManager
 * singleton. It reuses the project type list layout and hides its search box. onViewCreated binds
 * and sets up the list, then onActivityCreated loads a copy of the selection into an adapter.
 * Because the adapter holds a copy, selection changes made after the load are not shown until the
 * fragment loads again.
 */
package app.zenvania.unitselect;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selnevio.ui.visitprofile.OrgLevelAdapter;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.navigation.AutoLayoutNavigationBuilder;
import com.valmeza.android.utils.navigation.NavigationBuilder;
import com.valmeza.android.utils.navigation.NavigationFragment;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.List;

public class SelectedStoresFragment extends NavigationFragment implements View.OnClickListener {
    /**
     * Named after the shared layout's id; here it lists selected org levels, not types.
     */
    private RecyclerView typeList;
    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_zenvania_typelist)
                .includeToolbar()
                .toolbarTitle(getString(com.valmeza.android.utils.R.string.SELECTED_STORES))
                .toolbarNavigationIcon(1);
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        // The toolbar navigation icon's clicks come to onClick, which goes back.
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
        // Hidden because this list offers no filtering.
        searchView.setVisibility(View.GONE);
        typeList.setLayoutManager(new LinearLayoutManager(context));
        typeList.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so typeList is bound when the adapter is set.
        loadSelectedStores();
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
    private void loadSelectedStores() {
        // Copied into a new ArrayList so the adapter does not share the manager's collection;
        // later changes to the selection do not reach this list.
        List<RSPOrgLevel> rspOrgLevels = new ArrayList<>(UnitSelectionManager.getInstance().getSelectedLevels());
        OrgLevelAdapter adapter = new OrgLevelAdapter(rspOrgLevels);
        typeList.setAdapter(adapter);
    }

}
