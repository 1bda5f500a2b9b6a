/*
 * Receives the outcome of a share started by ShareHelper. Three callbacks show the success toast.
 * The one taking an exception logs it in debug builds and shows the failure toast, and b shows
 * nothing. Each ends with helper.release, so the helper is cleared after any outcome.
 */
package com.baidu.searchbox.pad.socialshare;

import android.util.Log;
import android.widget.Toast;

import com.baidu.cloudsdk.b_2;
import com.baidu.cloudsdk.e;
import com.baidu.searchbox.pad.R;

import org.json.JSONArray;
import org.json.JSONObject;

class ShareListener implements e {
    /**
     * Toasts use helper.activity, which share sets and release clears, so each toast must come
     * before release.
     */
    final ShareHelper helper;

    ShareListener(ShareHelper helper){
        this.helper = helper;
    }

    @Override
    public void a() {
        Toast.makeText(helper.activity,
                helper.activity.getApplicationContext().getResources().getText(R.string.poetize_share_success), Toast.LENGTH_SHORT).show();
        helper.release();
    }

    @Override
    public void a(b_2 ex) {
        if (ShareHelper.DEBUG) {
            Log.d("SocialShareHelper", "ex:" + ex.toString());
        }
        Toast.makeText(helper.activity,
                helper.activity.getApplicationContext().getResources().getText(R.string.poetize_share_failed), Toast.LENGTH_SHORT).show();
        helper.release();
    }

    @Override
    public void a(JSONArray array) {
        if (ShareHelper.DEBUG) {
            Log.d("SocialShareHelper", "ex:" + array.toString());
        }
        Toast.makeText(helper.activity, helper.activity.getApplicationContext().getResources().getText(R.string.poetize_share_success), Toast.LENGTH_SHORT).show();
        helper.release();
    }

    @Override
    public void a(JSONObject json) {
        if (ShareHelper.DEBUG) {
            Log.d("SocialShareHelper", "ex:" + json.toString());
        }
        Toast.makeText(helper.activity, helper.activity.getApplicationContext().getResources().getText(R.string.poetize_share_success), Toast.LENGTH_SHORT).show();
        helper.release();
    }

    @Override
    public void b() {
        helper.release();
    }
}
