/*
 * Checks the access data dialog with its login test, and registration, through the menu and
 * SoapDienst. A correct password gives a success snackbar, a 36-character session id and the user
 * stored in preferences. A wrong one gives an error snackbar. A second registration with the same
 * e-mail fails and returns to the registration dialog.
 */
package com.dalnevel.myinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.preference.PreferenceManager;

import org.junit.Test;

/**
 * Access data with login test, and registration, through the menu and the service stand-in.
 */
public class ZugangTest extends AppTestBasis {

    @Test
    public void anmeldungstestMitRichtigemUndFalschemPasswort() {
        starteApp();

        menue(R.id.menue_zugangsdaten);
        eingeben("Zugangsdaten", ANNA, ANNA_PASSWORT);
        warteAufSnackbar("Der Anmeldungstest von Benutzer: \"anna@example.at\" war erfolgreich.");
        assertEquals(36, MainActivity.mApp.getSessionId().length());
        assertEquals(ANNA, PreferenceManager.getDefaultSharedPreferences(activity).getString(MainActivity.ZUGANG_BENUTZER, ""));

        menue(R.id.menue_zugangsdaten);
        eingeben("Zugangsdaten", ANNA, "falsch");
        warteAufSnackbar("Fehler bei der Anmeldung von Benutzer: \"anna@example.at\"!");
    }

    @Test
    public void registrierungDanachAnmeldungUndZweiteRegistrierungScheitert() {
        // The user string with s:20 is stored before the start; the registration and login below
        // use it.
        zugangSpeichern("eva@example.at//s:20", "evas-pw");
        starteApp();

        menue(R.id.menue_registrieren);
        eingeben("Registrieren", "Eva", "Berger", "", "Ring 1", "0664 1234", "1010", "Wien", "eva@example.at", "evas-pw");
        ok(warteAufAlert("Die Registrierungsdaten wurden übermittelt!"));

        menue(R.id.menue_zugangsdaten);
        eingeben("Zugangsdaten", "eva@example.at//s:20", "evas-pw");
        warteAufSnackbar("Der Anmeldungstest von Benutzer: \"eva@example.at\" war erfolgreich.");

        menue(R.id.menue_registrieren);
        eingeben("Registrieren", "Eva", "Berger", "", "Ring 1", "0664 1234", "1010", "Wien", "eva@example.at", "anderes");
        // The same e-mail cannot register twice. After the failure alert is confirmed, the
        // Registrieren dialog opens again.
        ok(warteAufAlert("Die Registrierung ist fehlgeschlagen!"));
        assertNotNull(warteAufAlert("Registrieren"));
    }
}
