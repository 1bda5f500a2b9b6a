/*
 * Low-priority Volley POST that sends the client's version snapshot as its only form field.
 */
package com.baidu.searchbox.pad.protocol.update;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.searchbox.pad.protocol.task.update.UpdateTask;

import java.util.HashMap;
import java.util.Map;

public class UpdatePostRequest extends StringRequest {

    final UpdateTask task;

    public UpdatePostRequest(UpdateTask task, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.task = task;
    }

    @Override
    protected Map<String, String> getParams() {
        // A new UpdateInfo2 is built on every getParams call, so the body reflects the stored
        // versions at send time, not at request creation.
        UpdateInfo2 clientInfo = new UpdateInfo2();
        Map<String, String> params = new HashMap<String, String>();

        // Gson writes the public fields as one JSON object under the single "version" key.
        params.put("version", new com.google.gson.Gson().toJson(clientInfo));
        if (UpdateTask.DEBUG) {
            Log.d("UpdateTask", "update post = " + params.toString());
        }
        return params;
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }
}
