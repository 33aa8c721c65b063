/*
 * Decodes QR codes from camera preview frames and returns the first text found. The scan Runnable,
 * posted on the Handler, takes one frame and decodes it with a MultiFormatReader limited to QR
 * codes in UTF-8. It then either reposts itself FRAME_DELAY ms later or returns the text together
 * with the "type" extra and finishes. onResume opens the camera and starts the loop, and onPause
 * stops the loop and releases the camera, so frames are read only while the screen is resumed.
 */
package com.evsabex.ismartandroid2.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import standin.scanner.PreviewCamera;

/**
 * QR scanner of a new device's code, for the device type in the extra "type" (AddDeviceActivity
 * opens it). Looks at the camera's preview frames until one decodes, then answers RESULT_OK with
 * the code as "result" and the type as "devicesType".
 */
public class MipcaActivityCapture extends BaseActivity {

    private static final String TAG = MipcaActivityCapture.class.getSimpleName();
    /**
     * Milliseconds between tries, used when no frame is ready or a frame holds no code.
     */
    private static final long FRAME_DELAY = 300;

    private final Handler handler = new Handler();
    private final MultiFormatReader reader = new MultiFormatReader();
    private PreviewCamera camera;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            // With no camera the loop ends without reposting; the next onResume starts it again.
            if (camera == null) {
                return;
            }
            byte[] frame = camera.takeFrame();
            String code = frame == null ? null : decode(frame, camera.getWidth(), camera.getHeight());
            if (code == null) {
                handler.postDelayed(this, FRAME_DELAY);
                return;
            }
            GLog.i(TAG, "scanned " + code);
            Intent data = new Intent();
            data.putExtra("result", code);
            data.putExtra("devicesType", getIntent().getStringExtra("type"));
            setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Only QR_CODE is tried; decodeWithState reuses these hints for every frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set first, so the back button or any finish before a code is decoded answers
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    /**
     * @return the text of the QR code in an NV21 preview frame, or null when it holds none
     */
    private String decode(byte[] frame, int width, int height) {
        // Only the luminance plane is read: the first width*height bytes, 307200 for a 640x480
        // frame, since NV21 stores luminance first. The crop is the whole frame and is not
        // mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Reset after every attempt, found or not, so no state from this frame carries into
            // the next.
            reader.reset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = PreviewCamera.open();
        handler.post(scan);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes any pending scan, so none runs while the screen is paused or after the camera is
        // released.
        handler.removeCallbacks(scan);
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
