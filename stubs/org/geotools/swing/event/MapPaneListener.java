/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.swing.event;

public interface MapPaneListener {
    void onNewMapContent(MapPaneEvent ev);

    void onDisplayAreaChanged(MapPaneEvent ev);

    void onRenderingStarted(MapPaneEvent ev);

    void onRenderingStopped(MapPaneEvent ev);
}
