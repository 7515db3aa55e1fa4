/*
 * Holds app-wide state as an Application subclass: static references to the current activity,
 * context, menu, image view, progress bar and scroll views, plus session values such as
 * credentials, flow positions, parcel inputs, GPS positions and screen and image metrics. Other
 * code posts UI work through the sendMessage overloads, which need setHaendler to have been called
 * first. Pixel positions on the map image and GPS positions are converted both ways from the
 * extents in mBevVor and the map size stored by setPixelFactor. Preview data is serialized next to
 * preview images, and PDF and DXF results are written to, listed from and matched in the public
 * Download folder by one shared file-name pattern.
 */
package com.dalnevel.myinterest;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class GlobalClass extends Application {

    /**
     * Static, so every GlobalClass instance sees the same activity and setActivity overwrites it
     * for all of them. mContext, mMenu and the view, progress bar and scroll view fields below are
     * static in the same way.
     */
    static private Activity mActivity;
    private float mSmallestWidth;
    private Button mTitleButton;
    private Button mUpdatesVorschauButton;
    protected FloatingActionButton mButtonLocation;
    protected FloatingActionButton mButtonNewDoc;

    private boolean mAuszugGespeichert = false;
    private boolean mPremiumLizenz = false;
    private boolean mZertifikat = false;
    private String mImei;
    private String mSessionId;
    private String mPasswort;
    private String mBenutzer;
    private String mEMail;
    private String mVerzeichnis;
    private String mServerUrl;
    private String mTestGpsData;
    private String mExternIp;
    private String mTitle;
    private String mBevVorschauDatei;
    private int mWaAdrId = 0;
    /**
     * Current and target step of the flow, holding AblaufKonst values; setAblaufReset puts both
     * back to INIT.
     */
    private int mAblaufPosition = 0;
    private int mZielPosition = 0;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mStatusBarHeight = 0;
    private int mActionBarHeight = 0;
    private int mMapTopOffset = 0;
    private int mMapFirstTopOffset = 0;
    private int mMapLeftOffset = 0;
    private int mBenutzerNummer = 0;
    private int mLaufendeBenutzerNummer = 0;
    private int mPinXPosition = 0;
    private int mPinYPosition = 0;
    private int mAktScrollYPosition = 0;
    private int mAktScrollXPosition = 0;
    private int mIntrinsicWidth = 0;
    private int mIntrinsicHeight = 0;
    private int mImgPixelWidth = 0;
    private int mImgPixelHeight = 0;
    private int mAktKg = 0;
    private int mAktEz = 0;
    private String mAktGstNr;
    private int mAktManuellGesetzteKg = 0;
    private int mAktManuellGesetzteEz = 0;
    private String mAktManuellGesetzteGstNr;
    /**
     * Center position written by setGpsCenterPosition, either directly or through the two test GPS
     * parsers, which only pass pairs whose values are both above zero.
     */
    private double mGpsCenterBreitengrad = 0;
    private double mGpsCenterLaengengrad = 0;
    private double mGpsHoehe = 0;
    private double mGpsGenauigkeit = 0;
    /**
     * Written by either setGpsSelectedPosition overload; bestelleBevProdukt and
     * bestelleJustizEzProdukt treat the position as set only when both values are above zero.
     */
    private double mGpsSelectedBreitengrad = 0;
    private double mGpsSelectedLaengengrad = 0;
    /**
     * Ratio of intrinsic map size to image pixel size from setPixelFactor, or 1 when the pixel
     * size is zero.
     */
    private float mPixelFactorWidth;
    private float mPixelFactorHeight;
    private boolean mBevVorschauGeladen = false;
    private boolean mLocationStarted = false;
    /**
     * Set by setFullPagePixelFactor, which stores the same value in both fields in every branch.
     */
    private float mFullScreenPixelFactorWidth;
    private float mFullScreenPixelFactorHeight;
    private boolean mLandscape = false;
    private boolean mTestGpsDataExtern = false;

    private RelativeLayout imageButtonLayout;
    private static Context mContext;

    public ArrayList<ImageButton> imageAuszugsButtonsList = new ArrayList<ImageButton>();

    private static Menu mMenu;

    static private TouchImageView mView;
    static private ProgressBar mProgressBar;
    static private HorizontalScrollView mHsv;
    static private ScrollView mVsv;
    /**
     * Target of every sendMessage overload; it must be set with setHaendler before any of them
     * runs.
     */
    private Handler mHaendler;

    /**
     * Starts at 1; getAbfrageRadius turns any stored value below 1 into 0.
     */
    private int mAbfrageRadius = 1;
    private boolean mLongPressed = false;
    private String mOrderId;
    private int clickedPositionX = 0;
    private int clickedPositionY = 0;
    private int mViewHideStatus = -1;
    private String mJustizEzText;
    private String mWartungsInfo;
    private String mWartungsGlobalInfo;
    private String DeviceToken;
    private boolean mBubbleBreak = false;
    private int mAktAbfrageType = 0;
    /**
     * At most one task is held here; setTask cancels the previous one before storing a new one.
     */
    private AsyncTask mTask = null;
    private boolean mTaskCompleteStatus = false;
    private long GdbTestMobileStatus = 0;

    /**
     * Preview files scanned by setDateinamePdfAuszug, which reads the serialized data stored
     * beside each of them.
     */
    public static File[] mBevVorschauFiles = null;
    // A new preview image is stored under this name until ersetzeInitialVorschauDatei renames it.
    public static final String INITIAL_VORSCHAU_DATEI = "initinitinitinitinitinitinitinitini5.png";
    /**
     * Current preview data: its extents drive both coordinate conversions, writeBevVorschauDaten
     * serializes it, and readBevVorschauDaten with bSetMe replaces it.
     */
    public BevVorschauDaten mBevVor = new BevVorschauDaten();

     /**
      * Flow step values for setAblaufPosition and setZielPosition. The numbers have gaps, so
      * stepping by one from one constant does not reach the next.
      */
     public class AblaufKonst {
         public static final int INIT = 0;
         public static final int BENUTZERPP = 1;
         public static final int SIDTAUSCH = 2;
         public static final int VORSCHAUANFORDERN = 5;
         public static final int VORSCHAULADEN = 6;
         public static final int LADEADRESSTEXT = 7;
         public static final int ENDE = 200;
     }

     /**
      * Message codes put into Message.what by the sendMessage overloads; methods here such as
      * getKontoGuthabenUndBestellung, bestelleUeberShop and bestelleJustizEzProdukt send them.
      * Each value must stay distinct, since what is the only field that carries the code.
      */
     public class MITTEILUNG {

        public static final int ZEIGEPDF = 1;
        public static final int EXTERNBROWSER = 2;
        public static final int PINCENTER = 3;
        public static final int HIDEVIEWBUTTON = 4;
        public static final int BITTEWARTENSTART = 5;
        public static final int BITTEWARTENUPDATE = 6;
        public static final int BITTEWARTENSTOP = 7;
        public static final int ADDAUSZUGBUTTON = 8;
        public static final int REGISTRIERENDIALOG = 9;
        public static final int ZUGANGDIALOG = 10;
        public static final int TESTEZUGANG = 11;
        public static final int WRITEPERMISSIONEND = 13;
        public static final int GPSPERMISSIONEND = 14;
        public static final int GETFOTOPOSITION = 15;
        public static final int AKTUALISIEREADRESSEN = 16;
        public static final int AKTIVIERESUCHEADRESSEBUTTON = 17;
        public static final int HOLEVORSCHAUDIALOG = 18;
        public static final int SENDEREGISTRIERUNG = 19;
        public static final int SENDEMYALERT = 20;
        public static final int JUSTIZEZ = 21;
        public static final int BEVCSVPDF = 22;
        public static final int BEVDXF = 23;
        public static final int AFTERKONTOGUTHABEN = 24;
        public static final int VOR_TEST_UEBERSHOP = 25;
        public static final int HOLEADRESSINFORMATION = 26;
        public static final int SETZEFABWEISS = 28;
         public static final int ZEIGEBUBBLES = 29;
        public static final int WEBUPGRADE = 30;
        public static final int STARTEKOSTENPFLICHTIGEABFRAGE = 31;
        public static final int IDENTANDGPS = 32;
        public static final int AKTUALISIEREABFRAGEN = 33;
        public static final int AKTUALISIEREABFRAGENFINISHED = 34;
        public static final int AKTUALISIEREBEVVORSCHAUEN = 35;
        public static final int ZEIGEVORSCHAU = 36;
        public static final int RELOADACTIVITY = 37;
        public static final int SENDEWARTUNGSGLOBALINFO = 38;
        public static final int SENDEVORABSTATUSBEINHOFERAT = 39;
         public static final int SENDEVORABSOAPTEST = 40;
         public static final int SENDZEIGEWARTUNGSINFO = 41;
         public static final int SENDINIT2 = 42;
         public static final int SENDCLOSEMENUEANDWARTUNGSINFO = 43;
         public static final int WEBGEOLANDATWIDMUNGSINFO = 44;
         public static final int NACH_TEST_UEBERSHOP = 45;
         public static final int EXITAPP = 46;
     }

    // Produktnummern:
    public long getProduktJustizEzPdf()
    {
        // Unlike getProduktBevCsv and getProduktBevDxf this returns 0, the value
        // bestelleBevProdukt treats as no product number set.
        return 0;
    }

    /**
     * Normalizes and stores: any radius below 1 is saved as 0, so -3 and 0 both return 0, while
     * the initial 1 is returned unchanged.
     */
    public int getAbfrageRadius() {
        if (mAbfrageRadius < 1)
            mAbfrageRadius = 0;
        return mAbfrageRadius;
    }

    public void setAbfrageRadius(int abfrageRadius) {
        mAbfrageRadius = abfrageRadius;
    }

    public boolean isLongPressed() {
        return mLongPressed;
    }

    public void setLongPressed(boolean longPressed) {
        mLongPressed = longPressed;
    }

    /**
     * Builds a suffix from the order id: an empty id gives an empty string, an id of A7 gives
     * //o:A7.
     */
    public String getOrderIdTitleOption() {
        if (getOrderId().length() == 0)
            return "";
        else
            return "//o:" + getOrderId();
    }

    /**
     * Stores the empty string in place of null, so later reads and length checks such as the one
     * in getOrderIdTitleOption never meet null.
     */
    public String getOrderId() {
        if (mOrderId == null)
            mOrderId = "";
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        // Null is stored as the empty string, matching what getOrderId returns.
        if (orderId == null)
            orderId = "";

        mOrderId = orderId;
    }

    public int getClickedPositionX() {
        return clickedPositionX;
    }

    public void setClickedPositionX(int clickedPositionX) {
        this.clickedPositionX = clickedPositionX;
    }

    public int getClickedPositionY() {
        return clickedPositionY;
    }

    public void setClickedPositionY(int clickedPositionY) {
        this.clickedPositionY = clickedPositionY;
    }

    public String getJustizEzText() {
        if (mJustizEzText == null)
            mJustizEzText = "";
        return mJustizEzText;
    }

    public void setJustizEzText(String JustizEzText) {
        if (JustizEzText == null)
            JustizEzText = "";
        mJustizEzText = JustizEzText;
    }

    public String getWartungsInfo() {
        if (mWartungsInfo == null)
            mWartungsInfo = "";
        return mWartungsInfo;
    }

    /**
     * Unlike setJustizEzText, this setter keeps null; getWartungsInfo turns it into the empty
     * string on the next read.
     */
    public void setWartungsInfo(String WartungsInfo) {
        mWartungsInfo = WartungsInfo;
    }

    public String getWartungsGlobalInfo() {
        if (mWartungsGlobalInfo == null)
            mWartungsGlobalInfo = "";
        return mWartungsGlobalInfo;
    }

    public void setWartungsGlobalInfo(String WartungsGlobalInfo) {
        mWartungsGlobalInfo = WartungsGlobalInfo;
    }

    public String getDeviceToken() {
        if (DeviceToken == null)
            DeviceToken = "";
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public boolean isBubbleBreak() {
        return mBubbleBreak;
    }

    public void setBubbleBreak(boolean bubbleBreak) {
        this.mBubbleBreak = bubbleBreak;
    }

    public int getAktAbfrageType() {
        return mAktAbfrageType;
    }

    public void setAktAbfrageType(int aktAbfrageType) {
        this.mAktAbfrageType = aktAbfrageType;
    }

    /**
     * Splits the comma-separated input and removes every space from each part. One part sets only
     * the manual GstNr, two parts set Kg and Ez, three or more set all three and ignore the rest;
     * fields not named keep their old values. Example: 1234, 56 gives Kg 1234 and Ez 56 and leaves
     * the GstNr unchanged.
     */
    public void setAktuellGesetzteEzAbfrageEingaben(String eingabe) {

        if (eingabe == null || eingabe.length() <= 0)
            return;

        // String.split drops trailing empty parts, so 1234, becomes a single part and is taken as
        // a GstNr, and a lone comma gives no parts and returns below.
        String[] eingaben = eingabe.split(",");
        if (eingaben == null || eingaben.length == 0)
            return;

        switch (eingaben.length) {
            case 0:
                break;
            case 1:
                setAktManuellGesetzteGstNr(eingaben[0].replace(" ", ""));
                break;
            case 2:
                setAktManuellGesetzteKg(myTools.tryParseInt(eingaben[0].replace(" ", "")));
                setAktManuellGesetzteEz(myTools.tryParseInt(eingaben[1].replace(" ", "")));
                break;
            default:    // >=3
                setAktManuellGesetzteKg(myTools.tryParseInt(eingaben[0].replace(" ", "")));
                setAktManuellGesetzteEz(myTools.tryParseInt(eingaben[1].replace(" ", "")));
                setAktManuellGesetzteGstNr(eingaben[2].replace(" ", ""));
                break;
        }
    }

    public String getAktManuellGesetzteGstNr() {
        if (mAktManuellGesetzteGstNr == null)
            mAktManuellGesetzteGstNr = "";
        return mAktManuellGesetzteGstNr;
    }

    public void setAktManuellGesetzteGstNr(String aktGesetzteGstNr) {
        this.mAktManuellGesetzteGstNr = aktGesetzteGstNr;
    }

    public int getAktManuellGesetzteEz() {
        return mAktManuellGesetzteEz;
    }

    public void setAktManuellGesetzteEz(int aktGesetzteEz) {
        this.mAktManuellGesetzteEz = aktGesetzteEz;
    }

    public int getAktManuellGesetzteKg() {
        return mAktManuellGesetzteKg;
    }

    public void setAktManuellGesetzteKg(int aktGesetzteKg) {
        this.mAktManuellGesetzteKg = aktGesetzteKg;
    }

    public int getAktEz() {
        return mAktEz;
    }

    public void setAktEz(int aktEz) {
        this.mAktEz = aktEz;
    }

    /**
     * Returns the empty string for null without storing it, unlike getAktManuellGesetzteGstNr.
     */
    public String getAktGstNr() {
        if (mAktGstNr == null)
            return "";
        return mAktGstNr;
    }

    public void setAktGstNr(String aktGstNr) {
        this.mAktGstNr = aktGstNr;
    }

    public int getAktKg() {
        return mAktKg;
    }

    public void setAktKg(int aktKg) {
        this.mAktKg = aktKg;
    }

    public RelativeLayout getImageButtonLayout() {
        return imageButtonLayout;
    }

    public void setImageButtonLayout(RelativeLayout imageButtonLayout) {
        this.imageButtonLayout = imageButtonLayout;
    }

    public AsyncTask getTask() {
        return mTask;
    }

    /**
     * Cancels and drops any task already held before storing the new one, so two tasks are never
     * tracked at once; passing null only cancels.
     */
    public void setTask(AsyncTask task) {
        killTask();
        mTask = task;
    }

    /**
     * Cancels with interruption allowed and then clears the field; an exception from cancel is
     * swallowed, and the field then keeps the old task.
     */
    public void killTask() {
        try {
            if (mTask != null) {
                mTask.cancel(true);
                mTask = null;
            }
        } catch (Exception ex) {}
    }

    public boolean isTaskCompleteStatus() {
        return mTaskCompleteStatus;
    }

    public void setTaskCompleteStatus(boolean taskStatus) {
        mTaskCompleteStatus = taskStatus;
    }

    public long getGdbTestMobileStatus() {
        return GdbTestMobileStatus;
    }

    public void setGdbTestMobileStatus(long gdbTestMobileStatus) {
        GdbTestMobileStatus = gdbTestMobileStatus;
    }

    public boolean isAuszugGespeichert() {
        return mAuszugGespeichert;
    }

    public void setAuszugGespeichert(boolean auszugGespeichert) {
        mAuszugGespeichert = auszugGespeichert;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public static Menu getMenu() {
        return mMenu;
    }

    public static void setMenu(Menu menu) {
        mMenu = menu;
    }

    public float getGlobalSmallestWidth() {
        return mSmallestWidth;
    }

    public boolean getDialogPremiumLizenz() {
        return mPremiumLizenz;
    }

    public String getImei() {
        if (mImei == null)
            mImei = "";
        return mImei;
    }

    public String getPasswort() {
        if (mPasswort == null)
            mPasswort = "";
        return mPasswort;
    }

    public String getBenutzer() {
        if (mBenutzer == null)
            mBenutzer = "";
        return mBenutzer;
    }

    public boolean isZertifikat() {
        return mZertifikat;
    }

    public boolean getLandscape() {
        return mLandscape;
    }

    public boolean getBevVorschauGeladen() {
        return mBevVorschauGeladen;
    }

    public String getVerzeichnis() {
        return mVerzeichnis;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getExternIp() {
        return mExternIp;
    }

    public Button getTitleButton() {
        return mTitleButton;
    }

    public int getViewHideStatus() {
        return mViewHideStatus;
    }

    public Button getUpdatesVorschauButton() {
        return mUpdatesVorschauButton;
    }

    public FloatingActionButton getButtonLocation() {
        return mButtonLocation;
    }

    public FloatingActionButton getButtonNewDoc() {
        return mButtonNewDoc;
    }

    public boolean isLocationStarted() {
        return mLocationStarted;
    }

    public String getTitle() {
        if (mTitle == null)
            mTitle = "";
        return mTitle;
    }

    public String getBevVorschauDatei() {
        return mBevVorschauDatei;
    }

    public int getWaAdrId() {
        return mWaAdrId;
    }

    public int getAblaufPosition() {
        return mAblaufPosition;
    }

    public int getZielPosition() {
        return mZielPosition;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getMapImageWidth() {
        return mIntrinsicWidth;
    }

    public int getMapImageHeight() {
        return mIntrinsicHeight;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    public int getActionBarHeight() {
        return mActionBarHeight;
    }

    public int getBenutzerNummer() {
        return mBenutzerNummer;
    }

    public int getLaufendeBenutzerNummer() {
        return mLaufendeBenutzerNummer;
    }

    public String getEMail() {
        return mEMail;
    }

    public int getPinXPosition() {
        return mPinXPosition;
    }

    public int getPinYPosition() {
        return mPinYPosition;
    }

    public int getAktScrollYPosition() {
        return mAktScrollYPosition;
    }

    public int getAktScrollXPosition() {
        return mAktScrollXPosition;
    }

    public double getGpsCenterBreitengrad() {
        return mGpsCenterBreitengrad;
    }

    public double getGpsCenterLaengengrad() {
        return mGpsCenterLaengengrad;
    }

    public double getGpsSelectedBreitengrad() {
        return mGpsSelectedBreitengrad;
    }

    public double getGpsSelectedLaengengrad() {
        return mGpsSelectedLaengengrad;
    }

    /**
     * Casts away the fraction, so an accuracy of 4.9 is reported as 4.
     */
    public int getGpsGenauigkeit() {
        return (int)mGpsGenauigkeit;
    }

    public int getGpsHoehe() {
        return (int)mGpsHoehe;
    }

    /**
     * Integer eighth of a positive x, so 100 gives 12 and 7 gives 0; zero and negative inputs give
     * 0.
     */
    public int getPinXKorrekturPixel(int iPinX) {
        int iPixel = 0;

        if (iPinX > 0)
            iPixel = (iPinX / 8);
        return iPixel;
    }

    /**
     * Integer twentieth of a positive y, so 100 gives 5 and 19 gives 0; zero and negative inputs
     * give 0.
     */
    public int getPinYKorrekturPixel(int iPinY) {
        int iPixel = 0;

        if (iPinY > 0)
            iPixel = (iPinY / 20);
        return iPixel;
    }

    public float getPixelFactorWidth() {
        return mPixelFactorWidth;
    }

    public float getPixelFactorHeight() {
        return mPixelFactorHeight;
    }

        /**
         * Null reads as the empty string, but the field itself is left null.
         */
        public String getTestGpsData() {
        if (mTestGpsData == null)
            return "";
        return mTestGpsData;
    }

    public boolean isTestGpsDataExtern() {
        return this.mTestGpsDataExtern;
    }

    public void setTestGpsDataExtern(boolean mTestGpsDataExtern) {
        this.mTestGpsDataExtern = mTestGpsDataExtern;
    }

    /**
     * Returns the width factor, which setFullPagePixelFactor always makes equal to the height
     * factor.
     */
    public float getFullPagePixelFactor() {
        return mFullScreenPixelFactorWidth;
    }

    public int getMapFirstTopOffset() {
        return mMapFirstTopOffset;
    }

    public int getMapTopOffset() {
        return mMapTopOffset;
    }

    public int getMapLeftOffset() {
        return mMapLeftOffset;
    }

    public Context getContext() {
        return mContext;
    }

    public TouchImageView getView() {
        return mView;
    }

    public HorizontalScrollView getHorizontalScrollView() {
        return mHsv;
    }

    public ScrollView getVerticalScrollView() {
        return mVsv;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public Handler getHaendler() {
        return mHaendler;
    }

    /**
     * Each overload builds a fresh Message and posts it to the stored handler, so the code arrives
     * on that handler's thread; calling any of them before setHaendler fails on the null handler.
     */
    public void sendMessage(int message) {
        Message msg = new Message();
        msg.what = message;
        getHaendler().sendMessage(msg);
    }

    public void sendMessage(int message, Object parameter) {
        Message msg = new Message();
        msg.what = message;
        msg.obj = parameter;
        getHaendler().sendMessage(msg);
    }

    /**
     * Puts the position in arg2 and leaves arg1 at 0; bestelleJustizEzProdukt uses this form for
     * its alert.
     */
    public void sendMessage(int message, Object parameter, int position) {
        Message msg = new Message();
        msg.what = message;
        msg.arg2 = position;
        msg.obj = parameter;
        getHaendler().sendMessage(msg);
    }

    /**
     * Both ints travel in arg1 and arg2, and obj stays null.
     */
    public void sendMessage(int message, int position1, int position2) {
        Message msg = new Message();
        msg.what = message;
        msg.arg1 = position1;
        msg.arg2 = position2;
        getHaendler().sendMessage(msg);
    }

    /**
     * Full form used by getKontoGuthabenUndBestellung and bestelleUeberShop, with a code or type
     * in arg1, a second value in arg2 and a string in obj.
     */
    public void sendMessage(int message, int position1, int position2, Object parameter) {
        Message msg = new Message();
        msg.what = message;
        msg.arg1 = position1;
        msg.arg2 = position2;
        msg.obj = parameter;
        getHaendler().sendMessage(msg);
    }

    /**
     * Describes one downloaded file for the lists built by getLocalDownloadFilesStruktur. It is an
     * inner class, so each instance is tied to a GlobalClass instance; the outer
     * setDownloadDateiStruktur creates them.
     */
    class  DownloadDateiStruktur {

        private long lObjektNr;
        private String sDateiName;
        private String sDatum;
        private String sTitel;
        private String sDateiendung;
        private long lType;
        private long lEntfernung;

        public long getlObjektNr() {
            return lObjektNr;
        }

        public void setDownloadDateiStruktur(File downLoadFile, String sEndung, long lObjektNr) {
            Date lastModDate = new Date(downLoadFile.lastModified());
            SimpleDateFormat sdfMinuten = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            String FormattierFileLastModified = sdfMinuten.format(lastModDate);
        }

        public void setlObjektNr(long lObjektNr) {
            this.lObjektNr = lObjektNr;
        }

        public String getsDateiName() {
            return sDateiName;
        }

        public void setsDateiName(String sDateiName) {
            this.sDateiName = sDateiName;
        }

        public String getsDatum() {
            return sDatum;
        }

        public void setsDatum(String sDatum) {
            this.sDatum = sDatum;
        }

        public String getsTitel() {
            return sTitel;
        }

        public void setsTitel(String sTitel) {
            this.sTitel = sTitel;
        }

        public String getsDateiendung() {
            return sDateiendung;
        }

        public void setsDateiendung(String sDateiendung) {
            this.sDateiendung = sDateiendung;
        }

        public long getlType() {
            return lType;
        }

        public void setlType(long lType) {
            this.lType = lType;
        }

        public long getlEntfernung() {
            return lEntfernung;
        }

        public void setlEntfernung(long lEntfernung) {
            this.lEntfernung = lEntfernung;
        }

        public DownloadDateiStruktur(long lObjektNr,
                                     String sDateiName,
                                     String sDatum,
                                     String sTitel,
                                     String sDateiendung,
                                     long lType,
                                     long lEntfernung) {
            this.lObjektNr = lObjektNr;
            this.sDateiName = sDateiName;
            this.sDatum = sDatum;
            this.sTitel = sTitel;
            this.sDateiendung = sDateiendung;
            this.lType = lType;
            this.lEntfernung = lEntfernung;
        }
    }

    /**
     * Finds the newest downloaded result file for an object number. Files arrive newest first from
     * getLocalDownloadFiles; a name must contain MyInterest_ and .pdf or .dxf, split into more
     * than five parts at underscores, and carry the number as its second-to-last part. Names from
     * setPdfAndDxfFilename end in _<number>_.pdf, so a name ending _120m_777_.pdf splits into ...,
     * 120m, 777, .pdf and 777 is compared. Returns the first match, or an empty string when none
     * matches or the folder cannot be listed.
     */
    public String getFilenameFromDownloadObjekt(long lObjektNr) {

        File[] sDownloadFiles = getLocalDownloadFiles();
        int i;
        String sActFile;
        String[] sFileNameParts;

        if (sDownloadFiles == null)
            return "";
        for (i = 0; i < sDownloadFiles.length; i++) {
            sActFile = sDownloadFiles[i].getName();
             if (sActFile.contains("MyInterest_")
                     && (sActFile.contains(".pdf") || sActFile.contains(".dxf")) ) {

                 sFileNameParts = sActFile.split("_");
                 if (sFileNameParts != null && sFileNameParts.length > 5) {
                     if (myTools.tryParseLong(sFileNameParts[(sFileNameParts.length - 2)]) == lObjektNr)
                        return sActFile;
                 }
            }
        }
        return "";
    }

    /**
     * Lists the public Download folder sorted by modification time, newest first. When listFiles
     * returns null, sorting throws, the exception is swallowed and null is returned, which
     * getFilenameFromDownloadObjekt checks for.
     */
    public File[] getLocalDownloadFiles() {
        File downloadVerzeichnis = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Log.e("sDownloadFiles", "Path: " + downloadVerzeichnis.toString());
        File[] files = null;

        try {
            // Lege files in der richtigen Reihenfolge ab
            files = downloadVerzeichnis.listFiles();
            // The comparator compares the two timestamps instead of subtracting them, so large
            // long differences cannot overflow into a wrong sign.
            Arrays.sort(files, new Comparator() {
                public int compare(Object o1, Object o2) {

                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Exception eEx) {}
        return files;
    }

    /**
     * Runs in two modes over the same file list. With bFuelleStruktur false it only counts and
     * returns a new array of that length whose slots are all null, serving as a size; with true it
     * writes entries into the given array and returns it. getLocalDownloadFilesStruktur counts
     * first and then fills the array the count produced, so both calls must see the same files and
     * filters.
     */
    public DownloadDateiStruktur[] getLocalDownloadFilesCount(DownloadDateiStruktur[] sDownloadDateiStrukturs,
                                                              File[] downloadFiles,
                                                            boolean bNurBevVorschauObjekte,
                                                            boolean bFuelleStruktur,
                                                            String sSearchText,
                                                            String sSearchSupportTextFirst,
                                                            String sSearchSupportTextSecond) {
        int lCount = 0;
        int i;
        int j;
        String sFileName;


        // Fill mode needs a target array; without one there is nowhere to write, so null is
        // returned.
        if (bFuelleStruktur && sDownloadDateiStrukturs == null)
            return null;
        // With no filtering requested the result is empty: count 0 in count mode, or the given
        // array unchanged in fill mode. The three search texts must be non-null here.
        if (!bNurBevVorschauObjekte &&  sSearchText.length() == 0
            && sSearchSupportTextFirst.length() == 0 && sSearchSupportTextSecond.length() == 0)
            return bFuelleStruktur ? sDownloadDateiStrukturs : new DownloadDateiStruktur[lCount];

        for (i = 0; i < downloadFiles.length; i++) {
            // Stops once every slot is filled, so the fill pass never writes past the size found
            // by the count pass.
            if (bFuelleStruktur && lCount >= sDownloadDateiStrukturs.length)
                return sDownloadDateiStrukturs;
            File actFile = downloadFiles[i];
            sFileName = actFile.getAbsoluteFile().toString();
            // The full path must contain sSearchText and at least one of the two support texts; an
            // empty text is contained in every path, so it matches anything.
            if (sFileName.contains(sSearchText)
                && (sFileName.contains(sSearchSupportTextFirst) || sFileName.contains(sSearchSupportTextSecond))) {
                if (bNurBevVorschauObjekte) {
                    Long[] lObjektNummern;
                    lObjektNummern = mBevVor.getObjektNummern();
                    if (lObjektNummern != null) {
                        // A file that matches several object numbers is counted once per number,
                        // and each match takes its own slot.
                        for (j = 0; j < lObjektNummern.length; j++) {
                            // Only files whose name ends in "_<objektnummer>_." with one of mBevVor's
                            // object numbers are counted. When bNurBevVorschauObjekte is false, no
                            // file is counted.
                            if (sFileName.contains("_" + lObjektNummern[j].toString() + "_.")) {
                                lCount += 1;

                                // lCount - 1 is the slot for this match, so slots fill in file
                                // order, newest first.
                                if (bFuelleStruktur)
                                    sDownloadDateiStrukturs[lCount - 1] = setDownloadDateiStruktur(actFile, sFileName, lObjektNummern[j]);
                            }
                        }
                    }
                }
            }
        }

        if (bFuelleStruktur)
            return sDownloadDateiStrukturs;
        else
            return new DownloadDateiStruktur[lCount];
    }

    /**
     * Builds a list entry from a file: the date is its modification time as dd.MM.yyyy HH:mm, and
     * the title is the name after the last slash with MyInterest_ and .pdf removed. Only .pdf is
     * stripped, so a .dxf name keeps its extension in the title while the extension field is .pdf
     * regardless. Type and distance are the fixed values below, not read from the file.
     */
    public GlobalClass.DownloadDateiStruktur setDownloadDateiStruktur(File actFile, String sFileName, long lObjektNummer)
    {
        Date lastModDate = new Date(actFile.lastModified());
        SimpleDateFormat sdfMinuten = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        String FormattierFileLastModified = sdfMinuten.format(lastModDate);
        String sDateiendung =  ".pdf";
        String sTitelMitEndung = actFile.toString();
        sTitelMitEndung = sTitelMitEndung.substring(sTitelMitEndung.lastIndexOf("/") + 1);
        sTitelMitEndung = sTitelMitEndung.replace("MyInterest_", "");
        String sTitel = sTitelMitEndung.replace(sDateiendung, "");
        long lEntfernung = 123;
        long lType = 2400;
        return new DownloadDateiStruktur(lObjektNummer, sFileName, FormattierFileLastModified, sTitel, sDateiendung, lType, lEntfernung);
    }

    /**
     * Lists the public Download folder newest first and builds the matching entries in two passes
     * through getLocalDownloadFilesCount: one to count and size the array, one to fill it. Returns
     * null when the folder cannot be listed and an empty array when nothing matches.
     */
    public DownloadDateiStruktur[] getLocalDownloadFilesStruktur(boolean bNurBevVorschauObjekte,
                                                                String sSearchText,
                                                                String sSearchSupportTextFirst,
                                                                String sSearchSupportTextSecond)
    {
        File[] downloadFiles;
        File downloadVerzeichnis = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Log.e("sDownloadFiles", "Path: " + downloadVerzeichnis.toString());
        DownloadDateiStruktur[] sDownloadDateiStrukturs = null;

        downloadFiles = downloadVerzeichnis.listFiles();

        if (downloadFiles != null) {
            // Sorting once here gives both passes the same order, so slot positions from the count
            // pass line up with the fill pass.
            Arrays.sort(downloadFiles, new Comparator() {
                public int compare(Object o1, Object o2) {

                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
        }

        if(downloadFiles != null)
            sDownloadDateiStrukturs = getLocalDownloadFilesCount(null,
                                                                downloadFiles,
                                                                bNurBevVorschauObjekte,
                                    /*fülle NICHT*/             false,
                                                                sSearchText,
                                                                sSearchSupportTextFirst,
                                                                sSearchSupportTextSecond);

        if(sDownloadDateiStrukturs != null)
            sDownloadDateiStrukturs = getLocalDownloadFilesCount(sDownloadDateiStrukturs,
                                                                downloadFiles,
                                                                bNurBevVorschauObjekte,
                                   /*fülle*/                  true,
                                                                sSearchText,
                                                                sSearchSupportTextFirst,
                                                                sSearchSupportTextSecond);
        return sDownloadDateiStrukturs;
    }

    /**
     * Lists a private app directory newest first and deletes the oldest files beyond maxAnzahl
     * together with each one's text file. getDir names the folder app_ plus the given name, so for
     * imageDir each x.png has its data as x.txt under app_textDir, where writeBevVorschauDaten
     * stores it. The returned array still holds the deleted entries.
     */
    public File[] getLocalFiles(String directory, String dateiEndung, int maxAnzahl) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directoryFile = cw.getDir(directory, Context.MODE_PRIVATE);
        Log.e("Files", "Path: " + directoryFile.toString());
        File fileArray[] = new File(directoryFile.toString()).listFiles();
        File zuLoeschendeDateiArray[];
        int iLoescheCount = 0;
        String sTextDatei;

        // Sortiere fileArray in der richtigen Reihenfolge
        try {
            Arrays.sort(fileArray, new Comparator() {
                public int compare(Object o1, Object o2) {

                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Exception eEx) {
        }

        // Lösche die ältesten Dateien über maxAnzahl samt zugehöriger Textdatei
        int iLaenge = fileArray.length;
        // Walks down from the end of the newest-first array, so only the oldest files go: with
        // seven files and maxAnzahl 5, idx runs 7 and 6 and deletes entries 6 and 5. A maxAnzahl
        // at or above the count deletes nothing.
        for (int idx = iLaenge; idx > maxAnzahl; idx--) {
            zuLoeschendeDateiArray = new File[1];

            zuLoeschendeDateiArray[0] = fileArray[idx - 1];
            if (++iLoescheCount > 0) {
                zuLoeschendeDateiArray[0].delete();

                // Derives the text file path by swapping app_imageDir for app_textDir and .png for
                // .txt, mirroring how writeBevVorschauDaten and readBevVorschauDaten name it.
                sTextDatei = zuLoeschendeDateiArray[0].getAbsoluteFile().toString().replace("app_imageDir", "app_textDir");
                sTextDatei = sTextDatei.replace(".png", ".txt");
                zuLoeschendeDateiArray[0] = new File(sTextDatei );
                zuLoeschendeDateiArray[0].delete();
            }
        }

        return fileArray;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setView(TouchImageView view) {
        mView = view;
    }

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    public void setHorizontalScrollView(HorizontalScrollView hsv) {
        mHsv = hsv;
    }

    public void setVerticalScrollView(ScrollView vsv) {
        mVsv = vsv;
    }

    public void setGlobalSmallestWidth(float smalestWidth) {
            mSmallestWidth = smalestWidth;
    }

    public void setTitleButton(Button titleButton) {
        mTitleButton = titleButton;
    }

    public void setViewHideStatus(int hideStatus) {
        mViewHideStatus = hideStatus;
    }

    public void setUpdatesVorschauButton(Button updatesVorschauButton) {
        mUpdatesVorschauButton = updatesVorschauButton;
    }

    public void setDialogPremiumLizenz(boolean bDialogPremiumLizenz) {
        mPremiumLizenz = bDialogPremiumLizenz;
    }

    public void setBevVorschauGeladen(boolean bevVorschauGeladen) {
        this.mBevVorschauGeladen = bevVorschauGeladen;
    }

    public void setLandscape(boolean landscape) {
        this.mLandscape = landscape;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setPasswort(String passwort) {
        this.mPasswort = passwort;
    }

    public void setExternIp(String externIp) {
        mExternIp = externIp;
    }

    public void setWaAdrId(int waAdrId) {
        mWaAdrId = waAdrId;
    }

    public void setZielPosition(int ablaufPosition) {
        mZielPosition = ablaufPosition;
    }

    public void setAblaufPosition(int ablaufPosition) {
        mAblaufPosition = ablaufPosition;
    }

    /**
     * Returns the flow to INIT and clears the session id, saved flag, address id, current and
     * manual parcel inputs and the per-preview values in mBevVor. Credentials, order id, the GPS
     * center and selected positions and the screen metrics are kept.
     */
    public void setAblaufReset() {
        setAblaufPosition(GlobalClass.AblaufKonst.INIT);
        setZielPosition(GlobalClass.AblaufKonst.INIT);
        setAuszugGespeichert(false);
        setWaAdrId(0);
        setSessionId("");

        setAktKg(0);
        setAktEz(0);
        setAktGstNr("");

        setAktManuellGesetzteKg(0);
        setAktManuellGesetzteEz(0);
        setAktManuellGesetzteGstNr("");

        mBevVor.setAdresseEntfernungMeter(0);
        mBevVor.setAdresseCenterEntfernungMeter(0);

        mBevVor.setBevVorschauCenterTitel("");
        mBevVor.setBevVorschauTitel("");
        mBevVor.setGpsGenauigkeit(0);
        mBevVor.setGpsHoehe(0);
        mBevVor.setObjektNr(0);
        mBevVor.setProduktNr(0);
        mBevVor.setResetObjektNummern();
        mBevVor.setResetProduktNummern();
        mBevVor.setResetPositionen();
        mBevVor.setFehlerNr(0);
        mBevVor.setGpsBreitengrad(0);
        mBevVor.setGpsLaengengrad(0);
    }

    /**
     * Requires setButtonLocation first, since it reads the button's visibility directly.
     */
    public boolean isButtonLocationVisible() {
        return mButtonLocation.getVisibility() == View.VISIBLE;
    }

    public void setBenutzerNummer(int id) {
        mBenutzerNummer = id;
    }

    public void setLaufendeBenutzerNummer(int nr) {
        mLaufendeBenutzerNummer = nr;
    }

     public void setEMail(String EMail) {
        mEMail = EMail;
    }

    public void setButtonLocation(FloatingActionButton button) {
        mButtonLocation = button;
    }

    public void setButtonNewDoc(FloatingActionButton button) {
        mButtonNewDoc = button;
    }

    public void setTitle(String Name) {

        mTitle = Name;
    }

    public void setMapTopOffset(int topOffset) {
        mMapTopOffset = topOffset;
    }

    public void setMapFirstTopOffset(int topFirstOffset) {
        mMapFirstTopOffset = topFirstOffset;
    }

    public void setMapLeftOffset(int leftOffset) {
        mMapLeftOffset = leftOffset;
    }

    public void setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        mStatusBarHeight = statusBarHeight;
    }

    public void setActionBarHeight(int statusBarHeight) {
        mActionBarHeight = statusBarHeight;
    }

    public void setLocationStarted(boolean bLocationStarted) {
        mLocationStarted = bLocationStarted;
    }

    public void setHaendler(Handler haendler) {
        mHaendler = haendler;
    }

    /**
     * Stores center, altitude and accuracy; the float accuracy is widened to double, and
     * getGpsGenauigkeit and getGpsHoehe later truncate to int.
     */
    public void setGpsCenterPosition(double breite, double laenge, double hoehe, float genauigkeit) {
        mGpsCenterBreitengrad = breite;
        mGpsCenterLaengengrad = laenge;
        mGpsHoehe = hoehe;
        mGpsGenauigkeit = genauigkeit;
    }

    /**
     * Parses a test position given as two comma-separated numbers; parts beyond the second are
     * ignored. The center is updated, with altitude 0 and accuracy 1, only when both values are
     * above zero, so a single value such as 48.2 leaves it unchanged. Unlike setTestGpsData, a
     * non-numeric part throws NumberFormatException to the caller.
     */
    public void setGpsCenterPositionfromTest(String gps) {
        double dBreite=0;
        double dLaenge=0;

        String[] beideDaten = gps.split(",");
        if (beideDaten != null && beideDaten.length > 0) {
            for(int i = 0; i < beideDaten.length; i++) {
                switch (i) {
                    case 0:
                        dBreite = Double.parseDouble(beideDaten[i]);
                        break;
                    case 1:
                        dLaenge = Double.parseDouble(beideDaten[i]);
                        break;
                }
            }
            if (dBreite > 0 && dLaenge > 0)
                setGpsCenterPosition(dBreite, dLaenge, 0, 1.0f);
        }
    }

    public void setGpsSelectedPosition(double breite, double laenge) {
        mGpsSelectedBreitengrad = breite;
        mGpsSelectedLaengengrad = laenge;
    }

    /**
     * Converts a pixel on the map image into the selected position by linear interpolation over
     * mBevVor's extent: x counts from the first x edge, y from the second y edge downwards.
     * Example: map 1000 by 800 and pixel 250,200 give 25 percent each; with x extent 16.0 to 16.1
     * and y extent 48.0 to 48.1 the result is 48.075 and 16.025, rounded to seven decimals.
     */
    public void setGpsSelectedPosition(int x, int y) {
        // 1.) Extent Werte aus BevVor lesen
        double yRand1 = mBevVor.getExtentBGy1();
        double yRand2 = mBevVor.getExtentBGy2();
        double dGpsObenUntenDiff = yRand2 - yRand1;  // gesamt
        double xRand1 = mBevVor.getExtentLGx1();
        double xRand2 = mBevVor.getExtentLGx2();
        double dGpsLinksRechtsDiff = xRand2 - xRand1;    // gesamt

        // 2.) Achszentren
        double dGpsCenterBreite = getGpsCenterBreitengrad();
        double dGpsCenterLaenge = getGpsCenterLaengengrad();

        // 3.) Bildgröße bestimmen, Position in Prozent umrechnen
        int iPixelFactorWidth = getMapImageWidth();
        int iPixelFactorHeight = getMapImageHeight();

        // Needs a nonzero map size from setPixelFactor, since x is divided by one percent of the
        // width; the percentage is rounded to two decimals.
        double dJx = Math.round(x / (iPixelFactorWidth / 100.0) * 100) / 100.0;
        double dIy = Math.round(y / (iPixelFactorHeight / 100.0) * 100) / 100.0;

        // 4.) Position entlang X bzw. Y-Achse bestimmen:
        double dGpsBreiteSelected = yRand2 - ((dGpsObenUntenDiff / 100.0) * dIy );
        mGpsSelectedBreitengrad = Math.round(dGpsBreiteSelected * 10000000) / 10000000.0;

        // 5.) Position entlang X bzw. Y-Achse bestimmen:
        double dGpsLaengeSelected =  xRand1 + ((dGpsLinksRechtsDiff / 100.0) * dJx );
        mGpsSelectedLaengengrad = Math.round(dGpsLaengeSelected * 10000000) / 10000000.0;

        Log.e("Files", "Position: " + getGpsSelectedBreitengrad() + "," + getGpsSelectedLaengengrad());
    }

    /**
     * Inverse of the pixel-to-position conversion; it returns the pixel point without storing it.
     * The distances from the first x edge and from the second y edge become percentages rounded to
     * five decimals, and the factors of 1000000 cancel out. Example with the same extent and a
     * 1000 by 800 map: 16.025 and 48.075 give 25 percent each and the point 250,200, truncated to
     * int.
     */
    public Point setPinPositionFromGps(double breite, double laenge) {
        // 1.) Extent Werte aus BevVor:
        double yRand1 = mBevVor.getExtentBGy1();    // unten Breite
        double yRand2 = mBevVor.getExtentBGy2();    // oben Breite
        double dGpsObenUntenDiff = yRand2 - yRand1; // differenz gesamt

        double xRand1 = mBevVor.getExtentLGx1();    // links laenge
        double xRand2 = mBevVor.getExtentLGx2();    // rechts laenge
        double dGpsLinksRechtsDiff = xRand2 - xRand1;    // differenz gesamt

        // 2.) Position vom Extent-Rand bestimmen
        double dGpsobenAusschnittSicheidung = yRand2 - breite;
        double dGpslinksAusschnittSicheidung = laenge - xRand1;

        // 3.) Pixelfaktoren bestimmen
        int iPixelFactorWidth = getMapImageWidth();
        int iPixelFactorHeight = getMapImageHeight();

        // 4.) Position entlang X bzw. Y-Achse in Prozent bestimmen:
        double dX = Math.round(dGpslinksAusschnittSicheidung * 1000000 / ((dGpsLinksRechtsDiff * 1000000 / 100.0)) * 100000) / 100000.0;
        double dY = Math.round(dGpsobenAusschnittSicheidung * 1000000 / ((dGpsObenUntenDiff * 1000000 / 100.0)) * 100000) / 100000.0;

        double dFaktorX = 1.0;
        double dFaktorY = 1.0;
        // Without a positive map size the factors stay 1, so the point holds the raw percentages
        // instead of pixels.
        if (iPixelFactorWidth > 0 && iPixelFactorHeight > 0) {
            dFaktorY = iPixelFactorHeight / 100.0;
            dFaktorX = iPixelFactorWidth / 100.0;
        }

        // 5.) Pixelwerte aktualisieren
        return new Point((int)(dFaktorX * dX), (int)(dFaktorY * dY));
    }

    /**
     * Picks the base server address from a numeric code; codes other than the five listed keep the
     * default assigned first, which equals the one for code 1. setBenutzer passes the number after
     * s: here.
     */
    public void setServerUrl(int nameUrl) {
        mServerUrl = "https://www.service.example/";

        switch (nameUrl) {
            case 10:
                mServerUrl = "http://ww2.vendor.example/";
                break;
            case 0:
                mServerUrl = "https://ww2.vendor.example/";
                break;
            case 20:
                mServerUrl = "http://ww2.service.example/";
                break;
             case 2:
                mServerUrl = "https://ww2.service.example/";
                 break;
              case 1:
                mServerUrl = "https://www.service.example/";
                break;
        }
    }

    /**
     * Stores the image pixel size and the intrinsic map size and derives each factor as intrinsic
     * over pixel, so 2000 over 1000 gives 2.0. A zero pixel width or height is thrown here only to
     * reach the fallback that sets both factors to 1; the intrinsic size is still kept for the
     * coordinate conversions.
     */
    public void setPixelFactor(int pixelwidthBreit, int pixelheightHoch,
                               int mapwidthBreit, int mapheightHoch) {

        mImgPixelWidth = pixelwidthBreit;
        mImgPixelHeight = pixelheightHoch;
        mIntrinsicWidth = mapwidthBreit;
        mIntrinsicHeight = mapheightHoch;

        try {
          if (mImgPixelWidth == 0 || mImgPixelHeight == 0)
              throw new ArithmeticException("/ by zero");
          mPixelFactorWidth = (float) mIntrinsicWidth / (float)mImgPixelWidth;
          mPixelFactorHeight = (float) mIntrinsicHeight / (float)mImgPixelHeight;
        } catch (Exception ex)
        {
            // Wenn die Exception kommt setze Faktoren auf 1.
            mPixelFactorWidth = 1;
            mPixelFactorHeight = 1;
        }
    }

    /**
     * Derives one uniform full-screen scale: the two ratios, screen width over image width and
     * screen height over image height, are each rounded to two decimals and the larger is stored
     * in both factors. Example: screen 1080 by 1920 and image 540 by 1280 give 2.0 and 1.5, so
     * both become 2.0. It also overwrites the shared image pixel size and screen size.
     */
    public void setFullPagePixelFactor(int pixelwidthBreit, int pixelheightHoch,
                                       int screenRealWidth, int screenRealHeight) {

        float fWidth = 0;
        float fHeight = 0;

        mImgPixelWidth = pixelwidthBreit;
        mImgPixelHeight = pixelheightHoch;
        mScreenWidth = screenRealWidth;
        mScreenHeight = screenRealHeight;

        try {
            if (mImgPixelWidth == 0 || mImgPixelHeight == 0)
                throw new ArithmeticException("/ by zero");
            mFullScreenPixelFactorHeight = (float) mScreenWidth / (float)mImgPixelWidth;
            mFullScreenPixelFactorWidth = (float) mScreenHeight / (float)mImgPixelHeight;

            // Auf zwei Nachkommastellen reduzieren:
            fWidth = Math.round(mFullScreenPixelFactorWidth * 100) / 100.0f;
            fHeight = Math.round(mFullScreenPixelFactorHeight * 100) / 100.0f;

            mFullScreenPixelFactorHeight = Math.max(fWidth, fHeight);
            mFullScreenPixelFactorWidth = mFullScreenPixelFactorHeight;

        } catch (Exception ex)
        {
            // Wenn die Exception kommt setze Faktoren auf 1.
            mFullScreenPixelFactorWidth = 1;
            mFullScreenPixelFactorHeight = 1;
        }
    }

    public void setBevVorschauDatei(String sDatei) {
        mBevVorschauDatei = sDatei;
    }

    /**
     * Stores the user name and, when both it and the password are longer than two characters,
     * parses options from it. The name is split at //; the first part, trimmed, becomes the user
     * name, and among later parts the first containing v:, s:, g: or z: sets the directory, server
     * code, test GPS data or certificate flag. Example: user1//s:2//z:0 gives user1,
     * setServerUrl(2) and certificate false. A name containing a1: sets the certificate first,
     * which a z: part can override.
     */
    public void setBenutzer(String benutzer) {
        mBenutzer = benutzer;
        int sbCount = 0;
        String[] szSubItems = null;

        // Reads mPasswort's length, so setPasswort must have run with a non-null value first, as
        // setLizenzZugangsdaten does.
        if (mBenutzer.length() > 2 && mPasswort.length() > 2) {

            if (mBenutzer.contains("a1:"))
                setZertifikat(true);

            szSubItems = mBenutzer.split("//");

            if (szSubItems != null) {
                if (szSubItems.length > 0)
                    mBenutzer = szSubItems[0].trim();

                if (szSubItems.length > 1) {
                    for (sbCount = 1; sbCount < szSubItems.length; sbCount++) {
                        if (szSubItems[sbCount].contains("v:")) {
                            setVerzeichnis(szSubItems[sbCount].replaceFirst("v:", ""));
                            break;
                        }
                    }
                    for (sbCount = 1; sbCount < szSubItems.length; sbCount++) {
                        if (szSubItems[sbCount].contains("s:")) {
                            // The s: and z: values go through Integer.parseInt, so a non-numeric
                            // value throws NumberFormatException out of setBenutzer after the user
                            // name and any v: directory are already set.
                            setServerUrl(Integer.parseInt(szSubItems[sbCount].replaceFirst("s:", "")));
                            break;
                        }
                    }
                    for (sbCount = 1; sbCount < szSubItems.length; sbCount++) {
                        if (szSubItems[sbCount].contains("g:")) {
                            setTestGpsData(szSubItems[sbCount].replaceFirst("g:", ""));
                            break;
                        }
                    }
                    for (sbCount = 1; sbCount < szSubItems.length; sbCount++) {
                        if (szSubItems[sbCount].contains("z:")) {
                            int iZertifikat = Integer.parseInt(szSubItems[sbCount].replaceFirst("z:", ""));
                            if (iZertifikat == 1)
                                setZertifikat(true);
                            else
                                setZertifikat(false);
                            break;

                        }
                    }
                }
            }
        }
    }

    public void setZertifikat(boolean zertifikat) {
        mZertifikat = zertifikat;
    }

    public void setVerzeichnis(String verzeichnis) {
        mVerzeichnis = verzeichnis;
    }

    /**
     * Keeps the raw string and, given at least two comma-separated parts, sets the GPS center from
     * the first two. A part that fails to parse leaves its value at 0, and the center changes only
     * when both are above zero, so 48.2,abc changes nothing. A null argument fails at split.
     */
    public void setTestGpsData(String gpsPos) {
        mTestGpsData = gpsPos;

        double dBreite=0;
        double dLaenge=0;

        String[] beideDaten = gpsPos.split(",");
        if (beideDaten != null && beideDaten.length > 1) {

            for(int i = 0; i < beideDaten.length; i++) {
                switch (i) {
                    case 0:
                        try {
                            dBreite = Double.parseDouble(beideDaten[i]);
                        } catch (Exception ex) {
                            // Bei Fehler behält dBreite den bisherigen Wert
                        }
                     break;
                    case 1:
                        try {
                            dLaenge = Double.parseDouble(beideDaten[i]);
                        } catch (Exception ex) {
                            // Bei Fehler behält dLaenge den bisherigen Wert
                        }
                        break;
                }
            }
            if (dBreite > 0 && dLaenge > 0)
                setGpsCenterPosition(dBreite, dLaenge, 0, 1.0f);
        }

    }

    public void setPinPosition(int xPos, int yPos) {
        mPinXPosition = xPos;
        mPinYPosition = yPos;
    }

    public void setAktScrollXPosition(int xPos) {
        mAktScrollXPosition = xPos;
    }

    public void setAktScrollYPosition(int yPos) {
        mAktScrollYPosition = yPos;
    }

    /**
     * Writes DXF bytes to the public Download folder and returns the target File even when writing
     * failed; errors are only printed. The name is appended to the directory type, so the returned
     * File is the target file itself. replaceFirst treats .pdf as a regular expression in which
     * the dot matches any character, and replaces only the first match.
     */
    public File writeDxfDatei(String sDateiName, byte[] dxfBytes) {
        File file = null;

        if (sDateiName != null)
            sDateiName = sDateiName.replaceFirst(".pdf", ".dxf");

         if (sDateiName.length() == 0)
            sDateiName = "abc.dxf";

        // Speichert nun Binärdaten in einer DXF Datei

        try {
            // Daten auf /Download speichern
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + sDateiName);

            BufferedOutputStream outp = new BufferedOutputStream(new FileOutputStream(file));
            outp.write(dxfBytes);
            outp.flush();
            outp.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Works like writeDxfDatei for PDF bytes: a preview name such as x.png becomes x.pdf through
     * the first regex match of .png, and the File is returned even after a failed write. There is
     * no empty-name fallback here.
     */
    public File writePdfDatei(String sDateiName, byte[] pdfContents) {

        File file = null;

        if (sDateiName != null)
            sDateiName = sDateiName.replaceFirst(".png", ".pdf");

        // Speichert nun Binärdaten in einer PDF Datei

        try {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + sDateiName);
            BufferedOutputStream outp = new BufferedOutputStream(new FileOutputStream(file));
            outp.write(pdfContents);
            outp.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    // Ersetze Inital PNG
    public boolean ersetzeInitialVorschauDatei(String targetFileName)
    {
        // Renames the stored initial preview in app_imageDir to the name mBevVor holds; the new
        // name comes from mBevVor.getBevVorschauDatei(), and targetFileName only has to be
        // non-empty. Success means the target exists after the rename, so a target that already
        // existed also counts, and a missing initial file gives false.
        boolean bSuccess = false;

        if (targetFileName == null)
            return false;
        if (targetFileName.length() == 0)
            return false;

        String sName = INITIAL_VORSCHAU_DATEI;
        String sZielName = mBevVor.getBevVorschauDatei();

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File fileInitial;

        try {
            fileInitial = new File(directory, sName);
            if (fileInitial.exists()) {
                File fileNeu = new File(directory, sZielName);
                fileInitial.renameTo(fileNeu);
                if (fileNeu.exists())
                    bSuccess = true;
            }
            } catch (Exception ex) {
        }
        return bSuccess;
    }

    /**
     * Serializes mBevVor with Java serialization into app_textDir under the preview name with .png
     * changed to .txt, the file readBevVorschauDaten and getLocalFiles expect. Null or empty names
     * return null; on a write error the File is still returned after the stack trace is printed.
     */
    public File writeBevVorschauDaten(String sBevVorschauDatei) {

        File file = null;

        if (sBevVorschauDatei == null)
            return null;
        if (sBevVorschauDatei.length() == 0)
            return null;

        if (sBevVorschauDatei != null)
            sBevVorschauDatei = sBevVorschauDatei.replaceFirst(".png", ".txt");

        // Speichert die serialisierten Vorschaudaten im textDir
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("textDir", Context.MODE_PRIVATE);

        try {
            file = new File(directory, sBevVorschauDatei );
            ObjectOutput out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(mBevVor);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Reads each of mBevVor's two GPS values and writes it back unchanged, and returns false in
     * every case.
     */
    public boolean loadBevVorschauDatenValues(int iFromWhere) {
        boolean bSuccess = false;
        double dGpsBreite;
        double dGpsLaenge;

        if (mBevVor != null) {
            dGpsBreite = mBevVor.getGpsBreitengrad();
            mBevVor.setGpsBreitengrad(dGpsBreite);
            dGpsLaenge = mBevVor.getGpsLaengengrad();
            mBevVor.setGpsLaengengrad(dGpsLaenge);
        }
        return bSuccess;
    }

    /**
     * Reads the serialized data for a preview image by mapping app_imageDir to app_textDir in the
     * directory and .png to .txt in the name. With bSetMe the data replaces mBevVor and null is
     * returned; otherwise it is returned and mBevVor is untouched. Any read error is printed and
     * leaves the result null and mBevVor unchanged.
     */
    public BevVorschauDaten readBevVorschauDaten(String directory, String sBevVorschauDateiName, boolean bSetMe) {

        BevVorschauDaten myObj = null;

        if (directory != null)
            directory = directory.replaceFirst("app_imageDir", "app_textDir");
        if (sBevVorschauDateiName != null)
            sBevVorschauDateiName = sBevVorschauDateiName.replaceFirst(".png", ".txt");

        // Try-with-resources closes both streams even when readObject throws.
        try (FileInputStream datei = new FileInputStream(new File(directory, sBevVorschauDateiName));
             ObjectInputStream input = new ObjectInputStream(datei)) {
            if (bSetMe) {
                mBevVor = (BevVorschauDaten) input.readObject();
            } else {
                myObj = (BevVorschauDaten) input.readObject();
            }
            Log.v("serialization", "myBevVor D=" + mBevVor.getBevVorschauDatei());

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return myObj;
    }

    /**
     * Builds the local PDF name for an object number from the stored preview whose data lists that
     * number. Each file in mBevVorschauFiles is read through readBevVorschauDaten; on a match the
     * name uses that data's title with + and . turned into _, the preview file's modification time
     * as dd_MM_yy_HH_mm, its distance and the current manual Ez and GstNr. The result is also
     * stored in mBevVor; 0 or no match gives an empty string.
     */
    public String setDateinamePdfAuszug(long lObjektNummer) {

        String sBevVorschauName = "";
        String sDate = "";
        String sTitel = "";

        if (lObjektNummer == 0)
            return sBevVorschauName;

        // A non-empty index such as 2 becomes _(2); setPdfAndDxfFilename wraps it again and then
        // collapses it back to _(2).
        String sIndex = mBevVor.getObjektNummernIndex(lObjektNummer);
        if (sIndex.length() > 0)
            sIndex = "_(" + sIndex + ")";

        BevVorschauDaten myBevVor;

            try {
                // Any exception, for instance when mBevVorschauFiles is null or a data file cannot
                // be read, ends the whole scan and keeps the name found so far.
                for (int ip = 0; ip < mBevVorschauFiles.length; ip++) {
                    myBevVor = readBevVorschauDaten(mBevVorschauFiles[ip].getParent(), mBevVorschauFiles[ip].getName(), false);
                    sTitel = myBevVor.getBevVorschauTitel();

                    if (myBevVor.getObjektNummern() == null)
                        continue;

                    for (int j = 0; j < myBevVor.getObjektNummern().length; j++) {
                        // Dateiname für lokales PDF setzen:
                        if (lObjektNummer == myBevVor.getObjektNummern()[j]) {
                            sTitel = mBevVorschauFiles[ip].getName();
                            Date lastModDate = new Date(mBevVorschauFiles[ip].lastModified());
                            SimpleDateFormat sdfMinuten = new SimpleDateFormat("dd_MM_yy_HH_mm");

                            sDate = sdfMinuten.format(lastModDate);
                            sTitel = myBevVor.getBevVorschauTitel();
                            String sEz = Integer.toString(getAktManuellGesetzteEz());
                            String sGstNr = getAktManuellGesetzteGstNr();
                            sTitel = sTitel.replace('+', '_');
                            sTitel = sTitel.replace('.', '_');

                            sBevVorschauName = setPdfAndDxfFilename(sTitel, sDate, sIndex, myBevVor.getAdresseEntfernungMeter(),
                                                                    lObjektNummer, sEz, sGstNr, ".pdf");
                            // This break leaves only the inner loop, so later files are still
                            // scanned and a later match replaces the name; the last matching file
                            // in array order decides.
                            break;
                        }
                    }
                }
            } catch (Exception unlnown) {}

        mBevVor.setDateinamePdfAuszug(sBevVorschauName);

        return sBevVorschauName;
    }

    /**
     * Takes the text after the first _entf_ marker, or after entf. with a space when that marker
     * is absent, and passes all of it to myTools.tryParseLong; a null or empty title gives 0.
     * split reads its argument as a regular expression, so the dot in the second marker matches
     * any character.
     */
    public long getEntfernungAusTitel(String sTitel)
    {
        long lEntfernung = 0;
        String sText;
        String[] sSubText;

        if (sTitel != null  && sTitel.length() > 0) {
            sSubText = sTitel.split("_entf_");
            if (sSubText.length < 2)
                sSubText = sTitel.split("entf. ");
            if (sSubText.length > 1) {
                sText = sSubText[1];
                lEntfernung = myTools.tryParseLong(sText);
            }
        }
        return lEntfernung;
    }

    /**
     * Assembles the result file name as MyInterest_, date with index, an EZ_ or GstNr_ part, the
     * cleaned title, _entf_, distance with m, the number and the extension after a final
     * underscore. Example: date D, index _(2), Ez 56, title Feld+3.a, distance 40, number 777 and
     * .pdf give MyInterest_D_(2)_EZ_56_Feld_3_a_entf_40m_777_.pdf. That _<number>_. ending is what
     * getFilenameFromDownloadObjekt and getLocalDownloadFilesCount match on.
     */
    public String setPdfAndDxfFilename(String sTitelwort, String sDate, String sIndex,
                                       long lEntfernung, long lNummer, String sEz, String sGstNr,
                                       String sEndung)
    {
        String sBevVorschauName = "";
        String sDatum = "";
        String sZusatzName = "";

            // Without a given date the current time is formatted and followed by an underscore.
            if (sDate.length() == 0) {
                SimpleDateFormat sdfDatum = new SimpleDateFormat("dd_MM_yy_HH_mm");
                sDatum = sdfDatum.format(Calendar.getInstance().getTime()) + "_";
            } else {
                sDatum = sDate;
            }

            if (sIndex.length() > 0)
                sZusatzName = "(" + sIndex + ")";
            sZusatzName = sZusatzName.replace("(_(", "_(");
            sZusatzName = sZusatzName.replace("))", ")");
            sDatum += sZusatzName;
            sZusatzName = "";

            try {
            // A positive Ez takes precedence; the GstNr is used only when Ez is not positive, with
            // slashes turned into _, so 12/3 becomes GstNr_12_3_.
            if (myTools.tryParseInt(sEz) > 0) {
                sZusatzName += "EZ_" + sEz + "_";
            } else if (sGstNr.length() > 0) {
                sZusatzName += "GstNr_" + sGstNr.replace('/', '_') + "_";
            }

            // Cutting at - entf. must happen before dashes are replaced below, since afterwards
            // that marker could no longer be found.
            if (sTitelwort.contains("- entf.")) {
                String[] sTitelParts = sTitelwort.split("- entf.");
                if (sTitelParts != null && sTitelParts.length > 0)
                    sTitelwort = sTitelParts[0];
            }

            // '+', '.', '-' and '/' become '_'. The '.' replacement keeps the only dot in the name
            // in the extension, and the '/' replacement keeps the file out of subfolders.
            sTitelwort = sTitelwort.replace('+', '_');
            sTitelwort = sTitelwort.replace('.', '_');
            sTitelwort = sTitelwort.replace('-', '_');
            sTitelwort = sTitelwort.replace('/', '_');
            sBevVorschauName = "MyInterest_" + sDatum + "_" + sZusatzName + sTitelwort + "_entf_" + lEntfernung + "m_" + lNummer + "_" + sEndung;
            // Collapses the double underscore left when the cleaned title ends in one, so a title
            // x- ends up as x_entf_.
            sBevVorschauName = sBevVorschauName.replace("__entf_", "_entf_");
            } catch (Exception ex) {}
            return sBevVorschauName;
    }

    /**
     * Shows a long Snackbar anchored at the stored TouchImageView, so setView must have been
     * called; the Action button has no listener.
     */
    public void mySnackbar(String sAusgabe) {
        Snackbar.make(getView(), sAusgabe, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    /**
     * Chooses settings by the flag from setDialogPremiumLizenz and sets password and user in both
     * branches. The password is set before the user because setBenutzer reads it, and since
     * setBenutzer runs last, options inside the user name can override the directory, server and
     * certificate chosen here.
     */
    public void setLizenzZugangsdaten(String sBenutzer, String sPasswort, String sFirstAllowed, String sSecondAllowed) {
        // Hier Benutzer und Passwort immer setzen.
        if (getDialogPremiumLizenz()) {
            setZertifikat(false);   // Premium Benutzer
            setVerzeichnis("mobile");
            setServerUrl(1);
            setPasswort(sPasswort);
            setBenutzer(sBenutzer);

        } else {
            setVerzeichnis("MyInterestA1");
            setServerUrl(1);
            setZertifikat(true);     // Normaler Benutzer
            setPasswort(sPasswort);
            setBenutzer(sBenutzer);
        }
    }

    /**
     * Starts the order for the current preview; a missing product number defaults to
     * getProduktBevCsv. When no preview title is known yet but a selected position with both
     * values above zero exists, it calls onAdresseStichtagsDatenSucheNachPositionTask with
     * SpeichernUndBestellen; otherwise it calls onSpeichereBevPosObjektTask directly. Both paths
     * set query type 2400 first.
     */
    public void bestelleBevProdukt() {
        String sAuszugsTitel = "";
        boolean bDone = false;

        if (mBevVor.getProduktNr() == 0)
            mBevVor.setProduktNr(getProduktBevCsv());

        if (mBevVor.getBevVorschauTitel().length() == 0
            && getGpsSelectedBreitengrad() > 0 && getGpsSelectedLaengengrad() > 0) {

            setAktAbfrageType(2400);
            new AsyncTaskActivity(this,
                                this.getView(),
                                this.getProgressBar(),
                                this.getUpdatesVorschauButton())
                                            .onAdresseStichtagsDatenSucheNachPositionTask(sAuszugsTitel,
                                                                                            "SpeichernUndBestellen");
            bDone = true;
        }
        if (!bDone) {
            setAktAbfrageType(2400);
            new AsyncTaskActivity(this,
                        this.getView(),
                       this.getProgressBar(),
                        this.getUpdatesVorschauButton()).onSpeichereBevPosObjektTask();
        }
    }

    /**
     * Clears the preview title first, so only the input decides, and it must be longer than one
     * character. With a selected position whose values are both above zero it sets query type 1,
     * parses the input into the manual Kg, Ez and GstNr and passes them as strings to
     * onSpeichereGdbEzObjektTask; without one it posts a SENDEMYALERT message instead.
     */
    public void bestelleJustizEzProdukt (String sEingabe){
        mBevVor.setBevVorschauTitel("");

        if (sEingabe != null && sEingabe.length() > 1 && mBevVor.getBevVorschauTitel().length() == 0) {
            if (getGpsSelectedBreitengrad() > 0 && getGpsSelectedLaengengrad() > 0) {

                setAktAbfrageType(1);
                setAktuellGesetzteEzAbfrageEingaben(sEingabe);

                new AsyncTaskActivity(this, this.getView(), this.getProgressBar(), this.getUpdatesVorschauButton())
                        .onSpeichereGdbEzObjektTask(Integer.toString(getAktManuellGesetzteKg()),
                                Integer.toString(getAktManuellGesetzteEz()),
                                getAktManuellGesetzteGstNr());
            } else {
                sendMessage(GlobalClass.MITTEILUNG.SENDEMYALERT, "Bitte eine Markierung setzen!", 0);
            }
        }
    }

    /**
     * Forwards one of three order codes as an AFTERKONTOGUTHABEN message with the code in arg1 and
     * 0 in arg2. Only JUSTIZEZ passes sParameter along; BEVCSVPDF and BEVDXF send an empty string,
     * and any other code sends nothing. The return value is 0 in every case.
     */
    public int getKontoGuthabenUndBestellung(int muss, String sParameter)
    {
        switch (muss) {
            case GlobalClass.MITTEILUNG.JUSTIZEZ:
                sendMessage(GlobalClass.MITTEILUNG.AFTERKONTOGUTHABEN, muss, 0, sParameter);
                break;
            case GlobalClass.MITTEILUNG.BEVCSVPDF:
                sendMessage(GlobalClass.MITTEILUNG.AFTERKONTOGUTHABEN, GlobalClass.MITTEILUNG.BEVCSVPDF, 0, "");
                break;
            case GlobalClass.MITTEILUNG.BEVDXF:
                sendMessage(GlobalClass.MITTEILUNG.AFTERKONTOGUTHABEN, GlobalClass.MITTEILUNG.BEVDXF, 0, "");
                break;
        }
        return 0;
    }

    /**
     * Null is treated as empty. A value of two or more characters posts VOR_TEST_UEBERSHOP,
     * anything shorter NACH_TEST_UEBERSHOP; both carry the activity type in arg1, the ask types in
     * arg2 and the string in obj.
     */
    public void bestelleUeberShop(int iFromActivityType, int iAskTypes, String szBestellGuthaben) {
        if (szBestellGuthaben == null)
            szBestellGuthaben = "";

        if (szBestellGuthaben.length() >= 2)
            sendMessage(GlobalClass.MITTEILUNG.VOR_TEST_UEBERSHOP, iFromActivityType, iAskTypes, szBestellGuthaben);
        else
            sendMessage(GlobalClass.MITTEILUNG.NACH_TEST_UEBERSHOP, iFromActivityType, iAskTypes, szBestellGuthaben);
    }

    /**
     * Fixed product number; bestelleBevProdukt falls back to it when mBevVor has none.
     */
    public long getProduktBevCsv()
    {
        return 2097200;
    }

    public long getProduktBevDxf()
    {
        return 2097264;
    }

}
