/*
 * Loads a string by posting an empty body to an endpoint and caches the first non-empty result in
 * the loader instance. Later runs report the cached value without another request.
 */
package app.home.items;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import retrofit2.Response;

public class StringLoader extends BaseLoader<String> {
    private static final String logTag = StringLoader.class.getSimpleName();
    private String endpoint;
    private String result = "";

    private StringLoader(Context context, String endpoint, LoaderCallbacks<String> callbacks) {
        super(context, callbacks);
        this.endpoint = endpoint;
    }

    public static StringLoader create(Context context,String endpoint,LoaderCallbacks<String> callbacks){
        return new StringLoader(context, endpoint, callbacks);
    }

    @Override
    protected void doWork() {
        // An empty result, after a null response, a null body or an exception, causes the request
        // to be tried again on the next run.
        if (TextUtils.isEmpty(result)) {
            try {
                Response<String> response = ServiceFactory.INSTANCE.postJson(context,endpoint,"");

                if (response != null) {
                    result = response.body() != null ? response.body().toString() : "";
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(logTag, e);
            }
        }
        // Success is reported even after an exception, carrying "" or the earlier cached value.
        updateSuccess(result);
    }
}
