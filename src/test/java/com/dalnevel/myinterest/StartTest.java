/*
 * Starts MainActivity and checks its wiring: the map view, the default directory, and that a
 * HIDEVIEWBUTTON message hides the location and new-document buttons while location stays started.
 * A second case seeds the "apprater" preferences so that the rating dialog appears on this start.
 */
package com.dalnevel.myinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: MainActivity in its host with the service stand-in (the README's start command).
 */
public class StartTest extends AppTestBasis {

    @Test
    public void startVerdrahtetDieAnsichtenUndDieMitteilungen() {
        starteApp();

        assertSame(activity.findViewById(R.id.karte), MainActivity.mApp.getView());
        assertEquals("MyInterestA1", MainActivity.mApp.getVerzeichnis());
        assertTrue(MainActivity.mApp.isButtonLocationVisible());
        // Hide status 0 is set before the message is sent. The effect is checked only after
        // schritt() has run.
        MainActivity.mApp.setViewHideStatus(0);
        MainActivity.mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
        schritt();
        assertFalse(MainActivity.mApp.isButtonLocationVisible());
        assertEquals(View.INVISIBLE, MainActivity.mApp.getButtonNewDoc().getVisibility());
        assertTrue(MainActivity.mApp.isLocationStarted());
    }

    @Test
    public void bewertungsDialogNachDreiStartsUndDreiTagen() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // Two earlier launches and a first launch 4 × 24 × 3600 × 1000 ms back. This start makes
        // the count three, past the three-day mark, so the dialog shows.
        prefs.edit().putLong("launch_count", 2).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();

        starteApp();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bewerte My Interest", shadowOf(dialog).getTitle());
        assertEquals(3, prefs.getLong("launch_count", 0));
    }
}
