/*
 * Shows the locally stored broadcast messages in a list, and tapping one opens
 * ModelDetailsActivity with the file name and key taken from the message's JSON description.
 * onCreate sets the layout and toolbar, then runs initView, which prepares the RecyclerView that
 * initData fills, so initView must come first. The activity is registered on EventBus only between
 * onResume and onPause. While registered, a waiter event holding "newBroadcastMessage" reloads the
 * whole list.
 */
package com.valmeza.android.components.activities;

import app.broadcast.BroadcastAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.BroadcastMessage;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.WaiterEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BroadcastMessageListActivity extends RflxActivity {

    private RecyclerView messageList;
    private BroadcastAdapter messageAdapter;
    ArrayList<BroadcastMessage> broadcastMessages;

    private void initData() {

        // The cast needs getAll to return an ArrayList. Every call builds a new adapter, so a
        // reload replaces the list rather than updating it.
        broadcastMessages = (ArrayList<BroadcastMessage>) DataFactory.getInstance().getLeadDao().getAll();
        messageAdapter = new BroadcastAdapter(this, broadcastMessages);
        messageList.setAdapter(messageAdapter);

        messageAdapter.setListener(new BroadcastMessage.OnBroadcastClickListener() {
            @Override
            public void onBMClicked(BroadcastMessage broadcastMessage) {
                showBM(broadcastMessage);
            }
        });
    }

    private void initView() {
        setTitle(getString(R.string.BROAD_MSG));
        messageList = findViewById(com.valmeza.android.mywork1610.R.id.messageList);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        ImageButton nbm = (ImageButton) findViewById(com.valmeza.android.mywork1610.R.id.ib_back_navigation);
        nbm.setVisibility(View.VISIBLE);
        // On tablets the button shows a delete icon, but its click still only goes back.
        if (AndroidUtils.isTab(this)) {
            nbm.setImageResource(com.valmeza.android.mywork1610.R.drawable.ic_action_delete);
        }
        nbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void showBM(BroadcastMessage broadcastMessage) {
        Intent intent = new Intent(this, ModelDetailsActivity.class);
        intent.putExtra("title", broadcastMessage.getBroadcastMsgTitle());
        intent.putExtra("IS_PVT_BROADCAST", true);
        intent.putExtra("isNotes", true);
        try {
            // The description must be JSON holding fileName and fileKey. If parsing or either
            // lookup fails, the exception is logged, extras added before the failure stay, and the
            // activity still starts.
            JSONObject jsonObject = new JSONObject(broadcastMessage.getBroadcastMsgDesc());
            intent.putExtra("fileName", jsonObject.getString("fileName"));
            intent.putExtra("fileKey", jsonObject.getString("fileKey"));
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("BroadcastMessageListActivity",e);
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen, with no other step.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valmeza.android.mywork1610.R.layout.activity_broadcast_message_list);
        Toolbar myToolbar = (Toolbar) findViewById(com.valmeza.android.mywork1610.R.id.toolbar);
        myToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(myToolbar);
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while paused are not received, and onResume does not reload the list.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaiterEvent(WaiterEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, which initData needs because it
        // replaces the adapter.
        if (event.getBundle().containsKey("newBroadcastMessage"))
            initData();
    }
}
