/*
 * startPreview packs the image list and the start page into an Intent. onCreate reads them back
 * and builds a pager with one ImagePreviewFragment per image path. It keeps the "n/total" counter
 * in step with the selected page and closes the activity from the back button.
 */
package com.valmeza.android.utils.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.imagepicker.view.ImagePreviewFragment;

import java.util.ArrayList;

/**
 * Shows local images one per page, starting at the given position; a tap on an image shows or
 * hides the bar with the page count.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private static final String EXTRA_IMAGES = "previewList";
    private static final String EXTRA_POSITION = "position";

    private View bar;

    public static Intent startPreview(Activity activity, ArrayList<LocalMedia> images, ArrayList<LocalMedia> selectedImages,
                                      int maxSelectNum, int position, boolean preview, boolean crop) {
        // The caller must start the returned Intent. The list travels as a Serializable extra, so
        // its LocalMedia items have to serialize.
        return new Intent(activity, ImagePreviewActivity.class).putExtra(EXTRA_IMAGES, images).putExtra(EXTRA_POSITION, position);
    }

    public static Intent startSinglePreview(Activity activity, String path) {
        ArrayList<LocalMedia> images = new ArrayList<>();
        images.add(new LocalMedia(path));
        // One path is wrapped as a one-item list and shown starting at page 0.
        return startPreview(activity, images, images, 1, 0, true, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rfxutils_activity_image_preview);
        bar = findViewById(R.id.preview_bar);
        final ArrayList<LocalMedia> images = (ArrayList<LocalMedia>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        final android.widget.TextView count = findViewById(R.id.preview_count);
        ViewPager pager = findViewById(R.id.preview_pager);
        // With this behavior only the visible page's fragment is resumed; the state adapter can
        // drop fragments for distant pages and keep only their saved state.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return ImagePreviewFragment.getInstance(images.get(position).getPath());
            }

            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are numbered from 0 and the counter from 1, so page 2 of 5 shows "3/5".
                count.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        pager.setCurrentItem(position);
        // The starting page gets its counter set here directly; with a null or empty list the
        // counter is left blank.
        count.setText(images == null || images.isEmpty() ? "" : (position + 1) + "/" + images.size());
        findViewById(R.id.preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void switchBarVisibility() {
        // GONE, unlike INVISIBLE, also gives up the bar's layout space.
        bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
