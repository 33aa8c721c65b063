package com.ixdelor.ismartandroid2.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The notification banner at the top of a device screen (signal lost, learning mode...).
 */
public class AnimationsUtils {
    private static final int SLIDE_MS = 300;

    /**
     * Slides the banner in from the top after delay ms. It stays when duration is negative, else
     * it hides itself after duration ms. Without animate it just shows.
     */
    public static void showNotification(final View view, int duration, int delay, boolean animate) {
        if (view == null) {
            return;
        }
        // Made visible first, so a banner shown without animation appears at once.
        view.setVisibility(View.VISIBLE);
        if (animate) {
            TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(SLIDE_MS);
            // A negative delay counts as none.
            in.setStartOffset(Math.max(delay, 0));
            view.startAnimation(in);
        }
        if (duration >= 0) {
            // The hide waits for the delay too, so duration counts from when the slide-in starts.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNotification(view);
                }
            }, Math.max(delay, 0) + duration);
        }
    }

    /** Slides the banner up out of sight and removes it from the layout. */
    public static void hideNotification(final View view) {
        // A banner that is not visible is not slid out again, so a second hide does nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(SLIDE_MS);
        view.startAnimation(out);
        view.setVisibility(View.GONE);
    }
}
