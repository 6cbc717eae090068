package com.valmeza.android.selnevio.project.zenvania.models;

/**
 * EventBus event: the selection of the org level with this distribution id and of its hierarchy
 * changed.
 */
public class OrgLevelChangedEvent {

    final String distributionId;

    public OrgLevelChangedEvent(String distributionId) {
        this.distributionId = distributionId;
    }
}
