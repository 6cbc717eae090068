/*
 * A pager page that lists the org levels at maxOrgLevel whose titles match the search text for the
 * project type, in a tick adapter. onActivityCreated loads with empty text, which sends the
 * pattern "%%". Each search text change starts another background query. loadGeneration lets only
 * the most recently started query set the adapter, so results that arrive late cannot overwrite
 * newer ones.
 */
package app.zenvania.unitselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selnevio.ui.visitprofile.OrgLevelTickAdapter;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.List;

public class UnitListFragment extends PagerFragment implements RSPSearchView.SearchTextListener {
    private RecyclerView unitList;
    private String projectType;
    /**
     * The draft's execution level, or the session's max org level when reading the draft throws.
     */
    private String maxOrgLevel;
    /**
     * Counts loads started. It is only changed and read on the main thread, in loadUnits and
     * onPostExecute.
     */
    private int loadGeneration;

    public static UnitListFragment newInstance(String projectType) {
        Bundle args = new Bundle();
        args.putString("projectType",projectType);
        UnitListFragment fragment = new UnitListFragment();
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
        try {
            maxOrgLevel = ZenvaNiaDraft.getInstance().getExecutionLevel();
        }catch (Exception ex){
            maxOrgLevel = RSPSession.getInstance().getMaxOrgLevel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zenvania_unit_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RSPSearchView searchView = (RSPSearchView) AndroidUtils.bind(view,R.id.searchView);
        unitList = (RecyclerView) AndroidUtils.bind(view,R.id.unitList);
        unitList.setLayoutManager(new LinearLayoutManager(context));
        unitList.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        searchView.setTextListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadUnits("");
    }

    private void loadUnits(String text){
        // Each call takes a new number. If the query for "ab" is generation 2 and "abc" has since
        // started as 3, the "ab" result arrives with 2 != 3 and is dropped.
        final int generation = ++loadGeneration;
        new AsyncJob<String,Void,List<RSPOrgLevel>>(){
            @Override
            protected List<RSPOrgLevel> doInBackground(String... strings) {
                // strings[0] is projectType and strings[1] is the wrapped search text; maxOrgLevel
                // is read from the field when the job runs.
                return DataFactory.getInstance().getSearchDao().searchByTitleAndLevel(strings[0],maxOrgLevel,strings[1]);
            }

            @Override
            protected void onPostExecute(List<RSPOrgLevel> rspOrgLevels) {
                super.onPostExecute(rspOrgLevels);
                if(generation != loadGeneration){
                    return;
                }
                // A null result becomes an empty list, so a failed or empty query clears the list.
                if(rspOrgLevels==null){
                    rspOrgLevels = new ArrayList<>();
                }
                OrgLevelTickAdapter adapter = new OrgLevelTickAdapter(rspOrgLevels);
                unitList.setAdapter(adapter);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,projectType,"%"+text+"%");
    }
    @Override
    public void onSearchText(String text) {
        // Every text change runs its own query; only the latest query replaces the adapter.
        loadUnits(text);
    }
}
