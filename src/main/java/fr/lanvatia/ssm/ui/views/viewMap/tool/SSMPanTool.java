/*
 * Moves the map view with the mouse. A press records the screen point, each drag shifts the
 * display area by the world distance between the recorded point and the new one and then records
 * the new point, and a release clears it so that a drag with no press behind it does nothing.
 */
package fr.lanvatia.ssm.ui.views.viewMap.tool;

import java.awt.Cursor;
import java.awt.geom.Point2D;
import java.util.ResourceBundle;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;

/**
 * Pan tool: dragging moves the view.
 */
public class SSMPanTool extends CursorTool {

    public static final String TOOL_NAME = ResourceBundle.getBundle("bundles/ui/UIResources").getString("toolcursor.pan");
    public static final String TOOL_TIP = ResourceBundle.getBundle("bundles/ui/UIResources").getString("toolcursor.pan.tooltip");

    private Point2D lastPoint;

    public SSMPanTool() {
    }

    @Override
    public void onMousePressed(MapMouseEvent ev) {
        lastPoint = ev.getPoint();
    }

    @Override
    public void onMouseDragged(MapMouseEvent ev) {
        if (lastPoint == null || getMapPane().getScreenToWorldTransform() == null) {
            return;
        }
        // Both points go through the current transform before the area changes, so they are
        // measured in the same world frame.
        Point2D from = getMapPane().getScreenToWorldTransform().transform(lastPoint, null);
        Point2D to = getMapPane().getScreenToWorldTransform().transform(ev.getPoint(), null);
        ReferencedEnvelope area = getMapPane().getDisplayArea();
        // Shifting by from minus to moves the content with the cursor: dragging right makes to.x
        // larger, so the area moves left by that world distance.
        area.translate(from.getX() - to.getX(), from.getY() - to.getY());
        // Keeping the latest point makes each drag event move the view only by its own step, not
        // by the whole distance from the press.
        lastPoint = ev.getPoint();
        getMapPane().setDisplayArea(area);
    }

    @Override
    public void onMouseReleased(MapMouseEvent ev) {
        lastPoint = null;
    }

    @Override
    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    }
}
