/*
 * Checks the list of extracts and the list of downloaded documents for one user who ordered two
 * DXF extracts. A delivery delay is set on SoapDienst only before the second order, so the list
 * shows one delivered row and one "In Bearbeitung" row. Clicking the pending row gives an error
 * alert and keeps the list open. Clicking the delivered row opens its DXF document, closes the
 * list and leaves the file in the public downloads folder. The documents menu then lists that
 * single file and opens it again.
 */
package com.dalnevel.myinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

import soapdienst.SoapDienst;

/**
 * The list of the user's extracts and the list of the downloaded documents.
 */
public class AuszuegeTest extends AppTestBasis {

    /**
     * Rows are found by status text rather than by position, since the order of the two extracts
     * is not asserted. When no row has that status, the test fails with an AssertionError instead
     * of getting -1.
     */
    private int zeile(ListAdapter liste, String status) {
        for (int i = 0; i < liste.getCount(); i++) {
            if (((ObjectItem) liste.getItem(i)).itemStatus.equals(status))
                return i;
        }
        throw new AssertionError("keine Zeile " + status);
    }

    @Test
    public void auszuegeUndDokumente() {
        starteAppAls(neuerBenutzer("auszuege@example.at"));
        vorschauAnfordern(48.20850, 16.37250, "Stephansplatz 1, 1010 Wien");
        long fertig = bestelle(true, 9);
        // Set after the first order and before the second, so the first extract is delivered and
        // the second stays pending. This gives the list its two distinct statuses.
        SoapDienst.auslieferungsVerzoegerung = 3600000;
        bestelle(true, 9);

        menue(R.id.menue_auszuege);
        warteBis("Liste der Auszüge", () -> activity.alertDialogStores != null);
        ListView liste = (ListView) shadowOf(activity.alertDialogStores).getView();
        assertEquals(2, liste.getAdapter().getCount());
        klickeZeile(liste, zeile(liste.getAdapter(), "In Bearbeitung"));
        // A pending extract has no document yet. The error alert is confirmed, and the list dialog
        // must still be showing afterwards.
        ok(warteAufAlert("Fehler - Derzeit ist kein Dokument verfügbar!"));
        assertTrue(activity.alertDialogStores.isShowing());

        int geliefert = zeile(liste.getAdapter(), "OK. Ausgeliefert.");
        // The delivered row belongs to the first order, whose object number was kept in fertig.
        assertEquals(fertig, ((ObjectItem) liste.getAdapter().getItem(geliefert)).itemId);
        klickeZeile(liste, geliefert);
        assertEquals("application/dxf", warteAufAnzeige().getType());
        // Opening a document closes the list, unlike the failed click above.
        assertFalse(activity.alertDialogStores.isShowing());
        String name = MainActivity.mApp.getFilenameFromDownloadObjekt(fertig);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name).exists());

        menue(R.id.menue_dokumente);
        AlertDialog dokumente = warteAufAlert("Dokumente");
        ListView dateien = (ListView) shadowOf(dokumente).getView();
        // Only the delivered extract has a file, so the documents list holds exactly one entry.
        assertEquals(1, dateien.getAdapter().getCount());
        TextView zeile = dateien.getAdapter().getView(0, null, dateien).findViewById(R.id.subtitle);
        assertTrue(zeile.getText().toString().startsWith("DXF-Dokument"));
        klickeZeile(dateien, 0);
        Intent anzeige = warteAufAnzeige();
        // The viewer URI ends in the percent-encoded file name, so a name containing spaces still
        // matches.
        assertTrue(anzeige.getDataString().endsWith(android.net.Uri.encode(name)));
    }
}
