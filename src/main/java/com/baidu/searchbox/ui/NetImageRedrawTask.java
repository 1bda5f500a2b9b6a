/*
 * Calls redraw on a NetImageView unless the view has been marked released.
 */
package com.baidu.searchbox.ui;

/**
 * 用来重绘图片
 */
class NetImageRedrawTask implements Runnable {

  final NetImageView netImageView;

  NetImageRedrawTask(NetImageView netImageView) {
    this.netImageView = netImageView;
  }

  @Override
  public void run() {
    if(!netImageView.released){
      netImageView.redraw();
    }
  }

}
