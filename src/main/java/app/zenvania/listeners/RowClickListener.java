/*
 * Receives the adapter position and project of a tapped project row.
 */
package app.zenvania.listeners;

import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;

public interface RowClickListener {
    void onRowClick(int position, ZenvaNiaProject selectedProject);
}
