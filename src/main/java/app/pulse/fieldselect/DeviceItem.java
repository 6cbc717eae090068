/*
 * Holds the label and icon resource id for one device row. It also defines the callback the
 * adapter calls when a row is picked.
 */
package app.pulse.fieldselect;

public class DeviceItem {
    String label;
    int iconResId;

    public interface DeviceSelectionListener {
        void onDeviceSelected(DeviceItem deviceItem);
    }

    public DeviceItem(String label, int iconResId) {
        this.label = label;
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getLabel() {
        return label;
    }
}
