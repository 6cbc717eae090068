package app.ui.tags;

import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.api.SearchService;
import com.valmeza.android.selnevio.model.pulse.smartsearch.SmartSearchTagResponse;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class TagSearcher {
    private static TagSearcher instance;
    private AsyncJob<String,Void,String[]> job;
    private TagsCallback listener;
    private TagSearcher(){}

    public static TagSearcher getInstance(){
        if(instance==null)
            instance=new TagSearcher();
        return instance;
    }

    public void search(String keyword, boolean useSmartSearch,String requestToken,TagsCallback listener){
        try {
            // Only the latest search is kept running
            if(job!=null)
                job.cancel(true);
        }catch (Exception o){
            o.printStackTrace();
        }
        try {
            this.listener=listener;
            job= new AsyncJob<String, Void, String[]>() {
                @Override
                protected void onPostExecute(String[] strings) {
                    super.onPostExecute(strings);
                    if(TagSearcher.this.listener!=null)
                        TagSearcher.this.listener.onTagsAvailable(strings);
                }

                @Override
                protected String[] doInBackground(String... params) {
                    SearchService searchService= ServiceFactory.INSTANCE.createServiceForProduct(
                            RSPApplication.getAppContext(), SearchService.class, 512);
                    Map<String,String> data=new HashMap<>();
                    data.put("domainId", RSPSession.getInstance().getDomainId());
                    data.put("moduleId","MYWORK");
                    data.put("matchTag",params[0]);
                    data.put("authToken",RSPSession.getInstance().getAuthToken());
                    try {
                        if(useSmartSearch){
                            data.put("serviceToken",TextUtils.isEmpty(requestToken)?"undefined":requestToken);
                            Response<SmartSearchTagResponse> response=searchService.similarTags(data).execute();
                            SmartSearchTagResponse tagResponse=response.body();
                            if(tagResponse!=null&&tagResponse.getStatus().equalsIgnoreCase("OK"))
                                return tagResponse.getResponse().toArray(new String[0]);
                        } else {
                            Response<String> response=searchService.fetchAllMatchingTags(data).execute();
                            String result=response.body();
                            // Plain response: "OK|" followed by tags separated by \u0006
                            if(!TextUtils.isEmpty(result)&&result.startsWith("OK")){
                                return result.trim().split("\\|")[1].split("\\u0006");
                            }
                        }
                    } catch (Exception o){
                        RflxLoggerUtil.INSTANCE.logException("TAG STORE",o);
                    }
                    return new String[0];
                }
            };
            job.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,keyword);
        }catch (Exception o){
            o.printStackTrace();
        }

    }


    public interface TagsCallback{
        void onTagsAvailable(String[] tags);
    }
}
