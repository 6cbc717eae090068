/*
 * Shows the brush settings in a dialog seeded from the arguments that getInstance packs, and
 * reports changes to the PropertiesListener set on it. onCreateView reads opacity, size and colour
 * back with requireArguments, so the dialog has to be made through getInstance. One seek listener
 * serves both sliders and tells them apart by view id. addColors builds the colour row and is also
 * used by the text dialog in this package.
 */
package com.valmeza.android.utils.imagepicker.dialogs;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valmeza.android.utils.R;

/**
 * The brush's properties: opacity and size (0 to 100) on sliders and a row of colours; each change
 * goes to the PropertiesListener at once.
 */
public class ImageEditorPropertiesDialog extends DialogFragment {

    /**
     * Argument keys, written by getInstance and read back in onCreateView.
     */
    private static final String OPACITY = "opacity";
    private static final String BRUSH_SIZE = "brushSize";
    private static final String COLOR = "color";

    /**
     * Null means changes are still shown on screen but reported to no one.
     */
    private PropertiesListener propertiesListener;

    public interface PropertiesListener {
        void onBrushSizeChanged(int brushSize);

        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);
    }

    public static ImageEditorPropertiesDialog getInstance(int opacity, int brushSize, int colorCode) {
        ImageEditorPropertiesDialog dialog = new ImageEditorPropertiesDialog();
        Bundle args = new Bundle();
        args.putInt(OPACITY, opacity);
        args.putInt(BRUSH_SIZE, brushSize);
        args.putInt(COLOR, colorCode);
        dialog.setArguments(args);
        return dialog;
    }

    public void setPropertiesListener(PropertiesListener propertiesListener) {
        this.propertiesListener = propertiesListener;
    }

    public void displayWith(FragmentActivity activity) {
        // The class's simple name is the fragment tag.
        show(activity.getSupportFragmentManager(), ImageEditorPropertiesDialog.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rfxutils_dialog_image_properties, container, false);
        SeekBar sbOpacity = view.findViewById(R.id.sbOpacity);
        SeekBar sbSize = view.findViewById(R.id.sbSize);
        // The progress is set before the seek listener is attached, so these starting values are
        // not reported back as changes.
        sbOpacity.setProgress(requireArguments().getInt(OPACITY));
        sbSize.setProgress(requireArguments().getInt(BRUSH_SIZE));
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes (fromUser false) are not passed on.
                if (propertiesListener == null || !fromUser) {
                    return;
                }
                // Any slider other than sbOpacity is taken as the size slider.
                if (seekBar.getId() == R.id.sbOpacity) {
                    propertiesListener.onOpacityChanged(progress);
                } else {
                    propertiesListener.onBrushSizeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbOpacity.setOnSeekBarChangeListener(seekListener);
        sbSize.setOnSeekBarChangeListener(seekListener);
        // The colour from the arguments decides which swatch starts selected.
        addColors((LinearLayout) view.findViewById(R.id.colorRow), requireArguments().getInt(COLOR), new ColorPicked() {
            @Override
            public void onColor(int color) {
                if (propertiesListener != null) {
                    propertiesListener.onColorChanged(color);
                }
            }
        });
        return view;
    }

    /**
     * Package-visible so the text dialog can pass its own colour handler to addColors.
     */
    interface ColorPicked {
        void onColor(int color);
    }

    /** One square per colour of R.array.image_editor_colors; the chosen one is raised. */
    static void addColors(final LinearLayout row, int selected, final ColorPicked picked) {
        TypedArray colors = row.getResources().obtainTypedArray(R.array.image_editor_colors);
        // 40 dp in pixels: at density 2.0 this gives 80 px squares, and each gets size / 8 = 10 px
        // of margin on every side.
        int size = Math.round(40 * row.getResources().getDisplayMetrics().density);
        for (int i = 0; i < colors.length(); i++) {
            // Each swatch's colour is copied into an int here, so the TypedArray is no longer
            // needed after the loop.
            final int color = colors.getColor(i, 0);
            View swatch = new View(row.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setBackgroundColor(color);
            // The match is exact ARGB equality. A colour that is not in the array leaves every
            // swatch unselected at 0.6 alpha.
            swatch.setSelected(color == selected);
            swatch.setAlpha(color == selected ? 1f : 0.6f);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every child of the row is treated as a swatch: the tapped one is raised and
                    // all others are lowered before the colour is reported.
                    for (int j = 0; j < row.getChildCount(); j++) {
                        row.getChildAt(j).setSelected(row.getChildAt(j) == v);
                        row.getChildAt(j).setAlpha(row.getChildAt(j) == v ? 1f : 0.6f);
                    }
                    picked.onColor(color);
                }
            });
            row.addView(swatch, params);
        }
        // A TypedArray from obtainTypedArray is returned to the pool once it has been read.
        colors.recycle();
    }
}
