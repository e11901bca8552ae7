/*
 * Scans barcodes from the camera preview with ZXing's MultiFormatReader. The preview starts only
 * once both the camera, opened in onResume, and the surface, given by surfaceCreated, exist;
 * whichever arrives last calls startPreview, and onPause releases the camera. Frames are requested
 * one at a time through a one-shot callback: a failed decode asks for the next frame, while a
 * found code stops scanning until restartScanning is called again.
 */
package com.sydato.android.controller.scanner;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.scanner.result.ResultHandlerFactory;
import com.sydato.android.util.ToastUtil;

import java.io.IOException;

/**
 * The capture screen: shows the camera preview and decodes its frames, one at a time, until one
 * holds a code; ResultHandlerFactory's handler then acts on it. The camera is held only while the
 * screen is in front.
 */
public class CaptureActivity extends ObservableActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Null while the camera is not held: before onResume, after onPause, or when opening failed.
     */
    Camera camera;
    /**
     * Set in startPreview, which runs before any frame is requested, and read in onPreviewFrame to
     * size the luminance source.
     */
    private Camera.Size previewSize;
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open returns null on a device without a back-facing camera and throws when
            // the camera is busy; both cases end in the toast and finish.
            camera = Camera.open();
        } catch (RuntimeException e) {
            // the camera is in use by another app
        }
        if (camera == null) {
            ToastUtil.showToastCenter(this, R.string.SCANNER_NO_CAMERA);
            finish();
        } else if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Releasing here lets other apps open the camera while this screen is in the background;
        // setting the field to null makes restartScanning and surfaceCreated skip the camera.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    private void startPreview() {
        Camera.Parameters parameters = camera.getParameters();
        // Continuous focus is set only where it is supported, since setParameters rejects an
        // unsupported mode.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Taken from the parameters the preview will use, so the size given to decode matches the
        // frames delivered.
        previewSize = parameters.getPreviewSize();
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        camera.startPreview();
        // The first frame request; later ones come from onPreviewFrame or from callers of
        // restartScanning.
        restartScanning();
    }

    /** Asks the camera for the next frame to decode. */
    public void restartScanning() {
        if (camera != null) {
            // A one-shot callback delivers a single frame and then unregisters, so no frames pile
            // up while one is being decoded.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frame callbacks arrive on the thread that opened the camera, here the main thread, so
        // decoding runs there.
        Result result = decode(data, previewSize.width, previewSize.height);
        if (result == null) {
            restartScanning();
        } else {
            // No new frame is requested here, so scanning stays stopped while the handler acts on
            // the code.
            ResultHandlerFactory.makeResultHandler(this, result).handle();
        }
    }

    /** Reads a code from the frame's brightness plane (its first width x height bytes); null if none is readable. */
    private Result decode(byte[] data, int width, int height) {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
        try {
            return reader.decode(bitmap);
        } catch (NotFoundException e) {
            // A frame without a readable code gives null, which makes onPreviewFrame ask for
            // another frame.
            return null;
        }
    }
}
