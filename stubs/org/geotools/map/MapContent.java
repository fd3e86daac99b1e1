/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.geotools.geometry.jts.ReferencedEnvelope;

/** The layers of a map; its listeners hear of each added layer. */
public class MapContent {
    private final CopyOnWriteArrayList<Layer> layers = new CopyOnWriteArrayList<Layer>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

    public List<Layer> layers() {
        return layers;
    }

    public boolean addLayer(Layer layer) {
        boolean added = layers.add(layer);
        for (ChangeListener l : listeners) {
            l.stateChanged(new ChangeEvent(this));
        }
        return added;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /** The union of the layers' bounds. */
    public ReferencedEnvelope getMaxBounds() {
        ReferencedEnvelope bounds = null;
        for (Layer layer : layers) {
            ReferencedEnvelope b = layer.getBounds();
            if (bounds == null) {
                bounds = new ReferencedEnvelope(b, b.getCoordinateReferenceSystem());
            } else {
                bounds.expandToInclude(b);
            }
        }
        return bounds;
    }

    public void dispose() {
        listeners.clear();
        layers.clear();
    }
}
