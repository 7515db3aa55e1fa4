/*
 * Stand-in for the Cast library's CastRemoteDisplayLocalService (not served here), with only the
 * two members that zzaa calls: zzdo keeps the status text, access$4400 keeps the value handed in.
 */
package com.google.android.gms.cast;

public class CastRemoteDisplayLocalService {

    String mStatus;
    Object mWert;

    void zzdo(String status) {
        mStatus = status;
    }

    static void access$4400(CastRemoteDisplayLocalService service, Object wert) {
        service.mWert = wert;
    }
}
