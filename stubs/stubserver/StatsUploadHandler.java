/*
 * Stand-in for the stats server's upload path: takes a JSON body {type, time, records[]} as the
 * app posts it and answers {"errno":0,"received":<count>}, or errno 1 for a body that is not such
 * an upload. The uploads themselves stay in StubServer.requests.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

final class StatsUploadHandler implements StubServer.Handler {
    @Override
    public byte[] handle(StubServer.Request request, File dataDir) {
        JSONObject answer = new JSONObject();
        try {
            JSONObject upload = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
            String type = upload.getString("type");
            JSONArray records = upload.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                records.getJSONObject(i);
            }
            answer.put("errno", type.isEmpty() ? 1 : 0);
            answer.put("received", records.length());
        } catch (JSONException e) {
            try {
                answer.put("errno", 1);
            } catch (JSONException ignored) {
                // put with a plain key and int cannot fail
            }
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }
}
