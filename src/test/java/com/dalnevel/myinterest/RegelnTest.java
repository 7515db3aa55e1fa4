/*
 * Unit checks of GlobalClass, BevVorschauDaten and myTools, with the app as the Robolectric
 * application and ShadowGeraeteSpeicher for external storage. They cover how the access data
 * string selects server, directory, GPS centre and certificate, and the linear mapping between
 * pixels and coordinates. They also cover document file names and finding them again by object
 * number, parsing of KG/EZ/GstNr input, object bookkeeping and status codes, number and
 * maintenance text parsing, and pruning of stored previews.
 */
package com.dalnevel.myinterest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The rules that the jobs rest on: access data options, map and GPS positions, file names of the
 * documents, input parsing, object bookkeeping and the stored previews.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeraeteSpeicher.class)
public class RegelnTest {

    private GlobalClass app;

    /**
     * MainActivity.mApp is static, so each test points it at the fresh application before calling
     * code that reads it.
     */
    @Before
    public void app() {
        app = (GlobalClass) RuntimeEnvironment.getApplication();
        MainActivity.mApp = app;
    }

    @Test
    public void benutzerOptionenWaehlenServerVerzeichnisPositionUndZertifikat() {
        // With this password the "//" options after the user are parsed: s:20 gives the ww2 http
        // server, v: gives the directory, g: gives the GPS centre, and z:0 turns the certificate
        // off.
        app.setLizenzZugangsdaten("anna@example.at//s:20//v:mobile//g:48.1,16.3//z:0", "geheim1", "", "");
        assertEquals("anna@example.at", app.getBenutzer());
        assertEquals("http://ww2.service.example/", app.getServerUrl());
        assertEquals("mobile", app.getVerzeichnis());
        assertEquals(48.1, app.getGpsCenterBreitengrad(), 0);
        assertEquals(16.3, app.getGpsCenterLaengengrad(), 0);
        assertFalse(app.isZertifikat());

        // With password "ab" the same s:20 marker is not parsed. The whole string is the user, and
        // server, directory and certificate keep their defaults.
        app.setLizenzZugangsdaten("anna@example.at//s:20", "ab", "", "");
        assertEquals("anna@example.at//s:20", app.getBenutzer());
        assertEquals("https://www.service.example/", app.getServerUrl());
        assertEquals("MyInterestA1", app.getVerzeichnis());
        assertTrue(app.isZertifikat());
    }

    @Test
    public void kartenpunktUndGpsPositionEntsprechenEinander() {
        // The extent gives longitude 16.0 to 16.4 and latitude 48.0 to 48.2 over a 512 by 512
        // image. Pixel x 128 gives 16.0 + 0.4 × 128/512 = 16.1. Pixel y 384, counted from the top,
        // gives 48.2 − 0.2 × 384/512 = 48.05.
        app.mBevVor.setExtent("16.0,48.0,16.4,48.2,");
        app.setPixelFactor(512, 512, 512, 512);

        app.setGpsSelectedPosition(128, 384);
        assertEquals(16.1, app.getGpsSelectedLaengengrad(), 1e-9);
        assertEquals(48.05, app.getGpsSelectedBreitengrad(), 1e-9);
        // The reverse mapping must land on the same pixel.
        assertEquals(new Point(128, 384), app.setPinPositionFromGps(48.05, 16.1));
        // Length is the Euclidean norm: for 3 and 4 it is 5.
        assertEquals(5.0, new pointD(3, 4).Length(), 1e-9);
    }

    @Test
    public void dateinameTraegtDieObjektnummerAnVorletzterStelle() throws Exception {
        // " - entf. " in the title becomes " _entf_". Date and suffix come after the "MyInterest_"
        // prefix, and the object number sits between underscores just before the extension.
        String name = app.setPdfAndDxfFilename("Hauptplatz 1 - entf. 5m", "01_02_26_10_00", "_(a)", 5, 4711, "0", "", ".pdf");
        assertEquals("MyInterest_01_02_26_10_00_(a)_Hauptplatz 1 _entf_5m_4711_.pdf", name);
        // A non-zero sixth argument puts "_EZ_" and its value before the title. With "0" it
        // switches to "_GstNr_" and the seventh argument.
        assertTrue(app.setPdfAndDxfFilename("X", "d", "", 0, 1, "12", "3", ".pdf").contains("_EZ_12_X"));
        assertTrue(app.setPdfAndDxfFilename("X", "d", "", 0, 1, "0", "3", ".pdf").contains("_GstNr_3_X"));

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        assertTrue(new File(downloads, name).createNewFile());
        // The object number must match as a whole field: 471 does not match inside 4711 and yields
        // an empty string.
        assertEquals(name, app.getFilenameFromDownloadObjekt(4711));
        assertEquals("", app.getFilenameFromDownloadObjekt(471));
        assertEquals(5, app.getEntfernungAusTitel(" Adr: Hauptplatz 1 - entf. 5m"));
    }

    @Test
    public void eingabenVonKgEzUndGstNr() {
        // Comma-separated fields are KG, EZ and GstNr; the GstNr is kept as text, including its
        // slash.
        app.setAktuellGesetzteEzAbfrageEingaben("1234, 56, 78/9");
        assertEquals(1234, app.getAktManuellGesetzteKg());
        assertEquals(56, app.getAktManuellGesetzteEz());
        assertEquals("78/9", app.getAktManuellGesetzteGstNr());

        // A single value is taken as GstNr only, and KG 1234 from the earlier input stays.
        app.setAktuellGesetzteEzAbfrageEingaben("12");
        assertEquals(1234, app.getAktManuellGesetzteKg());
        assertEquals("12", app.getAktManuellGesetzteGstNr());
    }

    @Test
    public void objektNummernPositionenUndStatus() {
        BevVorschauDaten daten = new BevVorschauDaten();
        // Object number 0 is dropped, so only 57 and 58 are kept.
        daten.addObjektNummer(0);
        daten.addObjektNummer(57);
        daten.addObjektNummer(58);
        assertArrayEquals(new Long[]{57L, 58L}, daten.getObjektNummern());
        // 58 is the second kept number, hence index letter "b".
        assertEquals("b", daten.getObjektNummernIndex(58));
        daten.addPosition(48.2, 16.3);
        // A position with latitude 0 is not added.
        daten.addPosition(0, 16.3);
        assertEquals(1, daten.getPositionen().length);

        // Error number 92 counts as a finished extract and not an error, while 107 counts as an
        // error.
        daten.setFehlerNr(92);
        assertTrue(daten.isAuszugFertig());
        assertFalse(daten.isAuszugFehler());
        daten.setFehlerNr(107);
        assertTrue(daten.isAuszugFehler());

        daten.setDateinamePdfAuszug("MyInterest_d_Titel_entf_5m_57_.pdf");
        // Only the object number field of the stored name is replaced: 57 becomes 58.
        assertEquals("MyInterest_d_Titel_entf_5m_58_.pdf", daten.getDateinamePdfAuszugMitObjektNr(58));
    }

    @Test
    public void zahlenAusTextUndWartungsinfo() {
        // "Nr. 12b" gives 12, "Hauptstr 12a" gives house number 12, and text without digits gives
        // 0.
        assertEquals(12, myTools.tryParseInt("Nr. 12b"));
        assertEquals(0, myTools.tryParseLong("keine"));
        assertEquals(12, myTools.getHausnummer("Hauptstr 12a"));

        // The longer text counts as general maintenance info, and "kurz" does not.
        assertTrue(myTools.isErrorWartungsInfoAllgemein("Wartung ab 18 Uhr heute"));
        assertFalse(myTools.isErrorWartungsInfoAllgemein("kurz"));
        app.setWartungsInfo("alt");
        // A text with no fault is not an error and clears the info stored just before.
        assertFalse(myTools.isErrorWartungsInfoSoapBev("keine Störungen"));
        assertEquals("", app.getWartungsInfo());
        assertTrue(myTools.isErrorWartungsInfoSoapBev("Wartung"));
    }

    @Test
    public void nurDieNeuestenVorschauenBleibenMitIhrenDaten() throws Exception {
        File bilder = app.getDir("imageDir", Context.MODE_PRIVATE);
        File texte = app.getDir("textDir", Context.MODE_PRIVATE);
        // Three previews are created with rising modification times, so 0.png is the oldest. Each
        // has a text file of the same base name.
        for (int i = 0; i < 3; i++) {
            File bild = new File(bilder, i + ".png");
            assertTrue(bild.createNewFile());
            bild.setLastModified(1000000L * (i + 1));
            assertTrue(new File(texte, i + ".txt").createNewFile());
        }

        // Keeping the newest two deletes 0.png together with its 0.txt. The returned list starts
        // with the newest file.
        File[] liste = app.getLocalFiles("imageDir", "*.png", 2);
        assertEquals("2.png", liste[0].getName());
        assertFalse(new File(bilder, "0.png").exists());
        assertFalse(new File(texte, "0.txt").exists());
        assertTrue(new File(texte, "1.txt").exists());
    }
}
