package com.evsabex.ismartandroid2.ui.activity.room;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Changes a room's background (LivingRoomFragment opens it with the extras width, height and
 * name): the user picks a picture with the system's image picker; it is scaled to width x height
 * and written where LivingRoomFragment.getRoomBgPath looks (its path, the room's name, ".jpg"),
 * the CONFIG preference name + "_bg" is set, and the screen answers RESULT_OK.
 */
public class LivingRoomImageResetActivity extends BaseActivity {
    private static final String TAG = "LivingRoomImageResetActivity";
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller gets RESULT_CANCELED unless the picture is written and recorded.
        setResult(RESULT_CANCELED);
        // This runs only on the first creation. After a recreation the picker's result still
        // arrives, and opening it again would show a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result just closes the screen.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String name = getIntent().getStringExtra("name");
            File file = new File(LivingRoomFragment.path + name + ".jpg");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap picked = BitmapFactory.decodeStream(in);
                in.close();
                // If the width or height extra is missing, the picture keeps that side's own size.
                // A stream that does not decode gives null, which throws here and is caught below.
                Bitmap bg = Bitmap.createScaledBitmap(picked, getIntent().getIntExtra("width", picked.getWidth()),
                        getIntent().getIntExtra("height", picked.getHeight()), true);
                // Creates the folder on the first background ever written.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                bg.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
                        .putString(name + "_bg", file.getPath()).commit();
                setResult(RESULT_OK);
            } catch (Exception e) {
                GLog.e(TAG, "background not changed: " + e);
            }
        }
        finish();
    }
}
