/*
 * Reacts to moves of the radius slider. It shows progress plus one as metres, stores the raw
 * progress as the query radius, and clicks the title button on every change. Touch start and stop
 * do nothing.
 */
package com.dalnevel.myinterest;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

class mySeekBarRadius implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int nRadius, boolean fromUser) {

			Log.d("DEBUG", "Progress is: " + nRadius);
			
			((TextView)MainActivity.auswahl_Bestellung.findViewById(R.id.RadiusTextID)).setText("Radius: " + (nRadius + 1) + "m");
			
			MainActivity.mApp.setAbfrageRadius(nRadius);
			
			MainActivity.mApp.getTitleButton().performClick();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
}
