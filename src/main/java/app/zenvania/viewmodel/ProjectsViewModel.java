/*
 * Exposes the locally stored projects as LiveData read from the DAO of the ZenvaNiaDataFactory
 * singleton.
 */
package app.zenvania.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valmeza.android.zenvania.data.ZenvaNiaDataFactory;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;

import java.util.List;

public class ProjectsViewModel extends ViewModel {

    /**
     * Holds no state, so each call asks the DAO again.
     */
    public LiveData<List<ZenvaNiaProject>> getProjects() {
        return ZenvaNiaDataFactory.getInstance().getZenvaNiaProjectDao().observeAll();
    }
}
