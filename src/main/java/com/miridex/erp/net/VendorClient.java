package com.miridex.erp.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls one of the vendor's JSON services on the client's own background thread and reports on
 * the main thread. Any status but 2xx, an I/O error or a body that does not parse is a failure.
 * The base address comes from the system property miridex.api.
 */
public class VendorClient {

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(Exception exception);
    }

    protected interface Parser<T> {
        T parse(JSONObject response) throws JSONException;
    }

    private static final String DEFAULT_BASE = "https://vendor.example/api";
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** POSTs the body made of the given name/value pairs to {base}{path}. */
    protected <T> void post(String path, Parser<T> parser, Callback<T> callback, Object... fields) {
        executor.execute(() -> {
            try {
                JSONObject body = new JSONObject();
                for (int i = 0; i < fields.length; i += 2) body.put((String) fields[i], fields[i + 1]);
                T result = parser.parse(new JSONObject(request(path, body)));
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onFailure(e));
            }
        });
    }

    private static String request(String path, JSONObject body) throws IOException {
        URL url = new URL(System.getProperty("miridex.api", DEFAULT_BASE) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) throw new IOException("HTTP " + status);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Stops the background thread. */
    public void close() {
        executor.shutdownNow();
    }
}
