/*
 * Shows stored scan history in a list and lets the user delete one entry through a long-press
 * popup menu, or every entry through a confirmation dialog. onCreate inflates the layout, wires
 * the title bar and binds the adapter to historyList, and each onStart starts a background thread
 * that loads the history. Deletions change historyList and the persistent store through
 * BarcodeControl, then notify the adapter. The clear button is enabled only while entries remain.
 * Separate listener classes receive this view and call back into its package-private methods, such
 * as removeItem, clearHistory and dismissPopupMenu, with selectedIndex marking the entry acted on.
 */
package com.baidu.barcode.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.barcode.history.BarcodeControl;
import com.baidu.barcode.history.BarcodeInfo;
import com.baidu.barcode.history.HistoryListAdapter;
import com.baidu.barcode.ui.widget.SearchboxAlertDialog;
import com.baidu.barcode.utils.ResUtils;
import com.baidu.barcode.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录界面
 */
public class HistoryView extends FragmentView {

    /**
     * 是否打印LOG
     */
    public static final boolean DEBUG = BarcodeView.GLOBAL_DEBUG & true;

    /**
     * 历史记录界面的最大的历史记录条数
     */
    public static final int MAX_HISTORYLIST_COUNT = 50;
    /**
     * HistoryView的Log tag
     */
    public static final String TAG = "History";
    /**
     * 历史纪录列表
     */
    List historyList = new ArrayList();
    /**
     * 选择的位置
     */
    int selectedIndex = -1;
    // 点击监听
    final View.OnClickListener clickListener = new HistoryViewItemClickListener(this);
    // 长按监听
    final View.OnLongClickListener longClickListener = new HistoryViewLongClickListener(this);
    /**
     * Created in onCreate over the same historyList instance, so every change to the list must be
     * followed by notifyDataSetChanged.
     */
    HistoryListAdapter adapter;
    IHistoryViewCallbackClient callbackClient;
    /**
     * Starts disabled, both greyed and not clickable, and is re-enabled only by removeItem when
     * entries remain.
     */
    TextView clearButton;
    /**
     * ListView
     */
     ListView listView;
    /**
     * 清除dialog
     */
    private SearchboxAlertDialog clearDialog;
    /**
     * scroll y坐标
     */
    private int scrollY;
    // PopMenu窗口
    private PopupWindow popupWindow;

    /**
     * Constructor
     * @param context Context
     */
    public HistoryView(Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context Context
     * @param attrs   AttributeSet
     */
    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Constructor
     * @param context Context
     * @param attrs   AttributeSet
     * @param defStyle  int 默认样式
     */
    public HistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 删除一个条目
     */
    final void removeItem() {

        // 删除数据
        BarcodeInfo item = (BarcodeInfo) historyList.remove(selectedIndex);
        // selectedIndex must be a valid position in historyList. At its initial -1,
        // ArrayList.remove throws. The entry is removed from memory first and then deleted from
        // the store.
        BarcodeControl.getInstance(getContext()).delete(true, item);
        adapter.notifyDataSetChanged();
        // The button state follows what remains. For example, removing the only entry of a
        // one-item list disables clearing.
        if (historyList.isEmpty()) {
            int disableColorId = ResUtils.getColorResId(getContext(), "barcode_result_share_color_disable");
            clearButton.setTextColor(getResources().getColor(disableColorId));
            clearButton.setClickable(false);

        } else {
            int colorId = ResUtils.getColorResId(getContext(), "barcode_result_share_color");
            clearButton.setTextColor(getResources().getColor(colorId));
            clearButton.setClickable(true);
        }
    }

    /**
     * 加载历史记录
     * @param context Context
     */
    private void loadHistory(Context context) {
        //新建线程开始加载
        Thread loader = Utility.newThread(new HistoryViewLoadRunnable(this, context), "load_barcode_history");
        // Each call starts a new thread named load_barcode_history that runs
        // HistoryViewLoadRunnable with this view and the context.
        loader.start();
    }

    /**
     * 显示popupMenu
     * @param v 需要显示menu的v
     *
     */

    void showPopupMenu(View v) {
        // A new popup is built on every call. Its remove entry is wired to
        // HistoryViewClickListener, and it is centred over the list.
        Context context = v.getContext();
        View content = LayoutInflater.from(context).inflate(
                ResUtils.getLayoutResId(context, "barcode_popmenu_history"), null);
        content.findViewById(ResUtils.getIdResId(context, "history_menu_remove")).setOnClickListener(
                new HistoryViewClickListener(this));
        // The popup is created focusable and given a background drawable, which PopupWindow uses
        // to dismiss on outside touches. The key listener on its content view receives keys while
        // it is shown.
        popupWindow = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = popupWindow.getContentView();
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new HistoryViewKeyListener(this));
        popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);

    }

    /**
     * 清空所有历史记录
     */
    final void clearHistory() {
        // Memory and store are both emptied, so the button is disabled unconditionally rather than
        // checked.
        historyList.clear();
        BarcodeControl.getInstance(getContext()).deleteAll(true);
        adapter.notifyDataSetChanged();
        int colorId = ResUtils.getColorResId(getContext(), "barcode_result_share_color_disable");
        clearButton.setTextColor(getResources().getColor(colorId));
        clearButton.setClickable(false);
    }

    /**
     * The null check makes repeated calls harmless. Clearing the field means the next
     * showPopupMenu builds a fresh window.
     */
    final void dismissPopupMenu() {
        if (popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    /**
     * 初始化Title
     *
     * @param context Context
     */
    public void initTitle(Context context) {
        // Requires the history layout to be inflated already, because every view here is found by
        // resource name.
        View backView = findViewById(ResUtils.getIdResId(context, "back"));
        backView.setOnClickListener(new HistoryViewBackClickListener(this));

        // 标题
        TextView title = (TextView) findViewById(ResUtils.getIdResId(context, "title"));
        int textId = ResUtils.getStringResId(context, "barcode_history_fullname");
        title.setText(textId);

        // 清除按钮
        clearButton = (TextView) findViewById(ResUtils.getIdResId(context, "clear"));
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(new HistoryViewClearClickListener(this));
        // The button starts disabled.
        int disableColorId = ResUtils.getColorResId(getContext(), "barcode_result_share_color_disable");
        clearButton.setTextColor(getResources().getColor(disableColorId));
        clearButton.setClickable(false);

    }

    @Override
    protected void onAttachedToWindow() {
        // Restores the scroll position saved on detach. BarcodeView removes and re-adds this view
        // when switching screens, and it calls onCreate before the first addView, so listView
        // exists here.
        super.onAttachedToWindow();
        listView.scrollTo(0, scrollY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated into this view before initTitle and the findViewById calls, which
        // depend on it.
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int frameLayoutId = ResUtils.getLayoutResId(context, "barcode_history");
        LayoutInflater.from(context).inflate(frameLayoutId, HistoryView.this, true);
        initTitle(context);

        listView = (ListView) findViewById(ResUtils.getIdResId(context, "listview"));
        View emptyView = findViewById(ResUtils.getIdResId(context, "empty_view"));
        listView.setEmptyView(emptyView);
        // The adapter and the loader share one list, so mutations show up once the adapter is
        // notified.
        adapter = new HistoryListAdapter(context, historyList,
                clickListener, longClickListener);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Saved so that onAttachedToWindow can restore the position after BarcodeView re-adds this
        // view.
        scrollY = listView.getScrollY();
        super.onDetachedFromWindow();
    }

    @Override
    public void onStart() {
        // History is reloaded on every start, so returning to this screen re-reads the store.
        super.onStart();
        loadHistory(getContext());
    }

    /**
     * 设置回调接口中的客户端
     *
     * @param client 实现回调接口类的对象
     */
    public void setHistoryViewCallbackClient(IHistoryViewCallbackClient client) {
        this.callbackClient = client;
    }
    /**
     * 弹出清空历史记录对话框
     */
    protected void showHistoryDialog() {
        // The dialog is built lazily on first use and reused on later calls.
        if (clearDialog == null) {
            Context context = getContext();
            clearDialog = new SearchboxAlertDialog.Builder(context)
            .setTitle(ResUtils.getStringResId(context, "title_delete_all_barcode_history"))
            .setMessage(
                    ResUtils.getStringResId(context, "delete_history_barcode_warning_all"))
            .setPositiveButton(ResUtils.getStringResId(context, "delete_all"),
                    new HistoryViewDeleteAllClickListener(this))
            .setNegativeButton(ResUtils.getStringResId(context, "cancel"),
                    new HistoryViewDialogClickListener(this))
            .create();
        }
        clearDialog.show();
    }

    /**
     * BarcodeView supplies its internal callback client through setHistoryViewCallbackClient when
     * it first builds this view.
     */
    public interface IHistoryViewCallbackClient {

        /**
         * 点击清空<br/>
         *
         * @param clearButton 清空按钮
         * @return true：拦截<br/>false：不拦截
         */
        boolean onHistoryClearClick(View clearButton);

        /**
         * 点击返回按钮<br/>
         *
         * @param backButton 返回按钮
         * @return true：拦截<br/>false：不拦截
         */
        boolean onHistoryBackClick(View backButton);

        /**
         * 点击条目按钮<br/>
         *
         * @param adapterView 事件发生的父容器
         * @param view        事件发生的view
         * @param position    view在AdapterView中的索引
         * @param rowId       view的行ID
         * @param data        条目数据
         * @return true：拦截<br/>false：不拦截
         */
        boolean onHistoryItemClick(AdapterView adapterView, View view, int position, long rowId, BarcodeInfo data);

    }

}
