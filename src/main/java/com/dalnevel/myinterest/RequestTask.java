package com.dalnevel.myinterest;

import android.os.AsyncTask;

import java.nio.charset.Charset;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * uri[0] is the URL and uri[1] a target code. The code is parsed from its first digit run and
 * returned with each message.
 */
class RequestTask extends AsyncTask<String, String, String> {
	   int nZiel2=0;
	   
	   @Override
	   protected String doInBackground(String... uri) {
	      String url = uri[0];
	      int nZiel = myTools.tryParseInt(uri[1]);
	      // This is kept in a field so onPostExecute can route the result.
	      nZiel2 = nZiel;
	      OkHttpClient client = new OkHttpClient();
	      try (Response response = client.newCall(new Request.Builder()
	        		    .url(url)
	        		    .addHeader("Content-Type", "text/plain; charset=UTF-8")
	        		    .build()).execute()) {
	         // The body is always decoded as ISO-8859-1.
	         if (response.isSuccessful())	
	        	 return response.body().source().readString(Charset.forName("ISO-8859-1"));
	      } catch (Exception ex) {
	         System.out.println("Http Exception---->>>" + ex.toString());
	      }     
	      // An unsuccessful status and an exception both report failure, with nZiel as both
	      // message and third argument.
	      MainActivity.mApp.sendMessage(nZiel, 1, nZiel);
	      return null;
	   }

	   @Override
	   protected void onPostExecute(String result) {
		   // Cleared for every response, so an earlier maintenance text never outlives a new
		   // reply.
		   MainActivity.mApp.setWartungsGlobalInfo("");
	      if (result != null) 
	      {
	    	  // Any reply over 20 characters is taken as maintenance info and sent as
	    	  // SENDEWARTUNGSGLOBALINFO instead of as data.
	    	  if (result.length() > 20 && myTools.isErrorWartungsInfoAllgemein(result)) {
	    		  MainActivity.mApp.setWartungsGlobalInfo(result);
	    		  
					//Menü schliessen, wenn Wartungsinfo gefunden 
					if (nZiel2 == GlobalClass.MITTEILUNG.SENDCLOSEMENUEANDWARTUNGSINFO)	{
						if (MainActivity.mApp.getMenu() != null){
							MainActivity.mApp.getMenu().close();
						}
					}				    		  
					MainActivity.mApp.sendMessage(GlobalClass.MITTEILUNG.SENDEWARTUNGSGLOBALINFO, result, 0);
	    	  }
	    	  else {
	    		  if (nZiel2 == GlobalClass.MITTEILUNG.SENDCLOSEMENUEANDWARTUNGSINFO) 
	    			  MainActivity.mApp.sendMessage(GlobalClass.MITTEILUNG.SENDZEIGEWARTUNGSINFO, result, nZiel2);
	    		  else
	    			  MainActivity.mApp.sendMessage(GlobalClass.MITTEILUNG.SENDEVORABSOAPTEST, result, nZiel2);
	    	  }
	      }
	   }
	}
