package com.evsabex.ismartandroid2.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;

import com.evsabex.ismartandroid2.R;
import com.ixdelor.ismartandroid2.utils.LruCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WiFi gateway picture measures to its background picture. */
@RunWith(RobolectricTestRunner.class)
public class WifiGatewayViewTest {
	@Test
	public void measuresToTheGatewayPicture() {
		WifiGatewayView view = new WifiGatewayView(RuntimeEnvironment.getApplication());
		int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(any, any);
		Bitmap bg = LruCacheManager.getInstance(RuntimeEnvironment.getApplication()).get(String.valueOf(R.drawable.wifi_gateway_bg));
		assertEquals(bg.getWidth(), view.getMeasuredWidth());
		assertEquals(bg.getHeight(), view.getMeasuredHeight());
	}
}
