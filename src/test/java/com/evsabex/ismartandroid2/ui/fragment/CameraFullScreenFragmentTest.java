/*
 * Connects a TOTK camera from CameraFactory to the device ID registered with IpCameraStandIn,
 * hands it to the application, then opens CameraFullScreenActivity with the same ID and
 * credentials as intent extras. Once the main looper has run, the test checks that the video is
 * showing, clicks the up control and waits for the first message the camera side receives.
 */
package com.evsabex.ismartandroid2.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.camera.AbstractCamera;
import com.evsabex.ismartandroid2.camera.CameraFactory;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.ui.UiHome;
import com.evsabex.ismartandroid2.ui.activity.CameraFullScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.camera.IpCameraStandIn;

/** The full-screen camera: the room's camera shows its video there and a pan button moves it. */
@RunWith(RobolectricTestRunner.class)
public class CameraFullScreenFragmentTest {
	@Test
	public void opensForTheCameraAndAPanButtonReachesIt() throws Exception {
		iSmartApplication app = (iSmartApplication) RuntimeEnvironment.getApplication();
		// commit writes the login name and password synchronously, so they are stored before the
		// camera is initialised below.
		app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putString("login_name", "bea")
				.putString("login_password", "pw").commit();
		// The ID and password registered here must equal those passed to connectCamera and put in
		// the intent.
		final IpCameraStandIn standIn = IpCameraStandIn.add("TUTK-000001-ABCDE", "secret");
		// as the room page connects its camera and opens the full screen
		AbstractCamera camera = CameraFactory.getCamera(CameraFactory.CameraType.TOTK);
		camera.initCameraParams(app);
		camera.connectCamera("TUTK-000001-ABCDE", "admin", "secret");
		app.setCamera(camera);
		Intent intent = new Intent(app, CameraFullScreenActivity.class);
		intent.putExtra("DID", "TUTK-000001-ABCDE");
		intent.putExtra("username", "admin");
		intent.putExtra("password", "secret");
		CameraFullScreenActivity activity = Robolectric.buildActivity(CameraFullScreenActivity.class, intent).setup().visible().get();
		// Robolectric's paused main looper runs nothing by itself; idleFor advances its clock 400
		// ms so posted and delayed tasks run before the video flag is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue("the video did not start", standIn.showing);

		activity.findViewById(R.id.camera_control_up).performClick();
		// The click's message arrives asynchronously, so the list is polled rather than read at
		// once.
		UiHome.waitFor(() -> !standIn.received.isEmpty());
		assertTrue(standIn.received.toString(), standIn.received.get(0).startsWith("1001:01"));
		camera.freeCamera("TUTK-000001-ABCDE");
	}
}
