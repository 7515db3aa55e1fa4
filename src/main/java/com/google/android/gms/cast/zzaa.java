/*
 * Completion listener holding a CastRemoteDisplayLocalService. When the stop task finishes, it
 * passes one of two messages, chosen by task success, to the service's zzdo. It then calls
 * access$4400 with the service and null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    zzaa(CastRemoteDisplayLocalService service) {
        this.service = service;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        this.service.zzdo(task.isSuccessful() ? "remote display stopped" : "Unable to stop the remote display, result unsuccessful");
        CastRemoteDisplayLocalService.access$4400(this.service, null);
    }
}
