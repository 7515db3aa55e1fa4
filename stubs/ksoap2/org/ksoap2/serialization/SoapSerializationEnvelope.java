/*
 * Stand-in for the ksoap2 library (not served here): writes the request envelope from its
 * SoapObject and turns the reply body into SoapObjects (elements with children) and text values
 * (leaves).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** This writer puts no id or root attributes into the body either way. */
    public void setAddAdornments(boolean addAdornments) {
    }

    /** The request as SOAP 1.1 XML, the properties as child elements in the request's namespace. */
    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        sb.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            sb.append('<').append(name).append('>');
            if (value != null)
                sb.append(escape(value.toString()));
            sb.append("</").append(name).append('>');
        }
        sb.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Reads the first element of the reply body into bodyIn. */
    public void parseBody(Element body) {
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                bodyIn = toValue((Element) n);
                return;
            }
        }
    }

    private static Object toValue(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element)
                object.addProperty(n.getLocalName(), toValue((Element) n));
        }
        return object.getPropertyCount() > 0 ? object : element.getTextContent();
    }
}
