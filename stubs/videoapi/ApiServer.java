/*
 * Stand-in for the app's API servers (video-api.example, api.example) and its thumbnail hosts
 * (media.example, cdn.video-host.example), which can't be had here. It serves the endpoints that
 * the app's connectors call, computing each answer from the request and from data.json beside
 * this file, in the JSON shapes of the app's object classes. The activation server is a licence
 * server, so active.php always refuses. Any thumbnail path gets a plain placeholder image; any
 * other request, an error answer.
 *
 * start() listens on 127.0.0.1 and points this JVM's HTTP proxy at itself, so the app's own URLs
 * reach it unchanged: a proxied request arrives here in absolute form and is answered by its path.
 */
package videoapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");

    private final JsonObject data;
    private final byte[] thumbnail;
    private final HttpServer server;

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("thumbnail.png")) {
            thumbnail = in.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts the server and points this JVM's HTTP proxy at it. */
    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer();
        api.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.getPort()));
        return api;
    }

    private int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        if (path.contains("/thumbnail") || path.contains("/images/")) {
            send(exchange, 200, "image/png", thumbnail);
            return;
        }
        JsonObject reply;
        try {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), params);
        } catch (RuntimeException e) {
            reply = error("bad request: " + e);
        }
        int status = reply == null ? 404 : 200;
        if (reply == null) {
            reply = error("unknown request: " + path);
        }
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String endpoint, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        switch (endpoint) {
            case "vod_channel.php":
                reply.add("cate", data.get("categories"));
                return reply;
            case "vod_list.php": {
                int cid = Integer.parseInt(params.get("cid"));
                reply.addProperty("category_id", cid);
                JsonArray content = new JsonArray();
                for (JsonElement item : data.getAsJsonArray("contents")) {
                    if (item.getAsJsonObject().get("category_id").getAsInt() == cid) {
                        content.add(content(item.getAsJsonObject()));
                    }
                }
                reply.add("content", content);
                return reply;
            }
            case "vod_search.php": {
                String q = params.get("q");
                JsonArray content = new JsonArray();
                for (JsonElement item : data.getAsJsonArray("contents")) {
                    JsonObject object = item.getAsJsonObject();
                    if (object.get("name").getAsString().contains(q) || object.get("description").getAsString().contains(q)) {
                        content.add(content(object));
                    }
                }
                reply.add("content", content);
                return reply;
            }
            case "vod_myfav.php": {
                JsonArray content = new JsonArray();
                for (String id : params.get("vids").split(",")) {
                    JsonObject object = findContent(id);
                    if (object != null) {
                        content.add(content(object));
                    }
                }
                reply.add("content", content);
                return reply;
            }
            case "vod_query.php": {
                JsonArray videos = new JsonArray();
                for (String kalturaId : params.get("vids").split(",")) {
                    for (JsonElement item : data.getAsJsonArray("contents")) {
                        for (JsonElement video : item.getAsJsonObject().getAsJsonArray("videos")) {
                            if (video.getAsJsonObject().get("kaltura_id").getAsString().equals(kalturaId)) {
                                JsonObject clip = video.getAsJsonObject().deepCopy();
                                clip.add("object", content(item.getAsJsonObject()));
                                videos.add(clip);
                            }
                        }
                    }
                }
                reply.add("videos", videos);
                return reply;
            }
            case "promo_list.php":
                reply.add("result", promotions());
                return reply;
            case "timetable.php": {
                JsonObject channel = channel(params.get("channel"));
                if (channel == null) {
                    return error("unknown channel");
                }
                ZoneId zone = ZoneId.of(params.get("timezone"));
                LocalDate date = LocalDate.parse(params.get("date"));
                reply.addProperty("channel", params.get("channel"));
                reply.addProperty("date", params.get("date"));
                reply.add("programmes", programmes(channel, zone, date, LocalTime.parse(params.get("time"))));
                return reply;
            }
            case "timetable_all.php": {
                JsonObject channel = channel(params.get("channel"));
                if (channel == null) {
                    return error("unknown channel");
                }
                ZoneId zone = ZoneId.of(params.get("timezone"));
                LocalDate first = LocalDate.parse(params.get("date"));
                LocalTime time = LocalTime.parse(params.get("time"));
                JsonArray result = new JsonArray();
                JsonArray dates = new JsonArray();
                for (int day = 0; day < DayOfWeek.values().length; day++) {
                    LocalDate date = first.plusDays(day);
                    JsonObject oneDay = new JsonObject();
                    oneDay.addProperty("date", date.toString());
                    oneDay.add("programmes", programmes(channel, zone, date, time));
                    result.add(oneDay);
                    JsonObject name = new JsonObject();
                    name.addProperty("name", date.toString());
                    name.addProperty("selected", day == 0);
                    dates.add(name);
                }
                reply.addProperty("channel", params.get("channel"));
                reply.addProperty("date", params.get("date"));
                reply.add("result", result);
                reply.add("dates", dates);
                return reply;
            }
            case "news.php":
                reply.add("content", data.get("news"));
                return reply;
            case "contactus.php":
                reply.add("contact", data.get("contact"));
                return reply;
            case "timezone.php":
                reply.addProperty("timezone", data.get("timezone").getAsString());
                reply.addProperty("timenow", Instant.now().getEpochSecond());
                return reply;
            case "active.php":
                return error("啟用碼 " + params.get("code") + " 無效");
            default:
                return null;
        }
    }

    /** A content in the shape of ObjVodContent, its thumbnail on the media host. */
    private JsonObject content(JsonObject item) {
        JsonObject content = item.deepCopy();
        content.remove("category_id");
        content.addProperty("thumbnail", "http://media.example/api/images/vod/" + item.get("id").getAsInt() + ".png");
        for (JsonElement category : data.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").equals(item.get("category_id"))) {
                content.add("category", category.getAsJsonObject().get("name"));
            }
        }
        return content;
    }

    private JsonObject findContent(String id) {
        for (JsonElement item : data.getAsJsonArray("contents")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Rows in the shape of ObjPromo.ObjPromoItem: slot N's fields end in _N. */
    private JsonArray promotions() {
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("promotions")) {
            JsonObject row = new JsonObject();
            row.add("id", element.getAsJsonObject().get("id"));
            JsonArray slots = element.getAsJsonObject().getAsJsonArray("slots");
            for (int n = 1; n <= slots.size(); n++) {
                JsonObject slot = slots.get(n - 1).getAsJsonObject();
                for (String field : slot.keySet()) {
                    row.add(field + "_" + n, slot.get(field));
                }
                JsonObject video = findContent(slot.get("vod_id").getAsString());
                if (video != null) {
                    row.add("video_" + n, content(video));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private JsonObject channel(String name) {
        return name == null ? null : data.getAsJsonObject("channels").getAsJsonObject(name);
    }

    /**
     * The programmes that start on the date in the asked zone. The schedule repeats daily in the
     * channel's own zone, so the channel's days around the date are laid out and converted; the
     * programme running at the asked time of that date is the playing one.
     */
    private JsonArray programmes(JsonObject channel, ZoneId zone, LocalDate date, LocalTime time) {
        ZoneId channelZone = ZoneId.of(channel.get("timezone").getAsString());
        JsonArray schedule = channel.getAsJsonArray("schedule");
        ZonedDateTime dayStart = date.atStartOfDay(zone);
        ZonedDateTime dayEnd = date.plusDays(1).atStartOfDay(zone);
        Instant now = LocalDateTime.of(date, time).atZone(zone).toInstant();
        List<ZonedDateTime> starts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        LocalDate channelDate = dayStart.withZoneSameInstant(channelZone).toLocalDate().minusDays(1);
        for (int day = 0; day < 4; day++) {
            for (JsonElement programme : schedule) {
                LocalTime start = LocalTime.parse(programme.getAsJsonObject().get("start").getAsString());
                starts.add(channelDate.plusDays(day).atTime(start).atZone(channelZone).withZoneSameInstant(zone));
                names.add(programme.getAsJsonObject().get("name").getAsString());
            }
        }
        JsonArray programmes = new JsonArray();
        for (int i = 0; i < starts.size() - 1; i++) {
            ZonedDateTime start = starts.get(i);
            if (start.isBefore(dayStart) || !start.isBefore(dayEnd)) {
                continue;
            }
            JsonObject programme = new JsonObject();
            programme.addProperty("name", names.get(i));
            programme.addProperty("time", start.toEpochSecond());
            programme.addProperty("time_string", start.format(HOUR_MINUTE));
            programme.addProperty("playing", !now.isBefore(start.toInstant()) && now.isBefore(starts.get(i + 1).toInstant()));
            programmes.add(programme);
        }
        return programmes;
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("errmsg", message);
        return reply;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
