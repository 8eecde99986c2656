/*
 * Implements DynamiteModule.zzb.zza by forwarding each call to a static DynamiteModule method,
 * routing the boolean lookup through zzc.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

final class DynamiteModule$2 implements DynamiteModule.zzb.zza {
    @Override
    public final int zzA(Context context, String name) {
        return DynamiteModule.zzA(context, name);
    }

    @Override
    public final DynamiteModule zza(Context context, String name, int version) throws DynamiteModule.zza {
        return DynamiteModule.access$3900(context, name, version);
    }

    @Override
    public final int zzb(Context context, String name, boolean highest) throws DynamiteModule.zza {
        // Unlike zzA, this lookup can throw DynamiteModule.zza from zzc, which callers must
        // handle.
        return DynamiteModule.zzc(context, name, highest);
    }
}
