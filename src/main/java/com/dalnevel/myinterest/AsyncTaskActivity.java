package com.dalnevel.myinterest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the views and the shared GlobalClass that every nested task reads and writes; onPreExecute
 * and onPostExecute of the tasks run on the main thread, so they may touch pBar and the buttons,
 * while doInBackground only reaches mApp and the web-service wrapper.
 */
public class AsyncTaskActivity extends Activity {
    Button btn;
    View view;
    /**
     * Shown by most tasks in onPreExecute and hidden again in onPostExecute; because tasks can
     * overlap, the first one to finish hides it even if another is still running.
     */
    ProgressBar pBar;
    /**
     * Carries all state the tasks share: server URL and directory, credentials, session id, flow
     * position, completion flag, the mBevVor data object and the message channel used to notify
     * the UI.
     */
    GlobalClass mApp;
    /**
     * Clicked programmatically by BevVorschauAnfordernStart once a preview has been fetched and
     * its data written, so its click listener runs right after that.
     */
    Button bUpdatesVorschauButton;
    protected FloatingActionButton mButtonLocation;

    /**
     * Takes the collaborators from the caller, so the tasks can run against an existing screen's
     * progress bar and button.
     */
    AsyncTaskActivity(GlobalClass global, View aView, ProgressBar progassBar, Button aUpdateButton) {
        mApp = global;
        view = aView;
        pBar = progassBar;
        bUpdatesVorschauButton = aUpdateButton;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // If the framework calls onCreate, the progress bar passed to the constructor is replaced
        // by the one from activity_main, and the tasks then show and hide that one.
        pBar = findViewById(R.id.progressBar);
    }

    //Task Start----------------------------------------------------------------------------------
    private class SendeRegistrierungStart extends AsyncTask<String, Void, String> {

        /**
         * The ten fields below receive doInBackground's parameters in positional order; a shorter
         * parameter array leaves the remaining fields null, and they are passed to the request as
         * they are.
         */
        protected String sVorname;
        protected String sZuname;
        protected String sFirma;
        protected String sStrasseHnr;
        protected String sTel;
        protected String sPlz;
        protected String sOrt;
        protected String sEmail;
        protected String sPW;
        protected String sBenutzer;

        /**
         * Positions 0 to 9 must match the field order; onSendeRegistrierung always passes exactly
         * ten values in this order, with the postal code already converted to its decimal string.
         */
        protected String doInBackground(String... params) {
            if (params.length > 0) {
                sVorname = params[0];
            }
            if (params.length > 1) {
                sZuname = params[1];
            }
            if (params.length > 2) {
                sFirma = params[2];
            }
            if (params.length > 3) {
                sStrasseHnr = params[3];
            }
            if (params.length > 4) {
                sTel = params[4];
            }
            if (params.length > 5) {
                sPlz = params[5];
            }
            if (params.length > 6) {
                sOrt = params[6];
            }
            if (params.length > 7) {
                sEmail = params[7];
            }
            if (params.length > 8) {
                sPW = params[8];
            }
            if (params.length > 9) {
                sBenutzer = params[9];
            }

            try {
                WebserviceCall sc = new WebserviceCall();
                // The flow position is reset to INIT before the request, so a registration always
                // starts from the initial state whatever the previous flow left behind.
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                // All SOAP endpoints are built the same way: server URL, then directory, then the
                // service file, here "/SoapService1.asmx" with the operation name passed
                // separately.
                String sResult = sc.NeuRegistrierungMyInterestA1(mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx", "NeuRegistrierungMyInterestA1", sVorname, sZuname, sFirma, sStrasseHnr, sTel, sPlz, sOrt, sEmail, sPW, sBenutzer, mApp);

                // Integer.parseInt throws on a non-numeric reply, and the catch below turns that
                // into "Abbruch", so the preference write that follows runs only for a numeric
                // user number.
                mApp.setBenutzerNummer(Integer.parseInt(sResult));
                // The user number is persisted in the default shared preferences under the key
                // "benutzernummer", so it is available beyond the in-memory value held by mApp.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mApp.getContext()).edit();
                editor.putInt("benutzernummer", mApp.getBenutzerNummer()).apply();
                editor.commit();


                return sResult;

            } catch (Exception s) {
                return "Abbruch";
            }


        }

        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Runs on the main thread with doInBackground's return value, which is either the server
         * reply or "Abbruch".
         */
        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "NeuRegistrierung: " + sResult);

            // The user number is set again from the result, including on the failure path, where
            // it becomes whatever tryParseInt yields for "Abbruch" or a non-numeric reply.
            mApp.setBenutzerNummer(myTools.tryParseInt(sResult));
            pBar.setVisibility(View.INVISIBLE);
            // Replies above 10 count as a new user number and take the success alert, e.g. "4711";
            // a reply of "0" or up to "10" takes the failure alert instead.
            if (myTools.tryParseLong(sResult) > 10) {
                mApp.setDialogPremiumLizenz(false);
                mApp.sendMessage(GlobalClass.MITTEILUNG.SENDEMYALERT, "Die Registrierungsdaten wurden \u00fcbermittelt!\n\nBitte klicken Sie auf den Aktivierungslink in dem von uns verschickten E-Mail, um die APP zu aktivieren.\n", 0);
            } else {
                // Unlike the success alert, which passes 0, the failure alert passes
                // REGISTRIERENDIALOG as its follow-up argument to sendMessage.
                mApp.sendMessage(GlobalClass.MITTEILUNG.SENDEMYALERT, "Die Registrierung ist fehlgeschlagen!\n\nWahrscheinliche Ursache: die E-Mail - Adresse existiert bereits.", GlobalClass.MITTEILUNG.REGISTRIERENDIALOG);
            }

        }

        /**
         * Clears mBevVor's error number and text before the request, so any error seen afterwards
         * comes from this run; the same reset appears in most tasks below.
         */
        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            mApp.mBevVor.setFehlerNr(0);
            mApp.mBevVor.setFehlerText("");
        }

    }

    /**
     * The postal code arrives as a long and is converted with Long.toString, because the task
     * takes only strings; the array order is what doInBackground relies on.
     */
    public void onSendeRegistrierung(String sVorname, String sZuname, String sFirma, String sStrasseHnr, String sTel, long iPlz, String sOrt, String sEmail, String sPW, String sBenutzer) {
        new SendeRegistrierungStart().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sVorname, sZuname, sFirma, sStrasseHnr, sTel, Long.toString(iPlz), sOrt, sEmail, sPW, sBenutzer});
    }
    //Task Ende----------------------------------------------------------------------------------

    //Task Start----------------------------------------------------------------------------------
    private class LongOperationStart extends AsyncTask<String, Void, String> {
        /**
         * Defaults to the empty string so the contains check in onPostExecute still works when the
         * task was started without parameters.
         */
        protected String sStartparameter = "";

        protected String doInBackground(String... params) {
            if (params.length > 0) {
                sStartparameter = params[0];
            }

            try {
                WebserviceCall sc = new WebserviceCall();
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.BENUTZERPP);
                String sResult = sc.getBenutzerPParameter(mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx", "BenutzerPParameter", mApp.getBenutzer(), mApp.getPasswort(), mApp);
                // A reply of "0" means the credentials were not accepted and ends the task with
                // "Abbruch" without the second request; a null reply throws here and ends the same
                // way through the catch.
                if (sResult.equals("0")) {

                    return "Abbruch";
                } else {
                    // The first id is stored in mApp and read back through getSessionId as an
                    // argument to the exchange request.
                    mApp.setSessionId(sResult);

                    String sServerPlusSub = mApp.getServerUrl() + mApp.getVerzeichnis() + "/WebService1.asmx";
                    String sDeviceTokenA = "0.0.0.0//dt:" + mApp.getDeviceToken();
                    mApp.setAblaufPosition(GlobalClass.AblaufKonst.SIDTAUSCH);
                    sResult = sc.getSidTausch(sServerPlusSub, "SidTausch", ".n", mApp.getSessionId(), sDeviceTokenA, mApp);
                    // The exchanged id replaces the first one; onPostExecute only treats it as
                    // usable when it is longer than 20 characters.
                    mApp.setSessionId(sResult);
                }


            } catch (Exception s) {
                return "Abbruch";
            }

            return "Executed";
        }

        protected void onProgressUpdate(Void... values) {
        }

        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "BenutzerPParameter");

            // With "IDENTTEST" in the start parameter, the test outcome is judged by getWaAdrId()
            // > 0, not by sResult, and the snackbar is shown before the "Abbruch" check, so a
            // failed run can show a second message right after it.
            if (sStartparameter.contains("IDENTTEST")) {

                if (mApp.getWaAdrId() > 0) {
                    mApp.mySnackbar("Der Anmeldungstest von Benutzer: \"" + mApp.getBenutzer() + "\" war erfolgreich.");
                } else {
                    mApp.mySnackbar("Fehler beim Anmeldungstest von Benutzer: \"" + mApp.getBenutzer() + "\"! Bitte korrigieren Sie Ihre Zugangsdaten!");
                }
            }


            // Failure path: hides the progress bar, sends HIDEVIEWBUTTON with view status 1 and
            // resets the flow to INIT, the same reset used by most other failure paths here.
            if (sResult.equals("Abbruch")) {
                mApp.mySnackbar("Fehler bei der Anmeldung von Benutzer: \"" + mApp.getBenutzer() + "\"! Bitte korrigieren Sie Ihre Zugangsdaten!");
                pBar.setVisibility(View.INVISIBLE);
                mApp.setViewHideStatus(1);
                mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);

                return;
            } else {
                pBar.setVisibility(View.INVISIBLE);
                // A session id longer than 20 characters counts as valid and moves the flow to
                // VORSCHAUANFORDERN; with a shorter id the method ends here with only the progress
                // bar hidden.
                if (mApp.getSessionId().length() > 20) {
                    mApp.setAblaufPosition(GlobalClass.AblaufKonst.VORSCHAUANFORDERN);
                    // The preview request only follows when the flow's target is VORSCHAULADEN;
                    // for any other target the task ends after establishing the session.
                    if (mApp.getZielPosition() == GlobalClass.AblaufKonst.VORSCHAULADEN) {
                        //Test auf GPS
                        if (mApp.getGpsCenterBreitengrad() != 0 && mApp.getGpsCenterLaengengrad() != 0) {
                            //GPS-Position wurde schon bestimmt
                            onBevVorschauAnfordernTask();
                        } else {
                            // Both centre coordinates must be non-zero to continue, so a position
                            // with exactly 0.0 latitude or longitude is handled like a missing fix
                            // and the flow is reset.
                            pBar.setVisibility(View.INVISIBLE);
                            mApp.setViewHideStatus(1);
                            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
                            mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                            mApp.mySnackbar("Fehler: GPS - Standort konnte nicht ermittelt werden! Bitte Einstellungen \u00fcberpr\u00fcfen.");
                        }
                    }
                }

            }


        }

        /**
         * Shows the progress bar and clears mBevVor's error fields before the session requests
         * start.
         */
        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            mApp.mBevVor.setFehlerNr(0);
            mApp.mBevVor.setFehlerText("");

        }

    }

    /**
     * Only the first array element is read by doInBackground; the second value "456" is passed but
     * not used.
     */
    public void onStartTask(String sStartparameter) {
        new LongOperationStart().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sStartparameter, "456"});
    }

    //Task Ende----------------------------------------------------------------------------------

    //Task-Status Start----------------------------------------------------------------------------------
    public class myTimerTick extends AsyncTask<String, Void, String> {
        boolean aktiv = true;
        /**
         * Counts finished one-second sleeps and is sent with each BITTEWARTENUPDATE and with the
         * final BITTEWARTENSTOP.
         */
        int nAktSekunden = 0;
        /**
         * Default limit when no parameter is given; onBevVorschauAnfordernTask passes "10" and
         * AbholenObjektAuszug passes "30".
         */
        int nMaxSekunden = 30;

        /**
         * Counts up while nAktSekunden <= nMaxSekunden, so the limit is inclusive and one extra
         * tick runs. With "10" the loop can sleep 11 times, and the last BITTEWARTENUPDATE reports
         * 11. The completion flag is checked before each one-second sleep, so a finished task is
         * noticed up to a second late. Without parameters the limit stays at 30.
         */
        protected String doInBackground(String... params) {
            if (params != null) {
                if (params.length > 0) {
                    // A negative limit from tryParseInt makes the loop condition false at once, so
                    // the task returns without any update or stop message.
                    nMaxSekunden = myTools.tryParseInt(params[0]);
                }
            }
            // Zaehlt jede Sekunde hoch, bis der Task abgeschlossen ist oder die Maximalzeit erreicht wurde
            while (nAktSekunden <= nMaxSekunden) {
                try {
                    // Polls the flag shared through mApp, which BevVorschauAnfordernStart and
                    // AbholenObjektAuszug set when their work ends; this is the only way the wait
                    // ends before the limit.
                    if (!mApp.isTaskCompleteStatus()) {
                        Thread.sleep(1000);
                        nAktSekunden = nAktSekunden + 1;
                        mApp.sendMessage(GlobalClass.MITTEILUNG.BITTEWARTENUPDATE, nAktSekunden, 0);
                    } else {
                        //Ich komme hier her, wenn der Task abgeschlossen wurde
                        mApp.sendMessage(GlobalClass.MITTEILUNG.BITTEWARTENSTOP, nAktSekunden, 0);
                        // The stop message is sent first, then mApp.killTask() is called on
                        // whatever task mApp currently holds from setTask.
                        mApp.killTask();
                        return "";
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the wait without a stop message; the
                    // interrupt flag is restored so the executor's worker thread still sees it.
                    Thread.currentThread().interrupt();
                    return "";
                }
            }

            // Reaching the limit ends the loop without BITTEWARTENSTOP, so the last
            // BITTEWARTENUPDATE count is the final one the UI receives.
            return "";
        }

        protected void onProgressUpdate(Void... values) {
        }

        protected void onPostExecute(String sResult) {
        }

        protected void onPreExecute() {
        }

    }

    /**
     * Registers the started timer in mApp through setTask so a later killTask can reach it; unlike
     * onBevVorschauAnfordernTask it does not clear the completion flag, so a flag left true stops
     * the timer on its first check with a count of 0.
     */
    public void onMessageTask(String sParameter) {
        mApp.setTask(new myTimerTick().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sParameter}));

    }

    //Ende Task-Status---------------------------------------------------------------------------

    //Task Start----------------------------------------------------------------------------------
    private class BevVorschauAnfordernStart extends AsyncTask<String, Void, String> {

        /**
         * Runs the preview request with the current session id and centre position; the returned
         * string is handed to onPostExecute, where more than 15 characters count as success.
         */
        protected String doInBackground(String... params) {

            try {
                WebserviceCall sc = new WebserviceCall();
                //Get BevVorschau from SOAP
                String sServerPlusSub = mApp.getServerUrl() + mApp.getVerzeichnis() + "/WebService1.asmx";
                // With external test data enabled, the centre position is replaced from the test
                // data before the request, so the request is made for that position.
                if (mApp.isTestGpsDataExtern()) {
                    //test
                    mApp.setGpsCenterPositionfromTest(mApp.getTestGpsData());
                }
                String sImageData = sc.getBevVorschau(sServerPlusSub, "SidBevVorschauImage", ".n", mApp.getSessionId(), "0.0.0.0",
                        Double.toString(mApp.getGpsCenterBreitengrad()),
                        Double.toString(mApp.getGpsCenterLaengengrad()),
                        "1",
                        String.valueOf(mApp.getBenutzerNummer()), mApp);
                // The test data and its flag are cleared only after the request returned, so they
                // apply to this one request; if the request throws, they stay set for the next
                // one.
                if (mApp.isTestGpsDataExtern()) {
                    //test
                    mApp.setTestGpsData("");
                    mApp.setTestGpsDataExtern(false);
                }
                // Setting the flag here, still on the worker thread, lets the parallel myTimerTick
                // see completion within about a second instead of waiting for onPostExecute.
                mApp.setTaskCompleteStatus(true);
                mApp.sendMessage(GlobalClass.MITTEILUNG.BITTEWARTENSTOP);

                return sImageData;
            } catch (Exception s) {
                return "Abbruch";
            }

        }

        protected void onProgressUpdate(Void... values) {
        }

        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "SidBevVorschauImage");
            // The flag and stop message are repeated on the main thread, which also covers the
            // exception path where doInBackground skipped them.
            mApp.setTaskCompleteStatus(true);
            mApp.sendMessage(GlobalClass.MITTEILUNG.BITTEWARTENSTOP);
            // More than 15 characters counts as image data; "Abbruch" has 7 characters and
            // therefore takes the failure branch.
            if (sResult.length() > 15) {
                //BEV-opt
                mApp.mBevVor.setGpsBreitengrad(mApp.getGpsCenterBreitengrad());
                mApp.mBevVor.setGpsLaengengrad(mApp.getGpsCenterLaengengrad());

                // Refreshes the list of local *.jpg files in "imageDir" that mApp keeps in
                // mBevVorschauFiles.
                mApp.mBevVorschauFiles = mApp.getLocalFiles("imageDir", "*.jpg", 14);

                //BEV-opt
                mApp.mBevVorschauFiles = mApp.getLocalFiles("imageDir", "*.jpg", 14); //Nur BevVorschauImages

                //Hier werden die Bev-Info Daten gespeichert
                mApp.writeBevVorschauDaten(mApp.mBevVor.getBevVorschauDatei());

                // The preview data are written before the click below, so whatever the button's
                // listener shows already reads the stored data.
                pBar.setVisibility(View.INVISIBLE);
                // performClick runs the button's click listener synchronously on the main thread.
                bUpdatesVorschauButton.performClick();

            } else {
                // Failure path: hides the view button with status 1, resets the flow to INIT and
                // shows a snackbar.
                pBar.setVisibility(View.INVISIBLE);
                mApp.setViewHideStatus(1);
                mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                mApp.mySnackbar("Das Einholen der Ansicht ist fehlgeschlagen!");

            }

        }

        /**
         * Resets every preview field of mBevVor to 0 or empty and clears the completion flag
         * before the request, so values from an earlier preview do not remain if this one fails.
         */
        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            mApp.setTaskCompleteStatus(false);
            mApp.mBevVor.setAdresseEntfernungMeter(0);
            mApp.mBevVor.setAdresseCenterEntfernungMeter(0);
            mApp.mBevVor.setBevVorschauCenterTitel("");
            mApp.mBevVor.setBevVorschauTitel("");
            mApp.mBevVor.setGpsGenauigkeit(0);
            mApp.mBevVor.setGpsHoehe(0);
            mApp.mBevVor.setObjektNr(0);
            mApp.mBevVor.setFehlerNr(0);
            mApp.mBevVor.setFehlerText("");
            mApp.mBevVor.setGpsBreitengrad(0);
            mApp.mBevVor.setGpsLaengengrad(0);
            mApp.mySnackbar("Ansicht wird angefordert...");
        }

    }

    /**
     * Starts the wait display and the preview request together: BITTEWARTENSTART announces 10
     * seconds with the "vorschau_wird_angefordert" text, and the timer gets the same limit "10".
     */
    public void onBevVorschauAnfordernTask() {
        mApp.sendMessage(GlobalClass.MITTEILUNG.BITTEWARTENSTART, 10, R.string.vorschau_wird_angefordert);

        // The flag is cleared before the timer starts; a value left true by an earlier task would
        // otherwise stop the new timer on its first check.
        mApp.setTaskCompleteStatus(false);
        mApp.setTask(new myTimerTick().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"10"}));
        // The request runs in parallel with the timer; its two parameters are not read by
        // doInBackground.
        new BevVorschauAnfordernStart().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"123", "456"});
    }

    //Task Ende----------------------------------------------------------------------------------
    //Task Start---------------------------------------------------------------------------------
    private class BevVorschauLaden extends AsyncTask<String, Void, String> {

        /**
         * Fetches the preview image under the fixed initial name and renames it to the preview's
         * own name. A preview already stored is not fetched again.
         */
        protected String doInBackground(String... params) {

            try {
                // getDir returns the app-private "imageDir" directory, creating it if needed, and
                // the download is stored there.
                File directory = new ContextWrapper(mApp.getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE);
                if (!new File(directory, mApp.mBevVor.getBevVorschauDatei()).exists()) {
                    // execute() blocks the worker thread until the reply arrives;
                    // try-with-resources closes the response on every path out of the block.
                    try (Response response = new OkHttpClient().newCall(new Request.Builder()
                            .url(mApp.getServerUrl() + mApp.getVerzeichnis() + "/" + mApp.mBevVor.getBevVorschauDatei())
                            .build()).execute()) {
                        // Any non-success HTTP status ends the task with "Abbruch" before a file
                        // is written.
                        if (!response.isSuccessful())
                            return "Abbruch";
                        // The whole body is read into memory with bytes() and written under
                        // GlobalClass.INITIAL_VORSCHAU_DATEI before it is renamed.
                        FileOutputStream out = new FileOutputStream(new File(directory, GlobalClass.INITIAL_VORSCHAU_DATEI));
                        out.write(response.body().bytes());
                        out.close();
                    }
                    mApp.ersetzeInitialVorschauDatei(mApp.mBevVor.getBevVorschauDatei());
                }
                return "Executed";
            } catch (Exception s) {
                return "Abbruch";
            }
        }

        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Hides the progress bar on both paths; on "Abbruch" the flow is reset and the follow-up
         * steps below are skipped.
         */
        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "BevVorschauLaden");
            pBar.setVisibility(View.INVISIBLE);
            if (sResult.equals("Abbruch")) {
                mApp.setViewHideStatus(1);
                mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                mApp.mySnackbar("Das Laden der Ansicht ist fehlgeschlagen!");
                return;
            }
            // Refreshes mBevVorschauFiles with the *.png files in "imageDir" before the preview is
            // shown.
            mApp.mBevVorschauFiles = mApp.getLocalFiles("imageDir", "*.png", 14);
            // The newest preview is the one just fetched.
            mApp.sendMessage(GlobalClass.MITTEILUNG.ZEIGEVORSCHAU, 0, 0);
            // Chains into the status check with HOLEADRESSINFORMATION as start parameter; that
            // task then sends HOLEADRESSINFORMATION itself, or SENDZEIGEWARTUNGSINFO with this
            // value as its second argument during a maintenance window.
            onVerrechnungsstellenStatusTask(Integer.toString(GlobalClass.MITTEILUNG.HOLEADRESSINFORMATION));
        }

        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The two parameters are not read by doInBackground; the file to load comes from mBevVor.
     */
    public void onBevVorschauLadenTask() {
        new BevVorschauLaden().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"123", "456"});
    }

    //Task Ende----------------------------------------------------------------------------------
    //Task Start---------------------------------------------------------------------------------
    private class AdresseStichtagsDatenSucheNachPositionStart extends AsyncTask<String, Void, String> {

        /**
         * The three flags are derived by substring matching in doInBackground, so the caller can
         * combine options in one string, e.g. "OutputDialog SpeichernUndBestellen" sets both of
         * the last two flags.
         */
        boolean bCenter = false;
        boolean bOutputDialog = false;
        boolean bSpeichernUndBestellen = false;

        protected String doInBackground(String... params) {

            if (params.length > 0) {
                // Only the presence of the substring "sCenter" matters; any other first parameter,
                // including the empty string, leaves bCenter false.
                if (params[0].contains("sCenter")) {
                    bCenter = true;
                }
            }
            if (params.length > 1) {
                if (params[1].contains("OutputDialog")) {
                    bOutputDialog = true;
                }
            }
            if (params[1].contains("SpeichernUndBestellen")) {
                //SpeichernUndBestellen
                bSpeichernUndBestellen = true;
            }


            try {
                WebserviceCall sc = new WebserviceCall();
                // The user name is sent with the suffix "//ver:" and 20081; the query uses the
                // selected coordinates, not the centre ones, and bCenter is passed along to the
                // request.
                return sc.getAdresseStichtagsDatenSucheNachPosition(mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx", "AdresseStichtagsDatenSucheNachPosition", mApp.getBenutzer() + "//ver:" + String.valueOf(20081), mApp.getPasswort(), "BERECHTIGUNG_PLACEHOLDER", Double.toString(mApp.getGpsSelectedBreitengrad()), Double.toString(mApp.getGpsSelectedLaengengrad()), bCenter, mApp);
            } catch (Exception s) {
                return "Abbruch";
            }


        }

        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Hides the view button with status 1 first, on both the success and the failure path.
         */
        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "AdresseStichtagsDaten");

            mApp.setViewHideStatus(1);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
            String sAdr = "";

            // A result longer than five characters is taken as address text and shown in the
            // title, a snackbar and optionally a dialog.
            if (sResult.length() > 5) {
                // The suffix uses mBevVor's address distance, which onPreExecute reset to 0; e.g.
                // a distance of 35 gives " - entf. 35m".
                sAdr = " - entf. " + mApp.mBevVor.getAdresseEntfernungMeter() + "m";
                if (bCenter) {
                    // With bCenter set, the preview data are written again under the current
                    // preview file name, so the centre result is stored along with them.
                    mApp.writeBevVorschauDaten(mApp.mBevVor.getBevVorschauDatei());
                }
                pBar.setVisibility(View.INVISIBLE);
                // The title is set before the title button is clicked on the next line, because
                // that click refreshes the preview in the title display and reads the new title.
                mApp.setTitle(" Adr: " + sResult + sAdr);
                //Hier wird erst die BevVorschau in der Titel-Anzeige refreshed
                mApp.getTitleButton().performClick();

                mApp.mySnackbar(sResult + sAdr);
                // Dialog failures are swallowed, so STARTEKOSTENPFLICHTIGEABFRAGE below is still sent
                // when bSpeichernUndBestellen is set.
                try {
                    if (bOutputDialog) {

                        // The dialog is built on mApp.getContext(); the positive button only
                        // closes it, and the neutral button sends EXTERNBROWSER.
                        new AlertDialog.Builder(mApp.getContext())
                                .setTitle("Adresse")
                                .setMessage(sResult + sAdr)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // continue
                                    }
                                })
                                .setNeutralButton(R.string.adress_suche_im_internet, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {


                                        try {
                                            mApp.sendMessage(GlobalClass.MITTEILUNG.EXTERNBROWSER);
                                            URLEncoder.encode(mApp.mBevVor.getBevVorschauTitel(), "utf-8");
                                        } catch (Exception e) {
                                        }
                                    }
                                })

                                .setIcon(android.R.drawable.ic_dialog_info)
                                .show();
                    }
                } catch (Exception e) {
                }
                if (bSpeichernUndBestellen) {
                    mApp.sendMessage(GlobalClass.MITTEILUNG.STARTEKOSTENPFLICHTIGEABFRAGE);

                }
            } else {

                pBar.setVisibility(View.INVISIBLE);
                mApp.setViewHideStatus(1);
                mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                // The error number in mBevVor picks the message: 107 shows an identification
                // error, 173 shows a snackbar plus an alert asking to update the app, any other
                // value a generic error.
                if (mApp.mBevVor.getFehlerNr() == 107) {
                    mApp.mySnackbar("Fehler: Identifikationsfehler!");
                } else {
                    if (mApp.mBevVor.getFehlerNr() == 173) {
                        //Neuere App-Version vorhanden
                        mApp.mySnackbar("F\u00fcr MyInterest liegt eine neuere Version vor. Bitte das Update einspielen.");
                        mApp.sendMessage(GlobalClass.MITTEILUNG.SENDEMYALERT, "F\u00fcr MyInterest liegt eine neuere Version vor. Bitte das Update einspielen.\n\nGoogle App Store->Men\u00fc->Meine Apps und Spiele > Aktualisieren", 0);
                    } else {
                        mApp.mySnackbar("Bei der 'Adresstext' Anforderung ist ein Fehler aufgetreten!");
                    }
                }
            }

        }

        /**
         * Shows the progress bar, clears the title, distance and error fields, and hides the view
         * button with status 0 while the request runs.
         */
        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            if (bCenter) {
                mApp.mBevVor.setAdresseCenterEntfernungMeter(0);
                mApp.mBevVor.setBevVorschauCenterTitel("");
            }
            mApp.mBevVor.setBevVorschauTitel("");
            mApp.mBevVor.setAdresseEntfernungMeter(0);
            mApp.mBevVor.setFehlerNr(0);
            mApp.mBevVor.setFehlerText("");
            mApp.setViewHideStatus(0);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
            mApp.mySnackbar("Adress-Information wird angefordert...");
        }

    }

    /**
     * sCenter and sOptionen become params[0] and params[1]; their contents are only searched for
     * the substrings checked in doInBackground.
     */
    public void onAdresseStichtagsDatenSucheNachPositionTask(String sCenter, String sOptionen) {
        new AdresseStichtagsDatenSucheNachPositionStart().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sCenter, sOptionen});
    }

    //Task Ende----------------------------------------------------------------------------------
    //Task Start---------------------------------------------------------------------------------
    private class LongOperationVerrechnungsstellenStatus extends AsyncTask<String, Void, String> {
        /**
         * Read again in onPostExecute, parsed with tryParseInt, to choose the message sent after
         * the status check.
         */
        protected String sStartparameter = "";

        protected String doInBackground(String... params) {
            if (params.length > 0) {
                sStartparameter = params[0];
            }

            try {
                WebserviceCall sc = new WebserviceCall();
                // Sets the flow position to BENUTZERPP, the same value LongOperationStart uses for
                // its first step.
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.BENUTZERPP);
                String sResult = sc.getVerrechnungstellenStaus(mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx", "VerrechnungsstellenStatus", mApp.getBenutzer(), mApp.getPasswort(), mApp);
                // "0" ends with "Abbruch"; any other reply is stored through setWartungsInfo and
                // read again in onPostExecute.
                if (sResult.equals("0")) {

                    return "Abbruch";
                } else {
                    mApp.setWartungsInfo(sResult);
                    myTools.isErrorWartungsInfoSoapBev(sResult);
                }


            } catch (Exception s) {
                return "Abbruch";
            }

            return "Executed";
        }

        protected void onProgressUpdate(Void... values) {
        }

        /**
         * The decision reads mApp.getWartungsInfo() rather than sResult, so after "Abbruch" it is
         * made on the text stored by an earlier run.
         */
        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "VerrechnungsstellenStatus");
            if (!myTools.isErrorWartungsInfoSoapBev(mApp.getWartungsInfo())) {
                mApp.mySnackbar("BEV Produkt-Webservice online");

                // A start parameter of SENDINIT2 always routes to SENDINIT2, whatever the
                // maintenance window says.
                if (myTools.tryParseInt(sStartparameter) == GlobalClass.MITTEILUNG.SENDINIT2) {
                    mApp.sendMessage(GlobalClass.MITTEILUNG.SENDINIT2, 1, 0);
                } else {
                    // Inside a maintenance window with a non-default window date,
                    // SENDZEIGEWARTUNGSINFO is sent with the parsed start parameter as its second
                    // argument; otherwise HOLEADRESSINFORMATION is sent.
                    if (myTools.isWartungszeitraum() && !myTools.isDefaultAktuellesWartungsZeitraumDatum()) {
                        mApp.sendMessage(GlobalClass.MITTEILUNG.SENDZEIGEWARTUNGSINFO, 1, myTools.tryParseInt(sStartparameter));
                    } else {
                        mApp.sendMessage(GlobalClass.MITTEILUNG.HOLEADRESSINFORMATION, 1, 0);
                    }
                }
            } else {
                // When the stored text counts as an error, the text itself is shown and
                // SENDZEIGEWARTUNGSINFO is sent regardless of the start parameter.
                mApp.mySnackbar(mApp.getWartungsInfo());
                mApp.sendMessage(GlobalClass.MITTEILUNG.SENDZEIGEWARTUNGSINFO, 1, myTools.tryParseInt(sStartparameter));
            }

        }

        /**
         * Does not touch the progress bar; it only clears mBevVor's error fields before the
         * request.
         */
        protected void onPreExecute() {
            mApp.mBevVor.setFehlerNr(0);
            mApp.mBevVor.setFehlerText("");
        }

    }

    /**
     * The start parameter is a message constant converted to a string, e.g.
     * Integer.toString(GlobalClass.MITTEILUNG.HOLEADRESSINFORMATION) from BevVorschauLaden.
     */
    public void onVerrechnungsstellenStatusTask(String sStartparameter) {
        new LongOperationVerrechnungsstellenStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sStartparameter});
    }

    //Task Ende----------------------------------------------------------------------------------
    //Task Start----------------------------------------------------------------------------------
    private class SpeichereGdbEzObjekt extends AsyncTask<String, Void, String> {

        /**
         * Parsed with tryParseInt from the first two parameters; the third is taken as text, and
         * missing parameters keep these defaults.
         */
        int nKg = 0;
        int nEz = 0;
        String sGstNr = "";

        protected String doInBackground(String... params) {

            if (params.length > 0) {
                nKg = myTools.tryParseInt(params[0]);
            }
            if (params.length > 1) {
                nEz = myTools.tryParseInt(params[1]);
            }
            if (params.length > 2) {
                sGstNr = params[2];
            }

            try {
                WebserviceCall sc = new WebserviceCall();
                // The title prefers the EZ number over the GSTNR: with nKg 1234 and nEz 56 it is
                // "KG: 01234 EZ: 56"; with nEz 0 and sGstNr "12/3" it is "KG: 01234 GSTNR: 12/3";
                // with neither it stays empty and only getOrderIdTitleOption() is sent.
                String sServerPlusSub = mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx";
                String sTitel = "";
                if (nEz > 0) {
                    sTitel = "KG: " + String.format("%05d", nKg) + " EZ: " + Integer.toString(nEz);
                } else {
                    if (sGstNr.length() > 0) {
                        sTitel = "KG: " + String.format("%05d", nKg) + " GSTNR: " + sGstNr;
                    }
                }
                //BEV-opt
                mApp.mBevVor.setProduktNr(0);
                //BEV-opt
                return sc.getSpeichereGdbEzObjekt(sServerPlusSub, "Objekt_GDB_EZ_Speichern", mApp.getBenutzer(), mApp.getPasswort(), sTitel + mApp.getOrderIdTitleOption(), 0, nKg, nEz, sGstNr, "", mApp);
            } catch (Exception s) {
                return "Abbruch";
            }

        }

        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Hides the view button with status 1 on every path before the result is judged.
         */
        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "SpeichereGdbEzObjekt");
            mApp.setViewHideStatus(1);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);

            // A reply above 10 is taken as the stored object number; "0" or a non-numeric reply
            // takes the error branch.
            long lOR = myTools.tryParseLong(sResult);
            if (lOR > 10) {
                pBar.setVisibility(View.INVISIBLE);
                // Even with an object number, an error flagged on mBevVor, whose error fields
                // onPreExecute cleared, stops the chain and appends the error text to the message.
                if (mApp.mBevVor.isAuszugFehler()) {
                    mApp.mySnackbar("Beim Speichern der Abfragedaten ist ein Fehler aufgetreten! (" + mApp.mBevVor.getFehlerText() + ")");
                    mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                } else {
                    mApp.mySnackbar("Das Abfrageobjekt wurde erfolgreich gespeichert und wird eingeholt...");
                    // Chains into the fetch task with the new object number and "1", which that
                    // task passes on as sTypPdf.
                    onEinholenGdbEzObjektTask(Long.toString(lOR), "1");
                }


            } else {
                pBar.setVisibility(View.INVISIBLE);
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                mApp.mySnackbar("Beim Speichern der Abfragedaten ist ein Fehler aufgetreten!");
            }

        }

        /**
         * Clears the saved-flag through setAuszugGespeichert(false) and hides the view button with
         * status 0 while saving.
         */
        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            mApp.mBevVor.setFehlerNr(0);
            mApp.mBevVor.setFehlerText("");
            mApp.setAuszugGespeichert(false);
            mApp.setViewHideStatus(0);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
            mApp.mySnackbar("Das Abfrageobjekt wird gespeichert...");
        }

    }

    /**
     * The three strings become params[0] to params[2], which doInBackground reads as KG, EZ and
     * GSTNR.
     */
    public void onSpeichereGdbEzObjektTask(String sKg, String sEz, String sGstNr) {
        new SpeichereGdbEzObjekt().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sKg, sEz, sGstNr});
    }
    //Task Ende----------------------------------------------------------------------------------

    //Task Start----------------------------------------------------------------------------------
    private class SucheBevAdresse extends AsyncTask<String, Void, String> {
        String sSuchtext = "";

        protected String doInBackground(String... params) {
            if (params.length > 0) {
                sSuchtext = params[0];
            }


            try {
                WebserviceCall sc = new WebserviceCall();
                // Sends the search text with the stored credentials to
                // AdresseStichtagsDatenSucheNachOrtUndStrasse.
                return sc.getSucheBevAdresse(mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx", "AdresseStichtagsDatenSucheNachOrtUndStrasse", mApp.getBenutzer(), mApp.getPasswort(), sSuchtext, mApp);
            } catch (Exception s) {
                return "Abbruch";
            }
        }

        protected void onProgressUpdate(Void... values) {
        }

        /**
         * The returned string is not read here; on success only the views are restored, and
         * mBevVor's error flag decides whether a message is shown.
         */
        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "SucheBevAdresse");
            mApp.setViewHideStatus(1);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
            pBar.setVisibility(View.INVISIBLE);
            if (mApp.mBevVor.isAuszugFehler()) {
                // Error 107 gets the credentials message; every other error gets the generic
                // search message, and both reset the flow to INIT.
                if (mApp.mBevVor.getFehlerNr() == 107) {
                    mApp.mySnackbar("Bei der Identifizierung mit ihren Zugangsdaten ist ein Fehler aufgetreten!");
                } else {
                    mApp.mySnackbar("Bei der Adressensuche ist ein Fehler aufgetreten!");
                }
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
            }

        }

        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            mApp.mBevVor.setFehlerNr(0);
            mApp.mBevVor.setFehlerText("");
            mApp.setAuszugGespeichert(false);
            mApp.setViewHideStatus(0);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
            mApp.mySnackbar("Die Adresse wird gesucht...");
        }

    }

    /**
     * Only params[0] is read; "456" is passed but not used.
     */
    public void onSucheBevAdresseTask(String sSuchText) {
        new SucheBevAdresse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sSuchText, "456"});
    }
    //Task Ende----------------------------------------------------------------------------------

    //Task Start----------------------------------------------------------------------------------
    private class ObjektStatusVonOrdnerMit extends AsyncTask<String, Void, String> {
        long lOrdnerNr = 0;
        long lAuszugsType = 0;

        protected String doInBackground(String... params) {
            if (params.length > 0) {
                // The folder number is parsed with Long.parseLong in radix 10, while the type
                // below uses tryParseLong.
                lOrdnerNr = Long.parseLong(params[0], 10);
            }
            if (params.length > 1) {
                lAuszugsType = myTools.tryParseLong(params[1]);
            }


            try {
                WebserviceCall sc = new WebserviceCall();
                // Sends folder number and type to ObjektStatusVonOrdnerMitDateiStatus; the reply
                // is not used by onPostExecute.
                return sc.getObjektStatusVonOrdnerMit(mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx", "ObjektStatusVonOrdnerMitDateiStatus", mApp.getBenutzer(), mApp.getPasswort(), lOrdnerNr, lAuszugsType, mApp);
            } catch (Exception s) {
                return "Abbruch";
            }

        }

        protected void onProgressUpdate(Void... values) {
        }

        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "ObjektStatusVonOrdnerMitDateiStatus");

            pBar.setVisibility(View.INVISIBLE);

            // Error 107 gets the credentials message, 109 the no-objects message, any other error
            // a generic one; each of them resets the flow to INIT.
            if (mApp.mBevVor.isAuszugFehler()) {
                long fehlerNr = mApp.mBevVor.getFehlerNr();
                if (fehlerNr == 107) {
                    mApp.mySnackbar("Bei der Identifizierung mit ihren Zugangsdaten ist ein Fehler aufgetreten!");
                } else if (fehlerNr == 109) {
                    //Keine Objekte vorhanden
                    mApp.mySnackbar("Keine Objekte vorhanden!");
                } else {
                    mApp.mySnackbar("Bei der Auszugssuche ist ein Fehler aufgetreten!");
                }
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
            } else {
                mApp.mySnackbar("Die Historie wurde erfolgreich \u00fcbermittelt");

            }

        }

        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            mApp.mySnackbar("Die Auszugs\u00fcbersicht wird geladen...");

        }

    }

    /**
     * Both numbers are converted to decimal strings because the task takes only strings.
     */
    public void onObjektStatusVonOrdnerMit(long lOrdnerNr, long lAuszugsType) {
        new ObjektStatusVonOrdnerMit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{String.valueOf(lOrdnerNr), String.valueOf(lAuszugsType)});
    }

    //Task Ende----------------------------------------------------------------------------------

    //Task Start----------------------------------------------------------------------------------
    private class SpeichereBevPosObjekt extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            try {
                WebserviceCall sc = new WebserviceCall();
                // The request marks a product change when mBevVor's product number differs from
                // getProduktBevDxf(); the coordinates go as "lat,lon" and the radius one higher
                // than getAbfrageRadius(), e.g. 50 becomes 51.
                String sServerPlusSub = mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx";

                //BEV-opt
                boolean bAendertProdukt = mApp.mBevVor.getProduktNr() != mApp.getProduktBevDxf();

                //BEV-opt
                return sc.getSpeichereBevPosObjekt(sServerPlusSub, "Objekt_BEV_GDB_POS_Speichern", mApp.getBenutzer(), mApp.getPasswort(), (mApp.mBevVor.getBevVorschauTitel() + " - entf. " + mApp.mBevVor.getAdresseEntfernungMeter() + "m") + mApp.getOrderIdTitleOption(),
                        0,
                        0,
                        Double.toString(mApp.getGpsSelectedBreitengrad()) + "," + Double.toString(mApp.getGpsSelectedLaengengrad()),
                        mApp.getAbfrageRadius() + 1,
                        mApp.mBevVor.getProduktNr(),
                        0, mApp.mBevVor.isBevBestellen(),
                        mApp.isZertifikat(), bAendertProdukt, mApp);
            } catch (Exception s) {
                return "Abbruch";
            }

        }

        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Same pattern as SpeichereGdbEzObjekt: a reply above 10 is the object number, and without
         * an mBevVor error it chains into onEinholenBevPosObjektTask with "1".
         */
        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "SpeichereBevPosObjekt");
            mApp.setViewHideStatus(1);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);

            long lOR = myTools.tryParseLong(sResult);
            if (lOR > 10) {
                pBar.setVisibility(View.INVISIBLE);

                if (mApp.mBevVor.isAuszugFehler()) {
                    mApp.mySnackbar("Beim Speichern der Abfragedaten ist ein Fehler aufgetreten! (" + mApp.mBevVor.getFehlerText() + ")");
                    mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                } else {
                    mApp.mySnackbar("Das Abfrageobjekt wurde erfolgreich gespeichert und wird eingeholt...");
                    onEinholenBevPosObjektTask(Long.toString(lOR), "1");
                }

            } else {
                pBar.setVisibility(View.INVISIBLE);
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                mApp.mySnackbar("Beim Speichern der Abfragedaten ist ein Fehler aufgetreten!");
            }

        }

        /**
         * Clears the error fields and the saved-flag and hides the view button with status 0
         * before saving.
         */
        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            mApp.mBevVor.setFehlerNr(0);
            mApp.mBevVor.setFehlerText("");
            mApp.setAuszugGespeichert(false);
            mApp.setViewHideStatus(0);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
            mApp.mySnackbar("Das Abfrageobjekt wird gespeichert...");

        }

    }

    /**
     * Neither parameter is read; all request data come from mApp and mBevVor.
     */
    public void onSpeichereBevPosObjektTask() {
        new SpeichereBevPosObjekt().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"123", "456"});
    }

    //Task Ende----------------------------------------------------------------------------------

    //Task Start----------------------------------------------------------------------------------
    private class EinholenBevPosObjekt extends AsyncTask<String, Void, String> {
        private long lObjektNr = 0;

        protected String doInBackground(String... params) {
            // params[0] must hold the object number; sTypPdf is optional and stays empty when only
            // one parameter is given.
            lObjektNr = Long.parseLong(params[0]);
            String sTypPdf = "";
            if (params.length > 1) {
                sTypPdf = params[1];
            }
            try {
                lObjektNr = Long.parseLong(params[0]);
                WebserviceCall sc = new WebserviceCall();
                // Uses ObjektEinholenThread, while EinholenGdbEzObjekt sends ObjektEinholen with
                // otherwise the same arguments.
                return sc.getEinholenBevPosObjekt(mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx", "ObjektEinholenThread", mApp.getBenutzer(), mApp.getPasswort(), lObjektNr, sTypPdf, mApp);
            } catch (Exception s) {
                return "Abbruch";
            }

        }

        protected void onProgressUpdate(Void... values) {
        }

        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "ObjektEinholenThread");
            mApp.setViewHideStatus(1);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
            long lOR = myTools.tryParseLong(sResult);
            // Success is judged by mBevVor's error flag, not by the parsed reply; on success the
            // dialog announces delivery in about 40 seconds.
            if (!mApp.mBevVor.isAuszugFehler()) {
                // Uses mApp.getProgressBar() rather than pBar, so it hides the progress bar that
                // mApp returns.
                mApp.getProgressBar().setVisibility(View.INVISIBLE);


                new AlertDialog.Builder(mApp.getContext())
                        .setTitle("Abfrage wird ausgef\u00fchrt")
                        .setMessage("Die Auslieferungsverst\u00e4ndigung erfolgt in ca. 40 Sekunden via Mitteilung und E-Mail")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                // continue
                            }
                        })

                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();

            } else {
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                // On error the parsed reply is stored as mBevVor's error number, replacing
                // whatever number the request left there.
                mApp.mBevVor.setFehlerNr(lOR);

                // The handler is created in onPostExecute on the main thread, so the snackbar
                // appears two seconds later on that thread's looper.
                final Handler warteAufMsg = new Handler();
                warteAufMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mApp.mySnackbar("Beim Abfragen ist ein Fehler aufgetreten!");
                    }
                }, 2000);
            }
        }

        /**
         * Clears mBevVor's error fields and hides the view button with status 0 while the fetch
         * runs.
         */
        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            mApp.setViewHideStatus(0);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
            mApp.mBevVor.setFehlerNr(0);
            mApp.mBevVor.setFehlerText("");
            mApp.setViewHideStatus(0);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
        }

    }

    /**
     * sObjektNr comes from the save task's reply, e.g. "812345", and sTypPdf is "1" on that path.
     */
    public void onEinholenBevPosObjektTask(String sObjektNr, String sTypPdf) {
        new EinholenBevPosObjekt().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sObjektNr, sTypPdf});
    }
    //Task Ende----------------------------------------------------------------------------------

    //Task Start----------------------------------------------------------------------------------
    private class GdbTestMobile extends AsyncTask<String, Void, String> {
        private long lKgNr = 0;
        private long lEz = 0;
        private String sGstNr = "";


        /**
         * The three parameters are KG, EZ and GSTNR; KG and EZ parsed with tryParseLong, missing
         * ones keep 0 or empty.
         */
        protected String doInBackground(String... params) {
            if (params.length > 0) {
                lKgNr = myTools.tryParseLong(params[0]);
            }
            if (params.length > 1) {
                lEz = myTools.tryParseLong(params[1]);
            }
            if (params.length > 2) {
                sGstNr = params[2];
            }
            try {
                // KG is parsed again with Long.parseLong inside the try, so a non-numeric first
                // parameter ends the task with "Abbruch".
                lKgNr = Long.parseLong(params[0]);
                WebserviceCall sc = new WebserviceCall();
                return sc.getGdbTestMobile(mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx", "GdbTestMobile", mApp.getBenutzer(), mApp.getPasswort(), lKgNr, lEz, sGstNr, mApp);
            } catch (Exception s) {
                return "Abbruch";
            }

        }

        protected void onProgressUpdate(Void... values) {
        }

        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "GdbTestMobile" + "-" + sResult);
            // The parsed status is kept in mApp and read back below, cast to int for the switch.
            mApp.setGdbTestMobileStatus(myTools.tryParseLong(sResult));

            String sExistingObjectData = "";
            String sTw = "";
            // Builds "kg,ez,gstnr" with zero values left empty: KG 1234, EZ 0 and GSTNR "56/7"
            // give "1234,,56/7"; all three empty give ",,".
            if (lKgNr == 0) {
                sExistingObjectData = "" + ",";
            } else {
                sExistingObjectData = Long.toString(lKgNr) + ",";
            }
            if (lEz == 0) {
                sExistingObjectData = sExistingObjectData + "" + ",";
            } else {
                sExistingObjectData = sExistingObjectData + Long.toString(lEz) + ",";
            }
            sExistingObjectData = sExistingObjectData + sGstNr;

            int iWertGdbTestMobileStatus = (int) mApp.getGdbTestMobileStatus();
            // 0 means an invalid KG, EZ or GSTNR, 1 passes the data on, 66 means the check could
            // not be run, and every other value, including a failed parse, shows a maintenance or
            // unavailability message.
            switch (iWertGdbTestMobileStatus) {
                case 0:
                    mApp.getProgressBar().setVisibility(View.INVISIBLE);
                    //Hier ist ein Fehler in einer der Parameter
                    mApp.sendMessage(GlobalClass.MITTEILUNG.SENDEMYALERT, "Die Katastralgemeindenummer, Einlagezahl oder die Grundst\u00fccksnummer ist ung\u00fcltig!", GlobalClass.MITTEILUNG.BITTEWARTENSTOP);
                    break;
                // Only this case leaves the progress bar as it is and passes the object data on
                // through NACH_TEST_UEBERSHOP.
                case 1:
                    //Übergibt sExistingObjectData
                    mApp.sendMessage(GlobalClass.MITTEILUNG.NACH_TEST_UEBERSHOP, GlobalClass.MITTEILUNG.JUSTIZEZ, 0, sExistingObjectData);
                    break;
                case 66:
                    mApp.getProgressBar().setVisibility(View.INVISIBLE);
                    //Hier ist ein Fehler aufgetreten
                    mApp.sendMessage(GlobalClass.MITTEILUNG.SENDEMYALERT, "Die \u00dcberpr\u00fcfung der Katastralgemeindenummer, Einlagezahl oder die Grundst\u00fccksnummer konnte nicht durchgef\u00fchrt werden!", GlobalClass.MITTEILUNG.BITTEWARTENSTOP);
                    break;
                default:
                    // Inside a maintenance window the message asks to retry outside it; otherwise
                    // it says queries are currently unavailable.
                    if (myTools.isWartungszeitraum()) {
                        sTw = " Bitte au\u00dferhalb der Wartungszeiten erneut versuchen.";
                    } else {
                        sTw = "Derzeit steht die Justizverrechnungsstelle f\u00fcr Abfragen nicht zur Verf\u00fcgung!";
                    }
                    mApp.getProgressBar().setVisibility(View.INVISIBLE);
                    mApp.sendMessage(GlobalClass.MITTEILUNG.SENDEMYALERT, sTw, GlobalClass.MITTEILUNG.BITTEWARTENSTOP);
            }

        }

        protected void onPreExecute() {


        }

    }

    /**
     * The three strings become params[0] to params[2] as KG, EZ and GSTNR.
     */
    public void onGdbTestMobileTask(String sKgNr, String sEz, String sGstNr) {
        new GdbTestMobile().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sKgNr, sEz, sGstNr});
    }

    //Task Ende----------------------------------------------------------------------------------
    //Task Start----------------------------------------------------------------------------------
    private class EinholenGdbEzObjekt extends AsyncTask<String, Void, String> {
        private long lObjektNr = 0;


        protected String doInBackground(String... params) {
            lObjektNr = Long.parseLong(params[0]);
            String sTypPdf = "";
            if (params.length > 1) {
                sTypPdf = params[1];
            }
            try {
                lObjektNr = Long.parseLong(params[0]);
                WebserviceCall sc = new WebserviceCall();
                // Sends ObjektEinholen with the object number and sTypPdf; the reply is parsed in
                // onPostExecute only for the error number.
                return sc.getEinholenGdbEzObjekt(mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx", "ObjektEinholen", mApp.getBenutzer(), mApp.getPasswort(), lObjektNr, sTypPdf, mApp);
            } catch (Exception s) {
                return "Abbruch";
            }

        }

        protected void onProgressUpdate(Void... values) {
        }

        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "ObjektEinholen");
            mApp.setViewHideStatus(1);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
            long lOR = myTools.tryParseLong(sResult);
            // Success is judged by mBevVor's error flag; the alert announces delivery in about 10
            // seconds.
            if (!mApp.mBevVor.isAuszugFehler()) {
                pBar.setVisibility(View.INVISIBLE);
                mApp.mySnackbar("Auszug wird eingeholt");
                mApp.sendMessage(GlobalClass.MITTEILUNG.SENDEMYALERT, "Die Auslieferungsverst\u00e4ndigung erfolgt in ca. 10 Sekunden via Mitteilung und E-Mail.", 0);
                mApp.setViewHideStatus(1);
                mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
                Log.i("sPostExecute", "ObjektAuszug-A-");

                // Sets the PDF file name only when mBevVor holds an object number above 0.
                if (mApp.mBevVor.getObjektNr() > 0) {
                    mApp.setDateinamePdfAuszug(mApp.mBevVor.getObjektNr());
                }
            } else {
                // On error the flow resets to INIT, the parsed reply becomes mBevVor's error
                // number, and the snackbar follows two seconds later.
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                mApp.mBevVor.setFehlerNr(lOR);

                final Handler warteAufMsg = new Handler();
                warteAufMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mApp.mySnackbar("Beim Abfragen ist ein Fehler aufgetreten!");
                    }
                }, 2000);
            }

        }

        /**
         * Clears mBevVor's error fields and hides the view button with status 0 while the request
         * runs.
         */
        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            mApp.setViewHideStatus(0);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
            mApp.mBevVor.setFehlerNr(0);
            mApp.mBevVor.setFehlerText("");
            mApp.setViewHideStatus(0);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);

        }

    }

    /**
     * Called from SpeichereGdbEzObjekt with the new object number and "1".
     */
    public void onEinholenGdbEzObjektTask(String sObjektNr, String sTypPdf) {
        new EinholenGdbEzObjekt().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sObjektNr, sTypPdf});
    }
    //Task Ende----------------------------------------------------------------------------------

    //Task Start----------------------------------------------------------------------------------
    private class AbholenObjektAuszug extends AsyncTask<String, Void, String> {
        /**
         * Filled from the four parameters in order: object number, type, PDF file name and request
         * counter.
         */
        private long lObjektNr = 0;
        private long lAuszugsType = 0;
        private String sDateinamePdfAuszug = "";
        private String sAbfrageLnr = "";


        /**
         * Object number and type are parsed with Long.parseLong; missing parameters keep 0 or the
         * empty string.
         */
        protected String doInBackground(String... params) {
            if (params.length > 0) {
                lObjektNr = Long.parseLong(params[0]);
            }
            if (params.length > 1) {
                lAuszugsType = Long.parseLong(params[1]);
            }
            if (params.length > 2) {
                sDateinamePdfAuszug = params[2];
            }
            if (params.length > 3) {
                sAbfrageLnr = params[3];
            }
            try {
                lObjektNr = Long.parseLong(params[0]);
                WebserviceCall sc = new WebserviceCall();
                // Sends object number, type, PDF file name and counter to ObjektAuszug; the reply
                // is either a local file path or a shorter value.
                return sc.getAbholenObjektAuszug(mApp.getServerUrl() + mApp.getVerzeichnis() + "/SoapService1.asmx", "ObjektAuszug", mApp.getBenutzer(), mApp.getPasswort(), lObjektNr, lAuszugsType, sDateinamePdfAuszug, sAbfrageLnr, mApp);
            } catch (Exception s) {
                return "Abbruch";
            }

        }

        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Sets the completion flag and sends the stop message first, so a timer started by an
         * earlier run of this task stops at its next check.
         */
        protected void onPostExecute(String sResult) {
            Log.i("sPostExecute", "ObjektAuszug" + "-" + sAbfrageLnr);
            mApp.setTaskCompleteStatus(true);
            mApp.sendMessage(GlobalClass.MITTEILUNG.BITTEWARTENSTOP);
            mApp.setViewHideStatus(1);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);
            mApp.sendMessage(GlobalClass.MITTEILUNG.BITTEWARTENSTOP);
            // Keeps mBevVor's error number as it stands after the request for the error branch
            // below.
            long lOR = mApp.mBevVor.getFehlerNr();

            // More than 18 characters is treated as a file path and the file is checked; "Abbruch"
            // has 7 characters and shows the not-yet-available message.
            if (sResult.length() > 18) {
                //Es wurde ein Auszug-String übermittelt
                File mFile = new File(sResult);
                if (mFile.exists()) {
                    mApp.mySnackbar("Der Auszug wurde gespeichert");
                    // The object number is narrowed to int for the message's first argument.
                    mApp.sendMessage(GlobalClass.MITTEILUNG.ZEIGEPDF, (int) lObjektNr, 0);
                } else {
                    mApp.mySnackbar("Fehler beim Schreiben des Auszugs!");
                }
            } else {
                mApp.mySnackbar("Derzeit ist noch kein Auszug vorhanden!");
            }


            if (!mApp.mBevVor.isAuszugFehler()) {
                pBar.setVisibility(View.INVISIBLE);

                // Only counter 1 schedules a retry, and the retry is started with "2", so at most
                // one repeat follows: a run with "1" starts one with "2", whose onPostExecute
                // schedules nothing more.
                long aktuelleAbfrageLnr = Long.parseLong(sAbfrageLnr);

                if (aktuelleAbfrageLnr == 1) {
                    //Nach dem ersten Abruf wird die Abfrage nach 30 Sekunden wiederholt
                    aktuelleAbfrageLnr = aktuelleAbfrageLnr + 1;
                    sAbfrageLnr = Long.toString(aktuelleAbfrageLnr);
                    // The repeat is skipped once the saved-flag is set, so a stored result ends
                    // the sequence here.
                    if (!mApp.isAuszugGespeichert()) {
                        mApp.setViewHideStatus(0);
                        mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);

                        // Announces a 30-second wait; the timer below gets the same limit "30" and
                        // the retry is posted after 30000 ms.
                        mApp.sendMessage(GlobalClass.MITTEILUNG.BITTEWARTENSTART, 30, R.string.informationen_werden_geladen);
                        // The flag set above is cleared before the timer starts, so its first
                        // check does not see this task's completion.
                        mApp.setTaskCompleteStatus(false);
                        mApp.setTask(new myTimerTick().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"30"}));

                        // Created on the main thread in onPostExecute, so the retry and its
                        // snackbar run on the main thread after 30 seconds.
                        final Handler warteAufObjektStatus = new Handler();
                        warteAufObjektStatus.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("sPostExecute", "ObjektAuszug" + "-" + "B-" + sAbfrageLnr);
                                mApp.mySnackbar("Es wird gepr\u00fcft, ob das Abfrageobjekt jetzt zur Verf\u00fcgung steht...");
                                //Wenn die ObjektNr > 0 ist, wird die Abfrage noch einmal gestartet
                                if (mApp.mBevVor.getObjektNr() > 0) {
                                    // The retry uses the object number then held by mBevVor; if it
                                    // is not above 0, no retry starts and the timer runs to its
                                    // limit unless something else sets the flag.
                                    mApp.setDateinamePdfAuszug(mApp.mBevVor.getObjektNr());
                                    onAbholenObjektAuszugTask(Long.toString(mApp.mBevVor.getObjektNr()), Long.toString(mApp.mBevVor.getAuszugsTypeVonProduktNr()), mApp.mBevVor.getDateinamePdfAuszugMitObjektNr(mApp.mBevVor.getObjektNr()), sAbfrageLnr);
                                }
                            }
                        }, 30000);


                    }
                }


            } else {
                mApp.setAblaufPosition(GlobalClass.AblaufKonst.INIT);
                mApp.mBevVor.setFehlerNr(lOR);
            }

        }

        /**
         * Clears mBevVor's error fields and hides the view button with status 0 before the
         * request.
         */
        protected void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            mApp.mBevVor.setFehlerNr(0);
            mApp.mBevVor.setFehlerText("");
            mApp.setViewHideStatus(0);
            mApp.sendMessage(GlobalClass.MITTEILUNG.HIDEVIEWBUTTON);

        }

    }

    /**
     * The four strings become params[0] to params[3]; the last one is the counter that decides
     * whether a repeat is scheduled.
     */
    public void onAbholenObjektAuszugTask(String sObjektNr, String sAuszugsTypeA, String sDateinamePdfAuszugA, String sAbfrageLnrA) {
        new AbholenObjektAuszug().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sObjektNr, sAuszugsTypeA, sDateinamePdfAuszugA, sAbfrageLnrA});
    }
//Task Ende----------------------------------------------------------------------------------
}
