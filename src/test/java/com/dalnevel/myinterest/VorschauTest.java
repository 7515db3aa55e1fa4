/*
 * Checks map previews requested at a position. The image is shown, stored as a png with a matching
 * txt, and reopened by a new activity. Two stored previews are listed newest first, and choosing
 * one reloads it. Tapping a point shows its address, whose neutral button opens a web search.
 */
package com.dalnevel.myinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * Map previews: request at the position, show, store, reopen; the address of a tapped point.
 */
public class VorschauTest extends AppTestBasis {

    @Test
    public void vorschauAmStandortWirdGezeigtGespeichertUndBeimNaechstenStartGeoeffnet() {
        starteAppAls(ANNA);
        vorschauAnfordern(48.20850, 16.37250, "Stephansplatz 1, 1010 Wien");

        String datei = MainActivity.mApp.mBevVor.getBevVorschauDatei();
        // The map view shows the 512 pixel wide preview image.
        assertEquals(512, ((ImageView) activity.findViewById(R.id.karte)).getDrawable().getIntrinsicWidth());
        assertTrue(new File(activity.getDir("imageDir", Context.MODE_PRIVATE), datei).exists());
        // The stored text file shares the image's base name, with .txt in place of .png.
        assertTrue(new File(activity.getDir("textDir", Context.MODE_PRIVATE), datei.replace(".png", ".txt")).exists());

        // A new activity stands for the next start. It must reopen the last preview by itself,
        // with the same file and the loaded flag set.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        warteAufTitel("Stephansplatz 1, 1010 Wien");
        assertEquals(datei, MainActivity.mApp.mBevVor.getBevVorschauDatei());
        assertTrue(MainActivity.mApp.getBevVorschauGeladen());
    }

    @Test
    public void vorschauenListetZweiUndOeffnetDieAeltere() {
        starteAppAls(ANNA);
        vorschauAnfordern(48.20850, 16.37250, "Stephansplatz 1, 1010 Wien");
        String erste = MainActivity.mApp.mBevVor.getBevVorschauDatei();
        vorschauAnfordern(47.07100, 15.43800, "Hauptplatz 1, 8010 Graz");

        menue(R.id.menue_vorschauen);
        ListView liste = (ListView) shadowOf(activity.alertDialogStores).getView();
        // Vienna was requested first, yet it is row 1, so the list puts the newest preview first.
        assertEquals(2, liste.getAdapter().getCount());
        TextView name = liste.getAdapter().getView(1, null, liste).findViewById(R.id.textViewItem);
        assertEquals("Stephansplatz 1, 1010 Wien", name.getText().toString());

        klickeZeile(liste, 1);
        warteAufTitel("Stephansplatz 1, 1010 Wien");
        assertEquals(erste, MainActivity.mApp.mBevVor.getBevVorschauDatei());
    }

    @Test
    public void tippenZeigtDieAdresseUndSuchtSieImInternet() {
        starteAppAls(ANNA);
        vorschauAnfordern(48.20850, 16.37250, "Stephansplatz 1, 1010 Wien");

        tippe(48.20830, 16.37330);
        AlertDialog adresse = warteAufAlert("Stephansplatz 3, 1010 Wien - entf. ");
        // The neutral button of the address alert starts the search.
        adresse.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        Intent suche = warteAufAnzeige();
        assertEquals(Intent.ACTION_VIEW, suche.getAction());
        // The query is the URL-encoded address, without the distance part of the alert title.
        assertTrue(suche.getDataString(), suche.getDataString().endsWith("?q=Stephansplatz%203%2C%201010%20Wien"));
    }
}
