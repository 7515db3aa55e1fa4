/*
 * Stand-in for the ksoap2 library (not served here): a named SOAP element with ordered, named
 * properties, each a SoapObject or a text value.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String mNamespace;
    private final String mName;
    private final List<String> mNames = new ArrayList<>();
    private final List<Object> mValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() { return mNamespace; }

    public String getName() { return mName; }

    public SoapObject addProperty(String name, Object value) {
        mNames.add(name);
        mValues.add(value);
        return this;
    }

    public int getPropertyCount() { return mValues.size(); }

    public String getPropertyName(int index) { return mNames.get(index); }

    public Object getProperty(int index) { return mValues.get(index); }

    /** The first property of that name, or null when there is none. */
    public Object getProperty(String name) {
        int index = mNames.indexOf(name);
        return index < 0 ? null : mValues.get(index);
    }
}
