/*
 * Stand-in for the ksoap2 library (not served here): posts the envelope as SOAP 1.1 over HTTP
 * with the SOAPAction header, keeps the reply text in responseDump (debug) and parses its body.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

    public boolean debug;
    public String responseDump;
    private final String mUrl;

    public HttpTransportSE(String url) {
        mUrl = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
        String request = soapEnvelope.toXml();

        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Sent as SOAP 1.1 whatever the envelope version, whereas ksoap2 uses application/soap+xml
        // for a VER12 envelope.
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        String response;
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] block = new byte[8192];
            for (int n; in != null && (n = in.read(block)) > 0; )
                buffer.write(block, 0, n);
            response = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
        if (debug)
            responseDump = response;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc;
        try {
            doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(response)));
        } catch (Exception ex) {
            throw new IOException("HTTP " + status + ": no SOAP reply", ex);
        }
        NodeList body = doc.getElementsByTagNameNS(SoapEnvelope.ENV, "Body");
        if (body.getLength() == 0)
            throw new IOException("HTTP " + status + ": no SOAP body");
        soapEnvelope.parseBody((org.w3c.dom.Element) body.item(0));
        // A fault reply lands in bodyIn as plain SoapObjects or text, and then IOException is
        // thrown, whereas ksoap2 reads a soap:Fault body into a SoapFault.
        if (status >= 400)
            throw new IOException("HTTP " + status + ": SOAP fault");
    }
}
