/*
 * Sniffs a page whose URL must first be rewritten by UrlResolver using the configured resolve
 * rules. sniff resolves the URL, then tries a ResourceSniffer and otherwise a UrlSniffer on the
 * resolved URL. Both report through a CallbackRelay, so the original URL comes back as the
 * referer. When the URL does not resolve or neither sniffer accepts it, the callback receives a
 * status 1 outcome of ENCODE_SNIFF_TYPE.
 */
package com.baidu.searchbox.video.sniff;

import android.content.Context;

import com.baidu.searchbox.video.UrlResolver;
import com.baidu.searchbox.video.VideoConfig;
import com.baidu.searchbox.video.VideoLog;

public class EncodePageSniffer extends Sniffer {

    /**
     * Built with this sniffer, so relayed outcomes read this object's url and callback fields.
     */
    private VideoSnifferCallBack relayCallback = new CallbackRelay(
            this);

    public EncodePageSniffer(Context context, String url,
            VideoSnifferCallBack callback) {
        super(context, url, callback);
    }

    /**
     * Either the general sniff switch or the encode sniff switch is enough, but the URL must also
     * match a resolve rule.
     */
    public boolean canSniffEncoded() {
        VideoConfig config = VideoConfig.getInstance(context);
        boolean enable = config.isSniffEnabled() || config.isEncodeSniffEnabled();
        if (enable) {
            return UrlResolver.resolve(url, config.getResolveRules()) != null;
        } else {
            return false;
        }
    }

    public void sniff() {
        VideoConfig config = VideoConfig.getInstance(context);
        String resolveUrl = UrlResolver.resolve(url, config.getResolveRules());
        if (resolveUrl != null) {
            ResourceSniffer resourcer = new ResourceSniffer(context, resolveUrl,
                    relayCallback);
            // The resource sniffer takes priority, and returning here keeps the URL sniffer from
            // also running.
            if (resourcer.canSniff()) {
                resourcer.startSniff();
                return;
            }
            UrlSniffer urlSniffer = new UrlSniffer(context, resolveUrl,
                    relayCallback);
            if (urlSniffer.canSniff()) {
                urlSniffer.startSniff();

            } else {

                if (callback != null) {
                    callback.onSniffFinished(new SniffOutcome(1,
                            SniffManager.SNIFF_TYPE.ENCODE_SNIFF_TYPE, url, null, null));
                }
            }

        } else {
            VideoLog.info("EncodePageSniff", "EncodePageSniff erro srcUrl = "
                    + url);
            if (callback != null) {
                callback.onSniffFinished(new SniffOutcome(1,
                        SniffManager.SNIFF_TYPE.ENCODE_SNIFF_TYPE, url, null, null));
            }
        }
    }

}
