package survey.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import java.util.List;

public class FeedViewModel extends ViewModel {
    /**
     * Always queries getFeeds with the fixed argument 1.
     */
    public LiveData<List<RSPPulseFeed>> loadFeed() {
        return DataFactory.getInstance().getEntityDao().getFeeds(1);
    }
}
