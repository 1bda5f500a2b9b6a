package com.baidu.browser.explore;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.pad.R;
import com.baidu.webkit.sdk.BGeolocationPermissions.BCallback;

/**
 * Inline prompt asking whether to share location with an origin. initViews must run before any
 * other method, since it finds the child views.
 */
public class BdGeolocationPermissionsPrompt
  extends LinearLayout
{
  private BCallback callback;
  private Button dontShareButton;
  private LinearLayout innerLayout;
  private TextView messageView;
  private String origin;
  private CheckBox rememberCheckBox;
  private Button shareButton;
  
  public BdGeolocationPermissionsPrompt(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public BdGeolocationPermissionsPrompt(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  // Lets the share / don't share button listeners report the user's choice
  static void onPermissionChosen(BdGeolocationPermissionsPrompt paramPrompt, boolean paramBoolean)
  {
    paramPrompt.notifyPermissionResult(paramBoolean);
  }
  
  private void setMessage(CharSequence paramCharSequence)
  {
    // The format string takes the displayed origin as its only argument.
    paramCharSequence = String.format(getResources().getString(R.string.geolocation_permissions_prompt_message), new Object[] { paramCharSequence });
    this.messageView.setText(paramCharSequence);
  }
  
  private void notifyPermissionResult(boolean paramBoolean)
  {
    // The prompt hides before the answer is delivered. A long toast at the bottom shows only when
    // the choice is remembered.
    setInnerVisible(false);
    boolean bool = this.rememberCheckBox.isChecked();
    if (bool)
    {
      int i = paramBoolean ? R.string.geolocation_permissions_prompt_toast_allowed
          : R.string.geolocation_permissions_prompt_toast_disallowed;
      Toast localToast = Toast.makeText(getContext(), i, Toast.LENGTH_LONG);
      localToast.setGravity(80, 0, 0);
      localToast.show();
    }
    // origin and callback come from the last showPrompt. Calling this before showPrompt throws
    // NullPointerException.
    this.callback.invoke(this.origin, paramBoolean, bool);
  }
  
  private void setInnerVisible(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.innerLayout.setVisibility(VISIBLE);
      return;
    }
    this.innerLayout.setVisibility(GONE);
  }
  
  public void initViews()
  {
    this.innerLayout = ((LinearLayout)findViewById(R.id.inner));
    this.messageView = ((TextView)findViewById(R.id.message));
    this.shareButton = ((Button)findViewById(R.id.share_button));
    this.dontShareButton = ((Button)findViewById(R.id.dont_share_button));
    this.rememberCheckBox = ((CheckBox)findViewById(R.id.remember));
    this.shareButton.setOnClickListener(new GeoAllowListener(this));
    this.dontShareButton.setOnClickListener(new GeoDenyListener(this));
  }
  
  public void showPrompt(String paramString, BCallback paramBCallback)
  {
    this.origin = paramString;
    this.callback = paramBCallback;
    Uri localUri = Uri.parse(this.origin);
    paramString = this.origin;
    if ("http".equals(localUri.getScheme())) {
      paramString = this.origin.substring("http://".length());
    }
    setMessage(paramString);
    setInnerVisible(true);
  }
  
  public void hidePrompt()
  {
    setInnerVisible(false);
  }
}
