/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.factory;

import java.awt.RenderingHints;

public class Hints extends RenderingHints {
    public Hints() {
        super(null);
    }
}
