/*
 * Stand-in for the update check (/searchbox/update): compares the client's "version" with the
 * newest version in stubs/data/searchbox/update.json and, when the client's is older, answers an
 * appcommand whose version_info names the newer one; otherwise an appcommand with nothing to do.
 * The package itself is the data file searchbox/update/download.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class UpdateCheckHandler implements StubServer.Handler {
    @Override
    public byte[] handle(StubServer.Request request, File dataDir) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><appcommand>");
        try {
            JSONObject latest = new JSONObject(new String(
                    Files.readAllBytes(new File(dataDir, "searchbox/update.json").toPath()), StandardCharsets.UTF_8));
            String version = latest.getString("version");
            if (isOlder(request.param("version", "0"), version)) {
                xml.append("<do><action>version_info</action><data_set><data isforce=\"")
                        .append(latest.optBoolean("force") ? "1" : "0").append("\" vstr=\"").append(version).append("\">")
                        .append(latest.optString("description")).append("</data></data_set></do>");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return xml.append("</appcommand>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static boolean isOlder(String client, String latest) {
        String[] c = client.split("\\.");
        String[] l = latest.split("\\.");
        for (int i = 0; i < Math.max(c.length, l.length); i++) {
            int a = i < c.length ? Integer.parseInt(c[i]) : 0;
            int b = i < l.length ? Integer.parseInt(l[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }
}
