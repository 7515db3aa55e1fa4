/*
 * Drives the address search through the menu as a user would. With two hits, the list shows each
 * address on two lines, and picking the second loads its preview, whose centre must match within
 * 1e-6. With no hit, no list appears, and the menu entry becomes enabled again.
 */
package com.dalnevel.myinterest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MenuItem;

import org.junit.Test;

/**
 * Address search by text and the preview of a found address.
 */
public class AdressSucheTest extends AppTestBasis {

    @Test
    public void zweiTrefferUndDerZweiteWirdAngezeigt() {
        starteAppAls(ANNA);

        menue(R.id.menue_adresse_suchen);
        eingeben("Adresse suchen", "hauptplatz");
        AlertDialog liste = warteAufAlert("Adressen");
        // Each item is the first name, a line break and then the trimmed second name, in the order
        // the search returned them.
        assertArrayEquals(new CharSequence[]{"Hauptplatz 1\n8010 Graz", "Hauptplatz 1\n4020 Linz"}, shadowOf(liste).getItems());

        shadowOf(liste).clickOnItem(1);
        warteAufTitel("Hauptplatz 1, 4020 Linz");
        assertEquals(48.30580, MainActivity.mApp.mBevVor.getZentrumBGy(), 1e-6);
        assertEquals(14.28640, MainActivity.mApp.mBevVor.getZentrumLGx(), 1e-6);
    }

    @Test
    public void ohneTrefferKeineListeUndDieSucheIstWiederAktiv() {
        starteAppAls(ANNA);

        menue(R.id.menue_adresse_suchen);
        eingeben("Adresse suchen", "Nirgendwo");
        warteAufSnackbar("Die Adresse wird gesucht...");
        MenuItem suche = GlobalClass.getMenu().findItem(R.id.menue_adresse_suchen);
        // The entry is disabled when the search starts, so polling isEnabled shows that the empty
        // result enabled it again.
        warteBis("Suche wieder aktiv", suche::isEnabled);
        assertNull(alert("Adressen"));
    }
}
