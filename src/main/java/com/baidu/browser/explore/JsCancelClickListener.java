/*
 * Clicking the dialog button this listener is attached to cancels the pending JavaScript result;
 * the dialog and button index are ignored.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.BJsResult;

class JsCancelClickListener
  implements DialogInterface.OnClickListener
{
  final JsDialogController controller;
  final BJsResult result;
  
  JsCancelClickListener(JsDialogController controller, BJsResult result)
  {
    this.controller = controller;
    this.result = result;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.result.cancel();
  }
}
