/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.map;

import org.geotools.geometry.jts.ReferencedEnvelope;

public abstract class Layer {
    public abstract ReferencedEnvelope getBounds();
}
