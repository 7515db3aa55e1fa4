package com.google.android.gms.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.tasks.Tasks;

import org.junit.Test;

public class ZzaaTest {

    @Test
    public void stoppStatusNachErfolgUndFehlschlag() {
        CastRemoteDisplayLocalService dienst = new CastRemoteDisplayLocalService();

        // The value is set before each completion, so the null check shows that the handler
        // cleared it.
        CastRemoteDisplayLocalService.access$4400(dienst, "Anzeige");
        new zzaa(dienst).onComplete(Tasks.<Void>forResult(null));
        assertEquals("remote display stopped", dienst.mStatus);
        assertNull(dienst.mWert);

        CastRemoteDisplayLocalService.access$4400(dienst, "Anzeige");
        new zzaa(dienst).onComplete(Tasks.<Void>forException(new IllegalStateException()));
        assertEquals("Unable to stop the remote display, result unsuccessful", dienst.mStatus);
        assertNull(dienst.mWert);
    }
}
