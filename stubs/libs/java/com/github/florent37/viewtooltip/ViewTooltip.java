/*
 * STAND-IN for the ViewTooltip library (com.github.florent37:viewtooltip, not served): only the
 * members LandingActivity calls. A tooltip is a rounded box holding the custom view, laid over the
 * activity's content and placed beside the target view; close() takes it away again.
 */
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ViewTooltip {

    public enum ALIGN { START, CENTER, END }

    public enum Position { LEFT, RIGHT, TOP, BOTTOM }

    private final Activity activity;
    private final View target;
    private final TooltipView tooltipView;

    private ViewTooltip(Activity activity, View target) {
        this.activity = activity;
        this.target = target;
        this.tooltipView = new TooltipView(activity);
    }

    public static ViewTooltip on(Activity activity, View target) {
        return new ViewTooltip(activity, target);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        tooltipView.autoHideDuration = autoHide ? duration : 0;
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        tooltipView.setOnClickListener(clickToHide ? v -> tooltipView.close() : null);
        return this;
    }

    public ViewTooltip corner(int corner) {
        tooltipView.background.setCornerRadius(corner);
        return this;
    }

    /**
     * Ignored in this stub, which draws no arrow, unlike ViewTooltip, which draws an arrow of this
     * width pointing at the target.
     */
    public ViewTooltip arrowWidth(int arrowWidth) {
        return this;
    }

    /**
     * Ignored in this stub as well; the library uses it as the height of the arrow.
     */
    public ViewTooltip arrowHeight(int arrowHeight) {
        return this;
    }

    public ViewTooltip customView(View customView) {
        tooltipView.removeAllViews();
        tooltipView.addView(customView);
        return this;
    }

    /**
     * Ignored in this stub; the library sets its tooltip text colour with it.
     */
    public ViewTooltip textColor(int color) {
        return this;
    }

    public ViewTooltip color(int color) {
        tooltipView.background.setColor(color);
        return this;
    }

    public ViewTooltip align(ALIGN align) {
        tooltipView.align = align;
        return this;
    }

    /**
     * Ignored in this stub; the library sets the gravity of its tooltip text with it.
     */
    public ViewTooltip setTextGravity(int gravity) {
        return this;
    }

    public ViewTooltip position(Position position) {
        tooltipView.position = position;
        return this;
    }

    public ViewTooltip withShadow(boolean withShadow) {
        tooltipView.setElevation(withShadow ? 8f : 0f);
        return this;
    }

    /** Adds the tooltip over the activity's content, next to the target once both are laid out. */
    public TooltipView show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(tooltipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tooltipView.post(() -> tooltipView.placeBeside(target, content));
        if (tooltipView.autoHideDuration > 0) {
            tooltipView.postDelayed(tooltipView::close, tooltipView.autoHideDuration);
        }
        return tooltipView;
    }

    public static class TooltipView extends FrameLayout {
        final GradientDrawable background = new GradientDrawable();
        long autoHideDuration;
        ALIGN align = ALIGN.CENTER;
        Position position = Position.BOTTOM;

        TooltipView(Activity activity) {
            super(activity);
            setBackground(background);
        }

        void placeBeside(View target, ViewGroup parent) {
            int[] t = new int[2];
            int[] p = new int[2];
            target.getLocationInWindow(t);
            parent.getLocationInWindow(p);
            float x = t[0] - p[0];
            if (align == ALIGN.CENTER) {
                x += (target.getWidth() - getWidth()) / 2f;
            } else if (align == ALIGN.END) {
                x += target.getWidth() - getWidth();
            }
            float y = t[1] - p[1];
            switch (position) {
                case TOP: y -= getHeight(); break;
                case BOTTOM: y += target.getHeight(); break;
                case LEFT: x = t[0] - p[0] - getWidth(); break;
                case RIGHT: x = t[0] - p[0] + target.getWidth(); break;
            }
            setTranslationX(Math.max(0, x));
            setTranslationY(Math.max(0, y));
        }

        public void close() {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }
}
