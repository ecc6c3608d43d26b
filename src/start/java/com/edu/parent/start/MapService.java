package com.edu.parent.start;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The map's web service and the device's location as the host's shadows reach them: the
 * replacement server's map/… calls at the edu.api.host base that the app uses.
 */
final class MapService {

    private MapService() {
    }

    /** POSTs the body to api/v1.0/map/&lt;path&gt; and returns the answer's object. */
    static JsonElement ask(String path, JsonObject body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("edu.api.host") + "api/v1.0/map/" + path).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject().get("object");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String text(JsonObject place, String key) {
        return place.get(key).getAsString();
    }

    static LatLonPoint point(JsonObject place) {
        return new LatLonPoint(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
    }

    /** Runs the answer on the main thread, where the SDKs call the app's listeners. */
    static void answer(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }
}
