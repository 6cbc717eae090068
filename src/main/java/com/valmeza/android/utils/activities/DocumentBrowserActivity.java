/*
 * A file picker screen that callers start with an Intent whose extras carry the allowed
 * extensions, an optional size limit and a compression flag, and whose chosen paths come back
 * through getFileList. On Android M and later, onCreate first checks read-storage permission; if
 * AndroidUtils.requestPermission returns false, a toast is shown and setup is left to
 * onRequestPermissionsResult. Once storage is readable, initializeData copies the extras into the
 * shared FileProvidersHelper instance, then builds the toolbar and a tabbed ViewPager whose pages
 * come from FileViewPagerAdapter.
 */
package com.valmeza.android.utils.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.fileexplorer.adapters.FileViewPagerAdapter;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.fileexplorer.utils.FileBrowserConstants;

import java.util.ArrayList;

public class DocumentBrowserActivity extends RflxAppCompactActivity {
    public static final int REQUEST_FILE = 717;

    TabLayout tabLayout;
    ViewPager viewPager;
    private TextView title;

    //region Public API

    /**
     * To build intent with compression disabled flag to pass as extra
     * @param mContext
     * @param extensionList
     * @return Intent
     */
    public static Intent getFileBrowserIntent(@NonNull Context mContext, ArrayList<String> extensionList) {
        // This overload stores no allowedFileSize, so initializeData reads the default -1L for it,
        // and compression is forced off.
        Intent intent = new Intent(mContext, DocumentBrowserActivity.class);
        intent.putStringArrayListExtra("allowExtensionList", extensionList);
        intent.putExtra("allowFileCompress", false);
        return intent;
    }

    /**
     * To build intent with compression allowed flag to pass as extra
     * @param mContext
     * @param extensionList
     * @param allowedFileSize
     * @return Intent
     */
    public static Intent getFileBrowserIntent(@NonNull Context mContext, ArrayList<String> extensionList, long allowedFileSize) {
        Intent intent = new Intent(mContext, DocumentBrowserActivity.class);
        intent.putStringArrayListExtra("allowExtensionList", extensionList);
        intent.putExtra("allowedFileSize", allowedFileSize);
        // Here compression is switched on and the size limit is passed, for example 5242880L,
        // which initializeData hands to FileProvidersHelper.createInstance unchanged.
        intent.putExtra("allowFileCompress", true);
        return intent;
    }

    /**
     * To build intent with compression allowed flag and remaining size to pass as extra
     * @param mContext
     * @param extensionList
     * @param allowedFileSize
     * @param remainingFolderSize
     * @return Intent with all field
     */
    public static Intent getFileBrowserIntent(@NonNull Context mContext,
                                              ArrayList<String> extensionList,
                                              long allowedFileSize,
                                              long remainingFolderSize) {
        Intent intent = new Intent(mContext, DocumentBrowserActivity.class);
        intent.putStringArrayListExtra("allowExtensionList", extensionList);
        intent.putExtra("allowedFileSize", allowedFileSize);
        intent.putExtra("allowFileCompress", true);
        intent.putExtra("remainingFileSize", remainingFolderSize);
        return intent;
    }

    /**
     *  Launches the file browser for a result.
     * @param mContext
     * @param extensionList
     * @param requestCode
     */
    public static void showFileBrowser(@NonNull Context mContext, ArrayList<String> extensionList, int requestCode) {
        ((Activity)mContext).startActivityForResult(getFileBrowserIntent(mContext, extensionList), requestCode);
    }

    /**
     * Always returns a new list and never null: a null Intent, one with no extras, or one without
     * EXTRA_RETURN_TYPE gives an empty list, as when the user backs out without picking.
     */
    public static ArrayList<String> getFileList(Intent data) {
        ArrayList<String> filesList = new ArrayList<>(0);
        if (data != null && data.getExtras() != null && data.hasExtra(FileBrowserConstants.EXTRA_RETURN_TYPE)) {
            filesList.addAll(data.getStringArrayListExtra(FileBrowserConstants.EXTRA_RETURN_TYPE));
        }
        return filesList;
    }

    //endregion

    @Override
    public void onBackPressed() {
        // Back only finishes; if nothing called setResult first, the caller receives
        // RESULT_CANCELED and usually no data, so getFileList yields an empty list.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document);
        // Below API 23, storage permission is granted at install time, so the check is skipped and
        // setup runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !AndroidUtils.requestPermission(this,
                                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toast.makeText(this, getString(R.string.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
        } else {
            initializeData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored, so this screen reacts only to the
        // permission request that AndroidUtils makes.
        if (requestCode == AndroidUtils.PERMISSION_REQUEST_CODE) {
            // An interrupted request delivers empty results; treat it as denied
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                initializeData();
            }
        }
    }

    private void initializeData() {
        Intent intent = getIntent();
        // createInstance must run before getInstance on the next line, since that call reads the
        // instance set up here; an absent size extra becomes -1L.
        FileProvidersHelper.createInstance(intent.getStringArrayListExtra("allowExtensionList"),
                                           intent.getLongExtra("allowedFileSize", -1L));
        FileProvidersHelper.getInstance().setAllowedFileCompression(intent.getBooleanExtra("allowFileCompress",
                                                                                           false));
        // initToolbar runs before initView, and both run only after permission is known, so no
        // file list is built while storage is still unreadable.
        initToolbar();
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The adapter gets the support fragment manager, so its pages are fragments managed by
        // this activity; setupWithViewPager then builds one tab per adapter page and keeps tab and
        // page in step.
        FileViewPagerAdapter adapter = new FileViewPagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setTextColor(Color.WHITE);
        title.setText(getString(R.string.DOC_BROWSER));
        setSupportActionBar(toolbar);

        // Tablets get the ic_action_delete icon in place of the back arrow; the SRC_ATOP filter
        // tints either one white while keeping its shape.
        Drawable upArrow = ContextCompat.getDrawable(this, AndroidUtils.isTab(this) ?
                R.drawable.ic_action_delete : R.drawable.back_arrow);
        if (upArrow != null) {
            upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(upArrow);
        }
        // The title shows in the toolbar's own TextView, so the default action bar title is hidden
        // to avoid showing the text twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's navigation icon works like the back key, closing the screen; returning
        // true marks the up event as handled.
        onBackPressed();
        return true;
    }
}
