/*
 * Stand-in for the weather server (apad/weather/period): answers the forecast of the requested
 * city from data/apad/weather/cities.json, its items dated from today on, one a day; with
 * pm25=true it answers the city's PM2.5 instead. A city the data does not hold is answered errno
 * 1, a request without a city is not found (404).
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
import java.util.Calendar;

final class WeatherPeriodHandler implements StubServer.Handler {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Override
    public byte[] handle(StubServer.Request request, File dataDir) throws IOException {
        String city = request.param("city", "");
        if (city.isEmpty()) {
            return null;
        }
        String json = new String(Files.readAllBytes(new File(dataDir, "apad/weather/cities.json").toPath()),
                StandardCharsets.UTF_8);
        JsonObject all = JsonParser.parseString(json).getAsJsonObject();
        JsonObject known = all.getAsJsonObject("cities").getAsJsonObject(city);
        JsonObject answer = new JsonObject();
        if (known == null || ("true".equals(request.param("pm25", "")) && !known.has("pm25"))) {
            answer.addProperty("errno", 1);
            answer.addProperty("error", "no data for city " + city);
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        JsonObject data = new JsonObject();
        if ("true".equals(request.param("pm25", ""))) {
            data.add("pm25", known.get("pm25"));
        } else {
            String detailUrl = all.get("detail_url").getAsString() + city;
            data.addProperty("detail_url", detailUrl);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            JsonArray items = new JsonArray();
            int day = 0;
            for (JsonElement element : known.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("date", today.getTimeInMillis() + day * DAY);
                item.addProperty("detail_url", detailUrl + "&day=" + day);
                items.add(item);
                day++;
            }
            data.add("items", items);
        }
        answer.addProperty("errno", 0);
        answer.add("data", data);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }
}
