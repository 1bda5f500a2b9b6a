/*
 * Runs the scanner activity under Robolectric and checks whole user paths. A synthetic camera
 * frame carrying a QR code is decoded into a result view or an external app, a picked picture that
 * cannot be read gives a toast, and the history screen lists, removes and clears saved scans. open
 * builds a fresh activity and takes its BarcodeView, scan feeds one frame through the camera
 * shadow, and waitFor polls while running the main looper, because results arrive after the
 * triggering call returns.
 */
package com.baidu.barcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.barcode.history.BarcodeControl;
import com.baidu.barcode.utils.ResUtils;
import com.baidu.searchbox.pad.BarcodeScannerActivity;
import com.baidu.searchbox.pad.IntentFactory;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The scanner screen as the home panel opens it: camera frames holding a QR code go through the
 * zxing decode, the app's decode client and the result view to the app's browser or search.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {
    /**
     * Edge length in pixels of both the QR image and the camera preview, so one frame pixel equals
     * one code pixel.
     */
    private static final int SIZE = 240;

    private BarcodeScannerActivity activity;
    private BarcodeView barcodeView;

    private void open() {
        ActivityController<BarcodeScannerActivity> controller =
                Robolectric.buildActivity(BarcodeScannerActivity.class).setup();
        activity = controller.get();
        // The BarcodeView is taken as the first child of the content frame, so the activity must
        // add it there first.
        barcodeView = (BarcodeView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View find(String name) {
        // Ids are looked up by name through ResUtils and only within the view now shown, so a name
        // that lives only in a hidden view gives null.
        return barcodeView.mCurrentView.findViewById(ResUtils.getIdResId(activity, name));
    }

    /** Opens the camera as the surface's creation does, and shows it a frame of a QR code. */
    private void scan(String text) throws Exception {
        ScannerView scanner = barcodeView.mScannerView;
        // Calling surfaceCreated by hand opens the camera as a real surface would; the preview
        // size is then forced to SIZE so the frame below has the expected length.
        scanner.surfaceCreated(((SurfaceView) find("preview_view")).getHolder());
        // The camera is reached through private fields by reflection, so renaming cameraManager or
        // camera breaks this helper.
        Object cameraManager = ReflectionHelpers.getField(scanner, "cameraManager");
        Camera camera = ReflectionHelpers.getField(cameraManager, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);

        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // NV21 holds a full-size luma plane then a half-size interleaved chroma plane: 240*240 =
        // 57600 luma bytes plus 28800 chroma bytes gives 86400, and 128 leaves the chroma neutral.
        byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Only the luma plane is written, row-major as the preview lays it out: a set
                // module becomes 0 (black) and a clear one 255 (white).
                nv21[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 250 rounds of idling the main looper and sleeping 20 ms, about five seconds,
        // stopping early once done holds; the final assert fails the test if it never does.
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private void waitForResultView() throws Exception {
        waitFor(() -> barcodeView.mCurrentView instanceof ResultView);
    }

    @Test
    public void aScannedLinkIsShownAndOpensInTheAppsBrowser() throws Exception {
        open();
        assertTrue(barcodeView.mCurrentView instanceof ScannerView);
        assertEquals("Scan QR code", ((TextView) find("title")).getText().toString());
        ViewGroup tools = (ViewGroup) find("barcode_actionbar");
        assertEquals(View.VISIBLE, tools.getVisibility());
        // Order matters: pick-picture must be the first tool and history the second.
        assertEquals(ResUtils.getIdResId(activity, "barcode_pick_picture"), tools.getChildAt(0).getId());
        assertEquals(ResUtils.getIdResId(activity, "barcode_history"), tools.getChildAt(1).getId());

        scan("http://m.example.com/page?id=7");
        waitForResultView();
        assertEquals("http://m.example.com/page?id=7",
                ((TextView) ((ViewGroup) find("result_content")).getChildAt(0)).getText().toString());
        // The scan is also saved to history, and it is the newest entry returned.
        assertEquals("http://m.example.com/page?id=7",
                BarcodeControl.getInstance(activity).queryLimit(50).get(0).getText());

        TextView action = (TextView) find("result_action");
        assertEquals("Open", action.getText().toString());
        // Open starts the app's own view action with the URL as an extra and finishes the scanner.
        action.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentFactory.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getPackageName(), intent.getPackage());
        assertEquals("http://m.example.com/page?id=7", intent.getStringExtra("extra_key_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedTextGoesToSearchAndOtherSchemesToTheirApps() throws Exception {
        open();
        scan("weather in Beijing");
        waitForResultView();
        TextView action = (TextView) find("result_action");
        assertEquals("Search", action.getText().toString());
        action.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentFactory.ACTION_SEARCH, intent.getAction());
        assertEquals("weather in Beijing", intent.getStringExtra("extra_key_query"));

        // A mail address is handed to the system's mail app, not shown as a result.
        open();
        scan("mailto:someone@example.com");
        // A mailto scan starts the system view intent directly, so the test waits for that started
        // activity instead of a result view, and the scanner stays shown.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("mailto:someone@example.com"), intent.getData());
        assertTrue(barcodeView.mCurrentView instanceof ScannerView);
    }

    @Test
    public void aPickedPictureThatCannotBeReadIsToldByAToast() throws Exception {
        open();
        find("barcode_pick_picture").performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Intent picked = new Intent().setData(Uri.parse("content://media/none/1"));
        // The returned URI has nothing readable behind it, so decoding the picture fails.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No code found in the picture", ShadowToast.getTextOfLatestToast());
        assertTrue(barcodeView.mCurrentView instanceof ScannerView);
    }

    @Test
    public void historyListsScansNewestFirstAndRemovesAndClearsThem() throws Exception {
        open();
        BarcodeControl control = BarcodeControl.getInstance(activity);
        // Clearing first keeps the counts below free of scans saved by earlier tests.
        control.deleteAll(false);
        control.add(new Result("first", null, null, BarcodeFormat.QR_CODE));
        control.add(new Result("second", null, null, BarcodeFormat.QR_CODE));

        find("barcode_history").performClick();
        final HistoryView history = barcodeView.mHistoryView;
        assertTrue(barcodeView.mCurrentView == history);
        // The list fills its rows after the click, so the count is polled.
        waitFor(() -> history.adapter.getCount() == 2);
        View row = history.adapter.getView(0, null, history.listView);
        // Row 0 is "second", the later add, because the list shows newest first.
        assertEquals("second", ((TextView) row.findViewById(ResUtils.getIdResId(activity, "history_item_text"))).getText().toString());

        // Long click, then the menu's remove: the newest entry goes from the list and the store.
        row.performLongClick();
        PopupWindow popup = ReflectionHelpers.getField(history, "popupWindow");
        popup.getContentView().findViewById(ResUtils.getIdResId(activity, "history_menu_remove")).performClick();
        // The adapter drops the row at once, while the store's deletion finishes later and is
        // polled.
        assertEquals(1, history.adapter.getCount());
        waitFor(() -> control.queryLimit(50).size() == 1);
        assertEquals("first", control.queryLimit(50).get(0).getText());

        // Clear asks first; confirming empties the list and the store.
        history.clearButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work the confirm posted to the main looper run before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history.adapter.getCount());
        waitFor(() -> control.queryLimit(50).isEmpty());

        // Back returns to the scanner.
        assertTrue(activity.findViewById(ResUtils.getIdResId(activity, "back")).performClick());
        assertTrue(barcodeView.mCurrentView instanceof ScannerView);
        // Leaving the history screen also drops the long-click menu, so the popupWindow field is
        // null again.
        assertNull(ReflectionHelpers.getField(history, "popupWindow"));
    }
}
