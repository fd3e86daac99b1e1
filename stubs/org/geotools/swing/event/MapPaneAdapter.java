/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.swing.event;

public class MapPaneAdapter implements MapPaneListener {
    public void onNewMapContent(MapPaneEvent ev) {
    }

    public void onDisplayAreaChanged(MapPaneEvent ev) {
    }

    public void onRenderingStarted(MapPaneEvent ev) {
    }

    public void onRenderingStopped(MapPaneEvent ev) {
    }
}
