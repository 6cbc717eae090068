/*
 * A pager page that shows the org-level tree for one project type. Each onResume registers with
 * EventBus and reloads the top levels for the project type on a background thread. The result goes
 * into a tree adapter, and the first top level is added as a pending level in
 * UnitSelectionManager. While resumed, a TextValueHolder event redraws the list on the main
 * thread. onPause unregisters, so events sent while paused are not received, and the reload on the
 * next resume rebuilds the adapter.
 */
package app.zenvania.unitselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selnevio.ui.visitprofile.OrgLevelTreeAdapter;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.project.zenvania.models.TextValueHolder;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnitHierarchyFragment extends PagerFragment {
    private RecyclerView unitList;
    /**
     * Taken from the arguments in onCreate; stays null when no arguments were set.
     */
    private String projectType;
    /**
     * Keeps projectType in the arguments Bundle so it survives the system re-creating the
     * fragment.
     */
    public static UnitHierarchyFragment newInstance(String projectType) {
        Bundle args = new Bundle();
        args.putString("projectType",projectType);
        UnitHierarchyFragment fragment = new UnitHierarchyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args!=null){
            projectType = args.getString("projectType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zenvania_unit_hierarchy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unitList = (RecyclerView) AndroidUtils.bind(view,R.id.unitList);
        // Handled as a plain View since only its visibility is changed.
        View searchView = (View) AndroidUtils.bind(view,R.id.searchView);
        searchView.setVisibility(View.GONE);
        unitList.setLayoutManager(new LinearLayoutManager(context));
        unitList.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
    }

    private void loadUnitHierarchy(){
        new AsyncJob<String,Void,List<RSPOrgLevel>>(){
            @Override
            protected List<RSPOrgLevel> doInBackground(String... strings) {
                // strings[0] is the projectType passed to executeOnExecutor.
                return DataFactory.getInstance().getSearchDao().getTopLevelByProjectType(strings[0]);
            }

            @Override
            protected void onPostExecute(List<RSPOrgLevel> rspOrgLevels) {
                super.onPostExecute(rspOrgLevels);
                // A null result becomes an empty list so the adapter always gets a list.
                if(rspOrgLevels==null){
                    rspOrgLevels = new ArrayList<>();
                }
                // Only the first top level is made pending, and only when one exists; because
                // loading runs on every resume, this call repeats on each return to the page.
                if(!SelneVioUtils.isListEmpty(rspOrgLevels))UnitSelectionManager.getInstance().addPendingLevel(rspOrgLevels.get(0));
                OrgLevelTreeAdapter adapter = new OrgLevelTreeAdapter(rspOrgLevels);
                unitList.setAdapter(adapter);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,projectType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is needed because EventBus throws when an already registered subscriber
        // registers again.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
        loadUnitHierarchy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSelection(TextValueHolder rspOrgLevel){
        // The scroll position is saved before the data change notification and set back after it.
        int scrollY = unitList.getScrollY();
        if(unitList.getAdapter()!=null)unitList.getAdapter().notifyDataSetChanged();
        unitList.setScrollY(scrollY);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with registering in onResume, so the subscriber is never
        // left registered while the page is not resumed.
        if(EventBus.getDefault().isRegistered(this))EventBus.getDefault().unregister(this);
    }
}
