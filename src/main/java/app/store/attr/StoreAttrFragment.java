/*
 * Shows a pager page listing a store's attributes. newInstance puts the list in the fragment
 * arguments and sets the page title; onCreateView inflates the layout, wraps it with
 * addIntoMainView, sets up a vertical list with a divider, reads the list back from the arguments
 * and attaches a StoreAttrAdapter over it.
 */
package app.store.attr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.pulse.yourstore.StoreAttrModel;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;

public class StoreAttrFragment extends PagerFragment {
    private RecyclerView recycler;
    private ArrayList<StoreAttrModel> attrs;
    private StoreAttrAdapter adapter;

    public StoreAttrFragment() {
    }

    /**
     * The list travels as a parcelable array list in the arguments bundle, so it can be read back
     * after the fragment is recreated.
     */
    public static StoreAttrFragment newInstance(String title, ArrayList<StoreAttrModel> attrs) {
        Bundle args = new Bundle();
        StoreAttrFragment poll_results = new StoreAttrFragment();
        args.putParcelableArrayList("your_store_attr_list", attrs);
        poll_results.setArguments(args);
        poll_results.setTitle(title);
        return poll_results;
    }

    private void bindAdapter() {
        // The adapter works on the same attrs list read from the arguments.
        adapter = new StoreAttrAdapter(attrs);
        recycler.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.fragment_your_store, container, false);
        View rootView = addIntoMainView(inflater, container, fragmentLayout);
        // The recycler is looked up in the view returned by addIntoMainView, which is also the
        // view this method returns.
        recycler = (RecyclerView) rootView.findViewById(R.id.attr_recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(llm);
        recycler.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        // Tells RecyclerView that item changes don't alter its own size, so it can skip
        // re-measuring itself for them.
        recycler.setHasFixedSize(true);
        getActivity().onUserInteraction();
        Bundle args = getArguments();

        if (args != null) {
            // attrs stays null when the fragment has no arguments.
            attrs = args.getParcelableArrayList(getString(com.valmeza.android.utils.R.string.mwconfig_your_store_attr_list));
        }
        // An adapter is attached here whenever the freshly inflated recycler has none.
        if (recycler.getAdapter() == null) {
            bindAdapter();
        }
        return rootView;
    }
}
