package com.evsabex.ismartandroid2.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.fragment.CameraFullScreenFragment;

/**
 * The room's camera in full screen (LivingRoomFragment opens it with the camera set on the app):
 * hosts CameraFullScreenFragment with the camera's "DID", "username" and "password".
 */
public class CameraFullScreenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_full_screen_activity);
		// On recreation the fragment manager restores the fragment with its arguments; adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			// Extras missing from the intent are passed on as null.
			args.putString("DID", getIntent().getStringExtra("DID"));
			args.putString("username", getIntent().getStringExtra("username"));
			args.putString("password", getIntent().getStringExtra("password"));
			Fragment fragment = new CameraFullScreenFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.camera_container, fragment).commit();
		}
	}
}
