/*
 * Stand-in for the ksoap2 library (not served here): the SOAP 1.1 envelope with the version
 * constant and the body that WebserviceCall reads. Written from its callers.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The parsed reply body: the first element inside soap:Body. */
    public Object bodyIn;

    /** The request object written into soap:Body. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
