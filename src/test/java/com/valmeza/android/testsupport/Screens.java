package com.valmeza.android.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.mywork1610.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** What a screen shows, read the way a user reads it (test helper). */
public final class Screens {

    private Screens() {
    }

    /** The visible texts under a view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first view of the type under {@code root}, depth first, that passes the test. */
    public static <T extends View> T first(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Measures and lays the view out as a tall phone window (1080 by 4000 px), so a list binds all its rows. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** Runs the main looper, its clock going on so that layout frames come, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        SignIn.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Opens the landing screen's drawer and returns its row with this title. */
    public static View drawerRow(Activity landing, String title) {
        landing.findViewById(R.id.ib_back_navigation).performClick();
        RecyclerView drawer = landing.findViewById(R.id.recyclerView);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            SignIn.waitUntil(() -> true);
            RecyclerView.ViewHolder holder = drawer.findViewHolderForAdapterPosition(i);
            TextView name = holder != null ? holder.itemView.findViewById(R.id.txtView) : null;
            if (name != null && title.contentEquals(name.getText())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** A finger put on the middle of the view through the window, moved down by {@code dy} in steps and lifted. */
    public static void touch(Activity activity, View view, float dy) {
        touch(activity.getWindow(), view, dy);
    }

    /** The same finger, through another window, such as a dialog's. */
    public static void touch(Window window, View view, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View decor = window.getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        waitFor(() -> true);
    }
}
