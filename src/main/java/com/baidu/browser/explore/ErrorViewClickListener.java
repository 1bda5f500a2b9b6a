package com.baidu.browser.explore;

import android.view.View;

/**
 * Clicks do nothing until a web view is attached. mButton's tag must be a Boolean: true goes
 * back, false reloads.
 */
class ErrorViewClickListener
  implements View.OnClickListener
{
  final BdErrorView errorView;
  
  ErrorViewClickListener(BdErrorView errorView)
  {
    this.errorView = errorView;
  }
  
  @Override
  public void onClick(View v)
  {
    if (this.errorView.mAttachedFixedWebView != null)
    {
      boolean goBack = ((Boolean)this.errorView.mButton.getTag()).booleanValue();
      if (this.errorView.mListener != null)
      {
        if (goBack) {
          this.errorView.mListener.goBack();
        } else {
          this.errorView.mListener.reload();
        }
      }
    }
  }
}
