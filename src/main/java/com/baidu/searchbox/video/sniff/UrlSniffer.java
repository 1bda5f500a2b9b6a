/*
 * Decides whether a URL may be sniffed and, if so, starts a SniffTask on it that reports to the
 * stored callback.
 */
package com.baidu.searchbox.video.sniff;

import android.content.Context;

import com.baidu.searchbox.video.VideoConfig;
import com.baidu.searchbox.video.blacklist.SniffBlacklist;

public class UrlSniffer extends Sniffer {

	public UrlSniffer(Context context, String url,
			VideoSnifferCallBack callback) {
		super(context, url, callback);
	}

	public boolean canSniff() {
		return canSniffType(SniffManager.SNIFF_TYPE.GENERIC_SNIFF_TYPE);
	}

	public boolean canSniffType(SniffManager.SNIFF_TYPE type) {
		VideoConfig config = VideoConfig.getInstance(context);
		boolean enable = config.isSniffEnabled();

		if (enable) {
			// External requests bypass the blacklist, so only the global sniff switch decides
			// them; other types are refused for blacklisted URLs.
			if (type == SniffManager.SNIFF_TYPE.EXTERNAL_REQUEST_SNIFF_TYPE) {

			} else if (SniffBlacklist.isBlacklisted(context, url)) {
				return false;
			}
			return true;
		};
		return false;
	};

	/**
	 * Each call creates and runs a new task, so calling it twice sniffs twice.
	 */
	public void startSniff() {
		SniffTask task = new SniffTask(context, callback);
		task.execute(url);
	}

}
