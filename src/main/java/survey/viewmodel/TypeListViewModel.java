/*
 * Provides LiveData lists of badge counts from the walk DAO, with each method only choosing which
 * module ids to request: 1 and 2 for the primary list, and 3, 4 and 5 for the secondary list.
 */
package survey.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.BadgeCount;

import java.util.ArrayList;
import java.util.List;

public class TypeListViewModel extends ViewModel {
    public LiveData<List<BadgeCount>> loadPrimaryTypes() {
        List<Integer> moduleIds = new ArrayList<>(0);
        moduleIds.add(1);
        moduleIds.add(2);
        return DataFactory.getInstance().getWalkDao().observeByModuleIds(moduleIds);
    }

    public LiveData<List<BadgeCount>> loadTypesByFlag(boolean isPulse) {
        List<Integer> moduleIds = new ArrayList<>(0);
        // true requests module 3 and false requests module 4, and both also appear in the
        // secondary list.
        moduleIds.add(isPulse ? 3 : 4);
        return DataFactory.getInstance().getWalkDao().observeByModuleIds(moduleIds);
    }
    
    public LiveData<List<BadgeCount>> loadSecondaryTypes() {
        List<Integer> moduleIds = new ArrayList<>(0);
        moduleIds.add(3);
        moduleIds.add(4);
        moduleIds.add(5);
        return DataFactory.getInstance().getWalkDao().observeByModuleIds(moduleIds);
    }
}
