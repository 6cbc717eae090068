/*
 * Gives the UI a LiveData list of feeds read through the entity DAO, and each loadFeed call asks
 * the DAO again.
 */
package survey.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

import java.util.List;

public class FeedViewModel extends ViewModel {
    /**
     * Observes the stored feeds of source 1, oldest txnTime first.
     */
    public LiveData<List<RSPPulseFeed>> loadFeed() {
        return DataFactory.getInstance().getEntityDao().observeFeedsBySource(1);
    }
}
