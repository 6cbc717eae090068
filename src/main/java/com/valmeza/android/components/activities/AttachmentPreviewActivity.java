/*
 * Shows a vertical list of the attachments passed in the "ATTACHMENTS" extra, with a back icon
 * that closes the screen. Deletion stays enabled unless the caller sends "ALLOW_DELETE" as false.
 */
package com.valmeza.android.components.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.AttachmentPreviewAdapter;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.views.recycler.dividers.RSPVerticalDivider;

import java.util.ArrayList;

public class AttachmentPreviewActivity extends RflxActivity {
    @Nullable
    @Override
    public void onBackPressed() {
        AttachmentPreviewActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_preview);
        TextView toolbarTile = (TextView) findViewById(androidx.media.R.id.title);
        AndroidUtils.setText(toolbarTile, com.valmeza.android.utils.R.string.ATTACHMENT);
        RecyclerView rv = (RecyclerView) findViewById(R.id.attachList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RSPVerticalDivider(SelneVioUtils.dpToPx(1)));
        Bundle data = getIntent().getExtras();
        // Without any extras, no adapter is set and the list stays empty.
        if (data != null) {
            boolean isDeletable = true;
            // A missing key keeps the default of true, so callers must opt out of deletion
            // explicitly.
            if (data.containsKey("ALLOW_DELETE"))
                isDeletable = data.getBoolean("ALLOW_DELETE");
            // The serialized list is cast to a raw ArrayList, so its element type is not checked
            // here.
            AttachmentPreviewAdapter adapter = new AttachmentPreviewAdapter(this, (ArrayList) data.getSerializable("ATTACHMENTS"), isDeletable);
            rv.setAdapter(adapter);
        }

        // The toolbar back icon goes through onBackPressed, so both ways out close the screen the
        // same way.
        findViewById(R.id.ib_back_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
