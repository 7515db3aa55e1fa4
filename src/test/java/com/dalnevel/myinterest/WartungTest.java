/*
 * Checks the maintenance text of SoapDienst. When set before the start it is shown as an alert;
 * when set later it is shown from the menu. When none is set, the start reports the service online
 * and goes on to read the stored previews.
 */
package com.dalnevel.myinterest;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import soapdienst.SoapDienst;

/**
 * The service status and maintenance info at the start and from the menu.
 */
public class WartungTest extends AppTestBasis {

    private static final String WARTUNG = "Wartungsarbeiten am Sonntag von 8 bis 12 Uhr";

    @Test
    public void wartungstextBeimStartAlsAlert() {
        SoapDienst.wartungsText = WARTUNG;
        zugangSpeichern(ANNA, ANNA_PASSWORT);
        starteApp();

        warteAufAlert(WARTUNG);
    }

    @Test
    public void ohneWartungDienstOnlineUndStartSchrittZwei() {
        // Reset so that the wait below passes only when this start reads the previews anew.
        GlobalClass.mBevVorschauFiles = null;
        zugangSpeichern(ANNA, ANNA_PASSWORT);
        starteApp();

        warteAufSnackbar("BEV Produkt-Webservice online");
        warteBis("Nachricht 42 liest die Vorschauen", () -> GlobalClass.mBevVorschauFiles != null);
        // With no maintenance text, no alert of any title is open.
        assertNull(alert(""));
    }

    @Test
    public void wartungsinfoAusDemMenue() {
        zugangSpeichern(ANNA, ANNA_PASSWORT);
        starteApp();
        warteAufSnackbar("BEV Produkt-Webservice online");

        // Set only after the start, so only the menu item can show it.
        SoapDienst.wartungsText = WARTUNG;
        menue(R.id.menue_wartungsinfo);
        warteAufAlert(WARTUNG);
    }
}
