package com.baidu.browser.explore;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.BJsPromptResult;

/**
 * Handles a click on the JavaScript prompt dialog's OK button by confirming the pending prompt
 * result with the text typed into the dialog.
 */
class JsPromptClickListener
  implements DialogInterface.OnClickListener
{
  final JsDialogController controller;
  final BJsPromptResult result;
  
  JsPromptClickListener(JsDialogController controller, BJsPromptResult result)
  {
    this.controller = controller;
    this.result = result;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.result.confirm(this.controller.getPromptText());
  }
}
