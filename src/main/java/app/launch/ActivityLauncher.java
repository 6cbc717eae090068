package app.launch;

import android.content.Context;
import android.content.Intent;

/**
 * A class responsible to start activities.
 */
public class ActivityLauncher {

    /**
     * Starts the given activities
     *
     * @param context the context to start them from
     * @param intents the intents of the to-be-created activities
     */
    public void startActivities(Context context, Intent[] intents) {
        // The last intent in the array becomes the visible activity; the earlier ones form its
        // back stack.
        context.startActivities(intents);
    }
}
