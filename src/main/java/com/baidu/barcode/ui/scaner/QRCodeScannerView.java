package com.baidu.barcode.ui.scaner;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.barcode.ui.ScannerView;
import com.baidu.barcode.ui.preview.ViewfinderView;
import com.baidu.barcode.utils.ResUtils;

/** The scanner for QR codes: a square viewfinder. */
public class QRCodeScannerView extends ScannerView {
    public QRCodeScannerView(Context context) {
        super(context);
    }

    @Override
    public ViewfinderView createFinderView(Context context) {
        // An aspect of 1.0 gives a square frame, for example 675 by 675 on a 1080 px-wide portrait
        // screen.
        return new ViewfinderView(context, 1.0f);
    }

    @Override
    protected String getTitleString(Context context) {
        return context.getString(ResUtils.getStringResId(context, "barcode_qrcode_title"));
    }

    /** The help tells how to hold a QR code in the frame. */
    @Override
    protected void initHelpView(View helpContainer) {
        // The help container must hold a TextView with the id help_text.
        Context context = getContext();
        ((TextView) helpContainer.findViewById(ResUtils.getIdResId(context, "help_text")))
                .setText(ResUtils.getStringResId(context, "barcode_qrcode_help"));
    }
}
