/*
 * Hosts a stack of full-screen child FragmentViews (scanner, result, input and history screens)
 * and forwards lifecycle, key and activity-result events to whichever one is current. onCreate
 * builds the scanner screen from the static config, or falls back to a result screen showing the
 * configured result when no scanner is built. Each switch2 method pauses and stops the current
 * view, adds the target, then either animates or forces an orientation depending on
 * portrait-camera support. It then removes the old view, pushes it on mStack, and starts and
 * resumes the target. onBackPressed unwinds that stack, and calls finish() once nothing is left.
 */
package com.baidu.barcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.barcode.BarcodeViewCallbackClient;
import com.baidu.barcode.BarcodeViewDecodeClient;
import com.baidu.barcode.ResultViewFactory;
import com.baidu.barcode.config.BarcodeConfig;
import com.baidu.barcode.decode.DecodeSource;
import com.baidu.barcode.history.BarcodeDBOpenHelper;
import com.baidu.barcode.internal.InternalBarcodeConfig;
import com.baidu.barcode.internal.InternalBarcodeViewCallbackClient;
import com.baidu.barcode.internal.InternalBarcodeViewDecodeClient;
import com.baidu.barcode.internal.InternalResultViewFactory;
import com.baidu.barcode.result.IResultViewFactory;
import com.baidu.barcode.ui.scaner.BarcodeScannerView;
import com.baidu.barcode.ui.scaner.QRCodeScannerView;
import com.baidu.barcode.utils.LogUtils;
import com.baidu.barcode.utils.PortraitUtils;
import com.baidu.barcode.utils.ResUtils;
import java.util.Stack;
import com.google.zxing.Result;

/**
 * 二维码扫码界面类继承于FragmentView
 */
public class BarcodeView extends FragmentView {
    /**
     * Shared with every scanner, result, history and input view built here. onCreate creates one
     * only when none was supplied earlier through setBarcodeViewCallbackClient.
     */
    protected InternalBarcodeViewCallbackClient mCallbackClient;
    protected InternalBarcodeViewDecodeClient mDecodeClient;
    protected InternalResultViewFactory mResultViewFactory;
    /**
     * Views left behind by the switch2 methods, most recent on top. onBackPressed pops one back
     * into place, and onDestroy drains and destroys them all.
     */
    protected Stack mStack;
    /**
     * The one child that receives forwarded events. It is null until onCreate runs, and
     * onBackPressed and the switch2 methods dereference it without a check, so they need onCreate
     * to have run first.
     */
    protected FragmentView mCurrentView;
    protected ScannerView mScannerView;
    protected ResultView mResultView;
    protected InputView mInputView;
    protected HistoryView mHistoryView;

    /**
     * 二维码扫码配置类
     */
    public static BarcodeConfig sConfig;


    /**
     * Constructor
     * @param context
     */
    public BarcodeView(Context context) {
        super(context);
        // Every constructor creates the stack, because onDestroy and onBackPressed use it
        // directly.
        this.mStack = new Stack();
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mStack = new Stack();
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public BarcodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mStack = new Stack();
    }

    /**
     * Picks the scanner subclass by the config's UI type and returns null for any other type,
     * which makes onCreate fall back to a result view. It must run after the clients exist,
     * because it hands both shared clients to the new view.
     */
    private ScannerView createScannerView(Context context) {
        ScannerView view = null;
        switch (sConfig.getUIType()) {
        case UI_BARCODE:
            view = new BarcodeScannerView(context);
            break;
        case UI_QRCODE:
            view = new QRCodeScannerView(context);
            break;
        default:
            break;
        }

        if (null != view) {
            view.setBarcodeType(sConfig.getBarcodeType());
            view.setToolsConfig(sConfig.getToolConfig());
            view.setScannerViewCallbackClient(mCallbackClient);
            view.setScannerViewDecodeClient(mDecodeClient);

            //将指定layout添加到ScannerView中
            String id = PortraitUtils.supportCameraPortrait() ? "barcode_scanner" : "barcode_scanner_v7";
            // The layout is looked up by name at runtime. Inflating with attach set to true makes
            // the scanner view the parent of the inflated layout.
            int layoutId = ResUtils.getLayoutResId(context, id);
            LayoutInflater.from(context).inflate(layoutId, view, true);
        }

        return view;
    }

    /**
     * 创建结果View
     *
     * @param context Context
     * @param factory IResultViewFactory
     * @return ResultView
     */
    public ResultView createResultView(Context context, IResultViewFactory factory) {
        // Only the callback client is attached here, and the factory decides how results are
        // rendered. Callers must call onCreate on the returned view themselves.
        ResultView view = new ResultView(context, factory);
        view.setResultViewCallbackClient(mCallbackClient);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class only handles the result when there is no current view to forward it to.
        if (null != mCurrentView) {
            mCurrentView.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;

        //当前的View可以处理则交给当前View处理
        handled = mCurrentView.onBackPressed();

        //当前View不能处理，若mStack.empty为false则从栈中取出一个View重新赋值给mCurrentView
        if (!handled && null != mStack && !mStack.empty()) {
            Context context = getContext();

            //把当前View移除并设置状态
            mCurrentView.onPause();
            mCurrentView.onStop();

            //把新的View放到当前View的位置上
            FragmentView view = (FragmentView) mStack.pop();
            // Index 0 places the popped view first among the children, beneath the outgoing view,
            // while the slide animations run.
            addView(view, 0);

            // Animation is skipped only when the camera is landscape-only and the target is the
            // scanner. In that case the activity is locked back to landscape instead, reversing
            // the portrait lock set when leaving the scanner.
            if (PortraitUtils.supportCameraPortrait() || !(view instanceof ScannerView)) {
                Animation in = AnimationUtils.loadAnimation(context,
                        ResUtils.getAnimResId(context, "barcode_slide_in_from_left"));

                view.startAnimation(in);
                Animation out = AnimationUtils.loadAnimation(context,
                        ResUtils.getAnimResId(context, "barcode_slide_out_to_right"));
                mCurrentView.startAnimation(out);
            } else {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // The outgoing view is not pushed again, so each back press shortens the stack by one.
            removeView(mCurrentView);
            mCurrentView = view;

            //设置状态
            mCurrentView.onStart();
            mCurrentView.onResume();
            handled = true;
        }

        //若还是不能处理，则把activity销毁
        if (!handled) {
            // Reached when the current view declines the press and the stack is empty. For
            // example, pressing back on the initial scanner screen ends the activity.
            if (DEBUG_BASE) {
                Log.d("Base", LogUtils.getClassFileLineMethod(getClass().getSimpleName()));
            }
            finish();
            handled = true;
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //初始化sConfig
        if (null == sConfig) {
            // sConfig is static, so a config set through setBarcodeConfig, or left by an earlier
            // instance, is kept. Only when none exists is the internal default fetched.
            sConfig = InternalBarcodeConfig.getBarcodeConfig();
        }

        // GLOBAL_DEBUG is static. HistoryView.DEBUG copies it when that class is first loaded, so
        // the value set here must come before then to take effect there.
        GLOBAL_DEBUG = sConfig.isLog();

        //初始化客户端
        if (null == mCallbackClient) {
            mCallbackClient = new InternalBarcodeViewCallbackClient(this);
        }
        if (null == mDecodeClient) {
            mDecodeClient = new InternalBarcodeViewDecodeClient(this);
        }
        if (null == mResultViewFactory) {
            mResultViewFactory = new InternalResultViewFactory();
        }

        // The config and all three clients are prepared before the super call and before
        // createScannerView reads them.
        super.onCreate(savedInstanceState);

        Context context = getContext();

        // Landscape-only cameras get the activity locked to landscape. The cast assumes the
        // context is an Activity.
        if (!PortraitUtils.supportCameraPortrait()) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // A null scanner means the configured UI type is neither barcode nor QR code.
        mScannerView = createScannerView(context);
        if (null != mScannerView) {
            addView(mScannerView);
            // 初始化ScannerView
            mScannerView.onCreate(savedInstanceState);
            mCurrentView = mScannerView;

        } else {

            // 显示结果界面
            mResultView = createResultView(context, mResultViewFactory);
            if (null != mResultView) {

                addView(mResultView);
                // 设置结果界面的结果
                mResultView.onCreate(savedInstanceState);
                // Without a scanner screen, the view directly shows the result carried in the
                // config.
                mResultView.setResult(sConfig.getResult());
                mCurrentView = mResultView;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The current view is destroyed first, then each view still on the stack is popped and
        // destroyed.
        if (null != mCurrentView) {
            mCurrentView.onDestroy();
        }

        while (!mStack.empty()) {
            FragmentView view = (FragmentView) mStack.pop();
            view.onDestroy();
        }

        //资源关闭
        BarcodeDBOpenHelper.release();
        super.onDestroy();
    }

    /**
     * If the current view does not consume the key and is not the scanner, the scanner is switched
     * back in, which pushes the old view on the stack. The key is then still offered to the base
     * class. For example, an unhandled key on the history screen returns to scanning.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DEBUG_BASE) {
            Log.d("Base", LogUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }

        boolean handled = false;

        // 先交给当前View处理keyDown
        if (null != mCurrentView) {
            handled = mCurrentView.onKeyDown(keyCode, event);
        }

        // 如果当前不是ScannerView则切换到ScannerView
        if (!handled) {
            if (!(mCurrentView instanceof ScannerView)) {
                switch2SannerView(getContext());
            }
        }

        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The base class sees the key only when there is no current view, so no fallback happens
        // when the child declines it.
        boolean handled;
        // 有当前View时交给当前View处理keyUp
        if (null != mCurrentView) {
            handled = mCurrentView.onKeyUp(keyCode, event);
        } else {
            if (DEBUG_BASE) {
                Log.d("Base", LogUtils.getClassFileLineMethod(getClass().getSimpleName()));
            }
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onPause() {
        // Pause runs child first and then self, while onResume runs in the reverse order, so the
        // child is always inside the parent's active span.
        if (null != mCurrentView) {
            mCurrentView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The parent restores its state before the child does.
        super.onRestoreInstanceState(savedInstanceState);
        if (null != mCurrentView) {
            mCurrentView.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mCurrentView) {
            mCurrentView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The child's state is written into the bundle before the parent's.
        if (null != mCurrentView) {
            mCurrentView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mCurrentView) {
            mCurrentView.onStart();
        }
    }

    @Override
    public void onStop() {

        if (null != mCurrentView) {
            mCurrentView.onStop();
        }
        super.onStop();
    }

    /**
     * 设置BarcodeConfig
     *
     * @param config 扫码配置类
     */
    public void setBarcodeConfig(BarcodeConfig config) {
        // The config is static and shared by every instance. It only affects views built after the
        // call, such as onCreate or a later lazy scanner creation.
        sConfig = config;
    }

    /**
     * 设置扫码View回调接口实现类
     *
     * @param client 扫码View回调接口实现类
     */
    public void setBarcodeViewCallbackClient(BarcodeViewCallbackClient client) {
        // An internal client replaces the field outright. Any other client is wrapped by the
        // internal client, which is created if needed. Views created earlier keep the client they
        // were given.
        if (client instanceof InternalBarcodeViewCallbackClient) {
            mCallbackClient = (InternalBarcodeViewCallbackClient) client;
        } else {
            if (null == mCallbackClient) {
                mCallbackClient = new InternalBarcodeViewCallbackClient(this);
            }
            mCallbackClient.setExternalBarcodeViewCallbackClient(client);
        }
    }

    /**
     * 设置扫码解码回调接口实现类
     *
     * @param client 扫码解码回调接口实现类
     */
    public void setBarcodeViewDecodeClient(BarcodeViewDecodeClient client) {
        // Same wrapping rule as the callback client: an internal decode client replaces the field,
        // and any other is set as the external client of the internal one.
        if (client instanceof InternalBarcodeViewDecodeClient) {
            mDecodeClient = (InternalBarcodeViewDecodeClient) client;
        } else {
            if (null == mDecodeClient) {
                mDecodeClient = new InternalBarcodeViewDecodeClient(this);
            }
            mDecodeClient.setExternalBarcodeViewDecodeClient(client);
        }
    }

    /**
     * 扫码结果View构造工厂类
     *
     * @param factory 结果View构造工厂类
     */
    public void setResultViewFactory(ResultViewFactory factory) {
        // An internal factory is used as is. Any other factory is delegated to by an internal
        // factory, which is created if needed.
        if (factory instanceof InternalResultViewFactory) {
            mResultViewFactory = (InternalResultViewFactory) factory;
        } else {
            if (null == mResultViewFactory) {
                mResultViewFactory = new InternalResultViewFactory();
            }
            mResultViewFactory.setExternalResultViewFactory(factory);
        }
    }

    /**
     * 切换到历史记录界面并设置动画
     * @param context Context
     */
    public void switch2HistoryView(Context context) {
        // The history view is built and onCreate'd only once, then reused on later visits. Its
        // onStart reloads the list each time.
        mCurrentView.onPause();
        mCurrentView.onStop();

        //若当前的HistoryView为空则新建一个
        if (null == mHistoryView) {
            mHistoryView = new HistoryView(context);
            mHistoryView.setHistoryViewCallbackClient(mCallbackClient);
            mHistoryView.onCreate(null);
        }
        addView(mHistoryView);

        // A landscape-only camera means the activity switches to portrait instead of animating,
        // since the history screen is shown in portrait.
        if (!PortraitUtils.supportCameraPortrait()) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            Animation in = AnimationUtils.loadAnimation(context,
                    ResUtils.getAnimResId(context, "barcode_slide_in_from_right"));
            mHistoryView.startAnimation(in);
            Animation out = AnimationUtils.loadAnimation(context,
                    ResUtils.getAnimResId(context, "barcode_slide_out_to_left"));
            mCurrentView.startAnimation(out);
        }

        // The old view is removed and pushed so that onBackPressed can restore it. Only then does
        // the history view become current and get started.
        removeView(mCurrentView);
        mStack.push(mCurrentView);
        mCurrentView = mHistoryView;
        mCurrentView.onStart();
        mCurrentView.onResume();
    }

    /**
     * 切换到输入二维码界面并设置切换动画
     *
     * @param context Context
     */
    public void switch2InputView(Context context) {
        // Follows the same sequence as switch2HistoryView: pause and stop, lazily build once, add,
        // animate or lock to portrait, then push the old view and start the new one.
        mCurrentView.onPause();
        mCurrentView.onStop();

        if (null == mInputView) {
            mInputView = new InputView(context);
            mInputView.setInputViewCallbackClient(mCallbackClient);
            mInputView.onCreate(null);
        }
        addView(mInputView);

        if (!PortraitUtils.supportCameraPortrait()) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            Animation in = AnimationUtils.loadAnimation(context,
                    ResUtils.getAnimResId(context, "barcode_slide_in_from_right"));
            mInputView.startAnimation(in);
            Animation out = AnimationUtils.loadAnimation(context,
                    ResUtils.getAnimResId(context, "barcode_slide_out_to_left"));
            mCurrentView.startAnimation(out);
        }

        removeView(mCurrentView);
        mStack.push(mCurrentView);
        mCurrentView = mInputView;
        mCurrentView.onStart();
        mCurrentView.onResume();
    }

    /**
     * 切换到ResultView
     * @param context Context
     * @param result 结果实体类
     */
    public void switch2ResultView(Context context, Result result) {
        // The result view is built once and reused. setResult decides whether the switch happens
        // at all.
        mCurrentView.onPause();
        mCurrentView.onStop();

        //若mResultView为空则新建一个
        if (null == mResultView) {
            mResultView = createResultView(context, mResultViewFactory);
            mResultView.onCreate(null);
        }
        addView(mResultView);

        // 设置显示的结果View
        if (mResultView.setResult(result)) {

            //判断方向
            if (PortraitUtils.supportCameraPortrait()
                    || (DecodeSource.of(result) != DecodeSource.BITMAP_CHOOSE
                    && DecodeSource.of(result) != DecodeSource.CAMERA_PREVIEW)) {
                // Animation is used when the camera supports portrait, or when the result came
                // from neither a chosen bitmap nor the camera preview. Otherwise the activity is
                // switched to portrait without animating.
                Animation in = AnimationUtils.loadAnimation(context,
                        ResUtils.getAnimResId(context, "barcode_slide_in_from_right"));
                mResultView.startAnimation(in);

                Animation out = AnimationUtils.loadAnimation(context,
                        ResUtils.getAnimResId(context, "barcode_slide_out_to_left"));
                mCurrentView.startAnimation(out);

            } else {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
            removeView(mCurrentView);
            mStack.push(mCurrentView);
            mCurrentView = mResultView;
            mCurrentView.onStart();
            mCurrentView.onResume();

        } else {

            // When setResult returns false, only the just-added result view is taken off screen,
            // and mCurrentView and the stack are left unchanged.
            removeView(mResultView);
        }
    }

    /**
     * 切换到ScannerView并设置切换动画
     *
     * @param context Context
     */
    public void switch2SannerView(Context context) {
        mCurrentView.onPause();
        mCurrentView.onStop();

        // 当mScannerView为null时， 需要初始化，否则直接addView即可
        if (null == mScannerView) {
            mScannerView = createScannerView(context);
            // No scanner can be built for this UI type, so the current view is restarted and
            // nothing is pushed.
            if (null == mScannerView) {
                mCurrentView.onStart();
                mCurrentView.onResume();
                return;
            }
            // Index 0 keeps the scanner beneath the outgoing view while the animations run.
            addView(mScannerView, 0);
            mScannerView.onCreate(null);
        } else {
            addView(mScannerView, 0);
        }

        if (!PortraitUtils.supportCameraPortrait()) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            Animation in = AnimationUtils.loadAnimation(context,
                    ResUtils.getAnimResId(context, "barcode_slide_in_from_left"));
            mScannerView.startAnimation(in);
            Animation out = AnimationUtils.loadAnimation(context,
                    ResUtils.getAnimResId(context, "barcode_slide_out_to_right"));
            mCurrentView.startAnimation(out);
        }

        removeView(mCurrentView);
        // The screen being left is pushed even when returning to the scanner, so back from the
        // scanner returns to that screen.
        mStack.push(mCurrentView);
        mCurrentView = mScannerView;
        mCurrentView.onStart();
        mCurrentView.onResume();
    }
}
