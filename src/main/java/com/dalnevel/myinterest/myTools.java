/*
 * Static helpers for lenient number parsing, file existence, file-name escaping and house numbers
 * from addresses. They also keep a once-per-day maintenance flag in the default SharedPreferences
 * and test maintenance text and working hours.
 */
package com.dalnevel.myinterest;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Calendar;

public class myTools {
	
	   /**
	    * Returns the first run of digits in value and ignores the rest, so "ab12cd34" gives 12.
	    * Signs and decimal points are dropped, so "-5" gives 5. A run too long for int, or text
	    * without digits, makes the parse fail and gives 0.
	    */
	   public static int tryParseInt(String value) {  
		    try {  
		    	int nStart = 0;
		    	int nEnd = 0;
    			for (nStart = 0; nStart < value.length(); nStart++) {
    					if (Character.isDigit( value.charAt(nStart)) ) {
    						//nStart gefunden;
    			    		for (nEnd = nStart; nEnd < value.length(); nEnd++) {
    	    					if ( Character.isDigit( value.charAt(nEnd)) ) {
    	    					}
    	    					else
    	    						break;
    				    	}
    	    		    	// The inner loop stops at the first non-digit or at the end, and nEnd
    	    		    	// is the exclusive end of the run.
    	    		    	return Integer.parseInt(value.substring(nStart, nEnd));
    					}
    	    	}
		        // Reached only when no digit exists, so nStart equals the length, the substring is
		        // empty and parsing throws, which returns 0.
		        return Integer.parseInt(value.substring(nStart));
		    } catch (NumberFormatException nfe) {  
		        return 0;  
		    }  
		}  
	   
	   /**
	    * Works like tryParseInt, but for long. A run of 20 digits overflows long and gives 0.
	    */
	   public static long tryParseLong(String value) {  
		    try {  
		    	int nStart = 0;
		    	int nEnd = 0;

		    	for (nStart = 0; nStart < value.length(); nStart++) {
					if (Character.isDigit( value.charAt(nStart)) ) {
						//nStart gefunden
			    		for (nEnd = nStart; nEnd < value.length(); nEnd++) {
	    					if ( Character.isDigit( value.charAt(nEnd)) ) {
	    					}
	    					else
	    						break;
				    	}
			    		return Long.parseLong(value.substring(nStart, nEnd));
					}
		    	}
		        return Long.parseLong(value.substring(nStart));  
		    } catch (NumberFormatException nfe) {  
		        return 0;  
		    }  
		}  
	   
	   /**
	    * Trims and then parses, so " 1.5 " gives 1.5. Unparsable text gives 0.0.
	    */
	   public static double tryParseDouble(String value) {  
		    try {  
		        if (null != value) {  
		                value = value.trim();  
		        }  
		        return Double.parseDouble(value);  
		    } catch (NumberFormatException nfe) {  
		        return 0.0;  
		    }  
		} 	
	   
	    public static boolean exist(String filename) {

	        // A path ending with '/' is never reported as existing

	        if (filename != null
	                && filename.lastIndexOf('/') == filename.length() - 1)
	            return false;

	        File fl = new File(filename);
	        boolean answer = false;
	        try {
	            // Any exception thrown by exists(), for example a SecurityException, leaves the
	            // answer false.
	            answer = fl.exists();
	        } catch (Exception ex) {
	        }
	        return answer;
	    }
	    
	    /**
	     * Escapes each character below 32 or at or above 127, each '/' and '%', and a '.' at
	     * position 0 as '%' followed by lowercase hex. So "/a" gives "%2fa" and ".x" gives "%2ex".
	     * Null gives an empty string.
	     */
	    public static String utf8ToFileName(String p_String)
	    {
	            if (p_String == null) return "";

	            StringBuilder t_Builder = new StringBuilder(p_String.length());
	            for (int i = 0, m = p_String.length(); i < m; i++)
	            {
	                    char c = p_String.charAt(i);
	                    if (c < 32 || c >= 127 || c == '/' || (c == '.' && i == 0) || c == '%')
	                    {
	                            t_Builder.append('%');
	                            // Pads codes below 16 to two hex digits, so a tab becomes "%09".
	                            // Codes above 255 give more digits, for example U+20AC gives
	                            // "%20ac".
	                            if (c < 16) t_Builder.append('0');
	                            t_Builder.append(Integer.toHexString(c));
	                    }
	                    else
	                    {
	                            t_Builder.append(c);
	                    }
	            }
	            return t_Builder.toString();
	    }
	    
	    /**
	     * Takes the last space-separated token and parses its first digit run, so "Hauptstr 12a"
	     * gives 12. A token without digits gives 0.
	     */
	    public static long getHausnummer(String strToken)
	    {
			String[] arraySplit;
			String   delimiter;
			long     nHausN = 0;
			
			if (strToken == null) return 0;
			
			delimiter = " ";
			arraySplit  = strToken.split(delimiter);				
			
			if (arraySplit.length > 0) {
				nHausN = myTools.tryParseLong(arraySplit[arraySplit.length - 1]);
			}
			
		    return nHausN;
	    }
	    
	    public static boolean isDefaultAktuellesWartungsZeitraumDatum()
	    {
	    	Calendar calendarA = Calendar.getInstance();
	    	int     nJahr       = calendarA.get(Calendar.YEAR) * 10000;
	    	int     nJahrMonat = calendarA.get(Calendar.MONTH);
	    	int     nTag       = calendarA.get(Calendar.DAY_OF_MONTH);

	    	// Encodes the date as year*10000 + month*100 + day. Calendar.MONTH is zero-based,
	    	// hence the +1, so month index 2 and day 5 add 305.
	    	int     nCombi     = nJahr + 100 * (nJahrMonat + 1) + nTag;

	    	int i = 0;
	    	
	    	try {
	    		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.mApp.getBaseContext());		    	
	    		
	    		// The default 0 never equals an encoded date, so a missing key gives false, as
	    		// does any exception.
	    		i = preferences.getInt("WartungsZeitraumDatum", 0);
	    		if (nCombi == i)
	    			return true;
	    	} catch (Exception ex) {

	    	}
	    	
	    	return false;
	    }

	    /**
	     * Stores today's encoded date so that isDefaultAktuellesWartungsZeitraumDatum returns true
	     * for the rest of the day. commit() writes synchronously, and failures are ignored.
	     */
	    public static void    setDefaultAktuellesWartungsZeitraumDatum()
	    {
	    	Calendar calendarA = Calendar.getInstance();
	    	int     nJahr       = calendarA.get(Calendar.YEAR) * 10000;
	    	int     nJahrMonat = calendarA.get(Calendar.MONTH);
	    	int     nTag       = calendarA.get(Calendar.DAY_OF_MONTH);

	    	int     nCombi     = nJahr + 100 * (nJahrMonat + 1) + nTag;

	    	try {
	    	
	    		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.mApp.getBaseContext());
	    		SharedPreferences.Editor editor = preferences.edit();
		    
	    		editor.putInt("WartungsZeitraumDatum", nCombi );
	    		editor.commit();
	    	}
	    	catch (Exception ex) {
		    	
	    	}
	    }	    
	    

	     
	     /**
	      * True only for non-null text longer than 20 characters. Exactly 20 characters gives
	      * false.
	      */
	     public static boolean isErrorWartungsInfoAllgemein(String sWartungsAllgemeineInfo) {

	    	 if (sWartungsAllgemeineInfo != null) {

	    		 if (sWartungsAllgemeineInfo.length() > 20)
	    			 return true;
	    	 }
	    	 
	    	 return false;
	    }
	    
	   /**
	    * Non-empty text containing "keine Störungen" clears the app's maintenance info and gives
	    * false. Any other non-empty text gives true, and null or empty text gives false.
	    */
	   public static boolean isErrorWartungsInfoSoapBev(String sWartungsInfo) {

			boolean bRet = false;    
			if (sWartungsInfo != null) {
		
					if (sWartungsInfo.contains("keine Störungen") && sWartungsInfo.length() > 0) {
						MainActivity.mApp.setWartungsInfo("");
						bRet = false;
					}
					else if (sWartungsInfo.length() > 0) {
						bRet = true;
					}
			}
			
			if (sWartungsInfo == null || sWartungsInfo.length() == 0)
				bRet = false;
			
		    return bRet;
	   }
	   
	   
	    public static boolean isWartungszeitraum() {
			Calendar c = Calendar.getInstance();
			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
			int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
			
			// In Calendar numbering 1 is Sunday and 7 is Saturday. Weekdays count from before 8:00
			// and from 17:00 on, and hour 16 still gives false.
			boolean bRet = dayOfWeek == 1 || dayOfWeek == 7 || hourOfDay < 8 || hourOfDay > 16;	
			
			return bRet;
	   }
	   
	   public static String notNull(String in){
	    	return in == null ? "" : in;
	   }
	    
}
