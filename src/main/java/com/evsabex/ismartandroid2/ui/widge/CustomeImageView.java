/*
 * An ImageView subclass that adds nothing. All three constructors pass straight to ImageView, so
 * layouts can inflate it and it behaves exactly like a plain ImageView.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The icon of a list row (scene actions, managed devices).
 */
public class CustomeImageView extends ImageView {

    public CustomeImageView(Context context) {
        super(context);
    }

    public CustomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
