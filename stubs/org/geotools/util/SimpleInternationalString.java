/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.util;

import java.util.Locale;

import org.opengis.util.InternationalString;

/** The same text in every locale. */
public class SimpleInternationalString implements InternationalString {
    private final String text;

    public SimpleInternationalString(String text) {
        this.text = text;
    }

    public String toString(Locale locale) {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }

    public int length() {
        return text.length();
    }

    public char charAt(int index) {
        return text.charAt(index);
    }

    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    public int compareTo(InternationalString other) {
        return text.compareTo(other.toString());
    }
}
