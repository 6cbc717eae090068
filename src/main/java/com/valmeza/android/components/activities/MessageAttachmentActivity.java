/*
 * Shows a read-only list of a message's attachments. onCreate takes attachmentData, fileSource and
 * messageId from the intent extras, then initView sets up the toolbar and turns the attachmentData
 * JSON into AttachmentModel items for a QuestionAttachmentAdapter. The activity is also the
 * adapter's FormManager.AttachmentActions listener. Among its callbacks only showAttachments acts,
 * opening the tapped item through AttachmentUrlHandler.
 */
package com.valmeza.android.components.activities;

import app.webview.links.AttachmentUrlHandler;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.QuestionAttachmentAdapter;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;

import org.json.JSONArray;

public class MessageAttachmentActivity extends RflxActivity implements FormManager.AttachmentActions {

    private String attachmentData;
    private ArrayList<AttachmentModel> attachments;
    private String fileSource;
    private String messageId;

    /**
     * This and the other editing callbacks are no-ops, so the adapter cannot add, change, delete
     * or save attachments from this screen.
     */
    @Override
    public void addAttachments(int questionRspId, boolean fromPos, boolean fromGallery,
                               boolean fromTeacher) {
        //do nothing
    }

    @Override
    public void deleteAttachments(int position, ArrayList<AttachmentModel> attachApt) {
        //do nothing
    }

    @Override
    public void editAttachments(int position, ArrayList<AttachmentModel> attachApt) {
        //do nothing
    }

    private void initView() {

        RecyclerView msgAttachRV = findViewById(R.id.msg_attach_rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        msgAttachRV
                .addItemDecoration(new ItemDivider(this, R.drawable.bg_diver));

        msgAttachRV.setLayoutManager(llm);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        TextView title = toolbar.findViewById(androidx.media.R.id.title);
        title.setSelected(true);
        title.setText(getString(com.valmeza.android.utils.R.string.ATTACHMENT));
        ImageButton imageButton = toolbar.findViewById(R.id.ib_back_navigation);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        try {
            if (attachmentData != null) {
                // Expects an array of objects that each have "fileName" and "displayName";
                // [{"fileName":"a.pdf","displayName":"Report"}] yields one
                // AttachmentModel("a.pdf","Report","F"). Bad JSON or a missing key throws into the
                // catch, leaving no adapter and an empty list; a null attachmentData leaves
                // attachments null and no adapter at all.
                JSONArray attachArray = new JSONArray(attachmentData);
                //init attachment
                attachments = new ArrayList<>(attachArray.length());
                for (int count = 0; count < attachArray.length(); count++) {
                    String fileName = attachArray.getJSONObject(count).getString("fileName");
                    String displayName = attachArray.getJSONObject(count).getString("displayName");
                    AttachmentModel attachmentModel = new AttachmentModel(fileName,
                            displayName, "F");
                    attachments.add(attachmentModel);
                }

                QuestionAttachmentAdapter questionAttachmentAdapter = new QuestionAttachmentAdapter(
                        this, attachments, -1, true, true);
                msgAttachRV.setAdapter(questionAttachmentAdapter);
                // The listener is attached after the adapter is set, and it is what routes taps
                // back to showAttachments.
                questionAttachmentAdapter.setListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachmentslist);
        // Extras are read before initView because initView parses attachmentData; without extras,
        // all three fields stay null.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            attachmentData = extras.getString("attachmentData");
            fileSource = extras.getString("fileSource");
            messageId = extras.getString("messageId");
        }
        //init UI
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void saveAttachments(int questionRspId, ArrayList<AttachmentModel> attachmentModels) {
        //do nothing
    }

    @Override
    public void showAttachments(int position) {
        // The position comes from the adapter, which was built on this same attachments list, so
        // it indexes the item that was tapped.
        AttachmentModel attachmentModel = attachments.get(position);
        String fileName = attachmentModel.getName();
        String filePath = attachmentModel.getFile();
        // Passes the model's file and name along with fileSource and messageId from the extras,
        // which are null when the intent lacked them.
        AttachmentUrlHandler.openAttachment(this, filePath, fileName, fileSource, messageId);
    }
}
