/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.swing.tool;

import java.awt.Cursor;

import org.geotools.swing.MapPane;
import org.geotools.swing.event.MapMouseAdapter;

/** A tool that handles the map pane's mouse events while it is the pane's current tool. */
public abstract class CursorTool extends MapMouseAdapter {
    private MapPane mapPane;

    public void setMapPane(MapPane pane) {
        this.mapPane = pane;
    }

    public MapPane getMapPane() {
        return mapPane;
    }

    public Cursor getCursor() {
        return Cursor.getDefaultCursor();
    }

    /** True when the pane should draw the box being dragged. */
    public boolean drawDragBox() {
        return false;
    }
}
