/*
 * Queued job that, when run, writes its held comment through the store DAO. It is never retried
 * after a throw, and cancelling does nothing.
 */
package com.valmeza.android.selnevio.jobqueue.jobs;

import com.path.android.jobqueue.Job;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.HashMap;

public class MessageUpdateJob extends Job {

    private static final String TAG = MessageUpdateJob.class.getSimpleName();

    private String servicePath;
    private HashMap<String, String> paramMap;
    private int mainMsgId;
    private RSPComment commentData;

    protected MessageUpdateJob() {
        super(null);
    }

    @Override
    public void onAdded() {
        RflxLoggerUtil.INSTANCE.d(TAG, "onAdded");
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    public void onRun() {
        // When no user data is loaded, the insert is skipped and nothing is written.
        if (RSPUserData.getInstance() != null) {
            DataFactory.getInstance().getStoreDao().insert(commentData);
        }
    }

}
