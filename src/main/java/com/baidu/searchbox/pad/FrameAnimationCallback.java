/*
 * Serves as a drawable callback for the voice activity: redraws go to animationView, frame steps
 * are posted on the activity's handler, and actionButton is re-enabled when the last frame is
 * scheduled.
 */
package com.baidu.searchbox.pad;

import android.graphics.drawable.Drawable;

class FrameAnimationCallback implements Drawable.Callback {
    final VoiceSearchActivity activity;

    FrameAnimationCallback(VoiceSearchActivity voiceSearchActivity) {
        this.activity = voiceSearchActivity;
    }

    public void invalidateDrawable(Drawable who) {
        this.activity.animationView.invalidate();
    }

    public void scheduleDrawable(Drawable drawable, Runnable what, long when) {
        // The last-frame comparison runs only while the button is disabled, so once it is enabled
        // the check is skipped.
        if (!this.activity.actionButton.isEnabled() && this.activity.frameAnimation.getFrame(this.activity.frameAnimation.getNumberOfFrames() - 1).equals(drawable.getCurrent())) {
            this.activity.actionButton.setEnabled(true);
        }
        // The drawable is the token, so unscheduleDrawable removes only this drawable's callbacks.
        this.activity.handler.postAtTime(what, drawable, when);
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        this.activity.handler.removeCallbacks(what, who);
    }
}
