/*
 * Shows or hides a search bar with a circular reveal and moves the soft keyboard with it. The
 * circle is centred 56 dp in from the bar's right edge and 23 dp down, and its largest radius is
 * the bar's diagonal. Hiding shrinks the circle over 300 ms and only then sets the bar GONE and
 * closes the keyboard; showing makes the bar visible, grows the circle and opens the keyboard when
 * it ends. Below Lollipop, where circular reveal is not available, the same visibility and
 * keyboard changes happen at once.
 */
package app.search.ui;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.selnevio.utils.SelneVioUtils;

public class SearchViewAnimator {

    public static void toggleSearchBar(final Context context, final View searchBar, Toolbar toolbarView, final EditText editTextItem) {

        final Animation fade_in = AnimationUtils.loadAnimation(context.getApplicationContext(), android.R.anim.fade_in);
        final Animation fade_out = AnimationUtils.loadAnimation(context.getApplicationContext(), android.R.anim.fade_out);

        // Diagonal of the bar, e.g. 300 by 400 px gives 500, which reaches every corner from any
        // centre inside the bar.
        float initialradius = (float) Math.hypot(searchBar.getWidth(), searchBar.getHeight());
        // A visible bar is hidden; an INVISIBLE or GONE one is shown.
        if (searchBar.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Shrinks from the diagonal to 0; the bar must stay visible while this runs, so it
                // is set GONE only in onAnimationEnd.
                Animator anim = ViewAnimationUtils.createCircularReveal(searchBar, searchBar.getWidth() - SelneVioUtils.dpToPx(46+10), SelneVioUtils.dpToPx(23), initialradius, 0);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        searchBar.setVisibility(View.GONE);
                        InputMethodManager imm =
                                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is closed through the bar's window token once the bar is
                        // gone.
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                anim.setDuration(300);
                anim.start();
            } else {
                InputMethodManager imm =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                searchBar.setVisibility(View.GONE);
            }

            // Text is cleared and the bar disabled right away in both branches, before any hide
            // animation finishes.
            editTextItem.setText("");
            searchBar.setEnabled(false);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Grows from 0 to the diagonal around the same centre the hide animation uses.
                Animator anim = ViewAnimationUtils.createCircularReveal(searchBar, searchBar.getWidth() - SelneVioUtils.dpToPx(46+10), SelneVioUtils.dpToPx(23), 0, initialradius);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        InputMethodManager imm =
                                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Forces the keyboard open only after the reveal has finished.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // The bar is made visible before the reveal starts, since the reveal draws only on
                // a shown view.
                searchBar.setVisibility(View.VISIBLE);
                if (searchBar.getVisibility() == View.VISIBLE) {
                    anim.setDuration(300);
                    anim.start();
                    searchBar.setEnabled(true);
                }
                fade_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                // No animation: the bar is shown and enabled and the keyboard forced open at once.
                searchBar.setVisibility(View.VISIBLE);
                searchBar.setEnabled(true);
                InputMethodManager imm =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }


}
