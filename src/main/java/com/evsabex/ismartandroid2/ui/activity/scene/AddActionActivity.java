package com.evsabex.ismartandroid2.ui.activity.scene;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.model.Scene;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;
import com.evsabex.ismartandroid2.ui.fragment.AddDeviceFragment;

/**
 * Adds actions to a scene: PerformSceneActivity opens it with the scene ("sceneInfo") and its
 * title, and it shows the devices of every room (AddDeviceFragment); a tapped device opens
 * AddActionDialog. Going back makes PerformSceneActivity reload the scene's actions.
 */
public class AddActionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_action_layout);
        Bundle extras = getIntent().getExtras();
        // The caller must pass extras; otherwise getExtras() returns null and this line throws.
        Scene scene = (Scene) extras.getSerializable("sceneInfo");
        String title = extras.getString("title");
        ((TextView) findViewById(R.id.title)).setText(R.string.add_action_title);
        findViewById(R.id.backBtn).setOnClickListener(this);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            AddDeviceFragment fragment = new AddDeviceFragment();
            fragment.setScene(scene, title);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.add_action_container, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }
}
