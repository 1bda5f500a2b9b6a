/*
 * Stand-in for the server's home video list (apad/video/square): answers one page of the videos
 * of the requested type from data/apad/video/videos.json, by the parameters type, size and page
 * (1-based).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class VideoSquareHandler implements StubServer.Handler {
    @Override
    public byte[] handle(StubServer.Request request, File dataDir) throws IOException {
        String json = new String(Files.readAllBytes(new File(dataDir, "apad/video/videos.json").toPath()),
                StandardCharsets.UTF_8);
        JsonObject all = JsonParser.parseString(json).getAsJsonObject();
        int size;
        int page;
        try {
            size = Integer.parseInt(request.param("size", "12"));
            page = Integer.parseInt(request.param("page", "1"));
        } catch (NumberFormatException e) {
            return error(2, "bad size or page");
        }
        JsonArray videos = all.getAsJsonObject("types").getAsJsonArray(request.param("type", ""));
        if (videos == null) {
            return error(1, "unknown type");
        }
        JsonArray pageVideos = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < videos.size() && i < page * size; i++) {
            pageVideos.add(videos.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("update_time", all.get("update_time"));
        data.add("expired_time", all.get("expired_time"));
        data.add("videos", pageVideos);
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("error", "");
        answer.addProperty("fingerprint", "");
        answer.add("data", data);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(int errno, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", errno);
        answer.addProperty("error", message);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }
}
