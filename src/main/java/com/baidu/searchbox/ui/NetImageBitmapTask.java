/*
 * Applies a loaded bitmap and the view's image background to a NetImageView and redraws it, doing
 * nothing once the view is marked released.
 */
package com.baidu.searchbox.ui;

import android.graphics.Bitmap;

/**
 * 用来设置图片
 */
class NetImageBitmapTask implements Runnable {

  final NetImageView netImageView;
  final Bitmap bitmap;

  NetImageBitmapTask(NetImageView netImageView, Bitmap bitmap) {
    this.netImageView = netImageView;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    if(!netImageView.released){
      netImageView.setImageBitmap(bitmap);
      netImageView.setBackgroundDrawable(netImageView.imageBackground);
      netImageView.invalidate();
    }
  }

}
