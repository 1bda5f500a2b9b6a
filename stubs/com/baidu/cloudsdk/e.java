package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the share SDK's listener (its shrunk name): a() the share was handed on, a(b_2) it
 * failed, a(JSONArray)/a(JSONObject) a platform answered with data, b() it was cancelled.
 */
public interface e {
    void a();

    void a(b_2 error);

    void a(JSONArray array);

    void a(JSONObject json);

    void b();
}
