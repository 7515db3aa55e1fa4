/*
 * Wraps the calls of one SOAP web service behind methods that return strings: registration, login
 * and session exchange, map preview lookups, address searches, and saving, listing and fetching
 * ordered objects and their documents. Each service method stores the endpoint url, builds
 * SOAP_ACTION and a fresh request from NAMESPACE and the method name, adds its parameters as
 * string properties, calls SetEnvelope and then sends with HttpTransportSE. Replies are read
 * either from ksoap2's object tree in envelope.bodyIn or by parsing the raw responseDump into a
 * DOM from newDocumentBuilderFactory, and the values found are copied into the passed GlobalClass
 * and its mBevVor. Most methods return "1" or "2" for exceptions caught by the inner or outer try,
 * and several return "0" when the service reports a nonzero error number. Every call rewrites the
 * instance fields request, url, envelope and transport, so one instance must finish a call before
 * it starts the next.
 */
package com.dalnevel.myinterest;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WebserviceCall {
	 /**
	  * Body of the call in progress; every service method assigns a new SoapObject here before
	  * calling SetEnvelope, which wraps whatever this field holds at that moment.
	  */
	 SoapObject request = null;
	 SoapObject objMessages = null;
	 /**
	  * Shared by all requests; SOAP_ACTION is built by appending the method name to this value
	  * with no separator.
	  */
	 String NAMESPACE ="http://www.soapservice.example/";
	 /**
	  * Set anew by each service method and passed to HttpTransportSE.call as the SOAPAction of
	  * that request.
	  */
	 String SOAP_ACTION ;
	 /**
	  * Endpoint of the next call; SetEnvelope reads it when it creates the transport, so it must
	  * be assigned first. Starts empty.
	  */
	 private String url = "";
	 /**
	  * SetEnvelope recreates this on every call; after the call its bodyIn holds the parsed reply
	  * that the object-tree methods read.
	  */
	 SoapSerializationEnvelope envelope;
	 /**
	  * Recreated per call for the current url; its responseDump holds the raw reply text that the
	  * DOM-based methods parse.
	  */
	 HttpTransportSE myHttpTransport;

	 
	 /**
	  * Package-private and empty, so only classes in this package create instances, and the
	  * service methods set all state later.
	  */
	 WebserviceCall()
	 {
		
	 }

	 // Parser factory for the service responses; DOCTYPE declarations are refused where the parser supports it
	 private static DocumentBuilderFactory newDocumentBuilderFactory() {
		 // Each call returns a fresh factory, so a setting such as the coalescing set in
		 // getDomElement never carries over into the factories the service methods use.
		 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		 try {
			 // setFeature throws ParserConfigurationException when the parser does not know this
			 // feature; the empty catch then lets parsing go ahead with the factory unchanged
			 // instead of failing the call.
			 factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		 } catch (ParserConfigurationException e) {
			 // feature not supported by this parser
		 }
		 return factory;
	 }
	 
	 /**
	  * Wraps the current request into a SOAP 1.1 envelope and creates a transport for the current
	  * url, so request and url must be set before it runs. Both objects go into fields that the
	  * calling method then uses for myHttpTransport.call and for reading the reply.
	  */
	 protected void SetEnvelope() {
	        try {
	            
	            // Send request
	            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	            // These three settings make ksoap2 write plainer XML: implicitTypes leaves out
	            // xsi:type attributes and disabled adornments drop the id and root attributes, so
	            // each parameter goes out as a plain text element.
	            envelope.dotNet = true;
	            envelope.implicitTypes = true;
	            envelope.setAddAdornments(false);
	            // Add request to the envelope
	            envelope.setOutputSoapObject(request); 
	            // Debug is turned on right after the transport is created so that ksoap2 keeps the
	            // raw request and reply. The logging and all DOM parsing read responseDump, which
	            // stays null without debug; StringReader would then throw.
	            myHttpTransport = new HttpTransportSE(url);
	            // http request logging
	            myHttpTransport.debug = true;
	            } catch (Exception ex) {
	            // A failure here is only printed. The caller is not told and goes on to send with
	            // whatever envelope and transport the fields hold.
	            System.out.println("Soap Exception---->>>"+ex.toString());
	        }
	    }

	  
	 /**
	  * Registers a new user. Each argument is sent as text through ""+ concatenation, so a null
	  * becomes the word "null". Street and phone are joined: street "Ring 3" and tel "555" give
	  * "Ring 3//tel:555". The reply is read from ksoap2's object tree. The status error number
	  * goes to mBevVor and the returned benutzerid becomes the result. The method returns "0" when
	  * the result structure is null, "1" when the call or reading fails, and "2" when building the
	  * request fails.
	  */
	 public String NeuRegistrierungMyInterestA1(String _url,String _METHOD_NAME,String vorname,String zuname, String firma,
				String strasseHnr,String tel,String plz,String ort,String email,String pw,String benutzer,
				GlobalClass mGC)
	    {
	        try
	        {	
	        	// url and SOAP_ACTION must be set before SetEnvelope, which copies the request and
	        	// url into the envelope and transport.
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          

	            request.addProperty("sKey","YOUR_SERVICE_KEY");
	            request.addProperty("sZuname",""+zuname);
	            request.addProperty("sVorname",""+vorname);
	            request.addProperty("sFirma",""+firma);
	            // the phone number is sent together with the street
	            request.addProperty("sStrasseHnr",""+strasseHnr+"//tel:"+tel);
	            request.addProperty("lPlz",""+plz);
	            request.addProperty("sOrt",""+ort);
	            request.addProperty("sEmail",""+benutzer);
	            request.addProperty("sPW",""+pw);
	            SetEnvelope();
	            try {	            	
	                // This network call blocks. It fills envelope.bodyIn and, with debug on,
	                // responseDump. Any transport exception or SOAP fault lands in the inner
	                // catch.
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    Log.d("dump response: ",myHttpTransport.responseDump);
	    		    long lBenuserNr= 0;
	    			// The first property of the reply body is the result structure; if the body
	    			// holds something else, the casts throw ClassCastException, which the inner
	    			// catch turns into "1".
	    			SoapObject Result = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(0);
	    		    if(Result!=null)
				    {
	    	            SoapObject cElem=(SoapObject)Result.getProperty("status");
	    	            // When status is null, the error number in mBevVor keeps its earlier
	    	            // value.
	    	            if(cElem!=null)
	    	            {
	                        String strErg=cElem.getProperty("bFehler").toString();
	                        boolean bFehler = Boolean.parseBoolean(strErg);
	                        long fehlerNr = myTools.tryParseLong(cElem.getProperty("lFehlerNummer").toString());
	                        mGC.mBevVor.setFehlerNr(fehlerNr);
	    	            }
	                   	String ordnerNrTexte = Result.getProperty("ordnernr").toString();
	                   	long ordnerNr = myTools.tryParseLong(ordnerNrTexte);
	                    String bnrString = Result.getProperty("benutzerid").toString();
	                    // The user id text goes through tryParseLong and comes back as decimal
	                    // text, so a benutzerid of "4711" returns "4711".
	                    lBenuserNr = myTools.tryParseLong(bnrString);
	    	          }
	    		    return Long.toString(lBenuserNr);
	            } 
	            
	            catch (Exception ex) {
	            	// "1" marks a failure during the call or while reading the reply.
	            	return "1";
	            }
	        }
	        catch (Exception ex) {
	            // "2" marks an exception outside the inner try, that is while building the
	            // request. SetEnvelope catches its own errors and so never leads here.
	            return "2";
	        }
	    }

	 
	 /**
	  * Logs in with user name and password and returns the session id. The raw reply is parsed as
	  * a DOM, and the lFehlerNummer inside the first status element decides the outcome. A value
	  * of 0 returns the sSessionID text and any other number returns "0". A reply without a status
	  * element leaves the number empty, so Integer.parseInt throws and the method returns "1".
	  */
	 public String getBenutzerPParameter(String _url,String _METHOD_NAME,String sUser,String sPassword,
				GlobalClass mGC)
	    {
	        try
	        {	
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          

	            request.addProperty("sUser",""+sUser);
	            request.addProperty("sPassword",""+sPassword);
	            SetEnvelope();
	            try {	            	
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    String lFehlerNr = "";
	    		    Document doc = null;
	    		    String ckSessionId = "";
	    		    DocumentBuilderFactory factory = newDocumentBuilderFactory();
            		DocumentBuilder db = factory.newDocumentBuilder();
					// The method parses the raw text from responseDump, not envelope.bodyIn, so
					// element names are matched exactly as they appear in the XML, at any depth.
					doc = db.parse(new InputSource(new StringReader(myHttpTransport.responseDump)));
					
					NodeList nl = doc.getElementsByTagName("status");
				   
					if(nl.getLength()>0)
					{
						// Only the first status element is read. If it has no lFehlerNummer child,
						// item(0) is null and the text access throws, ending in "1".
						Element e = (Element) nl.item(0);
						NodeList fehlerNrNode =e.getElementsByTagName("lFehlerNummer");
						Element fehlerNrEle = (Element) fehlerNrNode.item(0);
			        	lFehlerNr = ""+ fehlerNrEle.getTextContent();
					}
					
					
					nl = doc.getElementsByTagName("sSessionID");
				   
					// For example, lFehlerNummer "0" with sSessionID "abc" returns "abc", and
					// lFehlerNummer "12" returns "0". Text that is not an integer, such as an
					// empty value, throws and gives "1".
					if(Integer.parseInt(lFehlerNr)==0)
				    {
	    		    	if(nl.getLength()>0)
	    		    	{
		    		    	Element e = (Element) nl.item(0);
		    		    	ckSessionId =e.getAttribute("sSessionID");
		    		    	ckSessionId = e.getTextContent();
	    		    	}

						// Returns an empty string when the reply has no sSessionID element, so
						// callers must tell "" apart from the codes "0", "1" and "2".
						return ckSessionId;
				    }
					
					return "0";
					 
	            } 
	            
	            catch (Exception ex) {
	            	return "1";
	            }
	   
	        }
	       
	        catch (Exception ex) {
	            return "2";
	        }
	    }
	 
	 
	 /**
	  * Fetches a status text for the user and stores it as WartungsInfo in mGC. The flow matches
	  * getBenutzerPParameter: the lFehlerNummer of the first status element must parse to 0,
	  * otherwise "0" is returned, and a missing status element ends in "1".
	  */
	 public String getVerrechnungstellenStaus(String _url,String _METHOD_NAME,String sUser,String sPassword,GlobalClass mGC)
	    {
	        try
	        {	
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          

	            request.addProperty("sUser",""+sUser);
	            request.addProperty("sPassword",""+sPassword);
	            SetEnvelope();
	            try {	            	
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    Log.d("dump response: ",myHttpTransport.responseDump);
	    		    DocumentBuilderFactory factory = newDocumentBuilderFactory();
            		DocumentBuilder db = factory.newDocumentBuilder();
					Document doc = db.parse(new InputSource(new StringReader(myHttpTransport.responseDump)));
					String WartungsInfo="";
					String lFehlerNr="";
            		NodeList nl = doc.getElementsByTagName("status");
					if(nl.getLength()>0)
					{
						Element e = (Element) nl.item(0);
						NodeList fehlerNrNode =e.getElementsByTagName("lFehlerNummer");
						Element fehlerNrEle = (Element) fehlerNrNode.item(0);
			        	lFehlerNr = ""+ fehlerNrEle.getTextContent();
					}
					
					nl = doc.getElementsByTagName("sBevText");
					// sBevText is looked up before the error check but is only read when the error
					// number is 0.
					if(Integer.parseInt(lFehlerNr)==0)
				    {
	    		    	if(nl.getLength()>0){
		    		    	Element e = (Element) nl.item(0);
		    		    	e.getAttribute("sBevText");
		    		    	String sBevText = e.getTextContent();
		    		    	if(sBevText!=null)
		    		    	{
		    		    		WartungsInfo = sBevText;
		    		    	}
		    		    	// mGC is updated only when an sBevText element exists. Otherwise the
		    		    	// earlier WartungsInfo stays and an empty string is returned.
		    		    	mGC.setWartungsInfo(WartungsInfo);
	    		    	}
	    		    	return WartungsInfo;
					}
	    			
	    			return "0";

	            } 
	            
	            catch (Exception ex) {
	            	return "1";
	            }
		        
	        }
	       
	        catch (Exception ex) {
	            return "2";
	        }
	    }


	 /**
	  * Exchanges a cookie session id for the user data tied to it and copies each value found into
	  * mGC. Unlike the login call, no error number is checked. Every element is optional and is
	  * applied only when present. The sErg text is returned, or an empty string when it is absent.
	  */
	 public String getSidTausch(String _url,String _METHOD_NAME,String sUIType,String sCookieSID,String sUserIPAddress,GlobalClass mGC)
	    {
	        try
	        {
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          

	            request.addProperty("sUIType",""+sUIType);            
	            request.addProperty("sCookieSID",""+sCookieSID);
	            request.addProperty("sUserIPAddress",""+sUserIPAddress);
	            SetEnvelope();
	            try {	            	
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    DocumentBuilderFactory factory = newDocumentBuilderFactory();
            		DocumentBuilder db = factory.newDocumentBuilder();
					Document doc = db.parse(new InputSource(new StringReader(myHttpTransport.responseDump)));
					String strErg="";
					// Each lookup in this method takes the first element with that tag anywhere in
					// the reply.
					NodeList nl = doc.getElementsByTagName("sErg");
					if(nl.getLength()>0)
				    {
						Element e = (Element) nl.item(0);
	    		    	e.getAttribute("sErg");
	    		    	strErg = e.getTextContent();
				    }

					 nl = doc.getElementsByTagName("sHaendler");
					if(nl.getLength()>0)
				    {
						Element e = (Element) nl.item(0);
	    		    	e.getAttribute("sHaendler");
	    		    	mGC.setExternIp(e.getTextContent());
				    }
					
					nl = doc.getElementsByTagName("lWaAdrId");
					if(nl.getLength()>0)
				    {
						Element e = (Element) nl.item(0);
	    		    	e.getAttribute("lWaAdrId");
	    		    	// Integer.parseInt throws on text that is not an int. Values already
	    		    	// copied into mGC above stay set, later ones are skipped, and the method
	    		    	// returns "1".
	    		    	mGC.setWaAdrId(Integer.parseInt(e.getTextContent()));
				    }

					nl = doc.getElementsByTagName("lBenutzerNummer");
					if(nl.getLength()>0)
				    {
						Element e = (Element) nl.item(0);
	    		    	e.getAttribute("lBenutzerNummer");
						mGC.setBenutzerNummer(Integer.parseInt(e.getTextContent()));
						// The user number is also stored under the key "benutzernummer" in the
						// app's default SharedPreferences. It is read back through the getter just
						// set, so it survives a restart of the app.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mGC.getContext());
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("benutzernummer", mGC.getBenutzerNummer()).apply();
						editor.commit();
				    }
					
					nl = doc.getElementsByTagName("lLaufendeBenutzerNr");
					if(nl.getLength()>0)
				    {
						Element e = (Element) nl.item(0);
	    		    	e.getAttribute("lLaufendeBenutzerNr");
	    		    	mGC.setLaufendeBenutzerNummer(Integer.parseInt(e.getTextContent()));
				    }
					
					nl = doc.getElementsByTagName("sEmail");
					if(nl.getLength()>0)
				    {
						Element e = (Element) nl.item(0);
	    		    	e.getAttribute("sEmail");
	    		    	mGC.setEMail(e.getTextContent());
				    }

	    			return strErg;

	            } 
	            
	            catch (Exception ex) {
	            	return "1";
	            }
	            
	        }
	        catch (Exception ex) {
	            return "2";
	        }
	    }

	 
	 /**
	  * Asks the service for a map preview around a latitude and longitude at a zoom level and
	  * stores the answer in mBevVor: file name, extent, center, size in meters and error number.
	  * Every parameter is sent as text. Returns the preview file name, "3" when the collected
	  * extent is shorter than five characters, or "1" or "2" on exceptions.
	  */
	 public String getBevVorschau(String _url,String _METHOD_NAME,String sUIType,String sSID,String sUserIPAddress,String sBreitenGrad,String sLaengenGrad,
			 String sZoom, String sLnr, GlobalClass mGC)
	    {
	        try
	        {		
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          

	            request.addProperty("sUIType",""+sUIType);
	            request.addProperty("sSID",""+sSID);
	            request.addProperty("sUserIPAddress",""+sUserIPAddress);
	            request.addProperty("sBreitenGrad",""+sBreitenGrad);
	            request.addProperty("sLaengenGrad",""+sLaengenGrad);
	            request.addProperty("sZoom",""+sZoom);
	            request.addProperty("sLnr",""+sLnr);
	          
	            SetEnvelope();
	            try {	            	
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    Log.d("dump response: ",myHttpTransport.responseDump);
	    		    DocumentBuilderFactory factory = newDocumentBuilderFactory();
            		DocumentBuilder db = factory.newDocumentBuilder();
					Document doc = db.parse(new InputSource(new StringReader(myHttpTransport.responseDump)));
					String sDateiname="";
					NodeList nl = doc.getElementsByTagName("sDateiname");
					// The preview file name in mGC is cleared before the lookup, so a reply
					// without sDateiname leaves it empty instead of pointing at an older preview.
					// mBevVor's copy is set only when a name is found.
					mGC.setBevVorschauDatei("");
					if(nl.getLength()>0)
				    {
						Element e = (Element) nl.item(0);
	    		    	e.getAttribute("sDateiname");
	    		    	sDateiname = e.getTextContent();
	    		    	mGC.setBevVorschauDatei(sDateiname);
	    		    	mGC.mBevVor.setBevVorschauDatei(sDateiname);
				    }
					
					// the first four decimal values form the extent
					nl = doc.getElementsByTagName("decimal");   
					// a counts the values taken, and the loop stops after the fourth.
					int a = 0;
					String decString="";
					// For example, decimal elements 10.1, 20.2, 30.3, 40.4 and a fifth 50.5 build
					// "10.1,20.2,30.3,40.4,". The fifth is never read, and every value keeps its
					// trailing comma, including the last.
					for(int i=0; i<nl.getLength(); i++){
						Element e = (Element) nl.item(i);
						if (e.getAttribute("decimal") != null) {
							String decString2 = e.getTextContent();
							decString = decString + decString2 + ",";
							a = a + 1;

							if(a==4){break;}
						}
					}

					// The center longitude and latitude come from the first dLaengengrad and
					// dBreitengrad elements. Text that is not a number throws and returns "1",
					// with the values before it already stored.
					nl = doc.getElementsByTagName("dLaengengrad");   
					for(int i=0; i<nl.getLength(); i++){
						Element e = (Element) nl.item(i);
						if (e.getAttribute("dLaengengrad") != null) {
							double Laengengrad = Double.parseDouble(e.getTextContent());
							mGC.mBevVor.setZentrumLGx(Laengengrad);
							break;
						}
					}

					nl = doc.getElementsByTagName("dBreitengrad");
					for(int i=0; i<nl.getLength(); i++){
						Element e = (Element) nl.item(i);
						if (e.getAttribute("dBreitengrad") != null) {
							double Breitengrad = Double.parseDouble(e.getTextContent());
							mGC.mBevVor.setZentrumBGy(Breitengrad);
							break;
						}
					}

					nl = doc.getElementsByTagName("lMeterhoehe");
					for(int i=0; i<nl.getLength(); i++){
						Element e = (Element) nl.item(i);
						if (e.getAttribute("lMeterhoehe") != null) {
							// The meter height and width are logged before parsing, so a value
							// that fails Integer.parseInt still shows up in the log.
							Log.d("VORSCHAU_HOEHE_METER:", e.getTextContent());
							int Meterhoehe = Integer.parseInt(e.getTextContent());
							mGC.mBevVor.setMeterHoehe(Meterhoehe);
							break;
						}
					}

					nl = doc.getElementsByTagName("lMeterbreite");
					for(int i=0; i<nl.getLength(); i++){
						Element e = (Element) nl.item(i);
						if (e.getAttribute("lMeterbreite") != null) {
							Log.d("VORSCHAU_BREITE_METER:", e.getTextContent());
							int Meterbreite = Integer.parseInt(e.getTextContent());
							mGC.mBevVor.setMeterBreite(Meterbreite);
							break;
						}
					}

					nl = doc.getElementsByTagName("lFehlerNummer");
					// The error number defaults to 0 and is stored only when an lFehlerNummer
					// element exists. Unlike other methods, a nonzero number does not stop this
					// one from returning the file name.
					int fehlernummer = 0;
					for(int i=0; i<nl.getLength(); i++){
						Element e = (Element) nl.item(i);
						if (e.getAttribute("lFehlerNummer") != null) {
							fehlernummer = Integer.parseInt(e.getTextContent());
							mGC.mBevVor.setFehlerNr(fehlernummer);
							break;
						}
					}

					// For example, no decimal elements leave decString empty, and a single value
					// "7" gives "7,", length 2. Both return "3" without setting the extent or the
					// GPS values, though the file name, center and sizes above are already stored.
					if(decString.length() <5)
                    {
                       return "3";
                    }
                    mGC.mBevVor.setExtent(decString);
                    // GPS accuracy and height are copied from mGC into mBevVor only after a usable
                    // extent, so they belong to the same preview.
                    mGC.mBevVor.setGpsGenauigkeit(mGC.getGpsGenauigkeit());
                    mGC.mBevVor.setGpsHoehe(mGC.getGpsHoehe());

	    			// The name may be empty when the reply has no sDateiname but does have an
	    			// extent.
	    			return sDateiname;

	            } 
	            
	            catch (Exception ex) {
	            	return "1";
	            }
	   
	        }
	       
	        catch (Exception ex) {
	            return "2";
	        }
	    }


	 
	 /**
	  * Looks up the address nearest to a latitude and longitude and stores its title, distance, KG
	  * and GSTNR. When nurCenter is true, title and distance are also stored as the center values
	  * of mBevVor. Returns the address text, an empty string when the reply has none, "0" for a
	  * nonzero error number, and "1" or "2" on exceptions.
	  */
	 public String getAdresseStichtagsDatenSucheNachPosition(String _url,String _METHOD_NAME,String user,String passw,String key,String sBreitenGrad,String sLaengenGrad,boolean nurCenter, GlobalClass mGC)
	    {
	        try
	        {	     
	            String result = "";
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          
                
                request.addProperty("sUser", ""+user);
                request.addProperty("sPassword", ""+passw);
                request.addProperty("sKey", ""+key);
                request.addProperty("sBreitenGrad", ""+sBreitenGrad);
                request.addProperty("sLaengenGrad", ""+sLaengenGrad);
	            
	            SetEnvelope();
	            try {	            	
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    Log.d("dump response: ",myHttpTransport.responseDump);
	    		    DocumentBuilderFactory factory = newDocumentBuilderFactory();
            		DocumentBuilder db = factory.newDocumentBuilder();
					Document doc = db.parse(new InputSource(new StringReader(myHttpTransport.responseDump)));
					NodeList nl =doc.getElementsByTagName("status");
					String fehlerNr = "";
					if(nl.getLength()>0)
	    		    {
						Element firstElement =(Element) nl.item(0);
						nl =firstElement.getElementsByTagName("lFehlerNummer");
						Element fehlerNummer =(Element) nl.item(0);
	    		    	fehlerNr = ""+ fehlerNummer.getTextContent();
	    		    	// The error number is stored in mBevVor before the check below, so it is
	    		    	// set even when the method then returns "0".
	    		    	mGC.mBevVor.setFehlerNr(myTools.tryParseLong(fehlerNr));
	    		    }	                   
					
					nl = doc.getElementsByTagName("Adresse1");
					// With no status element, fehlerNr stays empty and Integer.parseInt throws,
					// giving "1" after nothing else was stored.
					if(Integer.parseInt(fehlerNr)==0)
				    {
	    		    	if(nl.getLength()>0){
		    		    	Element e = (Element) nl.item(0);
		    		    	e.getAttribute("Adresse1");
                            result = e.getTextContent(); 
                            // replaceFirst takes a regular expression and changes only the first
                            // match: "Hauptstraße 5" becomes "Hauptstr. 5", while a second such
                            // word later in the text stays unchanged.
                            if (result != null) { result = result.replaceFirst("traße", "tr."); }
                    		mGC.mBevVor.setBevVorschauTitel(result);
                            if(nurCenter){mGC.mBevVor.setBevVorschauCenterTitel(result);}
	    		    	}

						nl = doc.getElementsByTagName("EntfernungInKM");
						if (nl.getLength() > 0) {
							Element e = (Element) nl.item(0);
							e.getAttribute("EntfernungInKM");
							// The distance arrives in kilometers. Multiplying by 1000 and casting
							// truncates to whole meters: "0.2567" gives 256.7 and then 256.
							double Entfernung = Double.parseDouble(e.getTextContent())*1000;
							mGC.mBevVor.setAdresseEntfernungMeter((int) Entfernung);
							if (nurCenter) {
								mGC.mBevVor.setAdresseCenterEntfernungMeter((int) Entfernung);
							}
						}

						nl = doc.getElementsByTagName("kg");
						if (nl.getLength() > 0) {
							Element e = (Element) nl.item(0);
							e.getAttribute("kg");
							mGC.setAktKg(myTools.tryParseInt(e.getTextContent()));
							// A manually chosen KG of 0 counts as not set, so the KG from the
							// reply is copied into it; any other manual value is kept.
							if(mGC.getAktManuellGesetzteKg()==0) {
								mGC.setAktManuellGesetzteKg(mGC.getAktKg());
							}
						}

						nl = doc.getElementsByTagName("gstnr");
						if (nl.getLength() > 0) {
							Element e = (Element) nl.item(0);
							e.getAttribute("gstnr");
							mGC.setAktGstNr(e.getTextContent());
						}

		    			return result;
				    }

	    			return "0";

	            } 
	            
	            catch (Exception ex) {
	            	return "1";
	            }
	            
	        }
	       
	        catch (Exception ex) {
	            return "2";
	        }
	    }

	 /**
	  * Saves an object identified by KG, EZ and GSTNR in a folder and returns its object number.
	  * The KG is sent with its sign flipped, so 1234 goes out as "-1234", and bGdbNeu is always
	  * sent as "true". The error number and error text from the reply are stored in mBevVor. When
	  * the number is 0, the objektnr text is returned, or an empty string if it is missing;
	  * otherwise the method returns "0".
	  */
	 public String getSpeichereGdbEzObjekt(String _url,String _METHOD_NAME,String sUser,String sPassword,String sObjektBezeichnung,long lOrdnerNr,long lKG,long lEZ1,
				String sGSTNR, String sBeschraenkung, GlobalClass mGC)
	    {
	        try
	        {	     
	            String result ="";
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          
                
                request.addProperty("sUser", ""+sUser);
                request.addProperty("sPassword", ""+sPassword);
                request.addProperty("sObjektBezeichnung", ""+sObjektBezeichnung);
                request.addProperty("lOrdnerNr", ""+Long.toString(lOrdnerNr));
                // the KG is sent negated
                request.addProperty("lKG", ""+Long.toString(-1L * lKG));
                request.addProperty("lEZ", ""+Long.toString(lEZ1));
                request.addProperty("sGSTNR", ""+sGSTNR);
                // Unlike the other properties, sBeschraenkung is not concatenated with "", so a
                // null argument is added as null instead of the text "null".
                request.addProperty("sBeschraenkung", (sBeschraenkung));
                request.addProperty("bGdbNeu", ""+Boolean.toString(true));
                
	            SetEnvelope();
	            try {	            	
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    Log.d("dump response: ",myHttpTransport.responseDump);
	    		    DocumentBuilderFactory factory = newDocumentBuilderFactory();
            		DocumentBuilder db = factory.newDocumentBuilder();
					Document doc = db.parse(new InputSource(new StringReader(myHttpTransport.responseDump)));
					NodeList nl =doc.getElementsByTagName("status");
					String fehlerNr = "";
					if(nl.getLength()>0)
	    		    {
						Element firstElement =(Element) nl.item(0);
						nl =firstElement.getElementsByTagName("lFehlerNummer");
						Element fehlerNummer =(Element) nl.item(0);
	    		    	fehlerNr = ""+ fehlerNummer.getTextContent();
	    		    	// Long.parseLong throws on text that is not a number, which ends in "1"
	    		    	// before the error text is read.
	    		    	mGC.mBevVor.setFehlerNr(Long.parseLong(fehlerNr));
	    		    }	                   
					
					nl = doc.getElementsByTagName("sFehlerText");
					// The error text is stored whenever the reply carries one, whatever the error
					// number is.
					if(nl.getLength()>0){
						Element firstElement2 =(Element) nl.item(0);
	    		    	if(firstElement2.getAttribute("sFehlerText")!=null)
	    		    	{
	    		    		String lFehlerText = firstElement2.getTextContent();
	    		    		mGC.mBevVor.setFehlerText(lFehlerText);
	    		    	}
					}
					
					nl = doc.getElementsByTagName("objektnr");
					// fehlerNr was parsed as a long above but is parsed as an int here, so a value
					// above Integer.MAX_VALUE passes the first parse, throws here and gives "1".
					if(Integer.parseInt(fehlerNr)==0)
				    {
	    		    	if(nl.getLength()>0){
		    		    	Element e = (Element) nl.item(0);
		    		    	String objektnr =e.getAttribute("objektnr");
		    		    	if(objektnr!=null)
		    		    	{
		    		    		result = e.getTextContent();
		    		    	}
	    		    	}
						return result;
					}
					
					return "0";

	            } 
	            
	            catch (Exception ex) {
	            	return "1";
	            }
	           
	        }
	       
	        catch (Exception ex) {
	            return "2";
	        }
	}
	 

	 /**
	  * Searches addresses by free text and hands the hits to the UI through mGC messages. The
	  * reply is read from ksoap2's object tree. Each SoapObject under data becomes a MyAdressen
	  * holding two name lines split from its text, coordinates, geotype, id, KG and GSTNR. Entries
	  * whose text contains "(Straße)" are left out.
	  */
	 public String getSucheBevAdresse(String _url,String _METHOD_NAME,String sUser,String sPassword,String sSuchtext, GlobalClass mGC)
	    {
			List<MyAdressen>  AdressenListe = new ArrayList<MyAdressen>();
			
	        try
	        {	
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          

	            request.addProperty("sUser",""+sUser);
	            request.addProperty("sPassword",""+sPassword);
	            request.addProperty("sKey","YOUR_SERVICE_KEY");
	            request.addProperty("sSuchtext",sSuchtext);
	            SetEnvelope();
	            try {	            	
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    Log.d("dump response: ",myHttpTransport.responseDump);
	    		    
	    			SoapObject Result = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(0);
	    			long count = 0;
	    		    if(Result!=null)
				    {
	    	            SoapObject cElem=(SoapObject)Result.getProperty("status");
	    	            if(cElem!=null)
	    	            {
	                        String strErg=cElem.getProperty("bFehler").toString();
	                        boolean bFehler = Boolean.parseBoolean(strErg);
	                        long fehlerNr = myTools.tryParseLong(cElem.getProperty("lFehlerNummer").toString());
	                        mGC.mBevVor.setFehlerNr(fehlerNr);
	    	            }
	    	            cElem = (SoapObject) Result.getProperty("data");

	    	            if(cElem!=null)
	    	            {
							// Only children that are SoapObjects count as hits; primitive
							// properties under data are skipped.
							for (int i = 0; i < cElem.getPropertyCount(); i++) {
							    Object cElem3 = cElem.getProperty(i);
							   
						        if(cElem3 instanceof SoapObject)          
					            {
									// count is raised before the "(Straße)" filter below, so a
									// reply holding only such entries still counts hits and sends
									// an empty list.
									count = count +1;
									SoapObject cElem4 = (SoapObject) cElem3;
										
									String value =cElem4.getProperty("value").toString();
									String sx = cElem4.getProperty("x").toString();
									String sy = cElem4.getProperty("y").toString();
									String geotype =cElem4.getProperty("geotype").toString();
									String id =cElem4.getProperty("id").toString();
									String kg =cElem4.getProperty("kg").toString();
									String gstnr =cElem4.getProperty("gstnr").toString();
									
									if (value != null) {
										// the text before the first comma is the first name line, the rest the second
										String name1="";
										String name2="";
										// For example, "Ring 3, 1010 City" gives name1 "Ring 3"
										// and name2 " 1010 City", with the leading space kept. A
										// value without a comma, or with its first comma at
										// position 0, goes whole into name1.
										int pos = value.indexOf(",", 0);
										if (pos > 0) {
											name1 = value.substring(0, pos );
											if (pos < value.length() ){
												name2 = value.substring(pos + 1 );
											}else{
												name2 = "";
											}
										} else {
											name1 = value;
											name2 = "";
										}
										if (!value.contains("(Straße)")) {
											AdressenListe.add(new MyAdressen(name1, name2, myTools.tryParseDouble(sx), myTools.tryParseDouble(sy), myTools.tryParseLong(geotype), myTools.tryParseLong(id), myTools.tryParseLong(kg), gstnr));
										}
									}
					            }
						    }
	    	            }
	              }

	    	    // AKTIVIERESUCHEADRESSEBUTTON goes out whenever the response was read, before
	    	    // AKTUALISIEREADRESSEN and also when nothing was found.
	    	    mGC.sendMessage(GlobalClass.MITTEILUNG.AKTIVIERESUCHEADRESSEBUTTON);
	    	    // The return text carries the hit count, for example "ObjekteGefunden = 3". With
	    	    // no hits, "0" is returned and no list message is sent.
	    	    if(count>0)
	    	    {
	    	    	mGC.sendMessage(GlobalClass.MITTEILUNG.AKTUALISIEREADRESSEN,AdressenListe);
	    	    	return "ObjekteGefunden = " + count;
	    	    }
	    	    return "0";
	          }
	            
	            catch (Exception ex) {
	            	return "1";
	            }
	          
	        }
	       
	        catch (Exception ex) {
	            return "2";
	        }
	    }
	 
	
	 /**
	  * Lists the objects stored in a folder for one extract type and passes them on as MyAbfragen
	  * through an mGC message. Each SoapObject child of ObjektDetail is read with all its fields.
	  * Entries with an ID of 0 or below are counted but not added. Returns "ObjekteGefunden = n",
	  * "0" when nothing was found, and "1" or "2" on exceptions.
	  */
	 public String getObjektStatusVonOrdnerMit(String _url,String _METHOD_NAME,String sUser,String sPassword,long lOrdnerNummer,long lAuszugsType, GlobalClass mGC)
	    	{
			List<MyAbfragen> AbfragenListe = new ArrayList<MyAbfragen>();
				
		        try
		        {	
		        	url =_url;
		        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
	                request =new SoapObject(NAMESPACE,_METHOD_NAME);          

		            request.addProperty("sUser",""+sUser);
		            request.addProperty("sPassword",""+sPassword);
		            request.addProperty("lOrdnerNummer",Long.toString(lOrdnerNummer));
		            request.addProperty("lAuszugsType",Long.toString(lAuszugsType));	    				
		            
		            SetEnvelope();
		            try {	            	
		                myHttpTransport.call(SOAP_ACTION, envelope);
		    		    Log.d("dump response: ",myHttpTransport.responseDump);
		    		    
		    			SoapObject Result = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(0);
		    			long count = 0;
		    		    if(Result!=null)
					    {
		    	            // The error number goes to mBevVor when status is present, but it does
		    	            // not stop the list from being read.
		    	            SoapObject cElem=(SoapObject)Result.getProperty("status");
		    	            if(cElem!=null)
		    	            {
		                        String strErg=cElem.getProperty("bFehler").toString();
		                        boolean bFehler = Boolean.parseBoolean(strErg);
		                        long fehlerNr = myTools.tryParseLong(cElem.getProperty("lFehlerNummer").toString());
		                        mGC.mBevVor.setFehlerNr(fehlerNr);	    	                         
		    	            }
		    	            cElem = (SoapObject)Result.getProperty("ObjektDetail");

		    	            if(cElem!=null)
		    	            {
		    	            	cElem.getProperty("ObjektDBD");

								for (int i = 0; i < cElem.getPropertyCount(); i++) {
								    Object cElem3 = cElem.getProperty(i);
								   
							        if(cElem3 instanceof SoapObject)          
						            {
										count = count + 1;
										SoapObject cElem4 = (SoapObject) cElem3;
										// Numeric fields go through tryParseLong and tryParseInt;
										// the text fields are taken with toString as sent.
										long ID = myTools.tryParseLong(cElem4.getProperty("ID").toString());
										String BEZEICH = cElem4.getProperty("BEZEICH").toString();
										String Statustext = cElem4.getProperty("StatusText").toString();
										String WGS84 = cElem4.getProperty("WGS84").toString();
										if(WGS84==null){WGS84 = "";}
										String SPEICHERDATUM = cElem4.getProperty("SPEICHERDATUM").toString();
										int OBJTYPE = myTools.tryParseInt(cElem4.getProperty("OBJTYPE").toString());
										int STATUS = myTools.tryParseInt(cElem4.getProperty("STATUS").toString());
										int LEABFRZE = myTools.tryParseInt(cElem4.getProperty("LEABFRZE").toString());
										int LEABFRDA = myTools.tryParseInt(cElem4.getProperty("LEABFRDA").toString());
										int GEBUEHREIN = myTools.tryParseInt(cElem4.getProperty("GEBUEHREIN").toString());
										
										if(ID>0){AbfragenListe.add(new MyAbfragen(ID,BEZEICH,Statustext,SPEICHERDATUM,OBJTYPE,STATUS,LEABFRZE,LEABFRDA,GEBUEHREIN,WGS84));}
									}
								}
							}
						}

		    		    if(count>0)
		    		    {
		    		    	// The message is sent only when count is above 0, so listeners get
		    		    	// nothing at all for an empty folder.
		    		    	mGC.sendMessage(GlobalClass.MITTEILUNG.AKTUALISIEREABFRAGENFINISHED,AbfragenListe);
		    		    	return "ObjekteGefunden = " + count;
		    		    }
		    		    return "0";
		    	}
		                 
		            catch (Exception ex) {
		            	return "1";
		            }
		       
		        }
		       
		        catch (Exception ex) {
		            return "2";
		            }
		}

	 /**
	  * Saves an object described by a list of points in a projection, with radius, products,
	  * target projection and order flags, and returns its object number. Reply handling matches
	  * getSpeichereGdbEzObjekt. The error number and text go to mBevVor. A number of 0 returns
	  * objektnr or an empty string, and any other number returns "0".
	  */
	 public String getSpeichereBevPosObjekt(String _url,String _METHOD_NAME,String sUser,String sPassword,String sObjektBezeichnung,long lOrdnerNr
				,long lProjektion,String sPunkte,long lRadius,long lProdukte,long lZielProjektion,boolean bBestellen,boolean bGdbNeu,boolean bMobile, GlobalClass mGC)
	    {
	        try
	        {	     
	            String result ="";
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          
                
                request.addProperty("sUser", ""+sUser);
                request.addProperty("sPassword", ""+sPassword);
                request.addProperty("sObjektBezeichnung", ""+sObjektBezeichnung);
                request.addProperty("lOrdnerNr", ""+Long.toString(lOrdnerNr));
                request.addProperty("lProjektion", ""+Long.toString(lProjektion));
                request.addProperty("sPunkte", ""+sPunkte);
                request.addProperty("lRadius", ""+Long.toString(lRadius));
                request.addProperty("lProdukte", ""+Long.toString(lProdukte));
                request.addProperty("lZielProjektion", ""+Long.toString(lZielProjektion));
                
                // Booleans go out as "true" or "false" through Boolean.toString.
                request.addProperty("bBestellen", ""+Boolean.toString(bBestellen));
                request.addProperty("bGdbNeu", ""+Boolean.toString(bGdbNeu));
                request.addProperty("bMobile", ""+Boolean.toString(bMobile));
	    		    
	            SetEnvelope();
	            try {	            	
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    Log.d("dump response: ",myHttpTransport.responseDump);
	    		    DocumentBuilderFactory factory = newDocumentBuilderFactory();
            		DocumentBuilder db = factory.newDocumentBuilder();
					Document doc = db.parse(new InputSource(new StringReader(myHttpTransport.responseDump)));
					NodeList nl =doc.getElementsByTagName("status");
					String fehlerNr = "";
					if(nl.getLength()>0)
	    		    {
						Element firstElement =(Element) nl.item(0);
						nl =firstElement.getElementsByTagName("lFehlerNummer");
						Element fehlerNummer =(Element) nl.item(0);
	    		    	fehlerNr = ""+ fehlerNummer.getTextContent();
	    		    	// As in getSpeichereGdbEzObjekt, a missing status element leaves fehlerNr
	    		    	// empty, and the int parse below then throws and gives "1".
	    		    	mGC.mBevVor.setFehlerNr(Long.parseLong(fehlerNr));
	    		    }	                   
					
					nl = doc.getElementsByTagName("sFehlerText");
					if(nl.getLength()>0){
						Element firstElement2 =(Element) nl.item(0);
	    		    	if(firstElement2.getAttribute("sFehlerText")!=null)
	    		    	{
	    		    		String lFehlerText = firstElement2.getTextContent();
	    		    		mGC.mBevVor.setFehlerText(lFehlerText);
	    		    	}
					}
					
					nl = doc.getElementsByTagName("objektnr");
					if(Integer.parseInt(fehlerNr)==0)
				    {
	    		    	if(nl.getLength()>0){
		    		    	Element e = (Element) nl.item(0);
		    		    	String objektnr =e.getAttribute("objektnr");
		    		    	if(objektnr!=null)
		    		    	{
		    		    		result = e.getTextContent();
		    		    	}
	    		    	}
						return result;
					}
					
					return "0";

	            } 
	            
	            catch (Exception ex) {
	            	return "1";
	            }
	           
	        }
	       
	        catch (Exception ex) {
	            return "2";
	        }
	    }
	 
	 /**
	  * Fetches a saved object and records it locally. The last lFehlerNummer element in the reply
	  * is kept as the error number. Only when the reply has an sFehlerText element does the method
	  * store the error text and number, append the object number, product number and selected GPS
	  * position to mBevVor, write the preview data and set the PDF file name. In every case
	  * without an exception, the error number text is returned, and it is empty when the reply has
	  * none.
	  */
	 public String getEinholenBevPosObjekt(String _url,String _METHOD_NAME,String sUser,String sPassword,long lObjektNummer, String sTypPdf, GlobalClass mGC)
	    {
	        try
	        {	     
	        	String lFehlerNummer ="";
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          
                
                request.addProperty("sUser", ""+sUser);
                request.addProperty("sPassword", ""+sPassword);
                request.addProperty("lObjektNummer", ""+Long.toString(lObjektNummer));
	    		    
	            SetEnvelope();
	            try {	            	
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    Log.d("dump response: ",myHttpTransport.responseDump);
	    		    DocumentBuilderFactory factory = newDocumentBuilderFactory();
            		DocumentBuilder db = factory.newDocumentBuilder();
					Document doc = db.parse(new InputSource(new StringReader(myHttpTransport.responseDump)));
					NodeList nl =doc.getElementsByTagName("lFehlerNummer");
					// The loop walks all lFehlerNummer elements and each pass overwrites the
					// value, so for two elements "0" then "7" the result is "7".
					for (int i = 0; i < nl.getLength(); i++) {
						Element fehlerNummer =(Element) nl.item(i);
						fehlerNummer.getElementsByTagName("lFehlerNummer");
	    		    	lFehlerNummer = fehlerNummer.getAttribute("lFehlerNummer");
	    		    	if(lFehlerNummer!=null)
		    		    	{
		    		    		lFehlerNummer = fehlerNummer.getTextContent();
		    		    	}
					}
					
					nl = doc.getElementsByTagName("sFehlerText");
					// All local bookkeeping below depends on an sFehlerText element being present,
					// not on the error number being 0.
					if(nl.getLength()>0){
						Element firstElement2 =(Element) nl.item(0);
						firstElement2.getElementsByTagName("sFehlerText");
	    		    	if(firstElement2.getAttribute("sFehlerText")!=null)
	    		    	{
	    		    		String lFehlerText = firstElement2.getTextContent();
	    		    		mGC.mBevVor.setFehlerText(lFehlerText);
	    		    	}
	    		    	// Long.parseLong throws when no lFehlerNummer was found, so a reply with
	    		    	// error text but no number ends in "1" after the text was already stored.
	    		    	mGC.mBevVor.setFehlerNr(Long.parseLong(lFehlerNummer));
	    		    	mGC.mBevVor.setObjektNr(lObjektNummer);
	    		    	mGC.mBevVor.addObjektNummer(lObjektNummer);
	    		    	mGC.mBevVor.addProduktNummer(mGC.mBevVor.getProduktNr());
	    		    	// The position recorded is the selected GPS point held in mGC at this
	    		    	// moment, not a value from the reply.
	    		    	mGC.mBevVor.addPosition(mGC.getGpsSelectedBreitengrad(), mGC.getGpsSelectedLaengengrad());
	    		      	mGC.writeBevVorschauDaten(mGC.mBevVor.getBevVorschauDatei());
	    		      	mGC.setDateinamePdfAuszug(lObjektNummer);
	    		    	mGC.writeBevVorschauDaten(mGC.mBevVor.getBevVorschauDatei());
	    		      	pointD[] myPointsBND =  mGC.mBevVor.getPositionen();
	    		    	if(myPointsBND!=null)
		    		    	{
		    		    		return lFehlerNummer;
		    		    	}
					}
	       			
					return lFehlerNummer;

	            } 
	            
	            catch (Exception ex) {
	            	return "1";
	            }
	           
	        }
	       
	        catch (Exception ex) {
	            return "2";
	        }
	    }

	 /**
	  * Same steps as getEinholenBevPosObjekt for an object saved by KG, EZ and GSTNR. The last
	  * lFehlerNummer is kept. Only a reply with sFehlerText stores the text and number, appends
	  * the object, product and selected position to mBevVor, writes the preview data and sets the
	  * PDF file name.
	  */
	 public String getEinholenGdbEzObjekt(String _url,String _METHOD_NAME,String sUser,String sPassword,long lObjektNummer, String sTypPdf, GlobalClass mGC)
	    {
	        try
	        {	     
	        	String lFehlerNummer ="";
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          
                
                request.addProperty("sUser", ""+sUser);
                request.addProperty("sPassword", ""+sPassword);
                request.addProperty("lObjektNummer", ""+Long.toString(lObjektNummer));
	    		    
	            SetEnvelope();
	            try {	            	
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    Log.d("dump response: ",myHttpTransport.responseDump);
	    		    DocumentBuilderFactory factory = newDocumentBuilderFactory();
            		DocumentBuilder db = factory.newDocumentBuilder();
					Document doc = db.parse(new InputSource(new StringReader(myHttpTransport.responseDump)));
					NodeList nl =doc.getElementsByTagName("lFehlerNummer");
					for (int i = 0; i < nl.getLength(); i++) {
						Element fehlerNummer =(Element) nl.item(i);
						fehlerNummer.getElementsByTagName("lFehlerNummer");
	    		    	lFehlerNummer = fehlerNummer.getAttribute("lFehlerNummer");
	    		    	if(lFehlerNummer!=null)
		    		    	{
		    		    		lFehlerNummer = fehlerNummer.getTextContent();
		    		    	}
					}
					
					nl = doc.getElementsByTagName("sFehlerText");
					if(nl.getLength()>0){
						Element firstElement2 =(Element) nl.item(0);
						firstElement2.getElementsByTagName("sFehlerText");
	    		    	if(firstElement2.getAttribute("sFehlerText")!=null)
	    		    	{
	    		    		String lFehlerText = firstElement2.getTextContent();
	    		    		mGC.mBevVor.setFehlerText(lFehlerText);
	    		    	}
	    		    	mGC.mBevVor.setFehlerNr(Long.parseLong(lFehlerNummer));
	    		    	mGC.mBevVor.setObjektNr(lObjektNummer);
	    		    	mGC.mBevVor.addObjektNummer(lObjektNummer);
	    		    	mGC.mBevVor.addProduktNummer(mGC.mBevVor.getProduktNr());
	    		    	mGC.mBevVor.addPosition(mGC.getGpsSelectedBreitengrad(), mGC.getGpsSelectedLaengengrad());
	    		      	mGC.writeBevVorschauDaten(mGC.mBevVor.getBevVorschauDatei());
	    		      	mGC.setDateinamePdfAuszug(lObjektNummer);
	    		    	mGC.writeBevVorschauDaten(mGC.mBevVor.getBevVorschauDatei());
	    		      	pointD[] myPointsBND =  mGC.mBevVor.getPositionen();
	    		    	if(myPointsBND!=null)
		    		    	{
		    		    		return lFehlerNummer;
		    		    	}
					}
	       			
					return lFehlerNummer;

	            } 
	            
	            catch (Exception ex) {
	            	return "1";
	            }
	           
	        }
	       
	        catch (Exception ex) {
	            return "2";
	        }
	    }
	 
	 /**
	  * Checks a KG, EZ and GSTNR against the service. Unlike the other methods it has a single
	  * try, so any failure returns "0". The text of the first GdbTestMobileResult element is
	  * returned as is, except that any text containing "true" becomes "bFehler:114".
	  */
	 public String getGdbTestMobile(String _url,String _METHOD_NAME,String sUser,String sPassword,long KG,long EZ,String sGstnr, GlobalClass mGC)
	    {
	        try
	        {	     
	            String result ="";
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          

	            request.addProperty("sUser",""+sUser);
	            request.addProperty("sPassword",""+sPassword);
	            request.addProperty("lKG",""+Long.toString(KG));	    				
	            request.addProperty("lEZ",""+Long.toString(EZ));	    				
	            request.addProperty("sGstNr",""+sGstnr);
	            SetEnvelope();
	              
                // There is no inner try here, so a failed call or parse goes straight to the catch
                // below.
                myHttpTransport.call(SOAP_ACTION, envelope);
    		    Log.d("dump response: ",myHttpTransport.responseDump);

    		    DocumentBuilderFactory factory = newDocumentBuilderFactory();
        		DocumentBuilder db = factory.newDocumentBuilder();
				Document doc = db.parse(new InputSource(new StringReader(myHttpTransport.responseDump)));					
				NodeList nl =doc.getElementsByTagName("GdbTestMobileResult");
    			if(nl.getLength()>0)
			    {
    				Element firstElement = (Element) nl.item(0);
    				firstElement.getElementsByTagName("GdbTestMobileResult");
            		result =firstElement.getAttribute("GdbTestMobileResult");
                	if(result!=null)
	    		    	{
	    		    		result = firstElement.getTextContent();
	    		    	}
			    }

			  	// For example, "true" returns "bFehler:114", "false" returns "false", and a reply
			  	// without the element returns an empty string.
			  	if(result.contains("true")){
			  		 return "bFehler:114";
			  	}

    			return result;
	        }
	       
	        catch (Exception ex) {
	            // Here "0" means an exception, not a service error number as in the other methods.
	            return "0";
	            }
	    }
	 
	 /**
	  * Downloads the document of an object for an extract type and writes it to a file through
	  * mGC. A bFehler of true stops the method at once with "bFehler:114". Otherwise the error
	  * number is stored and the file name is taken from pdfFileString or built from the object
	  * title. For a STATUS of 1 or 92, the first Dokument is Base64-decoded and written as DXF for
	  * type 3 or as PDF otherwise. Returns the written file's path, an empty string when nothing
	  * was written, and "1" or "2" on exceptions.
	  */
	 public String getAbholenObjektAuszug(String _url,String _METHOD_NAME,String sUser,String sPassword,long lObjektNummer,long lType, String pdfFileString, String sAbfrageLnr,GlobalClass mGC)
	    {
	        try
	        {	     
	        	url =_url;
	        	SOAP_ACTION = NAMESPACE + _METHOD_NAME;
                request =new SoapObject(NAMESPACE,_METHOD_NAME);          

	            request.addProperty("sUser",""+sUser);
	            request.addProperty("sPassword",""+sPassword);
	            request.addProperty("lObjektNummer",""+Long.toString(lObjektNummer));	    
	            request.addProperty("lAuszugsType",""+Long.toString(lType));
	           
	            SetEnvelope();
	              
	            try {	            	
	                myHttpTransport.call(SOAP_ACTION, envelope);
	    		    Log.d("dump response: ",myHttpTransport.responseDump);

	    		    DocumentBuilderFactory factory = newDocumentBuilderFactory();
            		DocumentBuilder db = factory.newDocumentBuilder();
					Document doc = db.parse(new InputSource(new StringReader(myHttpTransport.responseDump)));

					String bFehlerString;
					NodeList nl =doc.getElementsByTagName("bFehler");
	    		    if(nl.getLength()>0)
				    {
	    		    	Element firstElement = (Element) nl.item(0);
	    		    	firstElement.getElementsByTagName("bFehler");
	    		    	bFehlerString =firstElement.getAttribute("bFehler");
	    		    	if(bFehlerString!=null)
	    		    	{
	    		    		bFehlerString = firstElement.getTextContent();
	    		    	}
				    }
	    		    else
	    		    {
	    		    	bFehlerString = "";
	    		    }
	    		    // A missing bFehler element gives an empty string, which passes. Only text
	    		    // containing "true" ends the call here, before any mGC state changes.
	    		    if(bFehlerString.contains("true"))
	    		    {
	    		    	return "bFehler:114";
	    		    }

	    		    nl = doc.getElementsByTagName("lFehlerNummer");
	    		    if(nl.getLength()>0)
	    		    {
	    		    	Element firstElement = (Element) nl.item(0);
	    		    	firstElement.getElementsByTagName("lFehlerNummer");
	    		    	String lFehlerNummerString =firstElement.getAttribute("lFehlerNummer");
	    		    	if(lFehlerNummerString!=null)
	    		    	{
	    		    		lFehlerNummerString = firstElement.getTextContent();
	    		    	}
	    		    	mGC.mBevVor.setFehlerNr(Long.parseLong(lFehlerNummerString));
	    		    }

	    		    nl = doc.getElementsByTagName("ID");
	    		    if(nl.getLength()>0)
	    		    {
	    		    	Element e = (Element) nl.item(0);
	    		    	if(e.getAttribute("ID")!=null)
	    		    	{
	    		    		e.getTextContent();
	    		    	}
	    		    }

	    		    // without a given file name it is built from the object title
	    		    String dateiName = pdfFileString;
	    		    nl = doc.getElementsByTagName("BEZEICH");
	    		    if(nl.getLength()>0)
	    		    {
	    		    	Element e = (Element) nl.item(0);
	    		    	if(e.getAttribute("BEZEICH")!=null)
	    		    	{
	    		    		String bezeich = e.getTextContent();
	    		    		// pdfFileString must not be null, since length() would throw and end
	    		    		// in "1". A name is built only when pdfFileString is empty and a
	    		    		// BEZEICH element exists; otherwise the given name is used as is.
	    		    		if(pdfFileString.length()==0)
	    		    		{
	    		    			// The built name combines the title, the object's index in
	    		    			// mBevVor, the distance taken from the title, the object number
	    		    			// and the manually set EZ and GSTNR.
	    		    			dateiName = mGC.setPdfAndDxfFilename(bezeich, "", mGC.mBevVor.getObjektNummernIndex(lObjektNummer),
	    		    					mGC.getEntfernungAusTitel(bezeich), lObjektNummer,
	    		    					Integer.toString(mGC.getAktManuellGesetzteEz()), mGC.getAktManuellGesetzteGstNr(),
	    		    					".pdf");
	    		    		}
	    		    	}
	    		    }

	    		    String status = "";
	    		    nl = doc.getElementsByTagName("STATUS");
	    		    if(nl.getLength()>0)
	    		    {
	    		    	Element e = (Element) nl.item(0);
	    		    	if(e.getAttribute("STATUS")!=null)
	    		    	{
	    		    		status = e.getTextContent();
	    		    	}
	    		    }

	    		    nl = doc.getElementsByTagName("Dokument");
	    		    // STATUS must be a number. A reply without it leaves status empty, so
	    		    // Long.parseLong throws and the method ends in "1".
	    		    long lStatus = Long.parseLong(status);
	    		    File file = null;
	    		    // For example, a STATUS of 1 or 92 decodes a document, while any other status,
	    		    // such as 2, skips the download and returns an empty string.
	    		    if(lStatus==1 || Long.parseLong(status)==92)
	    		    {
	    		    	for(int i=0; i<nl.getLength(); i++)
	    		    	{
	    		    		Element e = (Element) nl.item(i);
	    		    		if(e.getAttribute("Dokument")!=null)
	    		    		{
	    		    			// Only the first Dokument element is decoded, because the break
	    		    			// below ends the loop after it whether or not a file was written.
	    		    			// Malformed Base64 makes Base64.decode throw
	    		    			// IllegalArgumentException, which gives "1".
	    		    			byte[] DokumentBuff = Base64.decode(e.getTextContent(), Base64.DEFAULT);
	    		    			if(DokumentBuff!=null)
	    		    			{
	    		    				int length = DokumentBuff.length;
	    		    				Log.d("PDFDateilaenge: ", Integer.toString(length));
	    		    				// The status, 1 or 92, replaces the error number stored above.
	    		    				mGC.mBevVor.setFehlerNr(Long.parseLong(status));
	    		    				// The limit counts bytes after decoding. A document of 3000
	    		    				// bytes or fewer is not written: a 2500-byte result leaves
	    		    				// file null, and the method returns an empty string.
	    		    				if(length>3000)
	    		    				{
	    		    					// type 3 delivers a dxf file, all others a pdf file
	    		    					if(lType==3)
	    		    					{
	    		    						file = mGC.writeDxfDatei(dateiName, DokumentBuff);
	    		    						// setAuszugGespeichert is set only when the file
	    		    						// exists on disk after writing; the path below is
	    		    						// returned either way.
	    		    						if(file.exists())
	    		    						{
	    		    							mGC.setAuszugGespeichert(true);
	    		    						}
	    		    					}
	    		    					else
	    		    					{
	    		    						file = mGC.writePdfDatei(dateiName, DokumentBuff);
	    		    						if(file.exists())
	    		    						{
	    		    							mGC.setAuszugGespeichert(true);
	    		    						}
	    		    					}
	    		    				}
	    		    			}
	    		    			break;
	    		    		}
	    		    	}
	    		    }

	    		    // A null file means no document was written, because of another status, no
	    		    // Dokument element or too small a result.
	    		    if(file==null)
	    		    {
	    		    	return "";
	    		    }
					return file.toString();

	            } 
	            
	            catch (Exception ex) {
	            	return "1";
	            }
	           
	        }
	        catch (Exception ex) {
	            return "2";
	        }
	    }
	    
	    /**
	     * Parses an XML string into a DOM using the same DOCTYPE-refusing factory as the service
	     * calls. It returns null when the parser cannot be built, the text is not well-formed XML
	     * or reading fails.
	     */
	    public Document getDomElement(String xml){
	        Document doc = null;
	        DocumentBuilderFactory dbf = newDocumentBuilderFactory();
	        // Coalescing merges CDATA sections into the text nodes around them. getElementValue
	        // looks only at TEXT_NODE children, so this lets it see text that was sent as CDATA.
	        dbf.setCoalescing(true);
	        try {
	 
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            InputSource is = new InputSource();
	                is.setCharacterStream(new StringReader(xml));
				doc = db.parse(is); 
	            } catch (ParserConfigurationException e) {
				
				return null;
			} catch (SAXException e) {
				
				return null;
			} catch (IOException e) {
				
				return null;
			}
	            // return DOM
	            return doc;
	    }
	    
	    /**
	     * Returns the text of the first element named str anywhere below item, through
	     * getElementValue, or an empty string when there is none. For example, for <a><b>x</b></a>
	     * and "b" it returns "x".
	     */
	    public String getValue(Element item, String str) {		
	        NodeList n = item.getElementsByTagName(str);		
	        return this.getElementValue(n.item(0));
	    }

	    
	    /**
	     * Returns the value of the first direct text child of elem. It returns an empty string for
	     * null, for an element without children and for one whose children are all non-text, and
	     * it never collects text from nested elements.
	     */
	    public final String getElementValue( Node elem ) {
	             Node child;
	             if( elem != null){
	                 if (elem.hasChildNodes()){
	                     for( child = elem.getFirstChild(); child != null; child = child.getNextSibling() ){
	                         // Only TEXT_NODE matches, so CDATA sections and comments are skipped
	                         // unless the document was parsed with coalescing, as getDomElement
	                         // does. With mixed content such as <a>one<b/>two</a>, only "one" is
	                         // returned.
	                         if( child.getNodeType() == Node.TEXT_NODE  ){
	                             return child.getNodeValue();
	                         }
	                     }
	                 }
	             }
	             return "";
	     }
	    
	    
}
