/*
 * Carries one LegendEnvelope, which LegendFragment receives as a sticky EventBus event.
 */
package app.leadership.holder;

import com.valmeza.android.selnevio.project.leadership.models.LegendEnvelope;

public class ModelHolder {
    private LegendEnvelope model;

    public ModelHolder(LegendEnvelope model) {
        this.model = model;
    }

    public LegendEnvelope getModel() {
        return model;
    }
}
