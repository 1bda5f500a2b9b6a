/*
 * Loads and applies the image for a NetImageView's current URL, after sleeping for loadDelay when
 * it is positive.
 */
package com.baidu.searchbox.ui;

import android.text.TextUtils;

/**
 * 用来加载图片数据
 */
class NetImageLoadTask implements Runnable {

  final NetImageView netImageView;

  NetImageLoadTask(NetImageView netImageView) {
    this.netImageView = netImageView;
  }

  @Override
  public void run() {
    
    // delay 
    if (netImageView.loadDelay > 0) {
      try {
        Thread.sleep(netImageView.loadDelay);
      }catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    
    
    // After the sleep, loading goes ahead only if loadingUrl still equals url, so a URL changed
    // during the delay skips this run.
    if (TextUtils.equals(netImageView.loadingUrl, netImageView.url)) {
      
      String url = netImageView.url;
      
      byte[] data = NetImageView.loadImageData(netImageView, url);
      if (data != null) {  
        boolean ret = NetImageView.applyImageData(netImageView, url, data);
        // A failed apply and a null payload both clear loadingUrl and call onImageLoadFailed.
        if (!ret) {
          netImageView.loadingUrl = null;
          netImageView.onImageLoadFailed();
        }
      }else{
        netImageView.loadingUrl = null;
        netImageView.onImageLoadFailed();
      }
    }
  }
}
