/*
 * Stand-in for the video sites' play pages (apad/video/play?id=...): for each video of
 * data/apad/video/videos.json, by the id in its play_url, an HTML page whose video tag names the
 * small media file data/apad/video/clip.wav; a video with "episodes" gets one video tag per
 * episode. An unknown id is a 404.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class VideoPageHandler implements StubServer.Handler {
    @Override
    public byte[] handle(StubServer.Request request, File dataDir) throws IOException {
        String json = new String(Files.readAllBytes(new File(dataDir, "apad/video/videos.json").toPath()),
                StandardCharsets.UTF_8);
        String id = request.param("id", "");
        for (Map.Entry<String, JsonElement> type : JsonParser.parseString(json).getAsJsonObject()
                .getAsJsonObject("types").entrySet()) {
            for (JsonElement element : type.getValue().getAsJsonArray()) {
                JsonObject video = element.getAsJsonObject();
                if (video.get("play_url").getAsString().endsWith("play?id=" + id)) {
                    return page(id, video).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static String page(String id, JsonObject video) {
        String title = video.get("title").getAsString();
        StringBuilder html = new StringBuilder("<html><head><title>" + title + "</title></head><body>\n");
        int episodes = video.has("episodes") ? video.get("episodes").getAsInt() : 0;
        if (episodes == 0) {
            html.append("<video src=\"/apad/video/clip.wav?id=").append(id).append("\" controls></video>\n");
        }
        for (int i = 1; i <= episodes; i++) {
            html.append("<video src=\"/apad/video/clip.wav?id=").append(id).append("&ep=").append(i)
                    .append("\" title=\"").append(title).append(' ').append(i).append("\"></video>\n");
        }
        return html.append("</body></html>\n").toString();
    }
}
