package com.baidu.webkit.sdk.internal;

import android.util.SparseIntArray;

/**
 * Two-way map between an engine's own integer codes and the SDK's generic codes.
 */
public class IntegerMappingDatas {
    private final SparseIntArray mToGeneric = new SparseIntArray();
    private final SparseIntArray mToWebkit = new SparseIntArray();

    /**
     * Pairs are given as {webkit code, generic code}.
     */
    public IntegerMappingDatas(int[][] pairs) {
        // On a duplicate code the later pair wins in each map on its own; with {{1,5},{2,5}},
        // generic 5 maps back to 2 while webkit 1 still maps to 5.
        for (int[] pair : pairs) {
            mToGeneric.put(pair[0], pair[1]);
            mToWebkit.put(pair[1], pair[0]);
        }
    }

    public int convertToGenericData(int webkitData, int defaultData) {
        // A code that has no pair gives defaultData.
        return mToGeneric.get(webkitData, defaultData);
    }

    public int convertToWebkitData(int genericData, int defaultData) {
        return mToWebkit.get(genericData, defaultData);
    }
}
