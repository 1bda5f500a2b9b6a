/*
 * Stand-in for the suggestion server (/sug?v=3&query=...): answers, in the server's JSON form
 * ({"q", "type", "errno": "", "data": [entries]}), the entries of data/sug/words.json whose word
 * begins with the request's query (ignoring case), at most ten, in the file's order.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

final class SuggestionHandler implements StubServer.Handler {
    private static final int MAX = 10;

    @Override
    public byte[] handle(StubServer.Request request, File dataDir) throws IOException {
        String query = request.param("query", "");
        String prefix = query.toLowerCase(Locale.ROOT);
        JsonArray words = JsonParser.parseString(new String(Files.readAllBytes(
                new File(dataDir, "sug/words.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray data = new JsonArray();
        for (JsonElement e : words) {
            String word = e.getAsJsonObject().get("word").getAsString();
            if (!prefix.isEmpty() && word.toLowerCase(Locale.ROOT).startsWith(prefix) && data.size() < MAX) {
                data.add(e);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("q", query);
        reply.addProperty("type", "sug");
        reply.addProperty("errno", "");
        reply.add("data", data);
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }
}
