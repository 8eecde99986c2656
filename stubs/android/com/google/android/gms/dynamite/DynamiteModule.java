/* Stand-in for Play services basement's DynamiteModule (not served by any registry here): modules load only from the app's own classes, as Google Play services (the remote source) is absent. */
package com.google.android.gms.dynamite;

import android.content.Context;
import android.util.Log;

/**
 * A loaded module, with the version look-ups and loaders that the version policies in
 * DynamiteModule$1 and DynamiteModule$2 call. No anonymous classes here, so the class files of
 * those two top-level classes stay free.
 */
public final class DynamiteModule {
    private static final String TAG = "DynamiteModule";

    private final Context context;

    private DynamiteModule(Context context) {
        this.context = context;
    }

    /** Thrown when a module cannot be found or loaded (the library's LoadingException). */
    public static final class zza extends Exception {
        zza(String message) {
            super(message);
        }
    }

    /** The version policy type; only its nested look-up interface is used. */
    public interface zzb {
        /** Version look-ups and the loader a policy works with. */
        interface zza {
            int zzA(Context context, String name);

            DynamiteModule zza(Context context, String name, int version) throws DynamiteModule.zza;

            int zzb(Context context, String name, boolean highest) throws DynamiteModule.zza;
        }
    }

    /** Local version: MODULE_VERSION of the module's descriptor class in the app, or 0 if absent. */
    static int zzA(Context context, String name) {
        try {
            Class<?> descriptor = context.getClassLoader().loadClass(
                    "com.google.android.gms.dynamite.descriptors." + name + ".ModuleDescriptor");
            return descriptor.getDeclaredField("MODULE_VERSION").getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }

    /** Remote version, 0 when there is none. */
    static int zzb(Context context, String name, boolean highest) {
        try {
            return zzc(context, name, highest);
        } catch (zza e) {
            Log.w(TAG, e.getMessage());
            return 0;
        }
    }

    /** Remote version; always fails, as no Play services app provides modules here. */
    static int zzc(Context context, String name, boolean highest) throws zza {
        throw new zza("No remote version of " + name + ": Google Play services is absent");
    }

    /** Loads the module from the app itself. */
    static DynamiteModule access$3800(Context context, String name, int version) throws zza {
        if (zzA(context, name) == 0) {
            throw new zza("No local module " + name);
        }
        return new DynamiteModule(context.getApplicationContext());
    }

    /** Loads the module from Play services, which is absent. */
    static DynamiteModule access$3900(Context context, String name, int version) throws zza {
        throw new zza("Cannot load remote module " + name + " version " + version
                + ": Google Play services is absent");
    }
}
