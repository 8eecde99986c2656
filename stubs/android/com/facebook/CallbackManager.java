/* Stand-in for the Facebook SDK's CallbackManager (not served by any registry here): routes activity results to callbacks. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Hands the activity results of logins and dialogs to the callbacks registered for their request
 * codes. The host forwards its onActivityResult here.
 */
public final class CallbackManager {
    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    private CallbackManager() {
    }

    /** Makes callback managers. */
    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * Used by the login and the dialogs: callback learns how requests with requestCode ended; on
     * success, result turns the returned data into the callback's result.
     */
    public <R> void registerCallback(int requestCode, FacebookCallback<R> callback, Function<Intent, R> result) {
        handlers.put(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(result.apply(data));
            } else {
                callback.onCancel();
            }
        });
    }

    /** Hands a result to the callback registered for its request code; false when there is none. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
        if (handler != null) {
            handler.accept(resultCode, data);
        }
        return handler != null;
    }

    /**
     * Used by the login and the dialogs: returns an OK result to host (a support Fragment or an
     * Activity) on the main thread, the way the device returns one from a finished activity.
     */
    public static void deliverResult(final Object host, final int requestCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (host instanceof Fragment) {
                ((Fragment) host).onActivityResult(requestCode, Activity.RESULT_OK, data);
                return;
            }
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                        Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(host, requestCode, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
