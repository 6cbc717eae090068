/*
 * Pager adapter with two pages of LocalDirectoryListFragment: page 0 in browse mode and page 1 in
 * recent mode. Titles come from string resources through the stored context. getCount, getItem and
 * getPageTitle must agree on the page count.
 */
package com.valmeza.android.utils.fileexplorer.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.fileexplorer.fragments.LocalDirectoryListFragment;
import com.valmeza.android.utils.fileexplorer.utils.FileBrowserConstants;

public class FileViewPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public FileViewPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem and getPageTitle.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return LocalDirectoryListFragment.getInstance(FileBrowserConstants.DIRECTORY_BROWSER);

            case 1:
                return LocalDirectoryListFragment.getInstance(FileBrowserConstants.DIRECTORY_RECENT);
        }
        // Reached only for positions other than 0 and 1, which the pager does not request while
        // the count is 2.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.FILE_BROWSE);

            case 1:
                return context.getString(R.string.FILE_RECENT);
        }
        return null;
    }
}
