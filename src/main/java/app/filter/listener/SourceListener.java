/*
 * Callback through which the source spinner reports the newly chosen calendar source.
 */
package app.filter.listener;

import com.valmeza.android.selnevio.project.filter.model.CalenderSourceModel;

public interface SourceListener {
    void onSourceChanged(CalenderSourceModel source);
}
