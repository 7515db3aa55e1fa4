/*
 * Runs the app's main screen. onCreate hands the map, the buttons and a main-looper Handler to the
 * shared GlobalClass, loads the stored login, starts GPS once location permission is granted and
 * requests the maintenance status. Clicks mostly create a fresh AsyncTaskActivity or ask mApp to
 * order through the shop. Results come back as Message codes that verarbeiteMitteilung turns into
 * dialogs, previews or the next step of a flow. Some values sit in static fields so that other
 * classes, such as TouchImageView, can reach mApp and the last order list.
 */
package com.dalnevel.myinterest;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The start: wires the views into GlobalClass and handles the messages of GlobalClass.MITTEILUNG,
 * which the tasks send from any thread.
 */
public class MainActivity extends Activity {

    /**
     * Static so that views such as TouchImageView can reach the application object as
     * MainActivity.mApp; onCreate sets it before any listener or task can use it.
     */
    static GlobalClass mApp;
    /**
     * The order-selection layout inflated for the dialog shown most recently; the OK handler reads
     * its radio buttons through this field.
     */
    static View auswahl_Bestellung;
    /**
     * The order list received last with AKTUALISIEREABFRAGENFINISHED; the rows built from it keep
     * its order, so a row position is also an index here.
     */
    static List<MyAbfragen> my_abfragen;
    /**
     * The list dialog opened last by zeigeListe; it is replaced each time a list opens.
     */
    AlertDialog alertDialogStores;

    // Keys of the stored access data in the default SharedPreferences
    static final String ZUGANG_BENUTZER = "zugang_benutzer";
    static final String ZUGANG_PASSWORT = "zugang_passwort";

    /**
     * At most one wait dialog exists at a time; while this is null, update and stop messages do
     * nothing.
     */
    private ProgressDialog mWarteDialog;
    /**
     * Stays null until starteGps runs, which lets onDestroy tell whether updates must be removed.
     */
    private LocationManager mLocationManager;

    /**
     * Passes each fix to mApp; the status callbacks are required by the interface and left empty.
     */
    private final LocationListener mGpsListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            // Latitude, longitude, altitude and accuracy, in the order setGpsCenterPosition takes
            // them.
            mApp.setGpsCenterPosition(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy());
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    /** Receives the texts of an input dialog when OK is pressed. */
    private interface EingabeFertig {
        /**
         * Gets one trimmed text per field, in the order in which the field names were given.
         */
        void fertig(String[] texte);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The views are registered on mApp before any listener is set, because neueAufgabe and the
        // click handlers read them back from mApp, not from the layout.
        mApp = (GlobalClass) getApplication();
        mApp.setContext(this);
        mApp.setActivity(this);
        mApp.setView(findViewById(R.id.karte));
        mApp.setProgressBar(findViewById(R.id.progressBar));
        mApp.setTitleButton(findViewById(R.id.titleButton));
        mApp.setUpdatesVorschauButton(findViewById(R.id.updatesVorschauButton));
        mApp.setButtonLocation(findViewById(R.id.buttonLocation));
        mApp.setButtonNewDoc(findViewById(R.id.buttonNewDoc));
        mApp.setImageButtonLayout(findViewById(R.id.auszugButtons));
        // The Handler is bound to the main looper, so a message sent from a worker thread is
        // handled on the UI thread, where verarbeiteMitteilung may open dialogs.
        mApp.setHaendler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                verarbeiteMitteilung(msg);
            }
        });

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Without stored access data both values are empty strings; the last two arguments are
        // always passed empty here.
        mApp.setLizenzZugangsdaten(prefs.getString(ZUGANG_BENUTZER, ""), prefs.getString(ZUGANG_PASSWORT, ""), "", "");

        mApp.getTitleButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Copies the current title from mApp into the button, then refreshes the image
                // buttons; zeigeVorschau relies on this by calling performClick.
                mApp.getTitleButton().setText(mApp.getTitle());
                mApp.mBevVor.setAuszugImageButtons();
            }
        });
        mApp.getButtonLocation().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The target is set on mApp before the task starts, in the same order that
                // zeigeAdressen uses when an address is picked.
                mApp.setZielPosition(GlobalClass.AblaufKonst.VORSCHAULADEN);
                neueAufgabe().onStartTask("");
            }
        });
        mApp.getUpdatesVorschauButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                neueAufgabe().onBevVorschauLadenTask();
            }
        });
        mApp.getButtonNewDoc().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                zeigeBestellauswahl();
            }
        });

        AppRater.app_launched(this);

        // Both permissions are requested together; GPS starts at once only if both are already
        // granted, otherwise after the request returns.
        String[] rechte = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(this, rechte[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, rechte[1]) == PackageManager.PERMISSION_GRANTED)
            starteGps();
        else
            ActivityCompat.requestPermissions(this, rechte, 1);

        // The status file URL and the message code, both as strings; the SENDINIT2 case of
        // verarbeiteMitteilung loads the stored previews.
        new RequestTask().execute(getStatusUrl(), Integer.toString(GlobalClass.MITTEILUNG.SENDINIT2));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores the result arrays and checks location again, so GPS starts whenever fine
        // location is granted, even if storage was denied.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            starteGps();
    }

    private void starteGps() {
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Fixes arrive at most every 5000 ms, and only after at least 5 m of movement.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, mGpsListener);
        mApp.setLocationStarted(true);
    }

    @Override
    protected void onDestroy() {
        // mLocationManager is null when location was never granted, and then there is nothing to
        // remove.
        if (mLocationManager != null)
            mLocationManager.removeUpdates(mGpsListener);
        super.onDestroy();
    }

    /**
     * Each call builds a new task object with the map view, progress bar and update button taken
     * from mApp.
     */
    private AsyncTaskActivity neueAufgabe() {
        return new AsyncTaskActivity(mApp, mApp.getView(), mApp.getProgressBar(), mApp.getUpdatesVorschauButton());
    }

    private String getStatusUrl() {
        // Plain concatenation: the server URL and the directory are joined with no separator, and
        // the file name follows after a slash.
        return mApp.getServerUrl() + mApp.getVerzeichnis() + "/Wartungsinfo.txt";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hauptmenue, menu);
        // Kept statically so that setzeAdressSucheAktiv can reach menu items; it is null until the
        // menu is created.
        GlobalClass.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menue_zugangsdaten:
                zeigeZugangsdaten();
                return true;
            case R.id.menue_registrieren:
                zeigeRegistrierung();
                return true;
            case R.id.menue_wartungsinfo:
                // The same request as at start, but its code first closes the menu and then shows
                // the notice.
                new RequestTask().execute(getStatusUrl(), Integer.toString(GlobalClass.MITTEILUNG.SENDCLOSEMENUEANDWARTUNGSINFO));
                return true;
            case R.id.menue_vorschauen:
                zeigeVorschauen();
                return true;
            case R.id.menue_adresse_suchen:
                zeigeEingabe("Adresse suchen", new String[]{"Ort, Straße"}, null, new EingabeFertig() {
                    public void fertig(String[] texte) {
                        // The search entry is disabled right after the task starts; the
                        // AKTIVIERESUCHEADRESSEBUTTON message enables it again.
                        neueAufgabe().onSucheBevAdresseTask(texte[0]);
                        setzeAdressSucheAktiv(false);
                    }
                });
                return true;
            case R.id.menue_grundbuchauszug:
                zeigeEingabe("Grundbuchauszug (EZ)", new String[]{"KG, EZ, GstNr"}, null, new EingabeFertig() {
                    public void fertig(String[] texte) {
                        // The whole text, for example KG, EZ and GstNr separated by commas, goes
                        // to the shop routing as one string with the code JUSTIZEZ.
                        mApp.bestelleUeberShop(GlobalClass.MITTEILUNG.JUSTIZEZ, 0, texte[0]);
                    }
                });
                return true;
            case R.id.menue_auszuege:
                neueAufgabe().onObjektStatusVonOrdnerMit(0, 0);
                return true;
            case R.id.menue_dokumente:
                zeigeDokumente();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setzeAdressSucheAktiv(boolean bAktiv) {
        // The menu may not exist yet, for example when a message arrives before
        // onCreateOptionsMenu has run.
        if (GlobalClass.getMenu() != null)
            GlobalClass.getMenu().findItem(R.id.menue_adresse_suchen).setEnabled(bAktiv);
    }

    /**
     * Unchecked because msg.obj carries lists whose element type depends on the message code.
     */
    @SuppressWarnings("unchecked")
    private void verarbeiteMitteilung(Message msg) {
        // arg1, arg2 and obj mean different things for each code; each case reads only the fields
        // that belong to it.
        switch (msg.what) {
            case GlobalClass.MITTEILUNG.ZEIGEPDF:
                // arg1 is the object number of a downloaded document.
                zeigeDokument(msg.arg1);
                break;
            case GlobalClass.MITTEILUNG.EXTERNBROWSER:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.google.com/search?q=" + Uri.encode(mApp.mBevVor.getBevVorschauTitel()))));
                break;
            case GlobalClass.MITTEILUNG.HIDEVIEWBUTTON:
                // Status 0 hides both map buttons, and INVISIBLE keeps their space in the layout
                // so nothing shifts; any other status shows them.
                int iSichtbar = mApp.getViewHideStatus() == 0 ? View.INVISIBLE : View.VISIBLE;
                mApp.getButtonLocation().setVisibility(iSichtbar);
                mApp.getButtonNewDoc().setVisibility(iSichtbar);
                break;
            case GlobalClass.MITTEILUNG.BITTEWARTENSTART:
                // Any previous dialog is closed first, so two wait dialogs never stack.
                if (mWarteDialog != null)
                    mWarteDialog.dismiss();
                mWarteDialog = new ProgressDialog(this);
                mWarteDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // arg2 is a string resource id for the text and arg1 is the maximum of the bar,
                // which BITTEWARTENUPDATE then moves with its own arg1.
                mWarteDialog.setMessage(getString(msg.arg2));
                mWarteDialog.setMax(msg.arg1);
                mWarteDialog.show();
                break;
            case GlobalClass.MITTEILUNG.BITTEWARTENUPDATE:
                if (mWarteDialog != null)
                    mWarteDialog.setProgress(msg.arg1);
                break;
            case GlobalClass.MITTEILUNG.BITTEWARTENSTOP:
                if (mWarteDialog != null) {
                    mWarteDialog.dismiss();
                    mWarteDialog = null;
                }
                break;
            case GlobalClass.MITTEILUNG.REGISTRIERENDIALOG:
                zeigeRegistrierung();
                break;
            case GlobalClass.MITTEILUNG.AKTUALISIEREADRESSEN:
                // obj must be a List<MyAdressen>; an empty list opens an empty address dialog.
                zeigeAdressen((List<MyAdressen>) msg.obj);
                break;
            case GlobalClass.MITTEILUNG.AKTIVIERESUCHEADRESSEBUTTON:
                setzeAdressSucheAktiv(true);
                break;
            case GlobalClass.MITTEILUNG.SENDEMYALERT:
                // arg2 is the follow-up code that is sent when OK is pressed, or 0 for none.
                zeigeAlert("", String.valueOf(msg.obj), msg.arg2);
                break;
            case GlobalClass.MITTEILUNG.NACH_TEST_UEBERSHOP:
                // arg1 is the product code and obj the text entered for it.
                mApp.getKontoGuthabenUndBestellung(msg.arg1, String.valueOf(msg.obj));
                break;
            case GlobalClass.MITTEILUNG.AFTERKONTOGUTHABEN:
                // JUSTIZEZ orders with the entered text. Any other code first sets the product
                // number, DXF for BEVDXF and CSV for every other code, and then the order runs.
                if (msg.arg1 == GlobalClass.MITTEILUNG.JUSTIZEZ) {
                    mApp.bestelleJustizEzProdukt(String.valueOf(msg.obj));
                } else {
                    mApp.mBevVor.setProduktNr(msg.arg1 == GlobalClass.MITTEILUNG.BEVDXF ? mApp.getProduktBevDxf() : mApp.getProduktBevCsv());
                    mApp.bestelleBevProdukt();
                }
                break;
            case GlobalClass.MITTEILUNG.VOR_TEST_UEBERSHOP:
                if (msg.arg1 == GlobalClass.MITTEILUNG.JUSTIZEZ) {
                    // The input is stored first, then KG, EZ and GstNr are read back from mApp for
                    // the test; other product codes are ignored here.
                    mApp.setAktuellGesetzteEzAbfrageEingaben(String.valueOf(msg.obj));
                    neueAufgabe().onGdbTestMobileTask(Integer.toString(mApp.getAktManuellGesetzteKg()),
                            Integer.toString(mApp.getAktManuellGesetzteEz()), mApp.getAktManuellGesetzteGstNr());
                }
                break;
            case GlobalClass.MITTEILUNG.STARTEKOSTENPFLICHTIGEABFRAGE:
                mApp.bestelleBevProdukt();
                break;
            case GlobalClass.MITTEILUNG.HOLEADRESSINFORMATION:
                // Marks the preview centre as the selected point and looks up its address with
                // sCenter.
                mApp.setGpsSelectedPosition(mApp.mBevVor.getZentrumBGy(), mApp.mBevVor.getZentrumLGx());
                neueAufgabe().onAdresseStichtagsDatenSucheNachPositionTask("sCenter", "");
                break;
            case GlobalClass.MITTEILUNG.AKTUALISIEREABFRAGENFINISHED:
                my_abfragen = (List<MyAbfragen>) msg.obj;
                // One row per order, with its id, name and status text, in the order of
                // my_abfragen.
                ObjectItem[] abfragen = new ObjectItem[my_abfragen.size()];
                for (int i = 0; i < abfragen.length; i++) {
                    MyAbfragen abfrage = my_abfragen.get(i);
                    abfragen[i] = new ObjectItem(abfrage.getID(), abfrage.getBEZEICH(), abfrage.getStatustext());
                }
                zeigeListe("Auszüge", abfragen);
                break;
            case GlobalClass.MITTEILUNG.ZEIGEVORSCHAU:
                // arg1 is an index into GlobalClass.mBevVorschauFiles.
                zeigeVorschau(msg.arg1);
                break;
            case GlobalClass.MITTEILUNG.SENDEWARTUNGSGLOBALINFO:
                zeigeAlert("Wartungsinfo", String.valueOf(msg.obj), 0);
                break;
            case GlobalClass.MITTEILUNG.SENDEVORABSOAPTEST:
                // arg2 is passed to the task as a decimal string.
                neueAufgabe().onVerrechnungsstellenStatusTask(Integer.toString(msg.arg2));
                break;
            case GlobalClass.MITTEILUNG.SENDCLOSEMENUEANDWARTUNGSINFO:
                closeOptionsMenu();
                // continues as SENDZEIGEWARTUNGSINFO
            case GlobalClass.MITTEILUNG.SENDZEIGEWARTUNGSINFO:
                // obj is used only when it is a non-empty String. Null, another type or an empty
                // text fall back to the notice stored in mApp.
                String sInfo = msg.obj instanceof String && ((String) msg.obj).length() > 0 ? (String) msg.obj : mApp.getWartungsInfo();
                zeigeAlert("Wartungsinfo", sInfo, 0);
                // Runs as soon as the alert opens, because show does not wait for OK.
                myTools.setDefaultAktuellesWartungsZeitraumDatum();
                break;
            case GlobalClass.MITTEILUNG.SENDINIT2:
                // Looks up the stored PNG previews in imageDir; when at least one exists,
                // ZEIGEVORSCHAU with arg1 0 shows the first of them.
                GlobalClass.mBevVorschauFiles = mApp.getLocalFiles("imageDir", "*.png", 14);
                if (GlobalClass.mBevVorschauFiles.length > 0)
                    mApp.sendMessage(GlobalClass.MITTEILUNG.ZEIGEVORSCHAU, 0, 0);
                break;
        }
    }

    /** An alert with OK, which sends the follow-up message iFolge when it is not 0. */
    private void zeigeAlert(String sTitel, String sText, final int iFolge) {
        // Not cancelable, so the back key cannot skip the follow-up message; only OK closes the
        // alert.
        new AlertDialog.Builder(this)
                .setTitle(sTitel)
                .setMessage(sText)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (iFolge != 0)
                            mApp.sendMessage(iFolge);
                    }
                })
                .show();
    }

    /** A dialog with one text field per name; sWerte, when given, fills them. */
    private void zeigeEingabe(String sTitel, String[] sFelder, String[] sWerte, final EingabeFertig fertig) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // When sWerte is given, it needs at least one entry per field name.
        final EditText[] felder = new EditText[sFelder.length];
        for (int i = 0; i < sFelder.length; i++) {
            felder[i] = new EditText(this);
            felder[i].setHint(sFelder[i]);
            if (sWerte != null)
                felder[i].setText(sWerte[i]);
            // Only a field whose hint is exactly Passwort is masked.
            if (sFelder[i].equals("Passwort"))
                felder[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            layout.addView(felder[i]);
        }
        // The scroll view lets long forms, such as the nine registration fields, fit on small
        // screens.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        new AlertDialog.Builder(this)
                .setTitle(sTitel)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String[] texte = new String[felder.length];
                        for (int i = 0; i < felder.length; i++)
                            texte[i] = felder[i].getText().toString().trim();
                        fertig.fertig(texte);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void zeigeZugangsdaten() {
        // The stored values prefill the dialog, so the user edits them instead of typing them
        // again.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        zeigeEingabe("Zugangsdaten", new String[]{"Benutzer", "Passwort"},
                new String[]{prefs.getString(ZUGANG_BENUTZER, ""), prefs.getString(ZUGANG_PASSWORT, "")}, new EingabeFertig() {
                    public void fertig(String[] texte) {
                        // apply writes in the background, while mApp gets the new values at once,
                        // so the login test below already uses them.
                        prefs.edit().putString(ZUGANG_BENUTZER, texte[0]).putString(ZUGANG_PASSWORT, texte[1]).apply();
                        mApp.setLizenzZugangsdaten(texte[0], texte[1], "", "");
                        // the login test reads the id that this login's SidTausch sets
                        mApp.setWaAdrId(0);
                        neueAufgabe().onStartTask("IDENTTEST");
                    }
                });
    }

    private void zeigeRegistrierung() {
        zeigeEingabe("Registrieren", new String[]{"Vorname", "Zuname", "Firma", "Straße und Hausnummer", "Telefon", "PLZ", "Ort", "E-Mail", "Passwort"},
                null, new EingabeFertig() {
                    public void fertig(String[] t) {
                        // The e-mail is also the user name.
                        neueAufgabe().onSendeRegistrierung(t[0], t[1], t[2], t[3], t[4], myTools.tryParseLong(t[5]), t[6], t[7], t[8], t[7]);
                    }
                });
    }

    /** The order selection: product and radius, then the order through the shop routing. */
    private void zeigeBestellauswahl() {
        // Inflated anew for each dialog, so the OK handler reads the radio buttons of this
        // instance.
        auswahl_Bestellung = getLayoutInflater().inflate(R.layout.auswahl_bestellung, null);
        SeekBar radius = auswahl_Bestellung.findViewById(R.id.radiusSeekBar);
        radius.setOnSeekBarChangeListener(new mySeekBarRadius());
        // The bar starts at the radius stored in mApp.
        radius.setProgress(mApp.getAbfrageRadius());
        new AlertDialog.Builder(this)
                .setTitle("Auszug bestellen")
                .setView(auswahl_Bestellung)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // When the DXF button is not checked, the CSV/PDF product is ordered.
                        boolean bDxf = ((RadioButton) auswahl_Bestellung.findViewById(R.id.produktDxf)).isChecked();
                        // The order flag is set on the preview before the shop routing starts.
                        mApp.mBevVor.setBevBestellen(true);
                        mApp.bestelleUeberShop(bDxf ? GlobalClass.MITTEILUNG.BEVDXF : GlobalClass.MITTEILUNG.BEVCSVPDF, 0, "");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Shows the stored preview at that index of mBevVorschauFiles with its data. */
    private void zeigeVorschau(int index) {
        // index must lie inside mBevVorschauFiles; the data is read here with the flag true, while
        // the preview list reads it with false.
        File datei = GlobalClass.mBevVorschauFiles[index];
        mApp.readBevVorschauDaten(datei.getParent(), datei.getName(), true);
        Bitmap bild = BitmapFactory.decodeFile(datei.getAbsolutePath());
        TouchImageView karte = mApp.getView();
        karte.setImageBitmap(bild);
        // Passes both the bitmap's pixel size and the drawable's intrinsic size to mApp for the
        // pixel factor.
        mApp.setPixelFactor(bild.getWidth(), bild.getHeight(), karte.getDrawable().getIntrinsicWidth(), karte.getDrawable().getIntrinsicHeight());
        mApp.setBevVorschauGeladen(true);
        // The title is replaced only when a centre title exists; a centre title T with a distance
        // of 12 gives " Adr: T - entf. 12m".
        if (mApp.mBevVor.getBevVorschauCenterTitel().length() > 0)
            mApp.setTitle(" Adr: " + mApp.mBevVor.getBevVorschauCenterTitel() + " - entf. " + mApp.mBevVor.getAdresseCenterEntfernungMeter() + "m");
        // The click copies this title into the button and refreshes the image buttons, as the
        // title button's listener does.
        mApp.getTitleButton().performClick();
    }

    /** A list in alertDialogStores; a click goes through OnItemClickListenerListViewItem. */
    private void zeigeListe(String sTitel, ObjectItem[] items) {
        ListView liste = new ListView(this);
        liste.setAdapter(new ArrayAdapterItem(this, R.layout.list_view_row_item, items));
        liste.setOnItemClickListener(new OnItemClickListenerListViewItem());
        alertDialogStores = new AlertDialog.Builder(this).setTitle(sTitel).setView(liste).show();
    }

    private void zeigeVorschauen() {
        File[] dateien = GlobalClass.mBevVorschauFiles;
        // Without previews only a snackbar appears, and no dialog opens.
        if (dateien == null || dateien.length == 0) {
            mApp.mySnackbar("Keine Vorschauen vorhanden!");
            return;
        }
        // Each row shows the file's modification time as day.month.year hours:minutes.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        List<ObjectItem> vorschauen = new ArrayList<ObjectItem>();
        for (int i = 0; i < dateien.length; i++) {
            BevVorschauDaten daten = mApp.readBevVorschauDaten(dateien[i].getParent(), dateien[i].getName(), false);
            if (daten != null)
                vorschauen.add(new ObjectItem(i + 1, daten.getBevVorschauCenterTitel(), format.format(new Date(dateien[i].lastModified()))));
        }
        zeigeListe("Vorschauen", vorschauen.toArray(new ObjectItem[0]));
    }

    private void zeigeAdressen(final List<MyAdressen> adressen) {
        String[] namen = new String[adressen.size()];
        for (int i = 0; i < namen.length; i++)
            namen[i] = adressen.get(i).getName1() + "\n" + adressen.get(i).getName2().trim();
        new AlertDialog.Builder(this)
                .setTitle("Adressen")
                .setItems(namen, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MyAdressen adresse = adressen.get(which);
                        // the preview request takes this external position once
                        mApp.setTestGpsData(adresse.getY() + "," + adresse.getX());
                        mApp.setTestGpsDataExtern(true);
                        // The same target and task start as the location button uses.
                        mApp.setZielPosition(GlobalClass.AblaufKonst.VORSCHAULADEN);
                        neueAufgabe().onStartTask("");
                    }
                })
                .show();
    }

    private void zeigeDokumente() {
        // Lists only files with the MyInterest_ prefix that end in .pdf or .dxf; a null result
        // gives an empty list.
        GlobalClass.DownloadDateiStruktur[] dateien = mApp.getLocalDownloadFilesStruktur(true, "MyInterest_", ".pdf", ".dxf");
        List<Component> dokumente = new ArrayList<Component>();
        if (dateien != null) {
            for (GlobalClass.DownloadDateiStruktur datei : dateien)
                dokumente.add(new Component(datei.getsTitel(), datei.getsDatum(), datei.getsDateiName(), datei.getlObjektNr()));
        }
        ListView liste = new ListView(this);
        liste.setAdapter(new ComponentAdapter(this, R.layout.component, dokumente));
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Dokumente").setView(liste).show();
        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dialog.dismiss();
                // The dialog closes first; then the object number goes out as arg1 of ZEIGEPDF,
                // which zeigeDokument handles.
                mApp.sendMessage(GlobalClass.MITTEILUNG.ZEIGEPDF, (int) ((Component) parent.getItemAtPosition(position)).getObjektNr(), 0);
            }
        });
    }

    /** Opens the downloaded document of that object in a viewer. */
    private void zeigeDokument(int lObjektNr) {
        String sName = mApp.getFilenameFromDownloadObjekt(lObjektNr);
        // The file is looked up by name in the public Downloads folder.
        File datei = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), sName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The content URI uses the package name plus .dateien as its authority, which must match
        // the app's FileProvider; names ending in .dxf get application/dxf, all others
        // application/pdf.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".dateien", datei),
                sName.endsWith(".dxf") ? "application/dxf" : "application/pdf");
        // Without the read grant the viewer app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            mApp.mySnackbar("Kein Programm zum Öffnen von " + sName + " gefunden!");
        }
    }
}
