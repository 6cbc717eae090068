/*
 * Picks the comment query by whichever input is set. A non-empty keyword loads root comments by
 * cluster id. Otherwise the reference is parsed to a long and used as a form trace id. The setters
 * must run before loadComments, which queries the store DAO on each call.
 */
package survey.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.List;

public class CommentViewModel extends ViewModel {
    private String keyword;
    private String reference;

    public LiveData<List<RSPComment>> loadComments() {
        if (!TextUtils.isEmpty(keyword)) {
            return DataFactory.getInstance().getStoreDao().getLiveRootsByClusterId(keyword);
        } else
            return DataFactory.getInstance().getStoreDao().getLiveByFormTraceId(SelneVioUtils.parseLongOrNegativeOne(reference));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
