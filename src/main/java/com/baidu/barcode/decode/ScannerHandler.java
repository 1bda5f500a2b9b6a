package com.baidu.barcode.decode;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.baidu.barcode.ui.ScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes for a scanner view on a thread of its own: camera preview frames one after another
 * until one holds a code, or a picked picture once. Results go back to the view on the main
 * thread through handleDecodeResult, marked with their source.
 */
public class ScannerHandler extends Handler implements Camera.PreviewCallback {
    private final ScannerView scannerView;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile boolean quit;

    public ScannerHandler(ScannerView scannerView, CameraManager cameraManager) {
        // The main looper means results reach the view on the UI thread, whichever thread built
        // this handler.
        super(Looper.getMainLooper());
        this.scannerView = scannerView;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        // Only QR codes are tried, with TRY_HARDER. This is slower per frame but finds more codes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        decodeThread = new HandlerThread("barcode_decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // With the camera closed, nothing starts here. startDecodeBitmap starts the preview after
        // a picture if the camera has opened since.
        if (cameraManager.isOpen()) {
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        }
    }

    /** A preview frame (NV21): decoded on the decode thread; without a code the next is asked. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        final Camera.Size size = cameraManager.getPreviewSize();
        // A null size or null data drops the frame without asking for another one.
        if (quit || data == null || size == null) {
            return;
        }
        // Decoding runs off the camera thread. The next frame is requested only after this one is
        // decoded and found empty.
        decodeHandler.post(new Runnable() {
            public void run() {
                // In NV21, the first width*height bytes are the Y plane, which is all this source
                // reads. The crop is the whole frame and is not mirrored.
                LuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false);
                final Result result = decode(source);
                post(new Runnable() {
                    public void run() {
                        // quit is checked again on the main thread, so a decode that finishes
                        // after quitSynchronously neither reaches the view nor asks for frames.
                        if (quit) {
                            return;
                        }
                        if (result != null) {
                            scannerView.handleDecodeResult(DecodeSource.mark(result, DecodeSource.CAMERA_PREVIEW),
                                    DecodeSource.CAMERA_PREVIEW);
                        } else {
                            cameraManager.requestPreviewFrame(ScannerHandler.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes a picked picture; a null picture or one without a code is reported as a failure.
     * Camera scanning then goes on, unless the result closed the scanner.
     */
    public void startDecodeBitmap(final Bitmap bitmap) {
        decodeHandler.post(new Runnable() {
            public void run() {
                Result result = null;
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Uses one int per pixel. For example, a 1000x800 picture needs 800,000 ints
                    // (3.2 MB), held only for this decode.
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    result = decode(new RGBLuminanceSource(width, height, pixels));
                }
                final Result decoded = result == null ? null : DecodeSource.mark(result, DecodeSource.BITMAP_CHOOSE);
                post(new Runnable() {
                    public void run() {
                        if (!quit) {
                            scannerView.handleDecodeResult(decoded, DecodeSource.BITMAP_CHOOSE);
                        }
                        // A picture picked while the camera was closed leaves this handler to the
                        // camera opened since: the preview scanning starts (again) here.
                        if (!quit && cameraManager.isOpen()) {
                            cameraManager.startPreview();
                            cameraManager.requestPreviewFrame(ScannerHandler.this);
                        }
                    }
                });
            }
        });
    }

    private Result decode(LuminanceSource source) {
        try {
            // decodeWithState keeps the hints set in the constructor. decode(BinaryBitmap) would
            // reset them on every call.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset after every attempt, success or failure, so no reader state carries over to
            // the next image.
            reader.reset();
        }
    }

    /** Stops the preview and the decode thread, and drops results still on their way. */
    public void quitSynchronously() {
        // Set first, so runnables already posted to the main thread drop their results.
        quit = true;
        cameraManager.stopPreview();
        // quit() drops decode tasks not yet started. A decode in progress runs on, and join waits
        // at most 500 ms for it.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller still sees it.
            Thread.currentThread().interrupt();
        }
        // Removes results posted before the decode thread stopped.
        removeCallbacksAndMessages(null);
    }
}
