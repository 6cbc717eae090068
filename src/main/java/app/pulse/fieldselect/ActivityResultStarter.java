package app.pulse.fieldselect;

import android.content.Intent;

public interface ActivityResultStarter {

    /**
     * Starts the given intent for a result; implemented by an
     * {@link android.app.Activity} or a {@link androidx.fragment.app.Fragment}.
     */

    void startActivityForResult2(Intent intent, int requestCode);

}
