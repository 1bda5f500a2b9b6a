/*
 * Abstract scanner screen that wires a camera preview SurfaceView, a subclass-made viewfinder, a
 * title bar, a tools bar and a torch control, and hands decode results to a client. onCreate
 * builds the views. onResume creates the CameraManager and opens the camera at once if the surface
 * still exists; otherwise surfaceCreated opens it, and that path creates the ScannerHandler.
 * onPause quits and drops the handler and closes the camera, so each resume gets a fresh handler.
 * Gallery pictures return through onActivityResult and decode through the same handler, which is
 * built on demand. Help and camera error overlays inflate from ViewStubs on first use and hide the
 * root layout while shown.
 */
package com.baidu.barcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.barcode.BarcodeType;
import com.baidu.barcode.config.ToolType;
import com.baidu.barcode.decode.DecodeSource;
import com.baidu.barcode.decode.ScannerHandler;
import com.baidu.barcode.ui.preview.ViewfinderView;
import com.baidu.barcode.ui.widget.BarcodeActionBar;
import com.baidu.barcode.utils.DensityUtils;
import com.baidu.barcode.utils.PortraitUtils;
import com.baidu.barcode.utils.ResUtils;
import com.baidu.barcode.utils.image.ImageUtils;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描界面的基本实现. <br/>
 * 负责初始化相机，Handler，相机view，扫描框view等.
 * 
 */
public abstract class ScannerView extends FragmentView implements SurfaceHolder.Callback {

    /**
     * Equals BarcodeView.GLOBAL_DEBUG, since and-ing with true changes nothing; it guards every
     * log call in this class.
     */
    public static final boolean DEBUG = BarcodeView.GLOBAL_DEBUG & true;

    public static final String TAG = "ScannerView";

    /**
     * Request code for the gallery pick (0x66, which is 102); onActivityResult decodes only
     * results that carry this code.
     */
    public static final int REQUEST_CODE_PICK_PICTURE = 0x66;

    /**
     * Created lazily in onResume or decodeBitmap and kept across pauses; pause and stop only close
     * its driver.
     */
    private CameraManager cameraManager;

    private ViewfinderView finderView;

    /**
     * Built from cameraManager once the camera opens or a picture is decoded; onPause quits it and
     * sets it to null.
     */
    private ScannerHandler scannerHandler;

    private FrameLayout rootLayout;

    private SurfaceView previewView;

    private TextView descriptionView;

    private TextView descriptionView2;

    /**
     * True between surfaceCreated and surfaceDestroyed; tells onResume whether to open the camera
     * now or wait for the callback.
     */
    private boolean surfaceReady;

    private IScannerViewDecodeClient scannerViewDecodeClient;

    private View cameraErrorView;

    private View torchView;

    private TextView torchTextView;

    private ImageView torchIconView;

    /**
     * Torch state as the UI sees it; ScannerViewTorchClickListener flips it only after
     * onTorchSwitch reports success.
     */
    boolean torchOn;

    /**
     * Tool tabs for the tools bar. In landscape, initToolsBar inserts HELP at the front and TORCH
     * at the end of this same list, which changes the list the caller passed to setToolsConfig.
     */
    private List<ToolType> toolsConfig;

    private View helpView;

    private BarcodeType barcodeType;

    /**
     * Asked first on torch clicks; onTorchSwitch drives the camera itself only when this is null
     * or returns false.
     */
    IScannerViewCallbackClient scannerViewCallbackClient;

    View.OnClickListener backClickListener = new ScannerViewBackClickListener(this);

    View.OnClickListener helpClickListener = new ScannerViewHelpClickListener(this);

    /**
     * tab项的点击事件监听器，包括：PICK，INPUT，HISTORY，CREATE，HELP，TORCH。
     * 
     * @see ScannerView#initToolsBar(android.content.Context)
     * @see ScannerViewTorchClickListener
     * @see BarcodeActionBar.Tab
     */
    View.OnClickListener toolsClickListener = new ScannerViewToolsClickListener(this);

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 创建扫描框view
     * 
     * @param context
     * @return
     */
    public abstract ViewfinderView createFinderView(Context context);

    /**
     * 获取标题栏的字符串
     * 
     * @return 标题栏字符串
     */
    protected abstract String getTitleString(Context context);

    /**
     * Decodes a gallery image scaled against the shorter display side: on a 1080x1920 screen, size
     * is 1080 and the second limit is 1080*1080 = 1166400. The handler and camera manager are
     * built here if missing, because onPause clears the handler and the pick result may arrive
     * while it is still null.
     */
    protected void decodeBitmap(Uri uri) {
        Context context = getContext();
        int size = Math.min(DensityUtils.getDisplayHeight(context), DensityUtils.getDisplayWidth(context));
        // 获取采样之后的bitmap数据
        Bitmap decodeBitmap = ImageUtils.decodeBitmapFromUri(getContext(), uri, size, size * size);
        // 如果 scannerHandler 为空，则重新初始化 该handler;
        if (scannerHandler == null) {
            if (cameraManager == null) {
                cameraManager = new CameraManager(context);
            }
            scannerHandler = new ScannerHandler(this, cameraManager);
        }
        scannerHandler.startDecodeBitmap(decodeBitmap);
    }

    /**
     * Closes the camera driver. When the surface is not ready, it also removes this SurfaceHolder
     * callback, so a later surfaceCreated does not open the camera for a paused screen. Expects
     * cameraManager to be non-null, which onResume ensures.
     */
    private void releaseCamera() {
        cameraManager.closeDriver();

        if (!surfaceReady) {
            previewView.getHolder().removeCallback(this);
        }
    }

    /**
     * 1、如果当前版本支持竖屏，则设置title bar的标题；<br/>
     * 2、如果当前版本不支持竖屏，则在初始化actionbar时添加帮助和手电筒按钮；<br/>
     * 3、注册后退按钮如下： {@link #backClickListener}，<br/>
     * 4、注册帮助按钮：{@link #helpClickListener}（显示帮助信息）。
     * 
     * @param context
     * @see #initToolsBar(android.content.Context)
     */
    private void initTitleBar(Context context) {
        // Init header
        findViewById(ResUtils.getIdResId(context, "back")).setOnClickListener(backClickListener);
        // The title text and help button are looked up only in portrait; in landscape,
        // initToolsBar adds HELP as a tab instead.
        if (PortraitUtils.supportCameraPortrait()) {
            TextView titleText = (TextView) findViewById(ResUtils.getIdResId(context, "title"));
            titleText.setText(getTitleString(context));

            View helpBtn = findViewById(ResUtils.getIdResId(context, "help"));
            helpBtn.setOnClickListener(helpClickListener);
        } else {
            if (DEBUG) {
                Log.d(TAG, "Lanscape mode, there is no title bar.");
            }
        }
    }

    /**
     * Opens the camera on the given holder; the isOpen check makes a repeated call harmless. Any
     * failure while opening shows the camera error overlay instead of throwing. The torch view is
     * made visible only when the device supports a torch, so initTorch must have set torchView in
     * onCreate.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        if (cameraManager.isOpen()) {
            if (DEBUG) {
                Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            }
            return;
        }

        try {
            if (DEBUG) {
                Log.d(TAG, "mCameraManager.openDriver(surfaceHolder)");
            }
            cameraManager.openDriver(surfaceHolder);
            // A handler left over from decodeBitmap is reused rather than replaced.
            if (scannerHandler == null) {
                scannerHandler = new ScannerHandler(this, cameraManager);
            }

            boolean supportTorch = cameraManager.supportTorch();
            if (DEBUG) {
                Log.d(TAG, "onInitCameraSucceed ----- supprot torch = " + supportTorch);
            }
            if (supportTorch) {
                torchView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "showCameraErrorView()", e);
            }
            showCameraErrorView();
        }
    }

    /**
     * 1、初始化扫二维码界面中带tab项的操作栏，初始化tab项与事件监听器。<br/>
     * 2、包括扫描历史、相册选择、输入二维码、生成二维码、手电筒以及帮助. <br/>
     * 3、tab点击事件通过{@link #toolsClickListener}实现。
     * 
     * @param context
     * @see #initTitleBar(android.content.Context)
     * @see com.baidu.barcode.ui.widget.BarcodeActionBar.Tab
     */
    private void initToolsBar(Context context) {
        // Builds one tab per ToolType, in list order, each with id, text and icon resources looked
        // up by name; a missing bar, or a null or empty list, leaves the bar as it was.
        BarcodeActionBar toolsBar = (BarcodeActionBar) findViewById(ResUtils.getIdResId(context, "barcode_actionbar"));
        if (toolsBar != null) {
            // if do not support portrait, add help and torch tab
            if (!PortraitUtils.supportCameraPortrait()) {
                if (toolsConfig == null) {
                    toolsConfig = new ArrayList<ToolType>();
                }
                // With no title bar in landscape, HELP goes first and TORCH last; the TORCH tab
                // uses the barcode_torch_switcher id that initTorch later looks up.
                toolsConfig.add(0, ToolType.HELP);
                toolsConfig.add(ToolType.TORCH);
            }

            if (toolsConfig != null && !toolsConfig.isEmpty()) {
                toolsBar.setVisibility(View.VISIBLE);

                int id = 0;
                int textId = 0;
                int iconId = 0;

                for (ToolType tool : toolsConfig) {
                    switch (tool) {
                        case PICK:
                            id = ResUtils.getIdResId(context, "barcode_pick_picture");
                            textId = ResUtils.getStringResId(context, "barcode_pick_picture");
                            iconId = ResUtils.getDrawableResId(context, "barcode_local_pic");
                            break;
                        case HISTORY:
                            id = ResUtils.getIdResId(context, "barcode_history");
                            textId = ResUtils.getStringResId(context, "barcode_history");
                            iconId = ResUtils.getDrawableResId(context, "barcode_scan_history");
                            break;
                        case INPUT:
                            id = ResUtils.getIdResId(context, "barcode_manual_input");
                            textId = ResUtils.getStringResId(context, "barcode_manual_input");
                            iconId = ResUtils.getDrawableResId(context, "barcode_manual_input");
                            break;
                        case CREATE:
                            id = ResUtils.getIdResId(context, "barcode_create");
                            textId = ResUtils.getStringResId(context, "barcode_create");
                            iconId = ResUtils.getDrawableResId(context, "barcode_create_image");
                            break;
                        case HELP:
                            id = ResUtils.getIdResId(context, "help");
                            textId = ResUtils.getStringResId(context, "barcode_help");
                            iconId = ResUtils.getDrawableResId(context, "barcode_header_help_icon");
                            break;
                        case TORCH:
                            id = ResUtils.getIdResId(context, "barcode_torch_switcher");
                            textId = ResUtils.getStringResId(context, "barcode_torch_on");
                            iconId = ResUtils.getDrawableResId(context, "barcode_torch_icon_on");
                            break;
                    }
                    toolsBar.addTab(new BarcodeActionBar.Tab(id, textId, iconId));
                    // Listener registration and layoutTabs run inside the loop, once per tab, so
                    // the bar is laid out again after each addition.
                    toolsBar.setOnTabClickListener(toolsClickListener);

                    toolsBar.layoutTabs();
                }
            }
        }
    }

    public BarcodeType getBarcodeType() {
        return barcodeType;
    }

    /**
     * 获取扫描框的像素矩形
     * 
     * @return Rect
     **/
    public Rect getPreviewRect() {
        // Null until onCreate has created the finder view.
        return finderView != null ? finderView.getPreviewRect() : null;
    }

    public void handleDecodeResult(Result rawResult, DecodeSource source) {
        // A non-null result goes to onDecodeSuccess and a null one to onDecodeFailed with that
        // null; the client's boolean reply is ignored, and nothing happens without a client.
        if (rawResult != null) {
            if (DEBUG) {
                Log.e(TAG, rawResult.getText());
            }
            if (scannerViewDecodeClient != null) {
                scannerViewDecodeClient.onDecodeSuccess(source, rawResult);
            }
        } else {
            if (scannerViewDecodeClient != null) {
                scannerViewDecodeClient.onDecodeFailed(source, rawResult);
            }
        }
    }

    /**
     * 隐藏帮助界面
     */
    protected void hideHelpView() {
        // Precondition: showHelpView must already have inflated helpView, because it is
        // dereferenced here.
        helpView.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化扫码界面的帮助界面
     * 
     * @param helpContainer 帮助界面的容器View
     * 
     * @see #showHelpView()
     * @see #hideHelpView()
     */
    protected abstract void initHelpView(View helpContainer);

    /**
     * 初始化类的注册响应处理，在onCreate时执行 <br/>
     * 主要是对titlebar和torch操作栏进行设置.
     * 
     * @see #initTitleBar(android.content.Context)
     * @see #initToolsBar(android.content.Context)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BarcodeView.sConfig must be set before this runs, because both description texts are
        // read from it; an empty text hides its view.
        Context context = getContext();
        // Root view.
        rootLayout = (FrameLayout) findViewById(ResUtils.getIdResId(context, "scanner_root"));

        // Create viewfinder view.
        finderView = createFinderView(context);
        // The subclass-made viewfinder is added so that it fills the whole root layout.
        rootLayout.addView(finderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));

        // Bottom description text views.
        descriptionView = (TextView) findViewById(ResUtils.getIdResId(context, "barcode_scan_description_text"));
        if (!TextUtils.isEmpty(BarcodeView.sConfig.getScanDescription1())) {
            descriptionView.setText(BarcodeView.sConfig.getScanDescription1());
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        descriptionView2 = (TextView) findViewById(ResUtils.getIdResId(context, "barcode_scan_description_text2"));
        if (!TextUtils.isEmpty(BarcodeView.sConfig.getScanDescription2())) {
            descriptionView2.setText(BarcodeView.sConfig.getScanDescription2());
        } else {
            descriptionView2.setVisibility(View.GONE);
        }

        // The finder view gets the container of both description texts as its tip view.
        finderView.setScanTipView(findViewById(ResUtils.getIdResId(context, "barcode_scan_description_container")));

        // Camera view.
        previewView = (SurfaceView) findViewById(ResUtils.getIdResId(context, "preview_view"));
        // No surface exists yet, so onResume will register for surfaceCreated instead of opening
        // the camera.
        surfaceReady = false;

        // Init views.
        initTitleBar(context);
        // initToolsBar runs before initTorch so that, in landscape, the TORCH tab exists when
        // initTorch looks it up by id.
        initToolsBar(context);
        initTorch(context);
    }

    @Override
    public void onPause() {
        // The handler is quit and dropped before the camera driver closes, and the next
        // initCamera2 or decodeBitmap builds a new one.
        if (scannerHandler != null) {
            scannerHandler.quitSynchronously();
            scannerHandler = null;
        }

        if (DEBUG) {
            Log.d(TAG, "mCameraManager.closeDriver()");
        }
        // Also removes the surface callback when the surface does not exist yet.
        releaseCamera();

        super.onPause();
    }

    /**
     * 1、初始化{@link #cameraManager} <br/>
     * 2、获取并校验SurfaceHolder对象
     */
    @Override
    public void onResume() {
        super.onResume();

        Context context = getContext();
        // Kept across pauses, so only the first resume creates it.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }

        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (surfaceReady) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore, surfaceCreated() won't be called, so init
            // the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // The push-buffer type is set on the preview surface because camera preview on older
            // Android versions requires it.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onStop() {
        // Guarded by isOpen because onPause has normally closed the camera already; the null check
        // covers a stop that had no prior resume.
        if (cameraManager != null && cameraManager.isOpen()) {
            releaseCamera();
        }
        super.onStop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (DEBUG) {
            Log.d(TAG, "surfaceChanged()");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (DEBUG) {
            Log.d(TAG, "surfaceCreated()");
        }
        // The flag stops a second surfaceCreated from opening the camera twice.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera2(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (DEBUG) {
            Log.d(TAG, "surfaceDestroyed()");
        }
        // The next onResume will wait for surfaceCreated again instead of opening the camera
        // directly.
        surfaceReady = false;
    }

    public void setBarcodeType(BarcodeType barcodeType) {
        this.barcodeType = barcodeType;
    }

    /**
     * 初始化向上发送事件的接口Client
     * 
     * @param scannerViewCallbackClient
     */
    public void setScannerViewCallbackClient(IScannerViewCallbackClient scannerViewCallbackClient) {
        this.scannerViewCallbackClient = scannerViewCallbackClient;
    }

    public void setScannerViewDecodeClient(IScannerViewDecodeClient scannerViewDecodeClient) {
        this.scannerViewDecodeClient = scannerViewDecodeClient;
    }

    /**
     * 设置工具条tab项，每种tab有不同的id
     * 
     * @param toolsConfig
     * @see ToolType
     */
    public void setToolsConfig(List<ToolType> toolsConfig) {
        // Must be called before onCreate, because initToolsBar reads the list only there.
        this.toolsConfig = toolsConfig;
    }

    /**
     * 处理从gallery选择picture后返回的数据.
     * 
     * @param requestCode
     * @param resultCode
     * @param data 回调数据，用于获取picture的uri
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick for REQUEST_CODE_PICK_PICTURE with a non-null Intent and Uri is
        // decoded; other results are ignored.
        if (resultCode == Activity.RESULT_OK && (data != null) && requestCode == REQUEST_CODE_PICK_PICTURE) {
            Uri uri = data.getData();
            if (uri != null) {
                decodeBitmap(uri);
            }
        }
    }

    /**
     * 扫描类实现onBackPressed方法
     * 
     * @return boolean
     */
    @Override
    public boolean onBackPressed() {
        boolean handled;
        // The back key first closes a visible help overlay and consumes the press; otherwise
        // FragmentView decides.
        if (helpView != null && helpView.getVisibility() == View.VISIBLE) {
            hideHelpView();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    /**
     * Returns whether the switch happened: true when the client handles it or the camera path
     * finishes, and false when an exception stops the camera path, which keeps
     * ScannerViewTorchClickListener from flipping torchOn.
     */
    protected boolean onTorchSwitch(boolean open) {
        boolean bHandled = false;
        if (DEBUG) {
            Log.d(TAG, "onTorchSwitch(" + open + "): mScannerViewCallbackClient=" + scannerViewCallbackClient);
        }
        if (scannerViewCallbackClient != null) {
            bHandled = scannerViewCallbackClient.onTorchClick(torchTextView, open);
            if (DEBUG) {
                Log.d(TAG, "mScannerViewCallbackClient.onTorchClick(): bHandled=" + bHandled);
            }
        }
        if (!bHandled) {
            try {
                if (DEBUG) {
                    Log.d(TAG, "onTorchSwitch   on = " + open);
                }
                if (cameraManager != null) {
                    // The preview is stopped around setTorch and restarted afterwards; with no
                    // camera manager, the labels still change and true is returned.
                    cameraManager.stopPreview();
                    cameraManager.setTorch(open);
                    cameraManager.startPreview();
                }

                Context context = getContext();

                // 因为是设置open 所以 textview的逻辑反着
                int textId = ResUtils.getStringResId(context, open ? "barcode_torch_off" : "barcode_torch_on");
                torchTextView.setText(textId);

                int iconId = ResUtils.getDrawableResId(context, open ? "barcode_torch_icon_off" : "barcode_torch_icon_on");
                torchIconView.setImageResource(iconId);
                bHandled = true;
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return bHandled;
    }

    /**
     * 显示相机打开错误的提示信息，如果没有inflate相机错误的view则进行inflate，否则直接显示该view。
     * 
     * @see #showHelpView()
     */
    protected void showCameraErrorView() {
        // A ViewStub can be inflated only once, so later calls just set the inflated view visible
        // again.
        if (cameraErrorView == null) {
            Context context = getContext();
            cameraErrorView = ((ViewStub) findViewById(ResUtils.getIdResId(context, "camera_error_root"))).inflate();
        } else {
            cameraErrorView.setVisibility(View.VISIBLE);
        }
        // INVISIBLE hides the scanning UI while it keeps its layout space.
        rootLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示帮助界面，如果没有inflate帮助view则进行inflate，否则直接显示该view。
     * 
     * @see #showCameraErrorView()
     * @see #hideHelpView()
     */
    protected void showHelpView() {
        // initHelpView and the listener wiring run only on the first call; one
        // ScannerViewHideHelpClickListener serves both the confirm and close buttons.
        if (helpView == null) {
            Context context = getContext();
            helpView = ((ViewStub) findViewById(ResUtils.getIdResId(context, "help_root"))).inflate();
            View helpContainer = helpView.findViewById(ResUtils.getIdResId(context, "help_root_content"));
            initHelpView(helpContainer);

            // Register listeners.
            View.OnClickListener hideHelpListener = new ScannerViewHideHelpClickListener(this);
            helpView.findViewById(ResUtils.getIdResId(context, "barcode_help_confirm")).setOnClickListener(hideHelpListener);
            helpView.findViewById(ResUtils.getIdResId(context, "barcode_help_close")).setOnClickListener(hideHelpListener);
        } else {
            helpView.setVisibility(View.VISIBLE);
        }
        rootLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化torch的reference
     * 
     * @param context
     */
    public void initTorch(Context context) {
        torchView = findViewById(ResUtils.getIdResId(context, "barcode_torch_switcher"));
        // In portrait, the torch view gets its own ScannerViewTorchClickListener and uses its
        // barcode_torch_textview and barcode_torch_icon children. In landscape, it is the TORCH
        // tab, whose item_title and item_icon children are used and whose clicks reach
        // toolsClickListener through the tab listener.
        if (PortraitUtils.supportCameraPortrait()) {
            torchView.setOnClickListener(new ScannerViewTorchClickListener(this));
            int resid = ResUtils.getIdResId(context, "barcode_torch_textview");
            torchTextView = (TextView) torchView.findViewById(resid);
            resid = ResUtils.getIdResId(context, "barcode_torch_icon");
            torchIconView = (ImageView) torchView.findViewById(resid);
        } else {
            int resid = ResUtils.getIdResId(context, "item_title");
            torchTextView = (TextView) torchView.findViewById(resid);
            resid = ResUtils.getIdResId(context, "item_icon");
            torchIconView = (ImageView) torchView.findViewById(resid);
        }
    }

    /**
     * onDecodeSuccess receives a non-null result and onDecodeFailed a null one; handleDecodeResult
     * ignores both replies.
     */
    public interface IScannerViewDecodeClient {
        // 用false 来标识是否处理过该Event事件， return false 的时候将继续向上传递。
        // return true 将会停止传递这个Event。

        // 解析成功
        public boolean onDecodeSuccess(DecodeSource source, Result rawResult);

        // 解析失败
        public boolean onDecodeFailed(DecodeSource source, Result rawResult);

    }

    /**
     * A true reply from onTorchClick stops onTorchSwitch from touching the camera or labels; the
     * view passed is torchTextView, not the clicked view.
     */
    public interface IScannerViewCallbackClient {
        // 用false 来标识是否处理过该Event事件， return false 的时候将继续向上传递。
        // return true 将会停止传递这个Event。

        // 点击手电筒
        public boolean onTorchClick(View view, boolean torchOn);

        // 点击tab的回调，view为点击的子View，action为Tab的标志位。
        public boolean onToolsClick(View view, ToolType action);

    }

}
