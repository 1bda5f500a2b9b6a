/*
 * Turns a successful barcode decode into a URL load: QR codes are parsed with ZXing's
 * ResultParser, and the resulting URI, text, SMS link, mailto link or display text goes to
 * BaseWebView.overrideUrlLoading. The boolean handed back to the scanner is what that call
 * reports, or false when nothing was loaded.
 */
package com.baidu.searchbox.pad;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.barcode.BarcodeViewDecodeClient;
import com.baidu.barcode.decode.DecodeSource;
import com.baidu.searchbox.lib.widget.BaseWebView;
import com.baidu.searchbox.lib.widget.UrlOverrideException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;

class BarcodeDecodeClient extends BarcodeViewDecodeClient {
    final BarcodeScannerActivity activity;
    private Context context;

    public BarcodeDecodeClient(BarcodeScannerActivity barcodeScannerActivity, Context ctx) {
        this.activity = barcodeScannerActivity;
        this.context = ctx;
    }

    /**
     * Returns false for any non-null result that is not a QR code, without parsing it; only a null
     * result is passed to the base class.
     */
    public boolean onDecodeSuccess(DecodeSource decodeSource, Result result) {
        boolean urlLoading;
        if (result != null) {
            urlLoading = false;
            if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
                urlLoading = handleParsedResult(ResultParser.parseResult(result));
            }
        } else {
            urlLoading = super.onDecodeSuccess(decodeSource, result);
        }
        return urlLoading;
    }

    /**
     * Picks the string to load from the parsed type, and any type not listed falls back to the
     * display text. If overrideUrlLoading throws UrlOverrideException, the trace is printed and
     * false is returned.
     */
    private boolean handleParsedResult(ParsedResult pr) {
        boolean urlLoading = false;
        try {
            switch (pr.getType()) {
                case URI:
                    urlLoading = BaseWebView.overrideUrlLoading(this.context, ((URIParsedResult) pr).getURI());
                    break;
                case TEXT:
                    urlLoading = BaseWebView.overrideUrlLoading(this.context, ((TextParsedResult) pr).getText());
                    break;
                case SMS:
                    urlLoading = BaseWebView.overrideUrlLoading(this.context, ((SMSParsedResult) pr).getSMSURI());
                    break;
                case EMAIL_ADDRESS:
                    // zxing 3 answers getMailtoURI() with a bare "mailto:"; the addresses complete it.
                    String[] tos = ((EmailAddressParsedResult) pr).getTos();
                    // Example: tos {"a", "b"} gives "mailto:a,b"; null tos gives just "mailto:".
                    urlLoading = BaseWebView.overrideUrlLoading(this.context, "mailto:" + (tos == null ? "" : TextUtils.join(",", tos)));
                    break;
                default:
                    urlLoading = BaseWebView.overrideUrlLoading(this.context, pr.getDisplayResult());
                    break;
            }
        } catch (UrlOverrideException e) {
            e.printStackTrace();
        }
        return urlLoading;
    }

    /**
     * Always reports false, whatever the source or result.
     */
    public boolean onDecodeFailed(DecodeSource decodeSource, Result result) {
        return false;
    }
}
