/*
 * Builds a map view panel that stacks a toolbar, a card area and a status bar, and places a
 * GeoTools JMapPane inside the card area. The toolbar buttons drive the pane through zoom, pan,
 * info and reset actions. Listeners on the pane push the cursor's world position and the visible
 * envelope into the status labels, and swap the card area to a waiting screen while each render
 * runs. Callers supply data through addLayer or createNewContext, and each call throws away the
 * current MapContent and shows a fresh one holding only the new layer.
 */
package fr.lanvatia.ssm.ui.views.viewMap;

import fr.lanvatia.ssm.model.data.map.MapUtil;
import fr.lanvatia.ssm.ui.views.viewMap.action.SSMInfoAction;
import fr.lanvatia.ssm.ui.views.viewMap.action.SSMPanAction;
import fr.lanvatia.ssm.ui.views.viewMap.action.SSMResetAction;
import fr.lanvatia.ssm.ui.views.viewMap.action.SSMZoomAction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.geometry.DirectPosition2D;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.swing.JMapPane;
import org.geotools.swing.event.MapMouseAdapter;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.event.MapPaneAdapter;
import org.geotools.swing.event.MapPaneEvent;
import org.opengis.geometry.Envelope;

public class ViewMapContext extends JPanel {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("bundles/ui/tool/ToolResources");
    /**
     * Card key for the rendering placeholder; it must equal the name passed to cardPanel.add in
     * initComponents, or CardLayout.show leaves the current card showing.
     */
    private static String WAITING_PANEL_CARD = "waitingPanel";
    /**
     * Card key for the map card, tied in the same way to the literal used when mapPanel is added
     * to cardPanel.
     */
    private static String MAP_PANEL_CARD = "mapPanel";
    private JMapPane mapPane;
    /**
     * Null until the first addLayer, and replaced wholesale by every later one.
     */
    private MapContent mapContent;
    private JLabel boundsLabel;
    private JPanel cardPanel;
    private JLabel coordsLabel;
    private JSeparator jSeparator11;
    private JPanel mapPanel;
    private JLabel renderLabel;
    private JPanel statusPanel;
    private JToolBar toolBar;
    private JPanel waitingPanel;

    /**
     * Creates new form ViewMapContext
     */
    public ViewMapContext() {
        // The default form shows both the toolbar and the status bar.
        this(true, true);
    }

    public ViewMapContext(boolean showToolBar, boolean showStatusBar) {
        // Must run first, because it creates toolBar, mapPanel, cardPanel and statusPanel, which
        // every following line dereferences.
        initComponents();
        // Initialize mapPane
        mapPane = new JMapPane(); // there are no current layers yet so no MapContent required
        mapPane.setBackground(Color.WHITE);
        mapPane.setRenderer(new StreamingRenderer());
        // Placed in the centre of the BorderLayout so the pane fills the map card.
        mapPanel.add(mapPane, BorderLayout.CENTER);

        // Sets components visibility
        toolBar.setVisible(showToolBar);
        // Hidden bars are still built and wired below, so making them visible later needs no extra
        // setup.
        statusPanel.setVisible(showStatusBar);
        // Create Toolbar
        createInitToolBar();

        // Runs only after mapPane exists, since both listeners are registered on it.
        createStatusPanelListeners();
    }

    /**
     * Create the toolbar and shows it
     */
    private void createInitToolBar() {
        // Repeats the setting from initComponents, keeping the bar docked.
        toolBar.setFloatable(false);

        // Only the zoom and pan buttons join this group; the info and reset buttons stay outside
        // it.
        ButtonGroup cursorToolGrp = new ButtonGroup();
        // Each action receives this panel's mapPane, so the tool it installs acts on the pane
        // shown here.
        JButton zoomBtn = new JButton(new SSMZoomAction(mapPane));
        toolBar.add(zoomBtn);
        cursorToolGrp.add(zoomBtn);

        JButton panBtn = new JButton(new SSMPanAction(mapPane));
        toolBar.add(panBtn);
        cursorToolGrp.add(panBtn);

        toolBar.addSeparator();

        JButton infoBtn = new JButton(new SSMInfoAction(mapPane));
        toolBar.add(infoBtn);

        toolBar.addSeparator();

        JButton resetBtn = new JButton(new SSMResetAction(mapPane));
        toolBar.add(resetBtn);
    }

    /**
     * Clears the cursor position display in the status bar
     */
    public void clearCoords() {
        // Called when the mouse leaves the pane, so an old position does not stay on screen.
        coordsLabel.setText("");
    }

    /**
     * Displays the cursor position in map coordinates
     *
     * @param mapPos position
     */
    public void displayCoords(DirectPosition2D mapPos) {
        // A null position leaves the previous text in place. For example, x=1234.567 and y=89.1
        // print "Position  1234.57 89.10", with the decimal mark following the default locale.
        if (mapPos != null) {
            coordsLabel.setText(String.format("Position  %.2f %.2f", mapPos.x, mapPos.y));
        }
    }

    /**
     * Displays the map bounds in the status bar
     *
     * @param bounds map bounds
     */
    public void displayBounds(Envelope bounds) {
        // Dimension 0 is x and 1 is y, so an envelope spanning x 100..300 and y 50..150 prints
        // "Min:100.00 50.00 Span:200.00 100.00".
        if (bounds != null) {
            boundsLabel.setText(String.format("Min:%.2f %.2f Span:%.2f %.2f", bounds.getMinimum(0), bounds.getMinimum(1),
                    bounds.getSpan(0), bounds.getSpan(1)));
        }
    }

    private void createStatusPanelListeners() {
        mapPane.addMouseListener(new MapMouseAdapter() {
            @Override
            public void onMouseMoved(MapMouseEvent ev) {
                // The world position is the cursor point converted by the pane into map
                // coordinates.
                displayCoords(ev.getWorldPos());
            }

            @Override
            public void onMouseExited(MapMouseEvent ev) {
                clearCoords();
            }
        });

        mapPane.addMapPaneListener(new MapPaneAdapter() {
            @Override
            public void onDisplayAreaChanged(MapPaneEvent ev) {
                // Reads the pane's current display area; when it is null, the bounds label keeps
                // its old text.
                ReferencedEnvelope env = mapPane.getDisplayArea();
                if (env != null) {
                    displayBounds(env);
                }
            }

            @Override
            public void onRenderingStarted(MapPaneEvent ev) {
                // At the start of a render, the wait cursor and the loader card take the place of
                // the map.
                cardPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                changeCardPanel(true);
            }

            @Override
            public void onRenderingStopped(MapPaneEvent ev) {
                cardPanel.setCursor(Cursor.getDefaultCursor());
                // At the end of a render, the default cursor and the map card come back; this
                // handler undoes exactly what the start handler set, or the loader would stay up.
                changeCardPanel(false);
            }
        });
    }

    /*
     * Change the cardPanel by showing the mapPanel or the waitingPanel
     *
     * @param waiting
     */
    private void changeCardPanel(boolean waiting) {
        // The cast holds because initComponents installs a CardLayout on cardPanel.
        CardLayout cl = (CardLayout) (cardPanel.getLayout());
        if (waiting) {
            cl.show(cardPanel, WAITING_PANEL_CARD);
        } else {
            cl.show(cardPanel, MAP_PANEL_CARD);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        toolBar = new JToolBar();
        cardPanel = new JPanel();
        mapPanel = new JPanel();
        waitingPanel = new JPanel();
        renderLabel = new JLabel();
        statusPanel = new JPanel();
        boundsLabel = new JLabel();
        jSeparator11 = new JSeparator();
        coordsLabel = new JLabel();

        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        // CardLayout lets mapPanel and waitingPanel share one area with one shown at a time;
        // mapPanel is added first, so it is shown first.
        cardPanel.setLayout(new CardLayout());

        mapPanel.setBorder(BorderFactory.createEtchedBorder());
        mapPanel.setLayout(new BorderLayout());
        cardPanel.add(mapPanel, "mapPanel");

        // White, like the map pane background, so switching cards keeps the same backdrop.
        waitingPanel.setBackground(new Color(255, 255, 255));
        waitingPanel.setLayout(new BorderLayout());

        renderLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The loader animation is read from the classpath while the form is built.
        renderLabel.setIcon(new ImageIcon(getClass().getResource("/icons/loader/loader.gif")));
        renderLabel.setText("Please wait ...");
        waitingPanel.add(renderLabel, BorderLayout.CENTER);

        cardPanel.add(waitingPanel, "waitingPanel");

        statusPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

        jSeparator11.setOrientation(SwingConstants.VERTICAL);

        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(statusPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(boundsLabel, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator11, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(coordsLabel, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                        .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(statusPanelLayout.createSequentialGroup()
                        .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(boundsLabel, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
                                        .addComponent(coordsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(statusPanelLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(jSeparator11, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(statusPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically, the toolbar keeps 25 pixels and the status bar 35, while the card area
        // starts at 294 and takes all the extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cardPanel, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(statusPanel, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    public List<Layer> layers() {
        // Precondition: a layer must have been added first, since mapContent stays null until
        // then. The list belongs to the current MapContent, which the next addLayer replaces.
        return mapContent.layers();
    }

    /**
     * The methods that change content lock on this panel; the lock is reentrant, so addLayer can
     * call createNewMapContent and createNewContext can call addLayer.
     */
    public synchronized void addLayer(Layer layer) {
        // Replacing the content first means the panel holds only the layer passed here, because
        // earlier layers go with the disposed content.
        createNewMapContent();
        mapContent.addLayer(layer);
    }

    private synchronized void createNewMapContent() {
        // The old content is disposed before the field is overwritten, so its resources are
        // released.
        disposeMapContent();
        mapContent = new MapContent();
        // The pane is attached to the new empty content before the layer is added to it.
        mapPane.setMapContent(mapContent);
    }

    public synchronized void disposeMapContent() {
        // Before the first layer the field is null, so nothing is disposed.
        if (mapContent != null) {
            mapContent.dispose();
        }
    }

    public synchronized void createNewContext(SimpleFeatureCollection features) {
        // MapUtil turns the feature collection into a layer, which then replaces whatever the map
        // was showing.
        addLayer(MapUtil.getDefaultLayer(features));
    }
}
