/*
 * Zooms the map on mouse release. A press records the screen and world positions. The release then
 * either halves the view around the release point, when the mouse moved only a few pixels, or fits
 * the view to the box between the press and release positions.
 */
package fr.lanvatia.ssm.ui.views.viewMap.tool;

import java.awt.Cursor;
import java.awt.Point;
import java.util.ResourceBundle;

import com.vividsolutions.jts.geom.Envelope;

import org.geotools.geometry.DirectPosition2D;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;

/**
 * Zoom tool: a click zooms in around the clicked point, a dragged box zooms
 * to the box.
 */
public class SSMZoomTool extends CursorTool {

    /**
     * Both labels are read from the UI bundle when the class loads, so a missing key makes the
     * class fail to initialize.
     */
    public static final String TOOL_NAME = ResourceBundle.getBundle("bundles/ui/UIResources").getString("toolcursor.zoom");
    public static final String TOOL_TIP = ResourceBundle.getBundle("bundles/ui/UIResources").getString("toolcursor.zoom.tooltip");
    /** A drag shorter than this, in pixels, is a click. */
    private static final int CLICK_TOLERANCE = 4;
    /** The zoom factor of a click. */
    private static final double ZOOM_FACTOR = 2.0;

    private Point startPoint;
    private DirectPosition2D startPos;

    public SSMZoomTool() {
    }

    @Override
    public void onMousePressed(MapMouseEvent ev) {
        startPoint = ev.getPoint();
        startPos = ev.getWorldPos();
    }

    @Override
    public void onMouseReleased(MapMouseEvent ev) {
        DirectPosition2D endPos = ev.getWorldPos();
        if (startPos == null || endPos == null) {
            return;
        }
        Envelope area;
        // A move under 4 pixels counts as a click, so a small shake of the hand does not zoom to a
        // tiny box.
        if (startPoint.distance(ev.getPoint()) < CLICK_TOLERANCE) {
            Envelope current = getMapPane().getDisplayArea();
            // Example: a view 400 wide gives halfWidth 400 / 2 / 2 = 100, so the new view is 200
            // wide and centred on the release point.
            double halfWidth = current.getWidth() / ZOOM_FACTOR / 2;
            double halfHeight = current.getHeight() / ZOOM_FACTOR / 2;
            area = new Envelope(endPos.x - halfWidth, endPos.x + halfWidth, endPos.y - halfHeight, endPos.y + halfHeight);
        } else {
            // The JTS Envelope orders each pair of coordinates itself, so a box dragged up or to
            // the left gives the same area as one dragged down and right.
            area = new Envelope(startPos.x, endPos.x, startPos.y, endPos.y);
        }
        // Clearing the start makes a later release with no press behind it return early.
        startPos = null;
        getMapPane().setDisplayArea(area);
    }

    @Override
    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }

    @Override
    public boolean drawDragBox() {
        return true;
    }
}
