/*
 * Queued job that passes its constructor arguments unchanged to MessagingRepository.syncMessages
 * when it runs. Jobs are persisted at priority 1000 and grouped under the class's simple name, so
 * the queue runs them one at a time.
 */
package com.valmeza.android.selnevio.jobqueue.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import app.messaging.data.MessagingRepository;

import java.util.HashMap;

public class MessageRetrieveJob extends Job {
    private static final String TAG = MessageRetrieveJob.class.getSimpleName();

    private final HashMap<String, String> paramMap;
    private final String servicePath;
    private final String key;
    private final boolean forComment;
    private final boolean forReplyAll;
    private final RSPPulseFeed rspPulseFeed;

    public MessageRetrieveJob(HashMap<String, String> paramMap, String servicePath, String key, boolean forComment, boolean forReplyAll, RSPPulseFeed rspPulseFeed) {
        super(createParams());
        this.paramMap = paramMap;
        this.servicePath = servicePath;
        this.key = key;
        this.forComment = forComment;
        this.forReplyAll = forReplyAll;
        this.rspPulseFeed = rspPulseFeed;
    }

    private static Params createParams() {
        Params params = new Params(1000);
        params.persist();
        params.groupBy(TAG);
        return params;
    }

    @Override
    public void onAdded() {
    }

    /**
     * Returning false makes the queue drop the job after any throw instead of retrying the sync.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    public void onRun() {
        // The repository call runs on the queue's worker thread; onAdded and onCancel do nothing.
        MessagingRepository.getInstance().syncMessages(paramMap, servicePath, key, forComment, forReplyAll, rspPulseFeed);
    }
}
