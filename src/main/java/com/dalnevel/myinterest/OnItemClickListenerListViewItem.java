/*
 * Handles a tap on a list row by reading the row's text and numeric tag, then using the tag to
 * choose between a PDF extract and a map preview. Tags above 50 are extracts. The query status
 * decides whether the document is available. The file name and object number are stored on
 * mBevVor, and then either a download starts or ZEIGEPDF is sent. Tags from 1 to 50 send
 * ZEIGEVORSCHAU. At the end the stores dialog is cancelled, depending on the branch taken.
 */
package com.dalnevel.myinterest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public class OnItemClickListenerListViewItem implements AdapterView.OnItemClickListener {

	private String mDateinamePdfAuszug;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	
		{
		Context context = v.getContext();		
		TextView tv = v.findViewById(R.id.textViewItem);
		String sStore = tv.getText().toString();
		boolean bOK = false;
		boolean bShowFehlerMessage = true;
		// Only the first run of digits in the tag counts, so "x57y" gives 57. A tag without digits
		// gives 0 and the tap is ignored.
		long nTag = myTools.tryParseLong(tv.getTag().toString());
		if(nTag <= 0) return;
		if (nTag > 50){ //*** Auszug ****
			// The row id is used as the index into my_abfragen, so the list must hold more entries
			// than id.
			if (MainActivity.my_abfragen.size() > id) {
				try {
					String statusText = MainActivity.my_abfragen.get((int)id).getStatustext();
					if (statusText.contains("OK. Ausgeliefert."))
						bOK = true;
					else if (statusText.contains("OK"))
						bOK = true;
					else {
						new AlertDialog.Builder(MainActivity.mApp.getContext()).setTitle("").setMessage("Fehler - Derzeit ist kein Dokument verfügbar!").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) { } } ).setIcon(android.R.drawable.ic_dialog_info).show();
						bOK = false;
					}
				} catch (Exception e) {
					// An exception here leaves bOK false, so no download or display follows.
					e.printStackTrace();
				}
				
			}
			else
				bOK = false;
			
			// The file name, snackbar and object number are set even when bOK is false.
			MainActivity.mApp.mBevVor.setDateinamePdfAuszug(MainActivity.mApp.getFilenameFromDownloadObjekt(nTag));
			MainActivity.mApp.mySnackbar("Auszug: '" + sStore + "' wird geladen...");
			MainActivity.mApp.mBevVor.setObjektNr(nTag);				
			
			if (bOK){
				String sFileName;
				// Path in the public Downloads directory, built from the name held by mBevVor.
				sFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" +  MainActivity.mApp.mBevVor.getXDateinamePdfAuszug(); 
				// The download starts only if the file is absent. Otherwise ZEIGEPDF is sent with
				// the tag.
				if( !myTools.exist(sFileName) ) {
					new AsyncTaskActivity(MainActivity.mApp, MainActivity.mApp.getView(), MainActivity.mApp.getProgressBar(), MainActivity.mApp.getUpdatesVorschauButton()).onAbholenObjektAuszugTask(Long.toString(MainActivity.mApp.mBevVor.getObjektNr()), Long.toString(MainActivity.mApp.mBevVor.getAuszugsTypeVonProduktNr()), "", "1");
				}
				else
					MainActivity.mApp.sendMessage(GlobalClass.MITTEILUNG.ZEIGEPDF, (int)nTag, 0);					
			}
			// Cleared in the extract branch so that the dialog closes there only when bOK is true.
			bShowFehlerMessage = false;
		}
		else { //*** Map ***	
			MainActivity.mApp.mySnackbar("Vorschau (Map): '" + sStore + "' wird geladen...");
			// The index sent is tag minus one, so tag 3 sends 2.
			MainActivity.mApp.sendMessage(GlobalClass.MITTEILUNG.ZEIGEVORSCHAU, (int)nTag - 1, 0);				
		}
		
		// The map branch always closes the dialog. The extract branch closes it only when the
		// document was available.
		if (bOK || bShowFehlerMessage) {
			//Fenster schließen
			((MainActivity)context).alertDialogStores.cancel();
		}
	}
}
