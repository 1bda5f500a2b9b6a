/*
 * Hosts playback as a full-screen activity. onCreate first sets up the window, records network
 * state, screen size and density in static PlayerState and DisplayUtils fields, builds a
 * PlayerController whose view becomes the layout, passes it the launch intent, and registers a
 * receiver for system broadcasts. Each later lifecycle callback forwards to the controller and to
 * whichever VideoPlayerManager listeners are non-null, in a fixed order per callback. Key presses
 * go first to the controller's control view; back that it leaves unhandled ends in
 * controller.handleBack.
 */
package com.baidu.browser.plugin.videoplayer.apps;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.browser.plugin.videoplayer.VideoPlayerManager;
import com.baidu.browser.plugin.videoplayer.receiver.BdVideoReceiver;
import com.baidu.browser.plugin.videoplayer.state.PlayerState;
import com.baidu.browser.plugin.videoplayer.utils.DisplayUtils;
import com.baidu.browser.plugin.videoplayer.utils.Logger;

public class BdVideoPlayerActivity extends Activity 
{  

    private PlayerController controller = null;
    private BroadcastReceiver networkReceiver;
 
    /**
     * Must run before any content view is set, because Android rejects requestWindowFeature once
     * content has been added; onCreate calls it before building the controller.
     */
    private void configureWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // setSystemUiVisibility does not exist below API 11; the NoSuchMethodError catch keeps a
        // device where it still can't be linked from crashing.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }

        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        // Either a missing ConnectivityManager or no active network counts as offline; in those
        // cases networkType is left holding whatever value it had before.
        if (cm == null) {
            PlayerState.networkAvailable = false;
        } else {
            NetworkInfo ni = cm.getActiveNetworkInfo();

            if (ni != null) {
                PlayerState.networkAvailable = true;
                // The type name is lowercased, so a Wi-Fi connection reported as "WIFI" is stored
                // as "wifi".
                PlayerState.networkType = ni.getTypeName().toLowerCase();
            } else {
                PlayerState.networkAvailable = false;
            }
        }

        DisplayUtils.density = getDensity();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Pixel size is taken once here; onConfigurationChanged below only calls super, so
        // rotation handled there does not refresh these values.
        PlayerState.screenWidth = displayMetrics.widthPixels;
        PlayerState.screenHeight = displayMetrics.heightPixels;
    }

    public PlayerController getController() {
        return controller;
    }
    
    /**
     * Besides connectivity, the receiver is subscribed to screen, date, storage, battery and
     * headset broadcasts; ACTION_BATTERY_CHANGED is sticky, so the current battery state is
     * delivered right after registration.
     */
    public void registerNetworkReceiver() {
        
        networkReceiver = new BdVideoReceiver(this);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        
        this.registerReceiver(networkReceiver, intentFilter);
    }
    
    /**
     * Call at most once per registration: the field is not cleared, and Android throws
     * IllegalArgumentException when the same receiver is unregistered twice.
     */
    public void unregisterNetworkReceiver() {
        
        if (networkReceiver != null) {
            this.unregisterReceiver(networkReceiver);
        }
    }
    
    /**
     * Scale from dp to pixels, for example 2.0 where one dp spans two pixels.
     */
    public float getDensity() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); 
        return displayMetrics.density;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {   

        Logger.log("BdVideoPlayerActivity", "onCreate");
        
        super.onCreate(savedInstanceState);
        
        // Cleared on both create and destroy, so a new activity starts from false.
        PlayerState.activityFlag = false;
        
        configureWindow();        
        
        controller = new PlayerController( this );
        
        // With no content view from the controller the activity shows no layout, and the key
        // handlers below skip the control view.
        if ( controller.getContentView() != null ) {
            setContentView(controller.getContentView());
        } 
        
        // The intent is handled only after the content view is in place.
        controller.handleIntent(getIntent());
        
        registerNetworkReceiver();
        
        // The event listener hears about creation last, after the controller, content and receiver
        // are set up.
        if( VideoPlayerManager.getInstance().getEventListener() != null ) {
            VideoPlayerManager.getInstance().getEventListener().onActivityCreated(this);
        }
    }
    
    @Override
    protected void onDestroy() {
        
        Logger.log("BdVideoPlayerActivity", "ondestroy");
        
        PlayerState.activityFlag = false;
        
        // Teardown order: the receiver goes first, then the controller, then super, and the event
        // listener is told only after super.onDestroy returns.
        unregisterNetworkReceiver();
        controller.onDestroy();
        
        super.onDestroy();
        
        if( VideoPlayerManager.getInstance().getEventListener() != null ) {
            VideoPlayerManager.getInstance().getEventListener().onActivityDestroyed(this);
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (controller != null && controller.getContentView() != null) {
            // Returning true stops the key here whenever the control view consumes it.
            if (controller.getContentView().getControlView().onKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean handled = false;

        // On back, the control view gets first refusal through handleBackKey.
        if (keyCode == KeyEvent.KEYCODE_BACK && controller != null && 
                controller.getContentView() != null && controller.getContentView().getControlView() != null) {

            if (controller.getContentView().getControlView().handleBackKey()) {
                return true;
            }
        }

        // Back not taken by the control view is always consumed after controller.handleBack, so
        // super.onKeyUp never sees it and closing the screen is left to the controller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            controller.handleBack();
        }

        if (handled) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        Logger.log("BdVideoPlayerActivity", "onNewIntent");
        
        // Reaches an already running instance, which passes the new intent to the existing
        // controller instead of building a new one.
        controller.handleNewIntent(intent);

        if (VideoPlayerManager.getInstance().getEventListener() != null) {
            VideoPlayerManager.getInstance().getEventListener().onActivityNewIntent(this);
        }
    }
    
    @Override
     protected void onPause() {
        super.onPause();
        
        Logger.log("BdVideoPlayerActivity", "onpause");
        
        // The event listener is told about the pause before controller.onPause runs, the reverse
        // of onResume's order.
        if( VideoPlayerManager.getInstance().getEventListener() != null ) {
            VideoPlayerManager.getInstance().getEventListener().onActivityPaused(this);
        }
        if ( controller != null ) {
            controller.onPause();
        }
     }
    
    @Override
    protected void onRestart() {
        
        super.onRestart();
         
       Logger.log("BdVideoPlayerActivity", "onRestart");
       if( VideoPlayerManager.getInstance().getEventListener() != null ) {
           VideoPlayerManager.getInstance().getEventListener().onActivityRestarted(this);
       }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
         
        Logger.log("BdVideoPlayerActivity", "onResume");
        
        // The controller resumes first, so the isPlaying value passed to onPlayerResumed is read
        // after the controller's own resume handling.
        controller.onResume();

        if( VideoPlayerManager.getInstance().getPlaybackListener() != null ) {
            boolean playing = controller.getPlayerHolder().getPlayer().isPlaying();
            VideoPlayerManager.getInstance().getPlaybackListener().onPlayerResumed(playing, this);
        }
        if( VideoPlayerManager.getInstance().getEventListener() != null ) {
            VideoPlayerManager.getInstance().getEventListener().onActivityResumed(this);
        }
     }
    
    @Override
    protected void onStop() {
        super.onStop();

        Logger.log("BdVideoPlayerActivity", "onstop");

        // The controller stops after super.onStop and before the event listener is told.
        controller.onStop();

        if( VideoPlayerManager.getInstance().getEventListener() != null ) {
            VideoPlayerManager.getInstance().getEventListener().onActivityStopped(this);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    
}
