/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.swing.event;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import org.geotools.geometry.DirectPosition2D;
import org.geotools.swing.JMapPane;

/** A mouse event on a map pane, with the pointer's position in world units. */
public final class MapMouseEvent extends MouseEvent {
    private static final long serialVersionUID = 1L;
    private final DirectPosition2D worldPos;
    private final int wheelAmount;

    public MapMouseEvent(JMapPane pane, MouseEvent event) {
        super(pane, event.getID(), event.getWhen(), event.getModifiers(), event.getX(), event.getY(),
                event.getClickCount(), event.isPopupTrigger(), event.getButton());
        wheelAmount = event instanceof MouseWheelEvent ? ((MouseWheelEvent) event).getWheelRotation() : 0;
        Point2D p = pane.getScreenToWorldTransform() == null ? null
                : pane.getScreenToWorldTransform().transform(new Point2D.Double(event.getX(), event.getY()), null);
        worldPos = p == null ? null : new DirectPosition2D(pane.getDisplayArea().getCoordinateReferenceSystem(), p.getX(), p.getY());
    }

    public DirectPosition2D getWorldPos() {
        return worldPos;
    }

    public int getWheelAmount() {
        return wheelAmount;
    }
}
