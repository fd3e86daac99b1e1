/* Stand-in for the GeoTools map pane (GeoTools is not served here): a plain painter. It draws the
 * layers of its MapContent through its renderer, with a world to screen transform that fits the
 * display area to the pane, and hands mouse events, with world positions, to its listeners and to
 * its cursor tool. */
package org.geotools.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.vividsolutions.jts.geom.Envelope;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.MapContent;
import org.geotools.renderer.GTRenderer;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.event.MapMouseListener;
import org.geotools.swing.event.MapPaneEvent;
import org.geotools.swing.event.MapPaneListener;
import org.geotools.swing.tool.CursorTool;

/**
 * Paints the map content into an off-screen image on the Swing event thread: render requests are
 * queued through invokeLater, and requests made while one is already queued lead to no further
 * render, unlike the GeoTools JMapPane, which renders through a rendering executor on a background
 * thread. As a result, rendering-started and rendering-stopped reach the listeners within the same
 * event-thread call in this stub.
 */
public class JMapPane extends JPanel implements MapPane {
    private static final long serialVersionUID = 1L;
    private final List<MapMouseListener> mapMouseListeners = new CopyOnWriteArrayList<MapMouseListener>();
    private final List<MapPaneListener> mapPaneListeners = new CopyOnWriteArrayList<MapPaneListener>();
    private MapContent content;
    private GTRenderer renderer;
    private ReferencedEnvelope displayArea;
    private CursorTool cursorTool;
    private BufferedImage image;
    private boolean renderPending;
    private Point dragStart;
    private Rectangle dragBox;

    public JMapPane() {
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                dragStart = e.getPoint();
                dispatch(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                dragStart = null;
                if (dragBox != null) {
                    dragBox = null;
                    repaint();
                }
                dispatch(e);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (dragStart != null && cursorTool != null && cursorTool.drawDragBox()) {
                    dragBox = new Rectangle(dragStart);
                    dragBox.add(e.getPoint());
                    repaint();
                }
                dispatch(e);
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                dispatch(e);
            }
        };
        super.addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (displayArea != null) {
                    fire(MapPaneEvent.Type.DISPLAY_AREA_CHANGED);
                }
                scheduleRender();
            }
        });
    }

    public void setRenderer(GTRenderer renderer) {
        this.renderer = renderer;
        renderer.setMapContent(content);
    }

    public MapContent getMapContent() {
        return content;
    }

    /** The new content's first added layer sets the display area to the full extent. */
    public void setMapContent(MapContent newContent) {
        content = newContent;
        displayArea = null;
        if (renderer != null) {
            renderer.setMapContent(content);
        }
        content.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (displayArea == null) {
                    reset();
                } else {
                    scheduleRender();
                }
            }
        });
        fire(MapPaneEvent.Type.NEW_MAPCONTENT);
        scheduleRender();
    }

    public void addMouseListener(MapMouseListener listener) {
        mapMouseListeners.add(listener);
    }

    public void addMapPaneListener(MapPaneListener listener) {
        mapPaneListeners.add(listener);
    }

    public void setCursorTool(CursorTool tool) {
        cursorTool = tool;
        if (tool != null) {
            tool.setMapPane(this);
            setCursor(tool.getCursor());
        } else {
            setCursor(null);
        }
    }

    /** The area visible in the pane: the requested area widened to the pane's proportions. */
    public ReferencedEnvelope getDisplayArea() {
        AffineTransform screenToWorld = getScreenToWorldTransform();
        if (screenToWorld == null || getWidth() <= 0 || getHeight() <= 0) {
            return displayArea == null ? null : new ReferencedEnvelope(displayArea, displayArea.getCoordinateReferenceSystem());
        }
        Point2D lower = screenToWorld.transform(new Point2D.Double(0, getHeight()), null);
        Point2D upper = screenToWorld.transform(new Point2D.Double(getWidth(), 0), null);
        return new ReferencedEnvelope(lower.getX(), upper.getX(), lower.getY(), upper.getY(),
                displayArea.getCoordinateReferenceSystem());
    }

    public void setDisplayArea(Envelope envelope) {
        if (envelope == null || envelope.isNull()) {
            return;
        }
        Envelope area = new Envelope(envelope);
        if (area.getWidth() == 0 || area.getHeight() == 0) {
            area.expandBy(area.getWidth() == 0 && area.getHeight() == 0 ? 1 : Math.max(area.getWidth(), area.getHeight()) / 2);
        }
        displayArea = new ReferencedEnvelope(area, content == null || content.getMaxBounds() == null ? null
                : content.getMaxBounds().getCoordinateReferenceSystem());
        fire(MapPaneEvent.Type.DISPLAY_AREA_CHANGED);
        scheduleRender();
    }

    /** Back to the full extent of the layers. */
    public void reset() {
        if (content != null && content.getMaxBounds() != null) {
            setDisplayArea(content.getMaxBounds());
        }
    }

    public AffineTransform getWorldToScreenTransform() {
        if (displayArea == null || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        double scale = Math.min(getWidth() / displayArea.getWidth(), getHeight() / displayArea.getHeight());
        double offsetX = (getWidth() - displayArea.getWidth() * scale) / 2;
        double offsetY = (getHeight() - displayArea.getHeight() * scale) / 2;
        return new AffineTransform(scale, 0, 0, -scale, offsetX - displayArea.getMinX() * scale,
                offsetY + displayArea.getMaxY() * scale);
    }

    public AffineTransform getScreenToWorldTransform() {
        AffineTransform worldToScreen = getWorldToScreenTransform();
        try {
            return worldToScreen == null ? null : worldToScreen.createInverse();
        } catch (NoninvertibleTransformException e) {
            return null;
        }
    }

    private void scheduleRender() {
        if (!renderPending) {
            renderPending = true;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    renderPending = false;
                    render();
                }
            });
        }
    }

    /** Draws the layers into the pane's image, between rendering-started and rendering-stopped. */
    private void render() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        fire(MapPaneEvent.Type.RENDERING_STARTED);
        BufferedImage newImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = newImage.createGraphics();
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        AffineTransform worldToScreen = getWorldToScreenTransform();
        if (renderer != null && content != null && worldToScreen != null) {
            renderer.paint(g, new Rectangle(getWidth(), getHeight()), getDisplayArea(), worldToScreen);
        }
        g.dispose();
        image = newImage;
        fire(MapPaneEvent.Type.RENDERING_STOPPED);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            g.drawImage(image, 0, 0, null);
        }
        if (image == null || image.getWidth() != getWidth() || image.getHeight() != getHeight()) {
            scheduleRender();
        }
        if (dragBox != null) {
            g.setColor(Color.BLACK);
            g.drawRect(dragBox.x, dragBox.y, dragBox.width, dragBox.height);
        }
    }

    private void fire(MapPaneEvent.Type type) {
        MapPaneEvent ev = new MapPaneEvent(this, type);
        for (MapPaneListener l : mapPaneListeners) {
            switch (type) {
            case NEW_MAPCONTENT:
                l.onNewMapContent(ev);
                break;
            case DISPLAY_AREA_CHANGED:
                l.onDisplayAreaChanged(ev);
                break;
            case RENDERING_STARTED:
                l.onRenderingStarted(ev);
                break;
            default:
                l.onRenderingStopped(ev);
            }
        }
    }

    private void dispatch(MouseEvent e) {
        MapMouseEvent ev = new MapMouseEvent(this, e);
        for (MapMouseListener l : mapMouseListeners) {
            dispatch(l, ev);
        }
        if (cursorTool != null) {
            dispatch(cursorTool, ev);
        }
    }

    private static void dispatch(MapMouseListener l, MapMouseEvent ev) {
        switch (ev.getID()) {
        case MouseEvent.MOUSE_CLICKED:
            l.onMouseClicked(ev);
            break;
        case MouseEvent.MOUSE_PRESSED:
            l.onMousePressed(ev);
            break;
        case MouseEvent.MOUSE_RELEASED:
            l.onMouseReleased(ev);
            break;
        case MouseEvent.MOUSE_ENTERED:
            l.onMouseEntered(ev);
            break;
        case MouseEvent.MOUSE_EXITED:
            l.onMouseExited(ev);
            break;
        case MouseEvent.MOUSE_MOVED:
            l.onMouseMoved(ev);
            break;
        case MouseEvent.MOUSE_DRAGGED:
            l.onMouseDragged(ev);
            break;
        default:
            l.onMouseWheelMoved(ev);
        }
    }
}
