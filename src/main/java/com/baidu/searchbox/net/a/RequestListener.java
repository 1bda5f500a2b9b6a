package com.baidu.searchbox.net.a;

import java.util.List;

/**
 * The dispatchers call onData for codes 200–207 with data, onSuccess for those codes without data,
 * and onFailure for any other code.
 */
public interface RequestListener<R> {
    void onSuccess(final int code, final List<Param<String>> params);

    void onFailure(final int code);

    void onData(final int code, final List<Param<String>> params, final R data);
}
