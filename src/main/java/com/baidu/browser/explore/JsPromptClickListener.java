package com.baidu.browser.explore;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.BJsPromptResult;

/**
 * Handles a button click on the JavaScript prompt dialog by calling cancel on the pending prompt
 * result.
 */
class JsPromptClickListener
  implements DialogInterface.OnClickListener
{
  final JsDialogController controller;
  final BJsPromptResult result;
  
  JsPromptClickListener(JsDialogController paramJsDialogController, BJsPromptResult paramBJsPromptResult)
  {
    this.controller = paramJsDialogController;
    this.result = paramBJsPromptResult;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.result.cancel();
  }
}
