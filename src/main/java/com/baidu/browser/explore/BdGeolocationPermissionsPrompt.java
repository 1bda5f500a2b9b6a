/*
 * Shows a geolocation permission question for one web origin and returns the user's answer through
 * a callback. After inflation, initViews binds the child views and wires the share and don't share
 * buttons. showPrompt then stores the origin and callback, fills in the message and reveals the
 * inner layout. A button click reaches notifyPermissionResult through onPermissionChosen. That
 * hides the inner layout, shows a toast only when the remember box is checked, and passes the
 * origin, the choice and the remember flag to the stored callback.
 */
package com.baidu.browser.explore;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.pad.R;
import com.baidu.webkit.sdk.BGeolocationPermissions.BCallback;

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
  
  public BdGeolocationPermissionsPrompt(Context context)
  {
    this(context, null);
  }
  
  public BdGeolocationPermissionsPrompt(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  // Lets the share / don't share button listeners report the user's choice
  static void onPermissionChosen(BdGeolocationPermissionsPrompt prompt, boolean allow)
  {
    prompt.notifyPermissionResult(allow);
  }
  
  private void setMessage(CharSequence displayOrigin)
  {
    // The origin is the single format argument of the localized message string.
    this.messageView.setText(String.format(getResources().getString(R.string.geolocation_permissions_prompt_message), new Object[] { displayOrigin }));
  }
  
  private void notifyPermissionResult(boolean allow)
  {
    setInnerVisible(false);
    boolean remember = this.rememberCheckBox.isChecked();
    if (remember)
    {
      int toastTextId = allow ? R.string.geolocation_permissions_prompt_toast_allowed
          : R.string.geolocation_permissions_prompt_toast_disallowed;
      Toast toast = Toast.makeText(getContext(), toastTextId, Toast.LENGTH_LONG);
      toast.setGravity(Gravity.BOTTOM, 0, 0);
      toast.show();
    }
    // Runs after the prompt is hidden, and reports the origin stored by the latest showPrompt
    // call.
    this.callback.invoke(this.origin, allow, remember);
  }
  
  private void setInnerVisible(boolean visible)
  {
    if (visible)
    {
      this.innerLayout.setVisibility(VISIBLE);
      return;
    }
    this.innerLayout.setVisibility(GONE);
  }
  
  /**
   * Must run before showPrompt or hidePrompt, which use innerLayout and messageView.
   */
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
  
  public void showPrompt(String origin, BCallback callback)
  {
    this.origin = origin;
    this.callback = callback;
    Uri uri = Uri.parse(this.origin);
    String displayOrigin = this.origin;
    if ("http".equals(uri.getScheme())) {
      displayOrigin = this.origin.substring("http://".length());
    }
    setMessage(displayOrigin);
    setInnerVisible(true);
  }
  
  public void hidePrompt()
  {
    setInnerVisible(false);
  }
}
