package com.bellenor.piaolian;

import android.net.Uri;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/**
 * The replacement backend (stubs/server) that the app's tests run against, on the port of the
 * app's base URL, and the calls a test makes to it to set up its users.
 */
public class Backend {

    private static BackendServer server;
    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static synchronized BackendServer server() {
        if (server == null) {
            Uri baseUrl = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url));
            server = BackendServer.start(baseUrl.getPort());
        }
        return server;
    }

    /** A mobile number no test has used yet. */
    public static String newMobile() {
        return "139" + String.format("%08d", MOBILES.incrementAndGet());
    }

    public static JsonObject post(String token, String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder()
                .url("http://localhost:" + server().port() + "/" + path).post(form.build());
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** Registers a user the way the register screen does and answers the user's token. */
    public static String register(String mobile, String password, int gender) throws IOException {
        post(null, "sms/send", "mobile", mobile, "event", "register");
        String code = server().store().smsCode(mobile, "register");
        String key = post(null, "v2/auth/getRegisterKey", "mobile", mobile, "code", code)
                .getAsJsonObject("content").get("key").getAsString();
        JsonObject answer = post(null, "v2/auth/register", "mobile", mobile, "key", key,
                "password", password, "gender", String.valueOf(gender));
        return answer.getAsJsonObject("content").getAsJsonObject("user_info").get("token").getAsString();
    }
}
