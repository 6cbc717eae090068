/*
 * Sends the app's state as a system broadcast with a fixed action, then logs the intent that was
 * sent.
 */
package app.selnevio.context;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valmeza.android.utils.logging.RflxLoggerUtil;

import org.json.JSONObject;

/**
 * Broadcasts the app state to the platform using intent.
 */
public final class AppContextBroadcaster {

    private final Context context;

    private static final String TAG = "a";

    public AppContextBroadcaster(Context context) {
        this.context = context;
    }

    /**
     * The state goes into the bundle twice: once as plain text and once wrapped in a JSON object
     * under "Context", alongside the fixed package name and the FOCUSED action. For example, state
     * "home" gives State=home and Context={"State":"home"}. Any exception from the JSON step or
     * the send is caught and logged, so callers never see it.
     */
    public final void broadcastState(String state) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("State", state);
            Bundle bundle = new Bundle();
            bundle.putString("State", state);
            bundle.putString("AppPackageName", "com.valmeza.android.selnevio");
            bundle.putString("Action", "FOCUSED");
            bundle.putString("Context", jSONObject.toString());
            Intent intent = new Intent();
            intent.setAction("com.zebra.erica.APP_CONTEXT_UPDATE");
            intent.putExtras(bundle);
            this.context.sendBroadcast(intent);
            RflxLoggerUtil rflxLoggerUtil = RflxLoggerUtil.INSTANCE;
            StringBuilder sb = new StringBuilder(" APP_CONTEXT_UPDATE ");
            sb.append(intent.getAction());
            sb.append(" with bundle ");
            // getExtras is non-null here because extras were put on the intent just before.
            sb.append(intent.getExtras().toString());
            rflxLoggerUtil.d(TAG, sb.toString());
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.e(TAG, "Broadcast failed with exception" + e.getMessage());
        }
    }
}
