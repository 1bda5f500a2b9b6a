package com.baidu.barcode.history;

import com.baidu.barcode.decode.DecodeSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/** One scan kept in the history: its text, the code's format and when it was scanned. */
public class BarcodeInfo {
    /**
     * Fields are filled by BarcodeControl.queryLimit from the history table.
     */
    long id;
    String text;
    String format;
    long time;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getFormat() {
        return format;
    }

    public long getTime() {
        return time;
    }

    /** The scan again as a result, marked as coming from the history. */
    public Result toResult() {
        // format must be a BarcodeFormat name, as add() stores it, or valueOf throws. Raw bytes
        // and points are not kept, so they are null.
        Result result = new Result(text, null, null, BarcodeFormat.valueOf(format));
        return DecodeSource.mark(result, DecodeSource.HISTORY);
    }
}
