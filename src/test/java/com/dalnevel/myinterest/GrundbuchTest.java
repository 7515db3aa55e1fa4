/*
 * Drives the land-register dialog, whose input is a KG and an EZ, optionally followed by a GstNr,
 * separated by commas. Most cases first set a marker by tapping near Graben 21 on a Vienna
 * preview. Valid input stores a new object on SoapDienst and in mBevVor, and an unknown KG gives
 * an error and stores no object number. The last case shows that without a marker the input is
 * refused.
 */
package com.dalnevel.myinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;

import soapdienst.SoapDienst;

/**
 * Land register extracts by KG, EZ and GstNr.
 */
public class GrundbuchTest extends AppTestBasis {

    /**
     * The tap must resolve to an address. Confirming that alert leaves the marker in place for the
     * menu action that follows.
     */
    private void markiereGraben21(String benutzer) {
        starteAppAls(benutzer);
        vorschauAnfordern(48.20850, 16.37250, "Stephansplatz 1, 1010 Wien");
        tippe(48.20870, 16.37020);
        ok(warteAufAlert("Graben 21, 1010 Wien - entf. "));
    }

    @Test
    public void gueltigeEingabeMitMarkierungSpeichertUndHoltDasObjekt() {
        markiereGraben21(ANNA);

        menue(R.id.menue_grundbuchauszug);
        eingeben("Grundbuchauszug (EZ)", "1004, 123");
        ok(warteAufAlert("Die Auslieferungsverständigung erfolgt in ca. 10 Sekunden via Mitteilung und E-Mail."));

        SoapDienst.Objekt objekt = SoapDienst.objekt(MainActivity.mApp.mBevVor.getObjektNr());
        assertEquals(1004, objekt.kg);
        assertEquals(123, objekt.ez);
        // The KG is padded to five digits in the title: 1004 becomes 01004.
        assertEquals("KG: 01004 EZ: 123", objekt.titel);
    }

    @Test
    public void gstNrMitSchraegstrichGibtEinDokumentInDenDownloads() {
        markiereGraben21(neuerBenutzer("gstnr@example.at"));

        menue(R.id.menue_grundbuchauszug);
        // With EZ 0 the GstNr is used, as the file name checked below shows.
        eingeben("Grundbuchauszug (EZ)", "1004, 0, 78/9");
        ok(warteAufAlert("Die Auslieferungsverständigung erfolgt in ca. 10 Sekunden via Mitteilung und E-Mail."));
        long nr = MainActivity.mApp.mBevVor.getObjektNr();

        menue(R.id.menue_auszuege);
        warteBis("Liste der Auszüge", () -> activity.alertDialogStores != null);
        klickeZeile((ListView) shadowOf(activity.alertDialogStores).getView(), 0);
        assertEquals("application/pdf", warteAufAnzeige().getType());
        // The slash of 78/9 becomes an underscore in the file name, both in the GstNr field and in
        // the title part.
        assertTrue(MainActivity.mApp.getFilenameFromDownloadObjekt(nr).contains("_GstNr_78_9_KG: 01004 GSTNR: 78_9_entf_"));
    }

    @Test
    public void unbekannteKgIstUngueltigUndSpeichertNichts() {
        markiereGraben21(ANNA);

        menue(R.id.menue_grundbuchauszug);
        eingeben("Grundbuchauszug (EZ)", "9999, 123");
        ok(warteAufAlert("Die Katastralgemeindenummer, Einlagezahl oder die Grundstücksnummer ist ungültig!"));
        // The rejected input must not have added any object number.
        assertEquals(0, MainActivity.mApp.mBevVor.getObjektNummern().length);
    }

    @Test
    public void ohneMarkierungWirdDieseVerlangt() {
        starteAppAls(ANNA);

        menue(R.id.menue_grundbuchauszug);
        eingeben("Grundbuchauszug (EZ)", "1004, 123");
        warteAufAlert("Bitte eine Markierung setzen!");
    }
}
