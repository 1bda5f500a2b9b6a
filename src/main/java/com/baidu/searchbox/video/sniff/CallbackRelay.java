/*
 * Passes sniff outcomes from inner sniffers on to the owning EncodePageSniffer's callback, after
 * stamping the owner's original URL as the referer.
 */
package com.baidu.searchbox.video.sniff;

class CallbackRelay implements VideoSnifferCallBack {
    final EncodePageSniffer owner;

    CallbackRelay(EncodePageSniffer owner) {
        this.owner = owner;
    }

    @Override
    public void onSniffFinished(SniffOutcome outcome) {
        outcome.referer = owner.url;
        if (owner.callback != null) {
            owner.callback.onSniffFinished(outcome);
        }

    };
}
