package com.evsabex.ismartandroid2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import com.ixdelor.ismartandroid2.utils.LanSettings;

import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;

/**
 * The app's start (see README): the stand-ins on 127.0.0.1, then the app under Robolectric as the
 * host would run it: the Application and the manifest's launcher activity, with the services the
 * app starts started. Prints the texts of the first screen and draws it to target/start-screen.png.
 * Not a test (no Test in its name): run on its own, as its graphics mode differs from the tests'.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Runs as a JUnit method only so Robolectric builds the app from the manifest. It asserts
	 * nothing and fails only if a step throws.
	 */
	@Test
	public void start() throws Exception {
		new CloudStandIn().start();
		// Listens on the gateway port the app reads from LanSettings, so the app's own search
		// reaches it with no change to its settings.
		new GatewayStandIn(LanSettings.getGatewayPort(), "00-00-5a-c0-ff-ee-00-01", 0x30);
		Application app = RuntimeEnvironment.getApplication();
		AppHost host = new AppHost(app);
		// A manifest with no launcher activity gives a null intent, which fails on the next line.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible, as a real launch
		// would.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// the host's part: run the services the app started, and its main thread for a while
		host.run(3000);
		// drawn at the size of the phone's screen, which the app lays itself out for
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		View screen = activity.getWindow().getDecorView();
		// collectTexts needs a laid-out tree for getGlobalVisibleRect, and draw needs one too, so
		// measure and layout come first.
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);
		StringBuilder texts = new StringBuilder();
		collectTexts(screen, texts);
		System.out.println("First screen: " + launcher.getSimpleName() + "\n" + texts);
		// This is null when the first screen started no other activity.
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			System.out.println("It opened: " + next.getComponent().getShortClassName() + " " + next.getExtras());
		}
		// ARGB_8888 takes four bytes a pixel: 480 by 800 comes to 1,536,000 bytes.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory. FileOutputStream does not create target/,
		// so it must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Drawn to target/start-screen.png");
	}

	/** The texts on the screen (not those of a page beside it). */
	private static void collectTexts(View view, StringBuilder texts) {
		// A view outside the screen, like a neighbouring page, has no visible rect. It is skipped
		// along with all of its children.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("  [").append(((TextView) view).getText()).append("]\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
