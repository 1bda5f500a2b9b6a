/*
 * Stand-in for the app server's history recommendation (/searchbox?action=suggest&type=history):
 * reads the posted form field data (Base64 of a JSON array of {word, time}) and answers, for each
 * word found in data/searchbox/history_recommend.json, the recommendations listed there.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

final class HistoryRecommendHandler implements StubServer.Handler {
    @Override
    public byte[] handle(StubServer.Request request, File dataDir) throws IOException {
        if (!"suggest".equals(request.param("action", null)) || !"history".equals(request.param("type", null))) {
            return null;
        }
        JsonObject reply = new JsonObject();
        JsonArray words;
        try {
            byte[] json = Base64.getDecoder().decode(request.param("data", ""));
            words = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IllegalArgumentException | JsonSyntaxException | IllegalStateException e) {
            reply.addProperty("errno", 1);
            return reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        File file = new File(dataDir, "searchbox/history_recommend.json");
        JsonObject byWord = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray history = new JsonArray();
        for (JsonElement e : words) {
            String word = e.getAsJsonObject().get("word").getAsString();
            if (byWord.has(word)) {
                JsonObject item = new JsonObject();
                item.addProperty("word", word);
                item.add("recommend", byWord.get(word));
                history.add(item);
            }
        }
        JsonObject suggest = new JsonObject();
        suggest.add("history", history);
        JsonObject data = new JsonObject();
        data.add("suggest", suggest);
        reply.addProperty("errno", 0);
        reply.add("data", data);
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }
}
