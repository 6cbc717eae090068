/*
 * Shows the text dialog on the activity's fragment manager and returns it, so the caller can then
 * set the TextEditor. With no text given, show starts from an empty text in white. onCreateView
 * fills the input from the arguments and builds the colour row with
 * ImageEditorPropertiesDialog.addColors. Each swatch tap updates colorCode and tints the input at
 * once, so the text shows in the colour it will be handed over with.
 */
package com.valmeza.android.utils.imagepicker.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.valmeza.android.utils.R;

/**
 * Asks for a text to put on the image, and its colour; Done hands both to the TextEditor. Opened
 * with a text and colour, it edits that text.
 */
public class TextInputDialogFragment extends DialogFragment {

    private static final String EXTRA_INPUT_TEXT = "extra_input_text";
    private static final String EXTRA_COLOR_CODE = "extra_color_code";

    private TextEditor textEditor;
    /**
     * Starts from the argument colour, is changed by swatch taps, and is read when Done is tapped.
     */
    private int colorCode;

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    public static TextInputDialogFragment show(@NonNull AppCompatActivity appCompatActivity) {
        return show(appCompatActivity, "", Color.WHITE);
    }

    public static TextInputDialogFragment show(@NonNull AppCompatActivity appCompatActivity, String inputText, int colorCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextInputDialogFragment fragment = new TextInputDialogFragment();
        fragment.setArguments(args);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TextInputDialogFragment.class.getSimpleName());
        // The listener can be set on the returned fragment, since onDone reads the field only when
        // Done is tapped.
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rfxutils_dialog_text_input, container, false);
        final EditText input = view.findViewById(R.id.etTextInput);
        colorCode = requireArguments().getInt(EXTRA_COLOR_CODE);
        input.setText(requireArguments().getString(EXTRA_INPUT_TEXT));
        input.setTextColor(colorCode);
        ImageEditorPropertiesDialog.addColors((LinearLayout) view.findViewById(R.id.colorRow), colorCode, new ImageEditorPropertiesDialog.ColorPicked() {
            @Override
            public void onColor(int color) {
                colorCode = color;
                input.setTextColor(color);
            }
        });
        view.findViewById(R.id.btnTextDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // An empty text or a missing editor reports nothing, but the dialog still closes
                // below.
                if (!TextUtils.isEmpty(text) && textEditor != null) {
                    textEditor.onDone(text, colorCode);
                }
                dismiss();
            }
        });
        return view;
    }
}
