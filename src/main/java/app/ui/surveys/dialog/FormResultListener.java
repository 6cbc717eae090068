/*
 * Callbacks for a form's outcome: a string map, the map with a message, or cancellation.
 */
package app.ui.surveys.dialog;

import java.util.HashMap;

public interface FormResultListener {

    void onResult(HashMap<String, String> resultMap);

    void onResultWithMessage(HashMap<String, String> resultMap,String message);

    void onCancel();
}
