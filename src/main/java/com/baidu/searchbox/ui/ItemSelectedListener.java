/*
 * Callback interface that receives the position of the newly selected item.
 */
package com.baidu.searchbox.ui;

/**
 * 当选中项变化时的回调
 */
public interface ItemSelectedListener {
  void onItemSelected(int position);
}
