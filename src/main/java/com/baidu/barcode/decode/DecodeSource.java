package com.baidu.barcode.decode;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import java.util.Map;

/** Where a result came from: the camera preview, a picked picture, typed text or the history. */
public enum DecodeSource {
    CAMERA_PREVIEW, BITMAP_CHOOSE, INPUT, HISTORY;

    /** Marks the result with its source (kept in the result's OTHER metadata). */
    public static Result mark(Result result, DecodeSource source) {
        // OTHER is overwritten, so a result carries one source: the latest mark.
        result.putMetadata(ResultMetadataType.OTHER, source);
        return result;
    }

    /** The source a result was marked with, or null. */
    public static DecodeSource of(Result result) {
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        Object source = metadata == null ? null : metadata.get(ResultMetadataType.OTHER);
        // Anything else stored under OTHER is ignored and reads as null.
        return source instanceof DecodeSource ? (DecodeSource) source : null;
    }
}
