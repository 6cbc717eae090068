/*
 * Sets paired enter and exit animations on a fragment transaction for a chosen transition type and
 * returns the same transaction for chaining.
 */
package com.valmeza.android.selnevio.utils;

import androidx.fragment.app.FragmentTransaction;

import com.valmeza.android.mywork1610.R;

public class RflxNavigationManager {


	public enum AnimType {
		AppIn,AppInReverse,AppOut,SelectForResult,ReturnResult
	}

	public static FragmentTransaction applyAnimation(FragmentTransaction ft, AnimType type) {
		int enterAnim = 0, exitAnim = 0;

		switch (type) {
		case AppIn:
			enterAnim = R.anim.push_down_in;
			exitAnim = R.anim.push_down_out;
			break;
			
		case AppOut:
			enterAnim = R.anim.left_to_right;
			exitAnim = R.anim.right_to_left;
			break;
		case SelectForResult:
			enterAnim = R.anim.slide_in_up;
			exitAnim = R.anim.rfxutils_slide_out_up;
			break;
		case ReturnResult:
			enterAnim = R.anim.rfxutils_slide_down_in;
			exitAnim = R.anim.rfxutils_slide_down_out;
			break;
		// AppInReverse lands here, so its transaction is returned without custom animations.
		default:
			return ft;
		}

		ft.setCustomAnimations(enterAnim, exitAnim);
		return ft;
	}
}
