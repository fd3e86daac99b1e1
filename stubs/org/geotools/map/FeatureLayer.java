/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.map;

import org.geotools.feature.FeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.styling.Style;

/** Features drawn with a style. */
public class FeatureLayer extends Layer {
    private final FeatureCollection<?, ?> features;
    private final Style style;

    public FeatureLayer(FeatureCollection<?, ?> features, Style style) {
        this.features = features;
        this.style = style;
    }

    public FeatureCollection<?, ?> getFeatures() {
        return features;
    }

    public Style getStyle() {
        return style;
    }

    public ReferencedEnvelope getBounds() {
        return features.getBounds();
    }
}
