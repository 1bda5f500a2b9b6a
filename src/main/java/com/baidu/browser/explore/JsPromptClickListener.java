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
  
  JsPromptClickListener(JsDialogController paramJsDialogController, BJsPromptResult paramBJsPromptResult)
  {
    this.controller = paramJsDialogController;
    this.result = paramBJsPromptResult;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.result.confirm(this.controller.getPromptText());
  }
}
