package com.valmeza.android.selnevio.jobqueue.jobs;

import app.broadcast.BroadcastResponse;

import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.UserSessionApi;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.BadgeCount;
import com.valmeza.android.selnevio.data.entities.BroadcastMessage;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.WaiterEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the user's broadcast messages and replaces the stored ones with them. The message count
 * becomes the broadcast badge (module 5), and a WaiterEvent carries it ("newBroadcastMessage")
 * with "newBM" set when a message was not stored before. With keepRunning set, the next run is
 * queued after the broadcast refresh rate ("79", seconds) while a user is logged in.
 */
public class FetchBroadcastJob extends RefreshJob {
    private boolean keepRunning;

    public FetchBroadcastJob(boolean keepRunning) {
        super(pollingParams("FetchBroadcastJob", "79", keepRunning));
        this.keepRunning = keepRunning;
    }

    @Override
    public void onRun() {
        try {
            if (RSPUserData.getInstance() != null) {
                HashMap<String, String> params = new HashMap<>(SelneVioUtils.getSessionParams());
                BroadcastResponse response = ServiceFactory.INSTANCE.createServiceForProduct(RSPApplication.getAppContext(), UserSessionApi.class, 512)
                        .getBM(params).execute().body();
                // A reply without a message list (an ER reply) keeps the stored messages.
                if (response != null && response.getMessages() != null) {
                    ArrayList<BroadcastMessage> messages = response.getMessages();
                    List<Integer> ids = new ArrayList<>(messages.size());
                    for (BroadcastMessage message : messages) {
                        ids.add(message.getBroadcastId());
                    }
                    boolean hasNew = !ids.isEmpty() && DataFactory.getInstance().getLeadDao().countByIds(ids) < messages.size();
                    DataFactory.getInstance().getLeadDao().deleteAll();
                    DataFactory.getInstance().getLeadDao().insertAll(messages);
                    DataFactory.getInstance().getWalkDao().insert(new BadgeCount(5, messages.size()));
                    WaiterEvent event = new WaiterEvent();
                    event.getBundle().putInt("newBroadcastMessage", messages.size());
                    event.getBundle().putBoolean("newBM", hasNew);
                    EventBus.getDefault().post(event);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("FetchBroadcastJob", e);
        } finally {
            if (keepRunning && RSPUserData.getInstance() != null) {
                RSPApplication.getJobManager().addJob(new FetchBroadcastJob(true));
            }
        }
    }
}
