/*
 * Base for sniffers that stores the context, the target url and the callback that receives the
 * outcome, for subclasses to read.
 */
package com.baidu.searchbox.video.sniff;

import android.content.Context;

public abstract class Sniffer {
	protected Context context;
	protected String url;
	protected VideoSnifferCallBack callback;

	public Sniffer(Context context, String url, VideoSnifferCallBack callback) {
		super();
		this.context = context;
		this.url = url;
		this.callback = callback;
	}
}
