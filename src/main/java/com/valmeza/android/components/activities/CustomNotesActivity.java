/*
 * Edits rich-text notes in a RichEditor and, on save, returns the HTML to the caller under
 * INITIAL_NOTES. onCreate reads the starting HTML and an optional character limit from the intent,
 * then wires up the editor, its action bar and the toolbar's save button. The starting content is
 * loaded only once the editor reports that it is ready. Saving is refused with a toast when the
 * plain-text length exceeds the limit.
 */
package com.valmeza.android.components.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.display.RSPDisplay;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.views.richeditor.EditorActionView;
import com.valmeza.android.utils.views.richeditor.RichEditor;

import java.util.Locale;

public class CustomNotesActivity extends RflxActivity implements RichEditor.AfterInitialLoadListener {

    private RichEditor richEditor;
    private String htmlContent;
    /**
     * -1, the default when CHAR_LIMIT is absent, disables the length check.
     */
    private int charLimit;

    /**
     * The length check uses the text with HTML stripped and newlines removed, so markup and line
     * breaks do not count toward the limit. The saved result is still the raw HTML.
     */
    private String getTaskNotes() {
        return SelneVioUtils.stripHtml(this.richEditor.getHtml()).replaceAll("\\n", "");
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(getString(com.valmeza.android.utils.R.string.NOTES));

        ImageButton btnSave = findViewById(R.id.ibUtilityBtn3);
        // The limit check and the result intent are reached only through this button, so the
        // button being absent from the layout leaves no save path.
        if (btnSave != null) {
            btnSave.setVisibility(View.VISIBLE);
            btnSave.setImageResource(com.valmeza.android.utils.R.drawable.layout_image_placeholder_save);
            btnSave.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_TEXT_COLOR), PorterDuff.Mode.SRC_IN);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with a limit of 100, 101 visible characters show the limit
                    // message followed by 100, while exactly 100 characters save.
                    if(charLimit != -1 && getTaskNotes().length() > charLimit) {
                        SelneVioUtils.showToastMessage(CustomNotesActivity.this, String.format(Locale.getDefault(), "%s %d", getString(com.valmeza.android.utils.R.string.CHAR_LIMIT_MSG), charLimit));
                    } else {
                        setResultAndFinish();
                    }
                }
            });
        }
    }

    private void initView() {
        this.richEditor = findViewById(R.id.richEditor);
        EditorActionView editorActionView = findViewById(R.id.editorActions);
        editorActionView.setUpWithRichEditor(richEditor);
        richEditor.setOnInitialLoadListener(this);
        initToolbar();
    }

    private void setResultAndFinish() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("INITIAL_NOTES", richEditor.getHtml());
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onAfterInitialLoad(boolean isReady) {
        // Content is set here rather than in onCreate because the editor must first finish its
        // initial load. A not-ready report leaves the editor without the starting HTML.
        if (isReady) {
            richEditor.setPadding(10, 10, 10, 10);
            richEditor.setPlaceholder(getString(com.valmeza.android.utils.R.string.COMPOSE_MESSAGE));
            richEditor.setEditorHeight(RSPDisplay.Companion.getScreenHeight(this));
            if (!TextUtils.isEmpty(this.htmlContent)) {
                richEditor.setHtml(this.htmlContent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_notes);
        if (getIntent().hasExtra("INITIAL_NOTES")) {
            this.htmlContent = getIntent().getStringExtra("INITIAL_NOTES");
        }
        charLimit = getIntent().getIntExtra("CHAR_LIMIT", -1);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The editor's timers are paused with the activity and resumed in onResume.
        richEditor.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        richEditor.resumeTimers();
    }
}
