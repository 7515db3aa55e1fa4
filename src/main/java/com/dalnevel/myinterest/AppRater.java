/*
 * Decides on each app start whether to ask the user for a store rating, and shows that prompt.
 * app_launched keeps a launch counter, the first-launch time and an opt-out flag in the "apprater"
 * preferences. Once at least three launches and three days have passed, it calls showRateDialog.
 * The same editor is handed to the dialog, so the "Nein, Danke" button can write the opt-out flag
 * later, after app_launched has already committed the counters.
 */
package com.dalnevel.myinterest;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater
{
    private final static String APP_TITLE = "My Interest";//App Name
    private final static String APP_PNAME = "com.dalnevel.myinterest";

    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches

    public static void app_launched(Context mContext)
    {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // Once the user has opted out, nothing is counted or shown any more.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch is stored yet, so the current time is saved once and kept on
        // every later start.
        if (date_firstLaunch == 0)
        {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT)
        {
            // Three days come to 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, and the 1000L makes the
            // product a long. Example: launch three on day four shows the dialog, while launch
            // five on day two does not.
            if (System.currentTimeMillis() >= date_firstLaunch +
                                                (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L))
            {
                showRateDialog(mContext, editor);
            }
        }

        // Runs whether or not the dialog was shown, so the counter keeps growing and the prompt
        // comes back on every later launch until the user opts out.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_DeviceDefault_Dialog_Alert);

            dialog.setTitle("Bewerte " + APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);
        tv.setTextColor(Color.WHITE);
        tv.setText("Wenn Sie gerne My Interest verwenden,\n" +
                "nehmen Sie sich bitte einen Moment Zeit\n" +
                "f\u00fcr eine Berwertung.\n\n" +
                "Danke f\u00fcr Ihre Unterst\u00fctzung!\n"
                );
        tv.setWidth(240);
        tv.setPadding(18, 8, 8, 10);
        ll.addView(tv);

        // **************** Bewerte
        Button b1 = new Button(mContext);
        b1.setText("Bewerte " + APP_TITLE);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this package's store page through a market URI. It leaves the opt-out flag
                // unset, so the prompt can come back.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        // **************** später erinnern
        Button b2 = new Button(mContext);
        b2.setText("sp\u00e4ter erinnern");
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog. The stored counters already meet both limits, so the
                // next launch prompts again.
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        // **************** nein danke
        Button b3 = new Button(mContext);
        b3.setText("Nein, Danke");
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null editor the choice is not saved and the prompt keeps appearing.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }
}
