/*
 * Shows one project's units as a pager page. newInstance puts the project into the fragment
 * arguments, onCreateView reads it back and sets up a divided list with the search view hidden,
 * and onViewCreated starts an AssignmentsLoader keyed by the project's row id. The fragment is its
 * own loader callback: success installs a UnitDataAdapter, and failure shows the error as a toast.
 */
package app.zenvania.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenvania.adapters.UnitDataAdapter;
import app.zenvania.loader.AssignmentsLoader;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaUnitListResponse;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.HashMap;

public class ZenvaNiaUnitsFragment extends PagerFragment  implements View.OnClickListener, LoaderCallbacks<ZenvaNiaUnitListResponse> {

    private RecyclerView unitList;
    private UnitDataAdapter adapter;
    private RSPSearchView searchView;
    private ZenvaNiaProject project;

    public static ZenvaNiaUnitsFragment newInstance(Bundle args, String title, ZenvaNiaProject project) {
        // The caller's bundle is used as given and gets the project added to it; a new bundle is
        // created only when null is passed.
        args = args == null ? new Bundle() : args;
        // This key must match the one onCreateView reads the project back with.
        args.putSerializable("storeworkproject", project);

        ZenvaNiaUnitsFragment fragment = new ZenvaNiaUnitsFragment();
        fragment.setArguments(args);
        fragment.setTitle(title);

        return fragment;
    }

    /**
     * Empty handler; no view in this fragment registers it.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_work_unit_list, container, false);

        unitList = rootView.findViewById(R.id.unitList);
        unitList.setLayoutManager(new LinearLayoutManager(context));
        unitList.addItemDecoration(new ItemDivider(getContext(), R.drawable.bg_diver));

        searchView = rootView.findViewById(R.id.searchView);
        searchView.setVisibility(View.GONE);

        Bundle args = getArguments();
        if(args != null){
            // Without arguments project stays null and onViewCreated cannot read its row id, so
            // the fragment is meant to be created through newInstance.
            project = (ZenvaNiaProject) args.getSerializable("storeworkproject");
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HashMap<String, Object> queryMap = new HashMap<>();
        // The project's row id is sent under the "strWrkId" key.
        queryMap.put("strWrkId", project.getRowId());
        AssignmentsLoader loader = new AssignmentsLoader(context, queryMap, this);
        loader.load();
    }

    @Override
    public void onSuccess(ZenvaNiaUnitListResponse response) {
        // A null or empty response leaves the list without an adapter and shows no message.
        if(response != null && !response.getList().isEmpty()){
            adapter = new UnitDataAdapter(context, response.getList(), project.getRowId());
            unitList.setAdapter(adapter);
        }
    }

    @Override
    public void onFail(LoaderError error) {
        // The toast is shown only while the fragment is still attached to a context.
        if (getContext() != null) {
            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
