/*
 * Shows one image file full screen with pinch zoom. getInstance stores the path in the fragment's
 * arguments. onCreateView reads the path back, attaches a PhotoViewAttacher to the ImageView and
 * asks Glide for the file as a bitmap. When the bitmap arrives it is set on the view and the
 * attacher is refreshed. A tap anywhere on the image asks the hosting ImagePreviewActivity to
 * toggle its bars.
 */
package com.valmeza.android.utils.imagepicker.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.activities.ImagePreviewActivity;

import java.io.File;

public class ImagePreviewFragment extends Fragment {

    public static final String PATH = "path";

    /**
     * The path goes into the argument bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static ImagePreviewFragment getInstance(String path) {
        ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PATH, path);
        imagePreviewFragment.setArguments(arguments);
        return imagePreviewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rfxutils_fragment_image_preview, container, false);
        final ImageView imageView = view.findViewById(R.id.preview_image);
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);

        // If the path is missing or empty, no load starts and the view stays blank, but the tap
        // listener below is still registered.
        if (getArguments() != null && getArguments().containsKey(PATH)) {
            final String path = getArguments().getString(PATH);
            if (!TextUtils.isEmpty(path)) {
                // A time-based signature and skipped memory cache force the file to be reloaded each time
                RequestOptions options = new RequestOptions()
                        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                        .skipMemoryCache(true);

                // A SimpleTarget of 480 by 800 makes Glide size the bitmap for those fixed bounds
                // rather than for the view's measured size.
                Glide.with(container.getContext())
                        .asBitmap()
                        .load(new File(path))
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>(480, 800) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                imageView.setImageBitmap(bitmap);
                                // update() makes the attacher recompute its scale and bounds for
                                // the newly set drawable; without it, zooming would follow the
                                // previous empty image.
                                mAttacher.update();
                            }
                        });
            }
        }
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The cast assumes the host activity is an ImagePreviewActivity; the null check
                // covers taps that arrive after the fragment is detached.
                ImagePreviewActivity imagePreviewActivity = (ImagePreviewActivity) getActivity();
                if (imagePreviewActivity!=null) {
                    imagePreviewActivity.switchBarVisibility();
                }
            }
        });
        return view;
    }
}
