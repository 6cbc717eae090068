/*
 * Thin wrappers that set a view's X or Y position and remove a global layout listener from a
 * ViewTreeObserver.
 */
package app.ui.viewmotion;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewPositioner {

	public void setViewX(View view, Float currentXPos) {
		view.setX(currentXPos);
    }

	public void removeLayoutListener(ViewTreeObserver viewTreeObserver,ViewTreeObserver.OnGlobalLayoutListener listener) {
		viewTreeObserver.removeOnGlobalLayoutListener(listener);
	}

    public void setViewY(View view, Float newYPos) {
        view.setY(newYPos);
    }
}
