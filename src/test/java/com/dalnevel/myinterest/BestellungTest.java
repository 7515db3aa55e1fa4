/*
 * Orders a PDF and a DXF extract at one previewed position and checks that each extract's button
 * opens its own document. A request of 49 is stored with radius 50 and a request of 9 with radius
 * 10. oeffne clicks the button, checks the view intent and finds the file in the public downloads
 * folder by object number. The file name and the first bytes of each file are then checked.
 */
package com.dalnevel.myinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import soapdienst.SoapDienst;

/**
 * Ordering BEV extracts for a marked point, their buttons on the map and the documents.
 */
public class BestellungTest extends AppTestBasis {

    /** Clicks the extract button of that object and returns the opened document. */
    private File oeffne(long nr, String typ) throws Exception {
        // The title button is clicked first to reveal the extract buttons. Each extract button has
        // the object number as its view id, hence the int cast of nr.
        MainActivity.mApp.getTitleButton().performClick();
        activity.findViewById((int) nr).performClick();
        Intent anzeige = warteAufAnzeige();
        assertEquals(Intent.ACTION_VIEW, anzeige.getAction());
        assertEquals(typ, anzeige.getType());
        // Without the read grant the viewer could not open the shared URI.
        assertTrue((anzeige.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File datei = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                MainActivity.mApp.getFilenameFromDownloadObjekt(nr));
        assertTrue(anzeige.getDataString().endsWith(Uri.encode(datei.getName())));
        return datei;
    }

    @Test
    public void pdfUndDxfBestellenUndJedenKnopfSeinDokumentOeffnen() throws Exception {
        starteAppAls(neuerBenutzer("bestellung@example.at"));
        vorschauAnfordern(48.20850, 16.37250, "Stephansplatz 1, 1010 Wien");

        long pdf = bestelle(false, 49);
        assertEquals(50, SoapDienst.objekt(pdf).radius);
        long dxf = bestelle(true, 9);
        assertEquals(10, SoapDienst.objekt(dxf).radius);

        File pdfDatei = oeffne(pdf, "application/pdf");
        // The name holds the address reported for the extract (Stephansplatz 3, not the previewed
        // Stephansplatz 1), then "_entf_", the distance in metres, and the object number framed by
        // underscores before the extension.
        assertTrue(pdfDatei.getName(), pdfDatei.getName().matches("MyInterest_.*Stephansplatz 3, 1010 Wien _entf_\\d+m_" + pdf + "_\\.pdf"));
        // ISO-8859-1 maps each byte to one char, so binary content cannot break the check. The PDF
        // file must start with "%PDF"; below, the DXF file must start with group code 0 and
        // SECTION.
        assertTrue(new String(Files.readAllBytes(pdfDatei.toPath()), "ISO-8859-1").startsWith("%PDF"));

        File dxfDatei = oeffne(dxf, "application/dxf");
        assertTrue(dxfDatei.getName(), dxfDatei.getName().endsWith("_" + dxf + "_.dxf"));
        assertTrue(new String(Files.readAllBytes(dxfDatei.toPath()), "ISO-8859-1").startsWith("0\nSECTION"));
    }
}
