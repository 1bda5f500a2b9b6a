package com.baidu.searchbox.ui;

import android.view.View;

/**
 * 视图提供者
 */
public interface ItemViewProvider {

  /**
   * 获取序号为position的条目类型
   */
  int getItemType(int position);

  /**
   * 为指定位置填充视图
   */
  void bindItem(View view, int position, int grouptypeid);
}
