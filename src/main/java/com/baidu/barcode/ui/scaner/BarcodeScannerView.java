package com.baidu.barcode.ui.scaner;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.barcode.ui.ScannerView;
import com.baidu.barcode.ui.preview.ViewfinderView;
import com.baidu.barcode.utils.ResUtils;

/** The scanner for bar codes: a wide, low viewfinder. */
public class BarcodeScannerView extends ScannerView {
    public BarcodeScannerView(Context context) {
        super(context);
    }

    @Override
    public ViewfinderView createFinderView(Context context) {
        // An aspect of 0.5 makes the frame half as high as it is wide, for example 675 wide by 337
        // high.
        return new ViewfinderView(context, 0.5f);
    }

    @Override
    protected String getTitleString(Context context) {
        return context.getString(ResUtils.getStringResId(context, "barcode_barcode_title"));
    }

    /** The help tells how to hold a bar code in the frame. */
    @Override
    protected void initHelpView(View helpContainer) {
        // The help container must hold a TextView with the id help_text.
        Context context = getContext();
        ((TextView) helpContainer.findViewById(ResUtils.getIdResId(context, "help_text")))
                .setText(ResUtils.getStringResId(context, "barcode_barcode_help"));
    }
}
