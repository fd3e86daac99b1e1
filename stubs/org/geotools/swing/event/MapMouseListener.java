/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.swing.event;

public interface MapMouseListener {
    void onMouseClicked(MapMouseEvent ev);

    void onMouseDragged(MapMouseEvent ev);

    void onMouseEntered(MapMouseEvent ev);

    void onMouseExited(MapMouseEvent ev);

    void onMouseMoved(MapMouseEvent ev);

    void onMousePressed(MapMouseEvent ev);

    void onMouseReleased(MapMouseEvent ev);

    void onMouseWheelMoved(MapMouseEvent ev);
}
