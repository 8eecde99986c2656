package com.QuavoVio.HopIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.QuavoVio.HopIn.GCM.GcmRegistration;
import com.QuavoVio.HopIn.GCM.HopInGcmListenerService;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Login.LoginSession;
import com.QuavoVio.HopIn.Login.SRLogin;
import com.QuavoVio.HopIn.Planned.SRPlannedRoutes;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * What the job tests share: another client of the replacement server (to set up its state as a
 * second device would), and waiting for the app's background work.
 */
public final class Jobs {
    private Jobs() {
    }

    /** Posts action and data to /r/resource as the app's form protocol does; returns the answer. */
    public static JSONObject post(String resource, String action, JSONObject data, String token) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection)
                new URL("https://rideshare.example/r/" + resource).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        String form = "action=" + action
                + (data == null ? "" : "&data=" + URLEncoder.encode(data.toString(), "UTF-8"))
                + (token == null ? "" : "&token=" + token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /** A new account on the server with this password; returns its email. */
    public static String register(String name, String password) throws Exception {
        String email = name.toLowerCase() + "." + UUID.randomUUID().toString().substring(0, 8) + "@hopin.test";
        JSONObject data = new JSONObject().put("email", email).put("firstName", name).put("lastName", "Test")
                .put("displayName", name).put("gender", "male")
                .put("password", GlobalFunctions.sha256Hex(password));
        post("user", "register", data, null).getJSONObject("data");
        return email;
    }

    /**
     * Registers a user and leaves the app signed in as them, as after an earlier login on this
     * device: the token is stored where SRLogin stores it, and the app loads the profile and
     * settings itself. Returns the token.
     */
    public static String signIn(String name) throws Exception {
        String email = register(name, "secret1");
        JSONObject login = post("user", "login", new JSONObject().put("email", email)
                .put("password", GlobalFunctions.sha256Hex("secret1")), null);
        String token = login.getString("token");
        RuntimeEnvironment.getApplication().getSharedPreferences("userlogininfo", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("email", email).putInt("LoginType", 1).commit();
        return token;
    }

    /** Screens whose timers would outlive the test (the ride's match updates): stopped by endProcess. */
    private static final List<ActivityController<?>> running = new ArrayList<>();

    /** The screen, which endProcess stops, as a new process no longer runs it. */
    public static <T extends Activity> T running(ActivityController<T> screen) {
        running.add(screen);
        return screen.get();
    }

    /**
     * Forgets what the app keeps in statics, as a new process would: each test starts the app
     * afresh (Robolectric gives each test new preferences but keeps the classes loaded).
     */
    public static void newProcess() {
        endProcess();
        LoginSession.token = "";
        LoginSession.sessionActive = false;
        SRLogin.loginActive = false;
        GlobalFunctions.resetGlobals();
        GcmRegistration.clearRegistration();
        SRPlannedRoutes.setNotLoggedIn(false);
        SRPlannedRoutes.setShowNotLoggedInToast(false);
    }

    /**
     * Ends what the test still runs: the running screens stop and the background tasks finish.
     * Each test calls it as it ends, since a result that arrived later would run while Robolectric
     * starts the next test, before that test's application exists.
     */
    public static void endProcess() {
        for (ActivityController<?> screen : running) {
            screen.stop();
        }
        running.clear();
        finishBackgroundWork();
    }

    /**
     * Delivers the pushes the server sent to this device, as FCM does: each data message reaches
     * HopInGcmListenerService. Returns how many arrived.
     */
    public static int deliverPushes() throws Exception {
        JSONArray messages = post("fcm", "fetch",
                new JSONObject().put("token", FirebaseInstanceId.getInstance().getToken()), null).getJSONArray("data");
        for (int i = 0; i < messages.length(); i++) {
            Intent push = new Intent().putExtra("JSON", messages.getJSONObject(i).getString("JSON"));
            Robolectric.buildService(HopInGcmListenerService.class, push).create().startCommand(0, 1);
        }
        ShadowLooper.idleMainLooper();
        return messages.length();
    }

    /**
     * Lets the background tasks queued so far (AsyncTask's serial executor), and the tasks their
     * results start, finish, so that none of them delivers into a later test.
     */
    public static void finishBackgroundWork() {
        try {
            for (int round = 0; round < 3; round++) {
                CountDownLatch done = new CountDownLatch(1);
                AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
                while (!done.await(20, TimeUnit.MILLISECONDS)) {
                    ShadowLooper.idleMainLooper();
                }
                ShadowLooper.idleMainLooper();
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, while background tasks go on (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
