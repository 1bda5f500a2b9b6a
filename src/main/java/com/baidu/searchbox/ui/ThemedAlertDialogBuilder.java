/*
 * Alert dialog builder that reorders buttons. Each public set*Button override asks
 * DialogButtonOrder which slot that role takes for the context. The private addButton overloads
 * then place the button in that slot through the superclass setters.
 */
package com.baidu.searchbox.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.searchbox.util.DialogButtonOrder;

public class ThemedAlertDialogBuilder extends AlertDialog.Builder {

	private Context context = null;
	
	public ThemedAlertDialogBuilder(Context context) {
		super(context);
		this.context = context;
	}


	// style: 1 = positive slot, 2 = neutral slot, 3 = negative slot
	private AlertDialog.Builder addButton(int style, int res, DialogInterface.OnClickListener listener) {
	    // Placement goes through super, because calling this class's own setters would consult
	    // DialogButtonOrder again and recurse without end. Unknown style values fall back to the
	    // positive slot. The listener receives the slot's constant, so a negative button placed in
	    // slot 1 reports BUTTON_POSITIVE.
	    switch (style) {
		    case 1:
		        return super.setPositiveButton(res, listener);
		    case 3:
		        return super.setNegativeButton(res, listener);
		    case 2:
		        return super.setNeutralButton(res, listener);
		    default:
		        return super.setPositiveButton(res, listener);
	    }
	}
	        
	private AlertDialog.Builder addButton(int style, CharSequence text, DialogInterface.OnClickListener listener) {
	    switch (style) {
		    case 1:
		        return super.setPositiveButton(text, listener);
		    case 3:
		        return super.setNegativeButton(text, listener);
		    case 2:
		        return super.setNeutralButton(text, listener);
		    default:
		        return super.setPositiveButton(text, listener);
	    }
	}
	
	/**
	 * If two roles map to the same slot, the later call replaces the earlier button, because the
	 * builder keeps one button per slot.
	 */
	@Override
	public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return addButton(DialogButtonOrder.getNegativeButtonPosition(context), textId, listener);
	}
	

	@Override
	public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return addButton(DialogButtonOrder.getNegativeButtonPosition(context), text, listener);
	}
	
	
	@Override
	public AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		return addButton(DialogButtonOrder.getNeutralButtonPosition(context), textId, listener);
	}


	@Override
	public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return addButton(DialogButtonOrder.getNeutralButtonPosition(context), text, listener);
	}
	
	
	@Override
	public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return addButton(DialogButtonOrder.getPositiveButtonPosition(context), textId, listener);
	}
	
	
	@Override
	public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return addButton(DialogButtonOrder.getPositiveButtonPosition(context), text, listener);
	}
}
