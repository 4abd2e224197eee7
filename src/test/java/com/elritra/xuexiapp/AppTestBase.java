package com.elritra.xuexiapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once, points the app at it, and drives the main looper while the io thread answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.server.url", server.url());
        }
    }

    /** A fresh event bus for the next test, so that screens left over from this one no longer receive its events; a fresh Glide, whose caches lie in that test's own folders. */
    @After
    public void dropSingletons() throws Exception {
        java.lang.reflect.Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Glide.tearDown();
    }

    /** Runs the main looper (advancing its clock by 100 ms a round) until the condition holds, for 15 s at most. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock by the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next activity the app starts, then creates it as the system would. */
    protected static <T extends Activity> T nextActivity(Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!type.getName().equals(next[0].getComponent().getClassName())) fail("started " + next[0].getComponent());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Calls the server stand-in directly, as the app's requests do: the map goes as JSON in postJson. */
    protected static JsonObject call(String path, Object... keyValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            json.add((String) keyValues[i], new com.google.gson.Gson().toJsonTree(keyValues[i + 1]));
        }
        Request request = new Request.Builder().url(server.url() + path)
                .post(new FormBody.Builder().add("postJson", json.toString()).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user on the server stand-in with a fresh phone number and returns its phone. */
    protected static String newUser(String password) {
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        call("user-info/api/getVerificationCode", "phone", phone);
        call("user-info/api/userRegistPhone", "phone", phone, "password", password, "code", server.verificationCode(phone));
        return phone;
    }

    /** Stores a login as LoginFragment does and loads the user as the splash does; returns the user's id. */
    protected static int loginAs(String phone, String password) {
        JsonObject login = call("user-info/api/login", "userName", phone, "password", password, "type", 1);
        int id = login.getAsJsonObject("data").get("id").getAsInt();
        SharedPreferedUtils.saveLoginId(RuntimeEnvironment.getApplication(), id);
        SharedPreferedUtils.saveLoginUserId(RuntimeEnvironment.getApplication(), phone);
        SharedPreferedUtils.saveLoginPasswd(RuntimeEnvironment.getApplication(), password);
        Constans.ID = id;
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        UserInfo info = DataManager.getInstance().getUserInfo(map).toBlocking().first();
        ((ZJApplication) RuntimeEnvironment.getApplication()).setUserInfo(info);
        return id;
    }
}
