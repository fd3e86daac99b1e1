/*
 * Swing panel that shows a simulation's map data on a map, with a colour legend, some figures
 * about the data, and a combo box for choosing among several maps. A CardLayout switches between a
 * message card and the main card. Each load method stores the simulation and data in fields before
 * anything is drawn. Selecting a MapData in the combo box fires the item listener, which calls
 * displayMapData. That method builds a GeoTools style over the network's features, refreshes the
 * legend table (updateTable) and the info labels (updateInfos), and adds a FeatureLayer to the
 * ViewMapContext.
 */
package fr.lanvatia.ssm.ui.views;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.DataTypeEnum;
import fr.lanvatia.ssm.model.data.FractalDimensionData;
import fr.lanvatia.ssm.model.data.OutletDistanceData;
import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.data.map.MapUtil;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.ui.views.viewMap.InterpolationDialog;
import fr.lanvatia.ssm.ui.views.viewMap.ViewMapContext;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.filter.function.Classifier;
import org.geotools.filter.function.ExplicitClassifier;
import org.geotools.filter.function.RangedClassifier;
import org.geotools.map.FeatureLayer;
import org.geotools.map.Layer;
import org.geotools.styling.Style;

/**
 * Manages display of data.
 */
public class ViewMapData extends javax.swing.JPanel {

    private static org.apache.commons.logging.Log logger = org.apache.commons.logging.LogFactory.getLog(ViewMapData.class);
    /**
     * Card names; they must equal the constraint strings used with add in initComponents ("1" for
     * the empty panel, "2" for the main panel), or CardLayout.show has no card to switch to.
     */
    private static java.lang.String EMPTY_PANEL_CARD = "1";
    private static java.lang.String CENTER_PANEL_CARD = "2";
    /**
     * Index of the "Color" column in the legend table model; the colour renderer is installed on
     * this column, and updateTable writes Color objects into the same index.
     */
    private static int TABLE_COLOR_INDEX = 1;
    // Attributes
    private Simulation simulation;
    /**
     * Data being displayed; set to null by load(Simulation) and read by updateInfos to choose
     * which figures to show.
     */
    private Data data;
    // Swing components
    private javax.swing.JTable colorMapTable;
    private javax.swing.JLabel emptyLabel;
    private javax.swing.JPanel emptyPanel;
    private javax.swing.JPanel imagePanel;
    private javax.swing.JPanel informationsPanel;
    private javax.swing.JButton interpolateButton;
    private javax.swing.JLabel logScaleLabel;
    private javax.swing.JLabel logScaleValue;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel mapSelectionPanel;
    private javax.swing.JLabel minOrderLabel;
    private javax.swing.JLabel minOrderValue;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JScrollPane scrollScaleTablePane;
    private javax.swing.JComboBox selectMapComboBox;
    private javax.swing.JLabel stepLabel;
    private javax.swing.JLabel stepValue;
    private ViewMapContext viewMapContext;

    /**
     * Creates new form ViewMapData
     */
    public ViewMapData() {
        // The table and its column model are created here, so the grid colour and the colour
        // renderer can only be set after this call.
        initComponents();
        colorMapTable.setGridColor(java.awt.Color.white);
        TableColumnModel columnModel = colorMapTable.getColumnModel();
        columnModel.getColumn(TABLE_COLOR_INDEX).setCellRenderer(new TableColorRenderer());
    }

    /**
     * Loads the simulation.
     *
     * @param simulation Simulation to load
     * @throws IOException
     */
    public void load(Simulation simulation) throws IOException {
        // Both fields are replaced before the card switch, so no data from an earlier load is
        // kept.
        this.simulation = simulation;
        this.data = null;
        // The panel's own layout is the CardLayout installed in initComponents, so this cast holds
        // for every instance.
        CardLayout cardLayout = (java.awt.CardLayout)this.getLayout();
        // no simulation
        if (simulation == null || simulation.getNetworkMapData() == null) {
            cardLayout.show(ViewMapData.this, EMPTY_PANEL_CARD);
        }
        // display simulation
        else {
            cardLayout.show(this, CENTER_PANEL_CARD);
            // clear combo box
            selectMapComboBox.removeAllItems();
            // Emptying the combo box first removes the maps of any earlier data; the network map
            // is then drawn directly, without going through the combo box.
            displayMapData(simulation.getNetworkMapData());
        }
    }

    /**
     * Loads data.
     *
     * @param simulation Simulation to load
     * @param data Data to load
     *
     * @throws IOException
     */
    public void load(Simulation simulation, Data data) throws IOException {
        // data is stored before the combo box is filled, because adding the first item triggers
        // the selection listener, and the display code reads this field through updateInfos.
        this.simulation = simulation;
        this.data = data;
        CardLayout cardLayout = (java.awt.CardLayout)this.getLayout();
        // no data
        if (data == null || data.getMapData().isEmpty()) {
            // An empty map-data collection is treated the same as null data, so the message card
            // is shown in both cases.
            cardLayout.show(ViewMapData.this, EMPTY_PANEL_CARD);
        }
        // display data
        else {
            cardLayout.show(this, CENTER_PANEL_CARD);
            // fill combo box
            selectMapComboBox.removeAllItems();
            // Tracks the first map so its name becomes the combo box tooltip; the later items
            // leave the tooltip unchanged.
            String firstMapDataName = null;
            for(MapData mapData : data.getMapData().values()) {
                if (firstMapDataName == null) {
                    firstMapDataName = mapData.getName();
                    selectMapComboBox.setToolTipText(firstMapDataName);
                }
                // Adding the first item to the empty combo box selects it and fires a SELECTED
                // item event, so that first map is displayed through
                // selectMapComboBoxItemStateChanged with no explicit call here.
                selectMapComboBox.addItem(mapData);
            }
        }
    }

    /**
     * Color cell renderer.
     */
    protected class TableColorRenderer extends JLabel implements TableCellRenderer {

        /**
         * Opaque is required for a JLabel to paint its background, and the cell colour is shown
         * only through that background.
         */
        public TableColorRenderer() {
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column) {
            // The cell value is cast directly to Color, so the column must only ever hold Color
            // values when it is rendered.
            Color newColor = (java.awt.Color)color;
            setBackground(newColor);
            // The same label instance is returned for every cell, so background and tooltip are
            // set again on each call.
            setToolTipText("RGB value: " + newColor.getRed() + ", " + newColor.getGreen() + ", " + newColor.getBlue());
            return this;
        }
    }

    /**
     * Rebuilds the legend table from the classifier of the map's style: one row per class, with a
     * formatted value and its colour.
     */
    private void updateTable(MapData mapData) {
        Classifier classifier = mapData.getMapStyle().getClassifier();
        DefaultTableModel tableModel = (DefaultTableModel)colorMapTable.getModel();
        // The row count is adjusted to the class count in place, by appending empty rows or
        // deleting from the end, so the model object and its columns are kept.
        int newRowCount = classifier.getSize();
        int rowCount = tableModel.getRowCount();
        // more rows
        if (newRowCount > rowCount) {
            for (int i = rowCount; i < newRowCount; i++) {
                tableModel.addRow(new Object[]{null, null});
            }
        }
        // less rows
        else {
            // remove extra rows
            for (int i = rowCount-1; i > newRowCount-1; i--) {
                tableModel.removeRow(i);
            }
        }
        // Rows are filled from the bottom up, so the highest class appears at the top; with 3
        // classes, slot 0 goes to row 2, slot 1 to row 1 and slot 2 to row 0.
        int row = newRowCount-1;
        Color[] colors = mapData.getMapStyle().getColors();
        DecimalFormat df = getDecimalFormat(classifier);
        // Each class shows one value: its upper bound for a ranged classifier, or the first value
        // of its set for an explicit one. Any other classifier kind is cast to ExplicitClassifier.
        for(int slot=0; slot<classifier.getSize(); slot++) {
            // insert max value
            if (classifier instanceof RangedClassifier) {
                colorMapTable.setValueAt(df.format(((RangedClassifier)classifier).getMax(slot)), row, 0);
            }
            // insert category value
            else {
                // Only the first element of each explicit class set is shown, even if the set
                // holds several values.
                colorMapTable.setValueAt(df.format(((ExplicitClassifier)classifier).getValues(slot).iterator().next()), row, 0);
            }
            // insert legend color
            colorMapTable.setValueAt(colors[slot], row, 1);
            row--;
        }
    }

    /**
     * Fills the step and minimum-order labels according to the data type, and the scale label
     * according to the style. Other data types get empty step and order texts.
     */
    private void updateInfos(MapData mapData) {
        String step = "";
        String minOrder = "";
        // outlet distance
        DataTypeEnum type = data.getDataType();
        // The casts below depend on the type enum matching the concrete Data class; a mismatch
        // throws ClassCastException.
        if (DataTypeEnum.OUTLET_DISTANCE.equals(type)) {
            // The "###" pattern prints whole numbers only, so a step of 12.6 shows as 13.
            DecimalFormat df = new DecimalFormat("###");
            step = df.format(((OutletDistanceData)data).getStep());
        }
        // fractal dimension
        else if (DataTypeEnum.FRACTAL_DIMENSION.equals(type)) {
            DecimalFormat df = new DecimalFormat("###");
            step = df.format(((FractalDimensionData)data).getStep());
            minOrder = df.format(((FractalDimensionData)data).getMinimumOrder());
        }
        // Empty strings are written for types without these figures, so values from a previously
        // shown data set are cleared.
        stepValue.setText(step);
        minOrderValue.setText(minOrder);
        // log scale
        if (mapData.getMapStyle().isLogScale()) {
            logScaleValue.setText("log");
        }
        // equal interval
        else {
            logScaleValue.setText("equal interval");
        }
    }

    /**
     * Chooses the number format for legend values from the top two class values. For example, a
     * top value of 250 gives "###". Top values 40 and 50 differ by 10 and also give "###". Values
     * 2.5 and 3.0 differ by 0.5 and give "###.###".
     */
    private DecimalFormat getDecimalFormat(Classifier classifier) {
        Number max1;
        if (classifier instanceof RangedClassifier) {
            // The last slot holds the largest value, because updateTable puts slot order bottom-up
            // and this value sets the format for the whole table.
            max1 = (Number)((RangedClassifier)classifier).getMax(classifier.getSize()-1);
        }
        else {
            max1 = (Number)((ExplicitClassifier)classifier).getValues(classifier.getSize()-1).iterator().next();
        }
        DecimalFormat df;
        // intValue truncates, so a top value of 100.9 is not above 100 and goes on to the step
        // test.
        if (max1.intValue() > 100) {
            df = new DecimalFormat("###");
        }
        else {
            Number max2;
            if (classifier instanceof RangedClassifier) {
                // The second-to-last slot is read here, so this branch needs at least two classes.
                max2 = (Number)((RangedClassifier)classifier).getMax(classifier.getSize()-2);
            }
            else {
                max2 = (Number)((ExplicitClassifier)classifier).getValues(classifier.getSize()-2).iterator().next();
            }
            // The gap between the two top class values decides whether decimals are needed; only a
            // whole-number gap keeps the integer format.
            double step = max1.doubleValue() - max2.doubleValue();
            if (step == Math.floor(step)) {
                df = new DecimalFormat("###");
            }
            else {
                df = new DecimalFormat("###.###");
            }
        }
        return df;
    }

    /**
     * Builds every child component, the two cards, the legend table model, the info and selection
     * panels with their group layouts, and the listener wiring.
     */
    private void initComponents() {

        emptyPanel = new javax.swing.JPanel();
        emptyLabel = new javax.swing.JLabel();
        mainPanel = new javax.swing.JPanel();
        imagePanel = new javax.swing.JPanel();
        viewMapContext = new fr.lanvatia.ssm.ui.views.viewMap.ViewMapContext();
        rightPanel = new javax.swing.JPanel();
        scrollScaleTablePane = new javax.swing.JScrollPane();
        colorMapTable = new javax.swing.JTable();
        informationsPanel = new javax.swing.JPanel();
        stepLabel = new javax.swing.JLabel();
        stepValue = new javax.swing.JLabel();
        minOrderLabel = new javax.swing.JLabel();
        minOrderValue = new javax.swing.JLabel();
        logScaleLabel = new javax.swing.JLabel();
        logScaleValue = new javax.swing.JLabel();
        mapSelectionPanel = new javax.swing.JPanel();
        selectMapComboBox = new javax.swing.JComboBox();
        interpolateButton = new javax.swing.JButton();

        // Top-level CardLayout; load chooses between the cards added below by their string names.
        setLayout(new java.awt.CardLayout());

        emptyPanel.setLayout(new java.awt.BorderLayout());

        emptyLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // All visible texts except the button label come from this resource bundle, so the keys
        // used below must exist in it.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("bundles/ui/UIResources"); // NOI18N
        emptyLabel.setText(bundle.getString("viewmap.empty")); // NOI18N
        emptyPanel.add(emptyLabel, java.awt.BorderLayout.CENTER);

        add(emptyPanel, "1");

        mainPanel.setLayout(new java.awt.BorderLayout());

        imagePanel.setLayout(new java.awt.BorderLayout());
        imagePanel.add(viewMapContext, java.awt.BorderLayout.CENTER);

        mainPanel.add(imagePanel, java.awt.BorderLayout.CENTER);

        // Two-column model (value text, colour); the column classes and editable flags are fixed
        // by the arrays in this anonymous subclass, and no cell can be edited.
        colorMapTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Value", "Color"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            @SuppressWarnings("unchecked")
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Row selection is turned off, so the renderer's background is the only colour a legend
        // row shows.
        colorMapTable.setRowSelectionAllowed(false);
        scrollScaleTablePane.setViewportView(colorMapTable);

        informationsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("viewmap.main.infos.title"))); // NOI18N

        stepLabel.setText(bundle.getString("viewmap.main.infos.step")); // NOI18N

        stepValue.setText(" ");

        minOrderLabel.setText(bundle.getString("viewmap.main.infos.minorder")); // NOI18N

        minOrderValue.setText(" ");

        logScaleLabel.setText(bundle.getString("viewmap.main.infos.scale")); // NOI18N

        logScaleValue.setText(" ");

        javax.swing.GroupLayout informationsPanelLayout = new javax.swing.GroupLayout(informationsPanel);
        informationsPanel.setLayout(informationsPanelLayout);
        informationsPanelLayout.setHorizontalGroup(
            informationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(informationsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(informationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(stepLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(minOrderLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(logScaleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(informationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(minOrderValue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(stepValue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(logScaleValue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        informationsPanelLayout.setVerticalGroup(
            informationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(informationsPanelLayout.createSequentialGroup()
                .addGroup(informationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(logScaleLabel)
                    .addComponent(logScaleValue))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(informationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(stepLabel)
                    .addComponent(stepValue))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(informationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(minOrderLabel)
                    .addComponent(minOrderValue)))
        );

        mapSelectionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("viewmap.main.selection.title"))); // NOI18N

        // The item listener is the only path from a combo box selection to displayMapData.
        selectMapComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                selectMapComboBoxItemStateChanged(evt);
            }
        });

        interpolateButton.setText("Interpolate");
        interpolateButton.setEnabled(false);
        interpolateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                interpolateButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout mapSelectionPanelLayout = new javax.swing.GroupLayout(mapSelectionPanel);
        mapSelectionPanel.setLayout(mapSelectionPanelLayout);
        mapSelectionPanelLayout.setHorizontalGroup(
            mapSelectionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mapSelectionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mapSelectionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(selectMapComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 138, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(interpolateButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        mapSelectionPanelLayout.setVerticalGroup(
            mapSelectionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mapSelectionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(selectMapComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(interpolateButton)
                .addContainerGap(45, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout rightPanelLayout = new javax.swing.GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(informationsPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(scrollScaleTablePane, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(mapSelectionPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addComponent(scrollScaleTablePane, javax.swing.GroupLayout.PREFERRED_SIZE, 230, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(informationsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mapSelectionPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        mainPanel.add(rightPanel, java.awt.BorderLayout.EAST);

        // Main card; its name must match CENTER_PANEL_CARD.
        add(mainPanel, "2");
    }

    /**
     * Handles combo box selection changes. A change fires DESELECTED for the old item and then
     * SELECTED for the new one, so the tooltip is cleared and then set again.
     */
    private void selectMapComboBoxItemStateChanged(java.awt.event.ItemEvent evt)
    {
        // The item-count check skips events fired while the list is empty, such as those caused by
        // removeAllItems; evt.getItem() is cast to MapData because only MapData items are added.
        if (selectMapComboBox.getItemCount() > 0 && evt.getStateChange() == ItemEvent.SELECTED) {
            MapData mapData = (MapData)evt.getItem();
            selectMapComboBox.setToolTipText(mapData.getName());
            displayMapData(mapData);
        }
        else {
            // Deselection and events on an empty list only clear the tooltip; the map and legend
            // are left as they were.
            selectMapComboBox.setToolTipText(null);
        }
    }

    /**
     * Opens an InterpolationDialog for the map selected in the combo box, and does nothing when
     * the list is empty.
     */
    private void interpolateButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (selectMapComboBox.getItemCount() > 0) {
            // The selected item is cast to MapData, and the current simulation field is passed to
            // the dialog together with it.
            MapData mapData = (MapData)selectMapComboBox.getSelectedItem();
            InterpolationDialog dialog = new InterpolationDialog(null, false, simulation, mapData);
            dialog.setVisible(true);
        }
    }

    /**
     * Displays map data.
     *
     * @param mapData: Map data to display.
     */
    private synchronized void displayMapData(MapData mapData) {
        // Reads simulation.getNetwork() before the null check on mapData, so the simulation field
        // must already be set; both load methods set it first. The method is synchronized on this
        // panel.
        SimpleFeatureCollection features = simulation.getNetwork().getFeatureCollection();
        if (mapData != null) {
            try {
                // builds style
                Style shpStyle;
                boolean visible;
                // A map without an attribute name gets a plain line style; the legend, info and
                // selection panels are hidden, and the table and labels are not refreshed.
                if (mapData.getAttributeName() == null) {
                    shpStyle = MapUtil.createLineStyle();
                    visible = false;
                }
                else {
                    shpStyle = MapUtil.createRangedColorStyle(features, mapData);
                    visible = true;
                    updateTable(mapData);
                    updateInfos(mapData);
                }
                // The same flag controls all three side panels, so they are always shown or hidden
                // together.
                scrollScaleTablePane.setVisible(visible);
                informationsPanel.setVisible(visible);
                mapSelectionPanel.setVisible(visible);
                // A new layer is built from the network's features and the chosen style, then
                // passed to the map context on every display.
                Layer layer = new FeatureLayer(features, shpStyle);
                viewMapContext.addLayer(layer);
            }
            catch (IOException ex) {
                // An IOException is only logged; by then the style has failed to build, so no
                // layer is added and the side panels keep their earlier state.
                logger.error(ex);
            }
        }
    }
}
