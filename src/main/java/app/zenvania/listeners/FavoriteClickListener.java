/*
 * Receives the adapter position and project of a row whose favorite button was tapped.
 */
package app.zenvania.listeners;

import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;

public interface FavoriteClickListener {
    void onFavoriteClick(int position, ZenvaNiaProject selectedProject);
}
