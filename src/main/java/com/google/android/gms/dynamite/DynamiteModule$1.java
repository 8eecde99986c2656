/*
 * Implements the DynamiteModule.zzb.zza callback by handing every call, with its arguments
 * unchanged, to a static DynamiteModule method, keeping no state of its own.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

final class DynamiteModule$1 implements DynamiteModule.zzb.zza {
    @Override
    public final int zzA(Context context, String name) {
        return DynamiteModule.zzA(context, name);
    }

    @Override
    public final DynamiteModule zza(Context context, String name, int version) throws DynamiteModule.zza {
        return DynamiteModule.access$3800(context, name, version);
    }

    @Override
    public final int zzb(Context context, String name, boolean highest) {
        // The lookup declares no checked DynamiteModule.zza, so it cannot fail that way.
        return DynamiteModule.zzb(context, name, highest);
    }
}
