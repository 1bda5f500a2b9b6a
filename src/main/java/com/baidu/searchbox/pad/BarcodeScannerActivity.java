/*
 * Hosts a full-screen barcode scanner set up for QR codes and passes each activity lifecycle,
 * result and back-press event on to that scanner view. The view and its callback client are
 * rebuilt whenever a new intent arrives. The first time the activity starts, it may also ask for a
 * home-screen shortcut to itself. The shortcut uses the single-top and clear-top flags, so
 * launching it while the scanner is open reaches onNewIntent and rebuilds the view.
 */
package com.baidu.searchbox.pad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.barcode.BarcodeType;
import com.baidu.barcode.config.BarcodeConfig;
import com.baidu.barcode.config.BarcodeConfigBuilder;
import com.baidu.barcode.config.ToolType;
import com.baidu.barcode.config.UIType;
import com.baidu.barcode.ui.BarcodeView;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.barcode.SearchboxBarcodeViewCallbackClient;
import com.baidu.searchbox.database.SearchTypeProvider;
import com.baidu.searchbox.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BarcodeScannerActivity extends BaseActivity {
    /**
     * Fixed for every instance; createBarcodeConfig uses this and uiType, so the scanner always
     * starts in QR mode.
     */
    private static final BarcodeType barcodeType = BarcodeType.QR_CODE;
    private static final UIType uiType = UIType.UI_QRCODE;
    
    private BarcodeView barcodeView;
    /**
     * Owned by this activity: it is released and nulled both when the view is rebuilt and in
     * onDestroy, so the same client is never released twice.
     */
    private SearchboxBarcodeViewCallbackClient callbackClient;
    
    /**
     * Builds a new scanner view and makes it the content view. Runs from onCreate and again from
     * onNewIntent, so any earlier view is first detached from its parent and destroyed, and its
     * callback client released, before the new one replaces it.
     */
    private void initBarcodeView(Bundle savedstate) {
        if (null != barcodeView) {
            ViewParent parent = barcodeView.getParent();
            if (null != parent) {
                ((ViewGroup)parent).removeView(barcodeView);
            }
            barcodeView.onDestroy();
        }
        if (null != callbackClient) {
            callbackClient.release();
            callbackClient = null;
        }
        barcodeView = new BarcodeView(this);
        barcodeView.setBarcodeConfig(createBarcodeConfig());
        callbackClient = new SearchboxBarcodeViewCallbackClient(this);
        barcodeView.setBarcodeViewDecodeClient(new BarcodeDecodeClient(this, 
                getApplicationContext()));
        barcodeView.setBarcodeViewCallbackClient(callbackClient);
        setContentView(barcodeView);
        barcodeView.onCreate(savedstate);
    }
    
    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }
    
    /**
     * Protected, so a subclass can change the scanner setup. Logging follows the app's debug flag,
     * result sharing is on, and the tool bar offers exactly two tools, picking an image and
     * history.
     */
    protected BarcodeConfig createBarcodeConfig() {
        BarcodeConfigBuilder builder = new BarcodeConfigBuilder();
        builder.setBarcodeType(barcodeType);
        builder.setIsLog(SearchBox.DEBUG);
        builder.setUIType(uiType);
        builder.setResultShare(true);
        List<ToolType> list = new ArrayList<ToolType>();
        list.add(ToolType.PICK);
        list.add(ToolType.HISTORY);
        builder.setToolConfig(list);
        return builder.build();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for requests the scanner view started are handed straight to it; the activity
        // has no request codes of its own.
        barcodeView.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
        // The scanner view gets the first chance to consume back, for example to leave one of its
        // own screens; only when it declines does the activity close.
        if (!barcodeView.onBackPressed()) {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBarcodeView(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        barcodeView.onDestroy();
        
        if (null != callbackClient) {
            callbackClient.release();
            callbackClient = null;
        }
        
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Null because the view being built is brand new and has no earlier state to restore.
        initBarcodeView(null);
    }
    
    @Override
    protected void onPause () {
        barcodeView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        barcodeView.onSaveInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        barcodeView.onResume();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The view writes its state into the bundle before the platform saves the window, so both
        // are in the same outState.
        barcodeView.onSaveInstanceState(outState);
        
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        barcodeView.onStart();
        
        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        // The flag is scoped to this activity's own preferences and defaults to true, so this
        // block runs on the first start only.
        if (pref.getBoolean("first_time_scan", true)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("first_time_scan", false);
            // The flag is cleared synchronously before the shortcut is requested, so even if that
            // request fails the shortcut is never offered again.
            editor.commit();
            
            SearchTypeProvider provider = SearchTypeProvider.getInstance(this);
            // Whether a shortcut is wanted is left to SearchTypeProvider, so the first start can
            // also pass without creating one.
            if (provider.shouldCreateBarcodeShortcut()) {
                AppUtils.createShortcut(BarcodeScannerActivity.this, 
                        R.string.barcode_name, 
                        R.drawable.icon_barcode, 
                        (Intent.FLAG_ACTIVITY_SINGLE_TOP | 
                         Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
    }
    
    @Override
    public void onStop() {
        barcodeView.onStop();
        
        super.onStop();
    }
}
