/*
 * Lazily builds one shared VideoCache on the application context and returns it, typed as
 * BitFlags, on every later call.
 */
package com.baidu.searchbox.video.cache;

import android.content.Context;

public class CacheFactory extends CacheFactoryBase {
    private static VideoCache instence = null;

    public BitFlags getCache(Context context) {
        if(instence == null) {
            instence = new VideoCache(context.getApplicationContext());
        }
        return instence;
    }

}
