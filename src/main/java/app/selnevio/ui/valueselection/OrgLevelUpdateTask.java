/*
 * Runs on a background thread to keep the shared selection state of an org-level tree consistent
 * after one level changes. Starting from the given level, it recurses through every descendant,
 * then re-checks the direct parent of the level it is visiting. All selection state lives in the
 * UnitSelectionManager singleton, and levels are looked up through the search DAO by project type
 * plus distribution or parent id. The task returns nothing; callers react in onPostExecute and can
 * read the starting level through getOrgLevel.
 */
package app.selnevio.ui.valueselection;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.threading.AsyncJob;

import java.util.List;

public class OrgLevelUpdateTask extends AsyncJob<Void, Void, Void> {

    private RSPOrgLevel orgLevel;

    public OrgLevelUpdateTask(RSPOrgLevel orgLevel) {
        this.orgLevel = orgLevel;
    }

    /**
     * Recursion depth equals the depth of the subtree below the start level. Each recursive call
     * re-checks its own parent, which is the level that just set it, so that re-check agrees with
     * the state already copied down.
     */
    private void updateHierarchy(RSPOrgLevel distributionOrgLevel) {
        // Push the selection state of this level down to all its children
        if (distributionOrgLevel.getHasChild()) {
            List<RSPOrgLevel> childList = DataFactory.getInstance().getSearchDao()
                    .getChildrenByParentId(distributionOrgLevel.getProjectType(), distributionOrgLevel.getDistributionId());
            if (!SelneVioUtils.isListEmpty(childList)){
                for (int i = 0; i < childList.size(); i++) {
                    RSPOrgLevel child = childList.get(i);
                    if(UnitSelectionManager.getInstance().isSelected(distributionOrgLevel)) {
                        UnitSelectionManager.getInstance().addSelectedLevel(child);
                    } else{
                        UnitSelectionManager.getInstance().removeSelectedLevel(child);
                    }
                    updateHierarchy(child);
                }
            }
        }

        // The parent is selected only when all of its children are selected
        RSPOrgLevel parent = DataFactory.getInstance().getSearchDao()
                .getByDistributionAndProjectType(distributionOrgLevel.getProjectType(), distributionOrgLevel.getParentId());
        if (parent != null) {
            if (UnitSelectionManager.getInstance().isSelected(distributionOrgLevel)) {
                List<RSPOrgLevel> childList = DataFactory.getInstance().getSearchDao()
                        .getChildrenByParentId(parent.getProjectType(), parent.getDistributionId());
                int counter = 0;
                for (int index = 0; index < childList.size(); index++) {
                    RSPOrgLevel child = childList.get(index);
                    if (UnitSelectionManager.getInstance().isSelected(child)) {
                        counter++;
                    }
                }
                // Example: a parent with 3 children, 2 of them selected after this change, gives
                // counter 2, so the parent is left as it was; only 3 of 3 adds it. Only the direct
                // parent is re-checked here, and levels above it are not visited.
                if (childList.size() == counter) {
                    UnitSelectionManager.getInstance().addSelectedLevel(parent);
                }
            } else {
                // One unselected child is enough to unselect the parent, so siblings are not
                // counted on this path.
                UnitSelectionManager.getInstance().removeSelectedLevel(parent);
            }
        }
    }

    public RSPOrgLevel getOrgLevel() {
        return orgLevel;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        updateHierarchy(orgLevel);
        return null;
    }
}
