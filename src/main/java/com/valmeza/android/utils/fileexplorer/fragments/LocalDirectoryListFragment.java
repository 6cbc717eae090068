/*
 * Shows one of two lists in a RecyclerView, picked by the list type stored in the fragment
 * arguments. One list holds the root folders from FileProvidersHelper.getFileDirectory and the
 * other holds recently picked files from its recent data. onAttach keeps the context, onCreateView
 * reads the type and sets up the RecyclerView, and onActivityCreated then fills the list, so the
 * view and type must exist before an adapter is set. Tapping a recent file selects it and finishes
 * the host Activity, while tapping a folder or provider root opens LocalFileListActivity, and an
 * OK result from it finishes the host with the selection the shared FileProvidersHelper holds. An
 * action bar search box filters the recent list while it is open.
 */
package com.valmeza.android.utils.fileexplorer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.activities.LocalFileListActivity;
import com.valmeza.android.utils.fileexplorer.adapters.LocalDirectoryAdapter;
import com.valmeza.android.utils.fileexplorer.adapters.RootFolderAdapter;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.fileexplorer.utils.FileBrowserConstants;
import com.valmeza.android.utils.fileexplorer.utils.KeyboardUtil;

import java.util.ArrayList;

public class LocalDirectoryListFragment extends Fragment {
    /**
     * Set in onAttach and used by every list, search and finish step, so none of them may run
     * before the fragment is attached.
     */
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Stays 0 until onCreateView reads it from the arguments, which happens before
     * onActivityCreated switches on it.
     */
    private int listType;
    /**
     * Only initRecent assigns this, so in browser mode it stays null and the null checks below
     * make search filtering do nothing.
     */
    private LocalDirectoryAdapter recentLocalDirectoryAdapter;
    /**
     * The search views are looked up each time the search opens, and the close branch relies on
     * them having been set by an earlier open.
     */
    private EditText edtSeach;
    private ImageView ivback;
    private MenuItem mSearchAction;
    /**
     * Decides which branch handleMenuSearch takes, so each call flips the search between open and
     * closed.
     */
    private boolean isSearchOpened = false;

    /**
     * The context is cast to Activity, so it must be the host Activity itself. The recent-data
     * save runs even when nothing is selected.
     */
    public static void finishActivity(Context context, int resultCode) {
        //Saves the selected files as recent, then finishes the Activity returning all selected Files as list
        //But if There are no Selected Files, no list will be returned
        FileProvidersHelper.getInstance()
                .saveRecentData(context, FileProvidersHelper.getInstance().selectedFileSet);
        // The Intent is always set as the result, so a caller with no selection still gets the
        // result code but no EXTRA_RETURN_TYPE list.
        Intent returnIntent = new Intent();
        if (FileProvidersHelper.getInstance().selectedFileSet != null
                && !FileProvidersHelper.getInstance().selectedFileSet.isEmpty()) {
            // The set is copied into an ArrayList because putStringArrayListExtra only takes that
            // type, and the order follows the set's iteration order.
            returnIntent.putStringArrayListExtra(FileBrowserConstants.EXTRA_RETURN_TYPE,
                    new ArrayList<>(FileProvidersHelper.getInstance().selectedFileSet));
        }
        ((Activity) context).setResult(resultCode, returnIntent);
        ((Activity) context).finish();
    }

    /**
     * The list type goes into the arguments Bundle so it is still there when the framework
     * recreates the fragment.
     */
    public static LocalDirectoryListFragment getInstance(int listType) {
        Bundle args = new Bundle();
        // This key and its type are what onCreateView reads back, with DIRECTORY_BROWSER as the
        // default when the key is absent.
        args.putInt(FileBrowserConstants.EXTRA_FRAGMENT_TYPE, listType);
        LocalDirectoryListFragment localDirectoryListFragment = new LocalDirectoryListFragment();
        localDirectoryListFragment.setArguments(args);
        return localDirectoryListFragment;
    }

    /**
     * Lists the root entries and sends each tap either to a nested listing or to a toast,
     * depending on what kind of entry it is.
     */
    private void initDirectory() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(
                new RootFolderAdapter(context, FileProvidersHelper.getFileDirectory(context),
                        new RootFolderAdapter.OnItemListener() {
                            @Override
                            public void onClick(LibraryFileModel item) {
                                Intent intent = null;
                                // The Uri test has to come first. Provider entries built from a
                                // Uri have an empty file path, so isDirectory would return false
                                // and they would fall into the toast branch.
                                if (item.isUriScheme()) {
                                    //For Accessing Files and Folders inside the Os based file providers
                                    intent = new Intent(context, LocalFileListActivity.class);
                                    intent.putExtra("URI", item.getFileUri());
                                } else if (item.isDirectory()) {
                                    //For Accessing Files and Folders inside a Regular file providers
                                    intent = new Intent(context, LocalFileListActivity.class);
                                    intent.putExtra("PATH", item.getFileAbsPath());
                                } else {
                                    // Plain files only show their path. The early return keeps the
                                    // null intent from reaching startActivityForResult.
                                    Toast.makeText(context, item.getFileAbsPath(),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // onActivityResult checks only the result code and not this
                                // request code, so any OK result finishes the host.
                                startActivityForResult(intent, 111);
                            }
                        }));
    }

    /**
     * Copies the stored recent paths into a new list. When that list is empty no adapter is set,
     * and the RecyclerView keeps whatever visibility the layout gave it.
     */
    private void initRecent() {
        ArrayList<String> recentFiles =
                new ArrayList<>(FileProvidersHelper.getInstance().getRecentData(context));
        if (!recentFiles.isEmpty()) {
            ArrayList<LibraryFileModel> recentFileModels = new ArrayList<>(0);
            for (String temp : recentFiles) {
                // Each path becomes a File-backed model, so its size and date are read from disk
                // at this point. A file that is gone gets size 0 and an empty date.
                recentFileModels.add(new LibraryFileModel(temp));
            }
            recyclerView.setVisibility(View.VISIBLE);
            recentLocalDirectoryAdapter = new LocalDirectoryAdapter(recentFileModels,
                    new LocalDirectoryAdapter.OnItemListener() {
                        @Override
                        public void notifyList() {
                        }

                        @Override
                        public void onClick(LibraryFileModel item) {
                            // A tap picks this one file and finishes with RESULT_OK right away,
                            // with no further confirmation step.
                            FileProvidersHelper.getInstance()
                                    .setSelectedFile(item.getFileAbsPath());
                            finishActivity(context, Activity.RESULT_OK);
                        }
                    });
            recyclerView.setAdapter(recentLocalDirectoryAdapter);
        }
    }

    /**
     * METHOD : USED TO HANDLE SEARCH OPEN CLOSE PROCESS.
     */
    protected void handleMenuSearch() {
        // The action bar can only be found while the fragment is attached to an AppCompatActivity.
        // Without it the call does nothing and the flag stays unchanged.
        ActionBar action = null;
        if (getActivity() != null) {
            action = ((AppCompatActivity) getActivity()).getSupportActionBar(); //get the actionbar
        }
        if (action != null) {
            if (isSearchOpened) {
                //test if the search is open
                action.setDisplayShowCustomEnabled(false); //disable a custom view inside the actionbar
                action.setDisplayShowTitleEnabled(false); //hide the title in the action bar
                KeyboardUtil.hide(getActivity().getCurrentFocus(), context); //hides the keyboard
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.tab_search));
                // Clearing the text also fires afterTextChanged, which resets the filter. The
                // explicit filter("") below covers the same reset.
                edtSeach.setText(""); //update the edit text to empty
                isSearchOpened = false;
                if (recentLocalDirectoryAdapter != null) {
                    recentLocalDirectoryAdapter.getFilter().filter("");
                }
                mSearchAction.setVisible(true);
            } else {
                //open the search entry
                mSearchAction.setVisible(false);
                action.setDisplayShowCustomEnabled(true); //enable it to display a custom view in the action bar.
                // setCustomView with a layout id inflates a new view, so the lookups and listeners
                // below bind to fresh widgets each time the search opens.
                action.setCustomView(R.layout.search_layout); //add the custom view
                action.setDisplayShowTitleEnabled(false); //hide the title
                edtSeach = (EditText) action.getCustomView().findViewById(R.id.edtSearch);
                //the text editor
                ivback = (ImageView) action.getCustomView().findViewById(R.id.ivback);
                //this is a listener to do a search when the user clicks on search button
                edtSeach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The search key only hides the keyboard, since filtering already follows
                        // every text change. Returning true consumes the action.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if (recentLocalDirectoryAdapter != null) {
                                KeyboardUtil.hide(getActivity().getCurrentFocus(), context);
                            }
                            return true;
                        }
                        return false;
                    }
                });
                edtSeach.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (recentLocalDirectoryAdapter != null) {
                            // Both branches pass the current text on, so an empty box shows the
                            // full list again.
                            if (s.toString().isEmpty()) {
                                recentLocalDirectoryAdapter.getFilter().filter("");
                            } else {
                                recentLocalDirectoryAdapter.getFilter().filter(s.toString());
                            }
                        }
                    }
                });
                ivback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time this is tapped the flag is true, so the call takes the close
                        // branch.
                        handleMenuSearch();
                    }
                });
                // Focus is requested first because the soft keyboard is shown for the focused
                // view.
                edtSeach.requestFocus();
                InputMethodManager imm =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(edtSeach, InputMethodManager.SHOW_IMPLICIT);
                }
                // The flag is set only after the search views are wired, so the next call closes
                // what this call opened.
                isSearchOpened = true;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any other list type leaves the RecyclerView with no adapter.
        switch (listType) {
            case FileBrowserConstants.DIRECTORY_BROWSER:
                initDirectory();
                break;
            case FileBrowserConstants.DIRECTORY_RECENT:
                initRecent();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel result keeps this screen open, while OK passes the result straight on to the
        // host.
        if (Activity.RESULT_OK == resultCode) {
            finishActivity(context, resultCode);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's options menu callbacks are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.fragment_directory_list, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Relies on the arguments Bundle that getInstance sets.
        listType = getArguments().getInt(FileBrowserConstants.EXTRA_FRAGMENT_TYPE, FileBrowserConstants.DIRECTORY_BROWSER);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
