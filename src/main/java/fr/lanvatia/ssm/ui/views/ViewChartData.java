/*
 * Panel that puts a ViewChart above a combo box listing the charts of one data set and a read-only
 * text pane showing the selected chart's synthesis. load stores the simulation, fills the combo
 * with each ChartData in the map's iteration order and selects the first. The combo's item
 * listener then calls loadChartData, which gives the ViewChart the simulation name and the chart
 * and writes the chart's synthesis, computed for the simulation's percentile, into the pane.
 * Synthesis lines use '#' to split a plain prefix from a part drawn in red, through two named
 * styles that only the MainFrame constructor registers on the pane's document.
 */
package fr.lanvatia.ssm.ui.views;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.chart.ChartData;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * View for displaying chart data.
 * 
 */
public class ViewChartData extends JPanel {

    /**
     * Names under which the two styles are stored in the text pane's document and looked up again
     * when synthesis text is inserted.
     */
    private static final String REGULAR_STYLE = "regularStyle";
    private static final String STATS_STYLE = "statsStyle";
    private MainFrame mainFrame;
    /**
     * Set by load and read by loadChartData for the simulation name and its percentile.
     */
    private Simulation simulation;
    private Map<String, ChartData> chartDataMap;
    private JPanel informationPanel;
    private JScrollPane jScrollPane;
    private JPanel mainPanel;
    /**
     * Holds the ChartData objects themselves, so the default renderer shows each one's toString
     * text.
     */
    private JComboBox selectChartComboBox;
    private JLabel selectionInfoLabel;
    private JPanel selectionPanel;
    private JTextPane synthesisTextPane;
    private ViewChart viewChart;

    public ViewChartData() {
        initComponents();
    }

    public ViewChartData(MainFrame mainFrame) {
        // mainFrame has to be set before initComponents, because that method builds the ViewChart
        // with it.
        this.mainFrame = mainFrame;
        initComponents();

        // init combobox
        selectChartComboBox.setModel(new DefaultComboBoxModel());

        // init text style
        StyledDocument doc = synthesisTextPane.getStyledDocument();

        // Styles are registered once here and reused by every later insertSynthesis call.
        addStylesToDocument(doc);
    }

    /**
     * Adds the styles needed by synthesis.
     * 
     * @param doc the document
     */
    private void addStylesToDocument(StyledDocument doc) {
        //Initialize some styles.
        Style def =
                StyleContext.getDefaultStyleContext().
                getStyle(StyleContext.DEFAULT_STYLE);

        // The regular style takes the default style as its parent, so it inherits every default
        // attribute.
        Style regular = doc.addStyle(REGULAR_STYLE, def);

        // Though set after the regular style is added, the font family still reaches regular and
        // stats text through style resolution from parent to child.
        StyleConstants.setFontFamily(def, "SansSerif");

        // The stats style inherits everything from regular and only adds a red foreground.
        Style s = doc.addStyle(STATS_STYLE, regular);
        StyleConstants.setForeground(s, Color.RED);
    }

    /**
     * Prints the synthesis in the text area with the others styles.
     * 
     * @param text the text
     */
    private void insertSynthesis(String text) {
        // Clears the previous chart's synthesis before the new one is appended.
        synthesisTextPane.setText("");
        Scanner scanner = new Scanner(text);
        // Each scanned line is followed by the platform line separator, the last line included.
        String newLine = System.getProperty("line.separator");
        StyledDocument doc = synthesisTextPane.getStyledDocument();
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            try {
                // For example "Mean: #12.5" puts "Mean: " in the regular style and "12.5" in red;
                // only the first two pieces of the split are inserted, so text after a second '#'
                // is not shown.
                if (line.contains("#")) {
                    String[] splits = line.split("[#]");
                    doc.insertString(doc.getLength(), splits[0], doc.getStyle(REGULAR_STYLE));
                    doc.insertString(doc.getLength(), splits[1], doc.getStyle(STATS_STYLE));
                } else {
                    doc.insertString(doc.getLength(), line, doc.getStyle(REGULAR_STYLE));
                }
                doc.insertString(doc.getLength(), newLine, doc.getStyle(REGULAR_STYLE));
            } catch (BadLocationException ex) {
            }
        }
        // Moves the caret back to the start so the scroll pane shows the top of the text.
        synthesisTextPane.setCaretPosition(0);
    }

    /**
     * A null or empty chart map leaves the combo box, the chart and the synthesis as they were.
     */
    public void load(Simulation simulation, Data data) {
        this.simulation = simulation;
        Map<String, ChartData> charts = data.getChartData();
        if (charts != null && !charts.isEmpty()) {
            this.chartDataMap = charts;

            // fill combo box
            selectChartComboBox.removeAllItems();
            // Tracks the first chart in iteration order so it can be selected once all items are
            // added.
            ChartData firstChart = null;

            // Items appear in the order that values() of the map returns.
            for (ChartData chart : charts.values()) {
                if (firstChart == null) {
                    firstChart = chart;
                }
                selectChartComboBox.addItem(chart);
            }

            // With DefaultComboBoxModel, adding the first item to an empty combo already selects
            // it; this call makes the first chart the selected one explicitly.
            selectChartComboBox.setSelectedItem(firstChart);
        }
    }

    /**
     * Runs only from the combo listener, after load has set simulation.
     */
    private void loadChartData(ChartData chartData) {
        // load chart in viewChart
        viewChart.setSimulationName(simulation.getName());
        viewChart.load(chartData);

        // show synthesis
        insertSynthesis(chartData.getSynthesis(simulation.getPercentile()));
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {//GEN-BEGIN:initComponents
        mainPanel = new JPanel();
        // Built here with the mainFrame that the constructor assigned just before.
        viewChart = new ViewChart(mainFrame);
        selectionPanel = new JPanel();
        selectChartComboBox = new JComboBox();
        selectionInfoLabel = new JLabel();
        informationPanel = new JPanel();
        jScrollPane = new JScrollPane();
        synthesisTextPane = new JTextPane();

        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(viewChart, BorderLayout.CENTER);
        ResourceBundle bundle = ResourceBundle.getBundle("bundles/ui/UIResources");
        selectionPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("viewchart.selection.title")));
        // Selection changes in the combo drive everything shown in the chart and the synthesis
        // pane.
        selectChartComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                selectChartComboBoxItemStateChanged(evt);
            }
        });

        // Style value 1 is Font.BOLD, so the label is bold Tahoma at 11 points.
        selectionInfoLabel.setFont(new Font("Tahoma", 1, 11));
        selectionInfoLabel.setText(bundle.getString("viewchart.selection.label"));

        GroupLayout selectionPanelLayout = new GroupLayout(selectionPanel);
        selectionPanel.setLayout(selectionPanelLayout);
        selectionPanelLayout.setHorizontalGroup(
                selectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(selectionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(selectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(selectChartComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(selectionPanelLayout.createSequentialGroup()
                .addComponent(selectionInfoLabel)
                .addGap(0, 43, Short.MAX_VALUE)))
                .addContainerGap()));
        selectionPanelLayout.setVerticalGroup(
                selectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(selectionPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(selectionInfoLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(selectChartComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        informationPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("viewchart.informations.title")));
        informationPanel.setLayout(new BorderLayout());

        // Read-only, so the synthesis can only be replaced through insertSynthesis.
        synthesisTextPane.setEditable(false);
        jScrollPane.setViewportView(synthesisTextPane);

        informationPanel.add(jScrollPane, BorderLayout.CENTER);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The chart panel spans the full width; below it the selection panel keeps its preferred
        // width and the information panel takes the rest.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(selectionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(informationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(mainPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE))
                .addContainerGap()));
        // The chart panel takes the spare height, with the selection and information panels side
        // by side in one row under it.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(selectionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(informationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents

    private void selectChartComboBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_selectChartComboBoxItemStateChanged
        // A selection change fires DESELECTED for the old item and then SELECTED for the new one;
        // only SELECTED loads a chart, so each change loads once and the tooltip ends on the new
        // chart's name.
        if (selectChartComboBox.getItemCount() > 0 && evt.getStateChange() == ItemEvent.SELECTED) {
            // The event item is the ChartData object that load added to the combo.
            ChartData chartData = (ChartData) evt.getItem();
            selectChartComboBox.setToolTipText(chartData.getName());

            loadChartData(chartData);
        } else {
            // Also reached on the DESELECTED event, which comes before the new item's SELECTED
            // event.
            selectChartComboBox.setToolTipText(null);
        }
    }//GEN-LAST:event_selectChartComboBoxItemStateChanged
}
