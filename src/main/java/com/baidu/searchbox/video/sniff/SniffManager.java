/*
 * Process-wide entry point for video sniffing. sniff and sniffWithType post a request message to a
 * handler bound to the main looper. The handler runs handleSniffRequest, which starts the first
 * sniffer that accepts the URL: encoded page, then resource, then plain URL. Each sniffer started
 * here reports to onSniffFinished, which maps the outcome to a SniffResult and posts it as a
 * second message, so dispatchResult hands it to the single listener on the main thread. init has
 * to run before requests are handled, because the sniffers are built with the stored application
 * context.
 */
package com.baidu.searchbox.video.sniff;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android.util.Log;
import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.video.VideoLog;
import com.baidu.searchbox.video.cache.BitFlags;
import com.baidu.searchbox.video.cache.CacheFactory;

public final class SniffManager implements VideoSnifferCallBack {

    private static SniffManager instance = null;
    private static final Boolean debug = SearchBox.DEBUG;
    private BitFlags cache;
    private SniffListener listener;
    private Context appContext;

    private Handler handler = new SniffHandler(this);

    private SniffManager() {
    }

    /**
     * Maps UN_P2P to 0 and P2P_SERVER to 1; every other type, including INVALIDATE, yields -1.
     */
    private int toCode(SNIFF_TYPE type) {
        int code = -1;
        switch (type) {
            case GENERIC_SNIFF_TYPE:
                break;
            case UN_P2P_SNIFF_TYPE:
                code = 0;
                break;
            case P2P_SERVER_SNIFF_TYPE:
                code = 1;
                break;
            case ENCODE_SNIFF_TYPE:
                break;
            case EXTERNAL_REQUEST_SNIFF_TYPE:
                break;
        }
        return code;
    }

    /**
     * Lazily creates the one shared instance; init and setListener still have to be called on it.
     */
    public static SniffManager getInstance() {
        if (instance == null) {
            instance = new SniffManager();
        }
        return instance;
    }

    private void handleMessage(Message msg) {
        // A what of 0 carries a SniffRequest and a what of 1 carries a SniffResult; other codes
        // are ignored.
        switch (msg.what) {
            case 0:
                handleSniffRequest((SniffRequest) msg.obj);
                break;
            case 1:
                dispatchResult((SniffResult) msg.obj);
                break;
            default:
                break;
        }
    }

    private void handleSniffRequest(SniffRequest request) {
        if (debug)
                Log.d("SniffManager", request.toString());
        String srcUri = request.url;

        // 假如是百度搜索结果页,略过。
        if (srcUri != null && srcUri.startsWith("http://m.baidu.com/s?"))
            return;

        // Only GENERIC and EXTERNAL_REQUEST requests are handled; requests of any other type are
        // dropped without a result.
        if (request.type == SNIFF_TYPE.GENERIC_SNIFF_TYPE || request.type == SNIFF_TYPE.EXTERNAL_REQUEST_SNIFF_TYPE) {
            // URL解码
            EncodePageSniffer encoder = new EncodePageSniffer(appContext, srcUri, this);
            // An encoded-page match wins, then a resource sniffer, then the URL sniffer; each
            // return keeps lower-priority sniffers from also running.
            if (encoder.canSniffEncoded()) {
                encoder.sniff();
                return;
            }

            ResourceSniffer resourcer = new ResourceSniffer(appContext, srcUri, this);
            if (resourcer.canSniff()) {
                resourcer.startSniff();
                return;
            }

            UrlSniffer urlSniffer = new UrlSniffer(appContext, srcUri, this);
            boolean sniffable = false;
            // External requests skip UrlSniffer's blacklist check, while generic ones are refused
            // for blacklisted URLs.
            if (request.type == SNIFF_TYPE.GENERIC_SNIFF_TYPE) {
                sniffable = urlSniffer.canSniff();
            } else if (request.type == SNIFF_TYPE.EXTERNAL_REQUEST_SNIFF_TYPE) {
                sniffable = urlSniffer.canSniffType(SNIFF_TYPE.EXTERNAL_REQUEST_SNIFF_TYPE);
            } else {
                if (debug)
                    Log.e("SniffManager", "exception branch.");
            }

            // When no sniffer accepts the URL, nothing is posted, so the listener never hears
            // about this request.
            if (!sniffable)
                return;

            urlSniffer.startSniff();
        }
    }

    /**
     * Posting through the handler delivers results on the main thread, whichever thread the
     * sniffer reports from.
     */
    private void postResult(SniffResult result) {
        Message message = handler.obtainMessage(1);
        message.obj = result;
        handler.sendMessage(message);
    }

    private void dispatchResult(SniffResult result) {
        if (listener != null) {
            listener.onSniffResult(result);
        }
    }

    /**
     * Keeps only the application context, and creates the cache only on the first call.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        if (cache == null) {
            cache = new CacheFactory().getCache(appContext.getApplicationContext());
        }
    }

    public void setListener(SniffListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSniffFinished(SniffOutcome outcome) {
        // Status 0 becomes result 0, statuses 1 (fail) and 2 (empty) both become result 1, and 3
        // (time out) becomes 2. E.g. a timed-out P2P_SERVER outcome posts result 2 with code 1.
        // Any other status posts nothing.
        int code = toCode(outcome.type);
        switch (outcome.status) {
            case 0:
                VideoLog.info("SniffManager", "sniffer succefull uri is = " + outcome.url + ", refer = " + outcome.referer);
                postResult(new SniffResult(0, outcome.referer, outcome.url, outcome.type, code, outcome.items));
                break;
            case 1:
                VideoLog.info("SniffManager", "sniffer FAIL uri is = " + outcome.url + ", refer = " + outcome.referer);
                postResult(new SniffResult(1, outcome.referer, outcome.url, outcome.type, code, outcome.items));
                break;

            case 2:
                VideoLog.info("SniffManager", "sniffer FAIL_EMPTY uri is = " + outcome.url + ", refer = " + outcome.referer);
                postResult(new SniffResult(1, outcome.referer, outcome.url, outcome.type, code, outcome.items));
                break;

            case 3:
                VideoLog.info("SniffManager", "sniffer FAIL_TIME_OUT uri is = " + outcome.url + ", refer = " + outcome.referer);
                postResult(new SniffResult(2, outcome.referer, outcome.url, outcome.type, code, outcome.items));
                break;
            default:
                break;
        }

    }

    public void sniff(final String uri) {
        sniffWithType(uri, SNIFF_TYPE.GENERIC_SNIFF_TYPE);
    }

    /**
     * The request is queued rather than run inline, so this returns before any sniffing starts,
     * and requests are handled in posting order.
     */
    public void sniffWithType(final String uri, SNIFF_TYPE snifftype) {
        SniffRequest sniffRequest = new SniffRequest(uri, null, snifftype);
        Message message = handler.obtainMessage(0, sniffRequest);
        handler.sendMessage(message);
    }

    public enum SNIFF_TYPE {
        INVALIDATE_SNIFF_TYPE, // 非法的
        GENERIC_SNIFF_TYPE, // 普遍的
        UN_P2P_SNIFF_TYPE, // 专指非p2p
        P2P_SERVER_SNIFF_TYPE, // p2p
        ENCODE_SNIFF_TYPE, // 编码过的
        EXTERNAL_REQUEST_SNIFF_TYPE,// 针对来自其他APP的请求
    }

    /** Runs the manager's messages on the main thread. */
    private static class SniffHandler extends Handler {
        private final SniffManager manager;

        SniffHandler(SniffManager manager) {
            super(Looper.getMainLooper());
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            this.manager.handleMessage(msg);
        }
    }

}
