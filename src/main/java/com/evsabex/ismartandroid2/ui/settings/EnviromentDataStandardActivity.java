/*
 * Lets the user pick one entry of R.array.enviroment_standard_array, stores its index as
 * "EnviromentDataStandard" in the private CONFIG preferences, and closes.
 */
package com.evsabex.ismartandroid2.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * Picks the environment-data standard (SettingItemActivity opens it): lists
 * R.array.enviroment_standard_array and keeps the index picked as "EnviromentDataStandard" in the
 * CONFIG preferences, which SettingItemActivity shows on resume.
 */
public class EnviromentDataStandardActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SharedPreferences config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.enviroment_standard_array)));
        // The stored index is shown as checked, or 0 when none is stored yet.
        list.setItemChecked(config.getInt("EnviromentDataStandard", 0), true);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // commit writes synchronously, so the new index is saved before finish returns to the
        // previous screen.
        config.edit().putInt("EnviromentDataStandard", position).commit();
        finish();
    }
}
