package com.evsabex.ismartandroid2.ui.settings;

import android.text.InputFilter;
import android.text.Spanned;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * The screen that adds an IR device of the type in the extra "irdevicetype": AddDeviceActivity
 * opens it. The first commit only names the screen and uses its name filter; a plain screen until
 * it is written.
 */
public class AddIRDeviceActivity extends BaseActivity {

    /**
     * Caps a device name at max length units, where a character outside ASCII (Chinese) counts
     * two. Input past the cap is cut off.
     */
    public static class NameLengthFilter implements InputFilter {
        private final int max;

        public NameLengthFilter(int max) {
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Width of the text that stays: dest outside the range being replaced, dstart to dend.
            int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
            int room = max - kept;
            int i = start;
            while (i < end) {
                int w = width(source.charAt(i));
                // Input stops at the first character that does not fit, and the rest is dropped.
                // With max 10, 8 units kept and "a中b" typed, only "a" is kept.
                if (w > room) {
                    break;
                }
                room -= w;
                i++;
            }
            if (i == end) {
                // Returning null accepts the input unchanged.
                return null;
            }
            return source.subSequence(start, i);
        }

        private static int length(CharSequence s, int from, int to) {
            int n = 0;
            for (int i = from; i < to; i++) {
                n += width(s.charAt(i));
            }
            return n;
        }

        private static int width(char c) {
            // Only characters below 0x80 count one. Every other char, each half of a surrogate
            // pair included, counts two.
            return c < 0x80 ? 1 : 2;
        }
    }
}
