/*
 * Draws a cached background picture with two small lights on it and makes the lights blink. The
 * view is exactly the size of the bitmap stored in LruCacheManager under the background resource
 * id. Each draw paints both lights in one of two colours, chosen by whether count is odd or even.
 * The first draw, and then each tick, posts drawLight one second later. drawLight bumps count and
 * invalidates the view, so it blinks for as long as it keeps being drawn.
 */
package com.evsabex.ismartandroid2.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixdelor.ismartandroid2.utils.LruCacheManager;
import com.evsabex.ismartandroid2.R;

public class WifiGatewayView extends View {
    Context mContext;
    Paint paint = new Paint();
    int color1 = 0xfff6b537;
    int color2 = 0xffcbcbcb;
    int count = 1;
    private boolean isUpdate =true;

    public WifiGatewayView(Context context) {
        super(context);
        init(null, 0);
    }

    public WifiGatewayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public WifiGatewayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // the picture cache needs a context; nothing else set mContext
        mContext = getContext();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the width and height come only from the cached bitmap.
        Bitmap bitmap = LruCacheManager.getInstance(mContext).get(String.valueOf(R.drawable.wifi_gateway_bg));
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = LruCacheManager.getInstance(mContext).get(String.valueOf(R.drawable.wifi_gateway_bg));
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Lights sit at fixed fractions of the view, scaled from a 347 by 175 layout: at that size
        // x is 64 and y is 120. The second light is 48 px to the right, and both have a radius of
        // 12 px. Since count starts at 1, the first frame uses color2.
        float y = getHeight() * 120f / 175;
        float x = getWidth() * 64f / 347;
        // alternate the light colour on every tick
        if (count % 2 == 0) {
            paint.setColor(color1);
        } else {
            paint.setColor(color2);
        }
        canvas.drawCircle(x, y, 12, paint);
        canvas.drawCircle(x + 48, y, 12, paint);
        // The flag keeps a single delayed callback pending, so redraws caused by layout or other
        // invalidations do not stack extra posts and speed up the one-second tick.
        if (isUpdate){
            isUpdate =false;
            postDelayed(drawLight,1000);
        }
    }
   /**
    * It advances the colour, re-arms the flag and invalidates the view. The onDraw that follows
    * posts this runnable again, so the cycle keeps running.
    */
   Runnable drawLight=new Runnable() {
       @Override
       public void run() {
           count++;
           isUpdate =true;
           invalidate();
       }
   };
}
