/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.swing.event;

public class MapMouseAdapter implements MapMouseListener {
    public void onMouseClicked(MapMouseEvent ev) {
    }

    public void onMouseDragged(MapMouseEvent ev) {
    }

    public void onMouseEntered(MapMouseEvent ev) {
    }

    public void onMouseExited(MapMouseEvent ev) {
    }

    public void onMouseMoved(MapMouseEvent ev) {
    }

    public void onMousePressed(MapMouseEvent ev) {
    }

    public void onMouseReleased(MapMouseEvent ev) {
    }

    public void onMouseWheelMoved(MapMouseEvent ev) {
    }
}
