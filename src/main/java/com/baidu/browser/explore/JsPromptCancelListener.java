/*
 * Runs when the prompt dialog is cancelled rather than answered, for example with the back key,
 * and cancels the pending prompt result instead of confirming it.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.BJsPromptResult;

class JsPromptCancelListener
  implements DialogInterface.OnCancelListener
{
  final JsDialogController controller;
  final BJsPromptResult result;
  
  JsPromptCancelListener(JsDialogController controller, BJsPromptResult result)
  {
    this.controller = controller;
    this.result = result;
  }
  
  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.result.cancel();
  }
}
