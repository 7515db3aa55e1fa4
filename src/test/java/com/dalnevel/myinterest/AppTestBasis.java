package com.dalnevel.myinterest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import soapdienst.SoapDienst;

/**
 * Runs the real MainActivity in Robolectric against the SOAP service stand-in, which it starts
 * in-process and reaches as the HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeraeteSpeicher.class)
public abstract class AppTestBasis {

    protected static final String ANNA = "anna@example.at//s:20";
    protected static final String ANNA_PASSWORT = "geheim1";

    protected MainActivity activity;
    protected final List<String> snackbars = new ArrayList<>();

    @Before
    public void dienstStarten() throws Exception {
        int port = SoapDienst.starte();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
        SoapDienst.wartungsText = "";
        SoapDienst.auslieferungsVerzoegerung = 0;
        // a device has the public Downloads folder; Robolectric's storage starts empty
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Stores access data where MainActivity.onCreate loads them from. */
    protected void zugangSpeichern(String benutzer, String passwort) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(MainActivity.ZUGANG_BENUTZER, benutzer).putString(MainActivity.ZUGANG_PASSWORT, passwort).commit();
    }

    /** Starts MainActivity and lets the start (status check, menu) run. */
    protected MainActivity starteApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        warteBis("Menü", () -> GlobalClass.getMenu() != null);
        return activity;
    }

    /** Runs the main looper and its clock until the condition holds, collecting snackbar texts. */
    protected void warteBis(String was, BooleanSupplier bedingung) {
        long ende = System.currentTimeMillis() + 20000;
        while (!bedingung.getAsBoolean()) {
            if (System.currentTimeMillis() > ende)
                fail("nicht erreicht: " + was + "; Snackbars: " + snackbars);
            schritt();
        }
    }

    protected void schritt() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (activity != null)
            sammleSnackbars(activity.getWindow().getDecorView());
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void sammleSnackbars(View view) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            String text = ((TextView) view).getText().toString();
            if (!snackbars.contains(text))
                snackbars.add(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sammleSnackbars(((ViewGroup) view).getChildAt(i));
        }
    }

    protected void warteAufSnackbar(String text) {
        warteBis("Snackbar " + text, () -> snackbars.stream().anyMatch(s -> s.contains(text)));
    }

    /** The shown alert whose message contains the text, once it is there. */
    protected AlertDialog warteAufAlert(String text) {
        AlertDialog[] gefunden = new AlertDialog[1];
        warteBis("Alert " + text, () -> (gefunden[0] = alert(text)) != null);
        return gefunden[0];
    }

    protected AlertDialog alert(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                CharSequence meldung = shadowOf((AlertDialog) dialog).getMessage();
                CharSequence titel = shadowOf((AlertDialog) dialog).getTitle();
                if ((meldung != null && meldung.toString().contains(text)) || (titel != null && titel.toString().equals(text)))
                    return (AlertDialog) dialog;
            }
        }
        return null;
    }

    protected void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        schritt();
    }

    protected void menue(int id) {
        shadowOf(activity).clickMenuItem(id);
        schritt();
    }

    /** Fills the text fields of the input dialog of that title and presses OK. */
    protected void eingeben(String titel, String... werte) {
        AlertDialog dialog = warteAufAlert(titel);
        List<EditText> felder = new ArrayList<>();
        sammleFelder(shadowOf(dialog).getView(), felder);
        for (int i = 0; i < werte.length; i++)
            felder.get(i).setText(werte[i]);
        ok(dialog);
    }

    /** A new user of the service stand-in, registered through WebserviceCall; returns the user string. */
    protected String neuerBenutzer(String email) {
        new WebserviceCall().NeuRegistrierungMyInterestA1("http://ww2.service.example/MyInterestA1/SoapService1.asmx",
                "NeuRegistrierungMyInterestA1", "Test", "Benutzer", "", "Gasse 1", "", "1010", "Wien", email, ANNA_PASSWORT, email,
                (GlobalClass) RuntimeEnvironment.getApplication());
        return email + "//s:20";
    }

    /** Starts the app with that user, marks the maintenance notice of today as shown. */
    protected void starteAppAls(String benutzer) {
        zugangSpeichern(benutzer, ANNA_PASSWORT);
        starteApp();
        myTools.setDefaultAktuellesWartungsZeitraumDatum();
    }

    /** A GPS fix at that position, then the location button; waits for the shown preview's title. */
    protected void vorschauAnfordern(double breite, double laenge, String adresse) {
        Location ort = new Location(LocationManager.GPS_PROVIDER);
        ort.setLatitude(breite);
        ort.setLongitude(laenge);
        ort.setAccuracy(5);
        ort.setTime(System.currentTimeMillis());
        ort.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // the app asks for a fix at most every 5 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(ort);
        activity.findViewById(R.id.buttonLocation).performClick();
        warteAufTitel(adresse);
    }

    protected void warteAufTitel(String adresse) {
        Button titel = activity.findViewById(R.id.titleButton);
        warteBis("Titel " + adresse, () -> titel.getText().toString().startsWith(" Adr: " + adresse + " - entf. "));
    }

    /** A tap on the shown preview at that position. */
    protected void tippe(double breite, double laenge) {
        Point punkt = MainActivity.mApp.setPinPositionFromGps(breite, laenge);
        View karte = activity.findViewById(R.id.karte);
        long zeit = SystemClock.uptimeMillis();
        karte.dispatchTouchEvent(MotionEvent.obtain(zeit, zeit, MotionEvent.ACTION_DOWN, punkt.x, punkt.y, 0));
        karte.dispatchTouchEvent(MotionEvent.obtain(zeit, zeit + 50, MotionEvent.ACTION_UP, punkt.x, punkt.y, 0));
    }

    /** Marks Stephansplatz 3 on the preview and orders the product with that radius. */
    protected long bestelle(boolean bDxf, int radius) {
        tippe(48.20830, 16.37330);
        ok(warteAufAlert("Stephansplatz 3, 1010 Wien - entf. "));
        activity.findViewById(R.id.buttonNewDoc).performClick();
        AlertDialog auswahl = warteAufAlert("Auszug bestellen");
        ((RadioButton) auswahl.findViewById(bDxf ? R.id.produktDxf : R.id.produktPdf)).setChecked(true);
        ((SeekBar) auswahl.findViewById(R.id.radiusSeekBar)).setProgress(radius);
        ok(auswahl);
        ok(warteAufAlert("Die Auslieferungsverständigung erfolgt in ca. 40 Sekunden via Mitteilung und E-Mail"));
        return MainActivity.mApp.mBevVor.getObjektNr();
    }

    /** Clicks a row of a list dialog as a finger would. */
    protected void klickeZeile(ListView liste, int position) {
        View zeile = liste.getAdapter().getView(position, null, liste);
        liste.performItemClick(zeile, position, liste.getAdapter().getItemId(position));
        schritt();
    }

    /** The viewer intent that message 1 starts, once it is there. */
    protected Intent warteAufAnzeige() {
        Intent[] intent = new Intent[1];
        warteBis("Anzeige des Dokuments", () -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    private void sammleFelder(View view, List<EditText> felder) {
        if (view instanceof EditText)
            felder.add((EditText) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sammleFelder(((ViewGroup) view).getChildAt(i), felder);
    }
}
