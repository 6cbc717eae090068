/*
 * Callback that receives the position and feed of a clicked feed row.
 */
package app.solberio;

import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;

public interface FeedItemListener {

    void onFeedClick(int position, RSPPulseFeed feed);
}
