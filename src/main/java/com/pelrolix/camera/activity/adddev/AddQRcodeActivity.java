/*
 * Shows a camera preview in a SurfaceView added to the step layout and decodes each preview frame
 * as a QR code, with a field for typing the code as well. The camera is opened in onResume, or
 * once permission is granted, and released in onPause. The preview starts only when both the
 * camera and the surface exist, so whichever of openCamera and surfaceCreated comes second starts
 * it. A decoded or typed code is stored and leads to the device check.
 */
package com.pelrolix.camera.activity.adddev;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.fragment.AddDevsFragment;
import com.pelrolix.camera.utils.Constants;

import java.io.IOException;

/**
 * 扫码添加: asks for the camera, reads the device's code (its serial) from the camera's picture, or
 * takes it typed, and goes on to the device check of the type chosen before
 */
public class AddQRcodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static AddQRcodeActivity instance;
    Camera camera;
    private SurfaceHolder surface;

    public static AddQRcodeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setView(R.layout.activity_add_step);
        setTvTitle(getString(R.string.scode_title));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes to onRequestPermissionsResult, which opens the camera if granted;
            // request code 1 is not checked there.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
        TextView tvTip = findViewById(R.id.tv_step_tip);
        EditText etCode = findViewById(R.id.et_step_input);
        Button btnNext = findViewById(R.id.btn_step_next);
        tvTip.setText(getString(R.string.add_qr_tip));
        SurfaceView preview = new SurfaceView(this);
        ((ViewGroup) tvTip.getParent()).addView(preview, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        preview.getHolder().addCallback(this);
        etCode.setVisibility(View.VISIBLE);
        btnNext.setOnClickListener(v -> goOn(etCode.getText().toString().trim()));
    }

    private void goOn(String code) {
        if (!TextUtils.isEmpty(code)) {
            // Both globals get the code: Constants.sn for the result screens and TYPE_P2_SN to
            // prefill the P2 serial field. This screen is not finished, so back returns here.
            Constants.sn = code;
            Constants.TYPE_P2_SN = code;
            Intent intent = new Intent(this, AddCheckDevActivity.class);
            intent.putExtra("devtype", AddDevsFragment.ADD_DEV_TYPE);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is cleared before stopping so no frame arrives during release; setting
        // camera to null lets onResume open it again.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    private void openCamera() {
        // onResume and the permission result can both call this; an open camera or a missing
        // permission means there is nothing to do.
        if (camera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open takes the first back-facing camera. It returns null when there is none
            // and throws when the camera is busy or fails, and either way only the typed code
            // remains.
            camera = Camera.open();
        } catch (RuntimeException e) {
            return;
        }
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        if (camera != null && surface != null) {
            try {
                camera.setPreviewDisplay(surface);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps startPreview from using a destroyed surface; the camera itself
        // is stopped in onPause.
        surface = null;
    }

    /** One preview picture (NV21): its brightness plane is searched for a QR code. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames come on the main thread, where open was called, so goOn can start the next screen
        // directly. For a 640x480 preview the source covers the whole 640x480 brightness plane,
        // uncropped and not mirrored.
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String code;
        try {
            code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // No code in this frame, so wait for the next one.
            return;
        }
        // Dropping the callback keeps later frames from handing on the same code again; openCamera
        // sets it anew after a pause.
        cam.setPreviewCallback(null);
        goOn(code.trim());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.isClickScan = false;
        if (instance == this) {
            instance = null;
        }
    }
}
