package com.baidu.browser.explore;

import android.view.View;

/**
 * Clicks do nothing until a web view is attached. mButton's tag must be a Boolean: true picks the
 * alternate action, false the default.
 */
class ErrorViewClickListener
  implements View.OnClickListener
{
  final BdErrorView errorView;
  
  ErrorViewClickListener(BdErrorView paramBdErrorView)
  {
    this.errorView = paramBdErrorView;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.errorView.mAttachedFixedWebView != null)
    {
      boolean bool = ((Boolean)this.errorView.mButton.getTag()).booleanValue();
      if (this.errorView.mListener != null)
      {
        if (bool) {
          this.errorView.mListener.onAlternateClick();
        } else {
          this.errorView.mListener.onDefaultClick();
        }
      }
    }
  }
}
