/*
 * Holds the data of one preview query and turns it into tappable document buttons on the map view.
 * Object numbers, product numbers and positions are collected as text lists through
 * addObjektNummer, addProduktNummer and addPosition, then parsed back into arrays by the matching
 * getters. setAuszugImageButtons pairs these arrays by index and places one ImageButton per entry
 * through addAuszugImageButton. Tapping a button either shows a downloaded file or requests it
 * with AsyncTaskActivity, and the app-wide state for both comes from MainActivity.mApp.
 */
package com.dalnevel.myinterest;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class BevVorschauDaten implements Serializable
{
    /**
     * Fixed serialization id. Changing it makes instances serialized before the change unreadable.
     */
    private static final long serialVersionUID = -29238982928398L;

    private long ObjektNr;
    private long ProduktNr;
    private long FehlerNr;
    private String FehlerText;
    private double Zentrum_lg_x;
    private double Zentrum_bg_y;
    // 2 Eckpunkte eines Recktecks
    private double Extent_lg_x_1 = 0.0;
    private double Extent_bg_y_1 = 0.0;
    private double Extent_lg_x_2 = 0.0;
    private double Extent_bg_y_2 = 0.0;
    private int MeterHoehe;
    private int MeterBreite;
    private int GpsGenauigkeit;
    private int GpsHoehe;
    private String mBevVorschauDatei;
    private String mBevVorschauTitel;
    private String mBevVorschauCenterTitel;
    private int mAdresseEntfernungMeter;
    private int mAdresseCenterEntfernungMeter;
    /**
     * Capped at 100 by setAbfrageRadius; a stored 0 is turned into 1 when read.
     */
    private int mAbfrageRadius;
    private boolean mBevBestellen;
    private double mGpsBreitengrad;
    private double mGpsLaengengrad;
    /**
     * Comma-separated list such as "12,34", built by addObjektNummer and parsed by
     * getObjektNummern.
     */
    private String mObjektNummern;
    /**
     * Same comma format for product numbers; it is paired by index with mObjektNummern when
     * buttons are built.
     */
    private String mProduktNummern;
    /**
     * Pairs are separated by ";" and the two values of a pair by ",", e.g. "48.1,16.2;48.3,16.4".
     */
    private String mPositionen;
    private String mDateinamePdfAuszug;

    public BevVorschauDaten()
    {
    }

    public double getZentrumLGx() {
        return Zentrum_lg_x;
    }

    public double getZentrumBGy() {
        return Zentrum_bg_y;
    }

    public double getExtentLGx1() { return Extent_lg_x_1; }

    public double getExtentBGy1() { return Extent_bg_y_1; }

    public double getExtentLGx2() { return Extent_lg_x_2; }

    public double getExtentBGy2() { return Extent_bg_y_2; }

    /**
     * An unset or zero radius is stored back as 1, so callers never read 0.
     */
    public int getAbfrageRadius() { if (mAbfrageRadius == 0) mAbfrageRadius = 1;
                                    return mAbfrageRadius; }

    public boolean isBevBestellen() { return mBevBestellen; }

    public int getMeterHoehe() {
        return MeterHoehe;
    }

    public int getMeterBreite() {
        return MeterBreite;
    }

    public int getGpsGenauigkeit() { return GpsGenauigkeit; }

    public int getGpsHoehe() { return GpsHoehe; }

    public double getGpsBreitengrad() { return mGpsBreitengrad; }

    public double getGpsLaengengrad() { return mGpsLaengengrad; }

    public long getObjektNr() {
        return ObjektNr;
    }

    public long getProduktNr() {
        return ProduktNr;
    }

    public long getFehlerNr() {
        return FehlerNr;
    }

    public String getBevVorschauDatei() {
        return mBevVorschauDatei;
    }

    /**
     * Null is reported as an empty string so callers can display or concatenate the title without
     * checks.
     */
    public String getBevVorschauTitel() { if (mBevVorschauTitel == null)
                                            return "";
                                        else
                                            return mBevVorschauTitel;
                                         }

    public String getBevVorschauCenterTitel() { if (mBevVorschauCenterTitel == null)
                                                    return "";
                                                else
                                                    return mBevVorschauCenterTitel;
    }

    public int getAdresseEntfernungMeter() { return  mAdresseEntfernungMeter; }

    public int getAdresseCenterEntfernungMeter() { return  mAdresseCenterEntfernungMeter; }

    /**
     * Returns the stored name unchanged, turning null into "" first.
     */
    public String getXDateinamePdfAuszug() {
        if (mDateinamePdfAuszug == null) mDateinamePdfAuszug = "";
        return mDateinamePdfAuszug;
    }

    /**
     * An object number of 0 makes ersetzeObjektNummer return "", and in that case the stored name
     * is returned unchanged.
     */
    public String getDateinamePdfAuszugMitObjektNr(long ObjektNr) {
        if (mDateinamePdfAuszug == null) mDateinamePdfAuszug = "";

        String sDateinamePdfAuszug = this.ersetzeObjektNummer(mDateinamePdfAuszug, ObjektNr, 2400, ".pdf");
        if (sDateinamePdfAuszug.length() == 0) sDateinamePdfAuszug = mDateinamePdfAuszug;

        return sDateinamePdfAuszug;
    }

    // Ersetzt die letzte Nummer vor "_" + sEndung im Dateinamen durch neueObjektNr
    private String ersetzeObjektNummer(String sName, long neueObjektNr, long lKennung, String sEndung) {
        String[] xPart;
        String[] xTeil;
        String sAltereObjektNr;
        String s;

        s = "";
        // A zero number or a zero lKennung yields "", which the caller treats as "keep the old
        // name". Apart from this check, lKennung is not used.
        if (neueObjektNr == 0) {
            return s;
        }
        if (lKennung == 0) {
            return s;
        }
        s = sName;

        // Example: "plan_a_b_123_.pdf" splits at "_.pdf" into "plan_a_b_123", whose "_" parts are
        // plan, a, b and 123. With more than three parts, the last one, "123", is replaced, giving
        // "plan_a_b_456_.pdf" for 456. Names of ten characters or fewer, or with three parts or
        // fewer, come back unchanged.
        if (sName.contains("_" + sEndung)) {
            if (sName != null) {
                if (sName.length() > 10) {
                    xPart = sName.split("_" + sEndung);
                    if (xPart != null) {
                        if (xPart.length > 0) {
                            xTeil = xPart[xPart.length - 1].split("_");
                            if (xTeil != null) {
                                if (xTeil.length > 3) {
                                    sAltereObjektNr =  xTeil[xTeil.length - 1];
                                    s = sName.replace("_" + sAltereObjektNr + "_" + sEndung, "_" + neueObjektNr + "_" + sEndung);
                                }
                            }
                        }
                    }
                }
            }
        }
        return s;
    }

    public String getFehlerText() {
        return FehlerText;
    }

    /**
     * Only codes 1 and 92 count as a finished extract; the long is cast to int before comparing.
     */
    public boolean isAuszugFertig() {
        int fehler_nummer = (int)getFehlerNr();
        if (fehler_nummer == 1) return true;
        if (fehler_nummer == 92) return true;
        return false;
    }

    /**
     * Codes 0, 1, 91, 92, 114 and 148 are not errors, and every other code is. So 1 and 92 are
     * finished and not an error, while 91 is neither.
     */
    public boolean isAuszugFehler() {
        int fehler_nummer = (int)getFehlerNr();
        if (fehler_nummer == 0) return false;
        if (fehler_nummer == 1) return false;
        if (fehler_nummer == 91) return false;
        if (fehler_nummer == 92) return false;
        if (fehler_nummer == 114) return false;
        if (fehler_nummer == 148) return false;
        return true;
    }

    public void setZentrumLGx(double Zentrum_lg_x) {
        this.Zentrum_lg_x = Zentrum_lg_x;
    }

    public void setZentrumBGy(double Zentrum_bg_y) {
        this.Zentrum_bg_y = Zentrum_bg_y;
    }

    public void setMeterHoehe(int MeterHoehe) {
        this.MeterHoehe = MeterHoehe;
    }

    public void setMeterBreite(int MeterBreite) {
        this.MeterBreite = MeterBreite;
    }

    public void setBevVorschauDatei(String BevVorschauDatei) {
        this.mBevVorschauDatei = BevVorschauDatei;
    }

    public void setBevVorschauTitel(String xBevVorschauTitel) { this.mBevVorschauTitel = xBevVorschauTitel; }

    public void setBevVorschauCenterTitel(String xBevVorschauCenterTitel) { this.mBevVorschauCenterTitel = xBevVorschauCenterTitel; }

    public void setAdresseEntfernungMeter(int xAdresseEntfernungMeter) { this.mAdresseEntfernungMeter = xAdresseEntfernungMeter; }

    public void setAdresseCenterEntfernungMeter(int xAdresseCenterEntfernungMeter) { this.mAdresseCenterEntfernungMeter = xAdresseCenterEntfernungMeter; }

    public void setBevBestellen(boolean xBevBestellen) { this.mBevBestellen = xBevBestellen; }

    public void setGpsGenauigkeit(int GpsGenauigkeit) { this.GpsGenauigkeit = GpsGenauigkeit; }

    public void setGpsHoehe(int GpsHoehe) { this.GpsHoehe = GpsHoehe; }

    public void setObjektNr(long ObjektNr) {
        this.ObjektNr = ObjektNr;
    }

    public void setProduktNr(long ProduktNr) {
        this.ProduktNr = ProduktNr;
    }

    public void setFehlerNr(long FehlerNr) {
        this.FehlerNr = FehlerNr;
    }

    public void setGpsBreitengrad(double gpsBreitengrad) { this.mGpsBreitengrad = gpsBreitengrad; }

    public void setGpsLaengengrad(double gpsLaengengrad) { this.mGpsLaengengrad = gpsLaengengrad; }

    /**
     * Each reset empties a list so a new preview can refill it with the add methods.
     */
    public void setResetObjektNummern() { mObjektNummern = ""; }

    public void setResetProduktNummern() { mProduktNummern = ""; }

    public void setResetPositionen() { mPositionen = ""; }

    /**
     * Null is stored as "", so getFehlerText no longer returns null after this setter runs.
     */
    public void setFehlerText(String FehlerText) {
        if (FehlerText == null) FehlerText = "";
        this.FehlerText = FehlerText;
    }

    /**
     * Adds the comma separator only after the first entry: adding 12 then 34 gives "12,34".
     */
    public void addObjektNummer(long lObjektNr) {
        if (mObjektNummern == null) mObjektNummern =  "";
        if (mObjektNummern.length() > 0) mObjektNummern = mObjektNummern + ",";
        mObjektNummern = mObjektNummern + Long.toString(lObjektNr);
    }

    public void addProduktNummer(long lProduktNr) {
        if (mProduktNummern == null) mProduktNummern =  "";
        if (mProduktNummern.length() > 0) mProduktNummern = mProduktNummern + ",";
        mProduktNummern = mProduktNummern + Long.toString(lProduktNr);
    }

    /**
     * Stores the first argument before the second in each pair: addPosition(48.1, 16.2) on an
     * empty list gives "48.1,16.2".
     */
    public void addPosition(double dBGy, double dLGx) {
        if (mPositionen == null) mPositionen =  "";
        if (mPositionen.length() > 0) mPositionen = mPositionen + ";";
        mPositionen = mPositionen + Double.toString(dBGy) + "," + Double.toString(dLGx);
    }

    /**
     * Strips only a single trailing comma: "1,2," becomes "1,2", while "1,2,," becomes "1,2,".
     * Null and empty strings pass through.
     */
    public String removeEndKomma(String s) {
        if (s != null) {
            if (s.length() > 0) {
                if (s.charAt(s.length() - 1) == ',') {
                    s = s.substring(0, s.length() - 1);
                }
            }
        }
        return s;
    }

    /**
     * Values above 100 are clamped to 100; smaller values, including 0 and negatives, are stored
     * as given.
     */
    public void setAbfrageRadius(int xAbfrageRadius) {
        if (xAbfrageRadius > 100) xAbfrageRadius = 100;
        this.mAbfrageRadius = xAbfrageRadius;
    }

    // Erwartet "lg_x_1,bg_y_1,lg_x_2,bg_y_2"
    public void setExtent(String sExtent) {
        // A null sExtent reaches split and throws. A non-numeric part throws NumberFormatException
        // from parseDouble, possibly after earlier corners were already set.
        String[] xTeil = removeEndKomma(sExtent).split(",");
        // With fewer than four parts nothing changes, and parts beyond the fourth are ignored.
        // Example: "1.0,2.0,3.0,4.0," sets x1=1.0, y1=2.0, x2=3.0 and y2=4.0.
        if (xTeil != null && xTeil.length > 3) {
            for (int i = 0; i < xTeil.length; i++) {
                if (i == 0) {
                    Extent_lg_x_1 = Double.parseDouble(xTeil[i]);
                } else if (i == 1) {
                    Extent_bg_y_1 = Double.parseDouble(xTeil[i]);
                } else if (i == 2) {
                    Extent_lg_x_2 = Double.parseDouble(xTeil[i]);
                } else if (i == 3) {
                    Extent_bg_y_2 = Double.parseDouble(xTeil[i]);
                }
            }
        }
    }

    public void setDateinamePdfAuszug(String xDateinamePdfAuszug) {
        this.mDateinamePdfAuszug = xDateinamePdfAuszug;
    }

    /**
     * Empty parts are skipped and only numbers above 0 are kept. The first unparsable part ends
     * parsing but keeps what was already read: "5,0,7,x,9" gives [5, 7].
     */
    public Long[] getObjektNummern() {
        if (mObjektNummern == null) mObjektNummern = "";

        String[] xTeil = mObjektNummern.split(",");
        long Id;
        List<Long> lObjektNummern = new ArrayList<Long>();

        // in Long-Array umwandeln, nur positive Nummern
        try {
            for (int i = 0; i < xTeil.length; i++) {
                if (xTeil[i].length() > 0) {
                    Id = Long.parseLong(xTeil[i]);
                    if (Id > 0) {
                        lObjektNummern.add(Id);
                    }
                }
            }
        } catch (Exception e) {}

        Long[] Objekte = new Long[lObjektNummern.size()];
        for (int i = 0; i < lObjektNummern.size(); i++) {
            Objekte[i] = lObjektNummern.get(i);
        }

        return Objekte;
    }

    /**
     * Unlike getObjektNummern, zero and negative values are kept. A parse failure still ends the
     * list at that point.
     */
    public Long[] getProduktNummern() {
        if (mProduktNummern == null) mProduktNummern = "";

        String[] xTeil = mProduktNummern.split(",");
        long Id;
        List<Long> lProduktNummern = new ArrayList<Long>();

        // in Long-Array umwandeln
        try {
            for (int i = 0; i < xTeil.length; i++) {
                if (xTeil[i].length() > 0) {
                    Id = Long.parseLong(xTeil[i]);
                    lProduktNummern.add(Id);
                }
            }
        } catch (Exception e) {}

        Long[] Produkte = new Long[lProduktNummern.size()];
        for (int i = 0; i < lProduktNummern.size(); i++) {
            Produkte[i] = lProduktNummern.get(i);
        }

        return Produkte;
    }

    /**
     * Returns the position of the first matching object number as a lower-case letter counting
     * from 'a' (97): index 0 gives "a" and index 2 gives "c". Returns "" when the number is
     * absent.
     */
    public String getObjektNummernIndex(long lObjektNr) {
        Long[] lObjektNummern;
        String sIndex = "";

        lObjektNummern = getObjektNummern();
        if (lObjektNummern != null) {
            for (int i = 0; i < lObjektNummern.length; i++) {
                if (lObjektNr == lObjektNummern[i]) {
                    sIndex = Character.toString((char) (i + 97));
                    break;
                }
            }
        }

        return sIndex;
    }

    /**
     * Each pair needs a first value longer than one character and both values above 0. A pair with
     * only one value makes yTeil[1] throw, which ends parsing like any other failure and keeps
     * earlier points. Example: "48.1,16.2;0,5;47.9,15.0" gives two points.
     */
    public pointD[] getPositionen() {
        if (mPositionen == null) mPositionen = "";

        String[] xTeil = mPositionen.split(";");
        String[] yTeil;
        double dBGy, dLgx;
        List<pointD> lPositionen = new ArrayList<pointD>();

        // in pointD-Array umwandeln, nur positive Koordinaten
        try {
            for (int i = 0; i < xTeil.length; i++) {
                yTeil = xTeil[i].split(",");
                    if (yTeil[0].length() > 1) {
                        dBGy = Double.parseDouble(yTeil[0]);
                        dLgx = Double.parseDouble(yTeil[1]);
                        if (dBGy > 0) {
                            if (dLgx > 0) {
                                lPositionen.add(new pointD(dBGy, dLgx));
                            }
                        }
                    }
            }
        } catch (Exception e) {}

        pointD[] Positionen = new pointD[lPositionen.size()];
        for (int i = 0; i < lPositionen.size(); i++) {
            Positionen[i] = lPositionen.get(i);
        }

        return Positionen;
    }

    /**
     * Creates the button for one object and adds it to the image button layout. It is then centred
     * on the point that setPinPositionFromGps gives for the coordinates, shifted by the current
     * scroll.
     */
    public ImageButton addAuszugImageButton(long lObjektNr, long lProduktNr, double dBgy, double dLgx) {
        ImageButton aButton = null;
        Point aPoint;
        int viewPosX, viewPosY, buttonSize, marginOffset;

        aButton = new ImageButton(MainActivity.mApp.getContext());

        int id;

        // Products equal to getProduktBevDxf get the DXF icon and all others the PDF icon. The
        // same test picks type "3" or "2" in the click handler below.
        if (lProduktNr == MainActivity.mApp.getProduktBevDxf()) {
            id = MainActivity.mApp.getContext().getResources().getIdentifier("@drawable/ic_dxf_dokument", null, MainActivity.mApp.getContext().getPackageName());
            aButton.setImageResource(id);
        } else {
            id = MainActivity.mApp.getContext().getResources().getIdentifier("@drawable/ic_pdf_dokument", null, MainActivity.mApp.getContext().getPackageName());
            aButton.setImageResource(id);
        }

        final float scale = MainActivity.mApp.getContext().getResources().getDisplayMetrics().density;
        // Converts 45 dp to pixels: at density 2.0 the button is 90 px square.
        buttonSize = (int) (45 * scale);

        // Replaced a few lines below by LinearLayout params, which are the ones that fix the size
        // and margin.
        aButton.setLayoutParams(new AppBarLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 2, 0, 0);
        params.height = buttonSize;
        params.width = buttonSize;
        aButton.setLayoutParams(params);
        aButton.setBackgroundColor(Color.TRANSPARENT);
        View.generateViewId();
        // The object number, cast to int, becomes the view id. The click handler reads it back to
        // know which object was tapped and ignores id 0.
        aButton.setId((int)lObjektNr);

        MainActivity.mApp.getImageButtonLayout().addView(aButton);

        aButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
                ImageButton imgButt = (ImageButton) arg0;
                if (imgButt.getId() != 0) {
                    // Taps are acted on only while the location button is visible; otherwise the
                    // user is asked to try again later.
                    if (MainActivity.mApp.isButtonLocationVisible()) {
                        long xObjektNr = imgButt.getId();
                        if (xObjektNr > 0) {
                            setDateinamePdfAuszug(MainActivity.mApp.getFilenameFromDownloadObjekt(xObjektNr));

                            // Feststellen, ob die Datei existiert
                            String sFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + MainActivity.mApp.mBevVor.getXDateinamePdfAuszug();
                            // The file is looked up in the public Downloads folder under the name
                            // stored in mApp.mBevVor. An existing file is shown at once, and a
                            // missing one is requested through AsyncTaskActivity with the type
                            // matching the product.
                            if (myTools.exist(sFile)) {
                                MainActivity.mApp.sendMessage(GlobalClass.MITTEILUNG.ZEIGEPDF, (int) xObjektNr, 0);
                            } else {
                                // wenn nicht, dann auf dem Server anfordern
                                new AsyncTaskActivity(MainActivity.mApp,
                                        MainActivity.mApp.getView(),
                                        MainActivity.mApp.getProgressBar(),
                                        MainActivity.mApp.getUpdatesVorschauButton()).onAbholenObjektAuszugTask(Long.toString(xObjektNr), lProduktNr == MainActivity.mApp.getProduktBevDxf() ? "3" : "2", "", "1");
                            }
                        }
                    } else {
                        MainActivity.mApp.mySnackbar("Abfrage ist in Arbeit. Bitte sp\u00e4ter erneut versuchen.");
                    }
                }
            }
        });

        // Example: a pin at (300, 500) with scroll (100, 200) and a 90 px button lands at x = 200
        // - 45 = 155, y = 300 - 45 = 255, so the button's centre sits on the pin.
        aPoint = MainActivity.mApp.setPinPositionFromGps(dBgy, dLgx);
        viewPosX = aPoint.x - MainActivity.mApp.getAktScrollXPosition();
        viewPosY = aPoint.y - MainActivity.mApp.getAktScrollYPosition();

        marginOffset = buttonSize / 2;
        aButton.setX(viewPosX - marginOffset);
        aButton.setY(viewPosY - marginOffset);

        return aButton;
    }

    /**
     * Maps the product to the same extract type codes the button handler sends: 3 for the DXF
     * product, 2 for any other.
     */
    public long getAuszugsTypeVonProduktNr() {
        long lTyp;

        if (getProduktNr() == MainActivity.mApp.getProduktBevDxf()) {
            lTyp =  3; // Bestandsauszug im .dxf-Format
        } else {
            lTyp =  2; // Bestandsauszug im .pdf-Format
        }

        return lTyp;
    }

    /**
     * Replaces all extract buttons with new ones built from the current lists and returns how many
     * are now in imageAuszugsButtonsList. Any exception is swallowed, and then 0 is returned.
     */
    public int setAuszugImageButtons() {
        Long[] lObjekte;
        Long[] lProdukte;
        pointD[] pPunkte;
        int nAnzahlAuszuege, nAnzahlObjekte, nAnzahlProdukte, nAnzahlPunkte;
        ImageButton aButton;
        long lObjektNr;
        long lProduktNr;
        int nAnzahlAuszuegeButtons = 0;

        try {
            // vorhandene Auszugs-Buttons entfernen
            if (MainActivity.mApp.imageAuszugsButtonsList != null) {
                // Walks from the end so that removing index i - 1 does not shift the entries still
                // to be visited.
                for (int i = MainActivity.mApp.imageAuszugsButtonsList.size(); i > 0; i--) {
                    MainActivity.mApp.getImageButtonLayout().removeView(MainActivity.mApp.imageAuszugsButtonsList.get(i - 1));
                    MainActivity.mApp.imageAuszugsButtonsList.remove(i - 1);
                }
            }

            lObjekte = getObjektNummern();
            lProdukte = getProduktNummern();
            pPunkte = getPositionen();

            // Array losgelöst mit Objektnummern und Produktnummer ins Map schreiben
            // Da kann es passieren, dass Objekte keine Koordinaten haben, dann muss das angepasst werden
            // Daher kein 1:1-Bezug der Arrays

            // Mit Anzahl der Objekte fangen wir an
            nAnzahlObjekte = lObjekte.length;
            nAnzahlProdukte = lProdukte.length;
            nAnzahlPunkte = pPunkte.length;

            // Arrays in der Groesse bloechlerweise an die kleinste Groesse anpassen
            nAnzahlAuszuege = Math.min(Math.min(nAnzahlObjekte, nAnzahlPunkte), nAnzahlProdukte);

            if (Math.max(Math.max(nAnzahlObjekte, nAnzahlPunkte), nAnzahlProdukte) != nAnzahlAuszuege) {
                MainActivity.mApp.mySnackbar("Fehler bei der Darstellung der Buttons! Bitte neue Vorschau anfordern.");
            }

            for (int i = 0; i < nAnzahlAuszuege; i++) {
                lObjektNr = lObjekte[i];
                lProduktNr = lProdukte[i];
                pointD pPdf = pPunkte[i];
                // Entries with a non-positive object number or a first coordinate of 0 get no
                // button.
                if (lObjektNr > 0) {
                    if (pPdf.Breitengrad != 0) {
                        aButton = addAuszugImageButton(lObjektNr, lProduktNr, pPdf.Breitengrad, pPdf.Laengengrad);
                        MainActivity.mApp.imageAuszugsButtonsList.add(aButton);
                    }
                }
            }

            nAnzahlAuszuegeButtons = MainActivity.mApp.imageAuszugsButtonsList.size();

        } catch(Exception e){}

        return nAnzahlAuszuegeButtons;
    }

}
