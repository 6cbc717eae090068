package app.pulse.fieldselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valmeza.android.components.activities.ExternalFieldSelectorActivity;
import com.valmeza.android.components.activities.SignpadActivity;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.storage.GlobalData;

public class FieldSelectorLauncher {

    /**
     * Starts {@link ExternalFieldSelectorActivity} from the given {@link Activity} or {@link Fragment},
     * or, when the matching flag is set in {@link GlobalData}, launches the activity
     * for the icon stored there via {@link #launchForIcon(ActivityResultStarter, int)}.
     *
     * @param reporter the Activity or Fragment that receives the result
     */

    public static void launchFieldSelector(ActivityResultStarter reporter) {
        Activity activity = null;
        Fragment fragment = null;
        // Only an Activity or a Fragment is accepted. Any other reporter throws before anything
        // starts.
        if ((reporter instanceof Activity)) {
            activity = (Activity) reporter;
        } else if ((reporter instanceof Fragment)) {
            fragment = (Fragment) reporter;
        } else throw new RuntimeException("Reporter should be either Activity or Fragment");
        // A Fragment supplies its context through getContext, which returns null when it is not
        // attached.
        Context context = activity != null ? activity : fragment.getContext();
        // When this GlobalData flag is set, the stored icon id picks the activity in place of the
        // field selector.
        if (GlobalData.getInstance().getBoolean("77")) {
            launchForIcon(reporter, GlobalData.getInstance().getInt("78"));
        } else {
            // Request code 4444 lets the reporter pick out this result in onActivityResult.
            reporter.startActivityForResult2(
                    new Intent(context, ExternalFieldSelectorActivity.class),
                    4444);
        }
    }

    public static void launchForIcon(ActivityResultStarter reporter, int resId) {
        Activity activity = null;
        Fragment fragment = null;
        if ((reporter instanceof Activity)) {
            activity = (Activity) reporter;
        } else if ((reporter instanceof Fragment)) {
            fragment = (Fragment) reporter;
        } else throw new RuntimeException("Reporter should be either Activity or Fragment");
        Context context = activity != null ? activity : fragment.getContext();
        Intent intent = null;
        int reqCode = -1;

        // Only the signature icon maps to an activity; any other id starts nothing.
        if (resId == R.drawable.ic_signature) {
            intent = new Intent(context, SignpadActivity.class);
            // Request code 3333 marks the signature pad result.
            reqCode = 3333;
        }

        // Only launch when the icon maps to a known activity
        if (intent != null) {
            reporter.startActivityForResult2(intent, reqCode);
        }
    }

}
