/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.swing.event;

import java.util.EventObject;

import org.geotools.swing.MapPane;

public class MapPaneEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public enum Type {
        NEW_MAPCONTENT, DISPLAY_AREA_CHANGED, RENDERING_STARTED, RENDERING_STOPPED
    }

    private final Type type;

    public MapPaneEvent(MapPane source, Type type) {
        super(source);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
