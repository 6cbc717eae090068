package app.selnevio.ui.valueselection;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.project.zenvania.models.OrgLevelSelectionManager;
import com.valmeza.android.selnevio.utils.AppUtils;
import com.valmeza.android.utils.threading.AsyncJob;

import java.util.List;

/**
 * Background job that spreads a selection change on one org level through its descendants and its
 * direct parent.
 */
public class OrgLevelUpdateTask extends AsyncJob<Void, Void, Void> {

    private RSPOrgLevel orgLevel;

    public OrgLevelUpdateTask(RSPOrgLevel orgLevel) {
        this.orgLevel = orgLevel;
    }

    /**
     * This recurses through every child first, then fixes up only the direct parent. Ancestors
     * above the parent are not revisited in this call.
     */
    private void updateHierarchy(RSPOrgLevel distributionOrgLevel) {
        // Push the selection state of this level down to all its children
        if (distributionOrgLevel.hasChildren()) {
            List<RSPOrgLevel> childList = DataFactory.getInstance().getOrgLevelDao()
                    .getChildOrgLevels(distributionOrgLevel.getHierarchyId(), distributionOrgLevel.getDistributionId());
            if (!AppUtils.isEmpty(childList)){
                for (int i = 0; i < childList.size(); i++) {
                    RSPOrgLevel child = childList.get(i);
                    // Every child copies this level's current state, which overrides any
                    // individual choice made below it.
                    if(OrgLevelSelectionManager.getInstance().isSelected(distributionOrgLevel)) {
                        OrgLevelSelectionManager.getInstance().select(child);
                    } else{
                        OrgLevelSelectionManager.getInstance().deselect(child);
                    }
                    updateHierarchy(child);
                }
            }
        }

        // The parent is selected only when all of its children are selected
        RSPOrgLevel parent = DataFactory.getInstance().getOrgLevelDao()
                .findOrgLevel(distributionOrgLevel.getHierarchyId(), distributionOrgLevel.getParentId());
        if (parent != null) {
            // Deselecting any child deselects the parent at once. Selecting only promotes the
            // parent when every sibling is selected.
            if (OrgLevelSelectionManager.getInstance().isSelected(distributionOrgLevel)) {
                List<RSPOrgLevel> childList = DataFactory.getInstance().getOrgLevelDao()
                        .getChildOrgLevels(parent.getHierarchyId(), parent.getDistributionId());
                int counter = 0;
                for (int index = 0; index < childList.size(); index++) {
                    RSPOrgLevel child = childList.get(index);
                    if (OrgLevelSelectionManager.getInstance().isSelected(child)) {
                        counter++;
                    }
                }
                // Example: with 3 children and 2 selected, the parent is left unchanged.
                if (childList.size() == counter) {
                    OrgLevelSelectionManager.getInstance().select(parent);
                }
            } else {
                OrgLevelSelectionManager.getInstance().deselect(parent);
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
