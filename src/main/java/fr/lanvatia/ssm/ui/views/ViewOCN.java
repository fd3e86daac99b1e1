/*
 * Shows the results of a simulation's finished OCN stage: the parameter labels and percentile
 * spinner on the left, a styled synthesis text below them, and a combo box of energy charts that
 * drives the ViewChart on the right. load must run first, because it stores the simulation and
 * data that updateSynthesis, loadChartData and the percentile button all read. load fills the
 * labels, renders the synthesis through insertSynthesis, and then refills the combo box. Selecting
 * a combo item, rather than a direct call, loads the chart through the item listener. The update
 * button writes the spinner value into the simulation and renders the synthesis again.
 */
package fr.lanvatia.ssm.ui.views;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.chart.ChartData;
import fr.lanvatia.ssm.model.data.chart.CurveChartData;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.model.stream.ocn.OCNModule;
import fr.lanvatia.ssm.ui.MainFrame;

import java.awt.event.ItemEvent;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Scanner;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.jfree.chart.plot.XYPlot;

public class ViewOCN extends javax.swing.JPanel {

    /**
     * Style names registered by addStylesToDocument and looked up again by insertSynthesis, so the
     * two places must use the same strings.
     */
    private static final String REGULAR_STYLE = "regularStyle";
    private static final String STATS_STYLE = "statsStyle";
    /**
     * Passed to the ViewChart built in initComponents; the no-argument constructor leaves it null,
     * so that ViewChart gets null.
     */
    private MainFrame mainFrame;
    /**
     * Set only by load, and only once the OCN stage is finished; it stays null until then, yet
     * updateSynthesis, loadChartData and the percentile button read it.
     */
    private Simulation simulation;
    /**
     * May be null; updateSynthesis then takes the simulation's own synthesis instead of this
     * data's.
     */
    private Data data;

    /**
     * Builds the widgets only, without replacing the combo model or registering the text styles.
     */
    public ViewOCN() {
        initComponents();
    }

    /**
     * mainFrame is assigned before initComponents because initComponents passes it to the
     * ViewChart it creates. The styles are added afterwards because the text pane only exists once
     * initComponents has run.
     */
    public ViewOCN(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        initComponents();
        selectChartComboBox.setModel(new DefaultComboBoxModel());
        StyledDocument doc = synthesisTextPane.getStyledDocument();
        addStylesToDocument(doc);
    }

    /**
     * regular derives from the default style context's default style, and stats derives from
     * regular and adds a red foreground. The font family is set on that default style after both
     * are added, but both named styles resolve missing attributes through it as a parent, so they
     * still pick up SansSerif.
     */
    private void addStylesToDocument(StyledDocument doc) {
        Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        Style regular = doc.addStyle(REGULAR_STYLE, def);
        StyleConstants.setFontFamily(def, "SansSerif");

        Style stats = doc.addStyle(STATS_STYLE, regular);
        StyleConstants.setForeground(stats, java.awt.Color.RED);
    }

    /**
     * Insert the given synthesis into the synthesisTextPane
     * @param synthesis The synthesis text to display
     */
    private void insertSynthesis(String synthesis) {
        // Clearing first makes each call replace the earlier synthesis instead of appending to it.
        synthesisTextPane.setText("");
        Scanner scanner = new Scanner(synthesis);
        // Scanner drops line endings, so the platform separator is added back after each line.
        String newLine = System.getProperty("line.separator");
        StyledDocument doc = synthesisTextPane.getStyledDocument();
        
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            try {
                // A line of the form "text#stats" shows the part before the first '#' in the
                // regular style and the part after it, which may be empty, in red. Text after a
                // second '#' is not inserted.
                if (line.contains("#")) {
                    // The -1 limit keeps trailing empty strings, so "Mean: #" splits into ["Mean:
                    // ", ""] and splits[1] exists; without it, that line would yield one element.
                    // "Mean: #12.5" shows "Mean: " in the regular style and "12.5" in red.
                    String[] splits = line.split("[#]", -1);
                    // Every insert goes at doc.getLength(), the current end, so the pieces stay in
                    // reading order.
                    doc.insertString(doc.getLength(), splits[0], doc.getStyle(REGULAR_STYLE));
                    doc.insertString(doc.getLength(), splits[1], doc.getStyle(STATS_STYLE));
                } else {
                    doc.insertString(doc.getLength(), line, doc.getStyle(REGULAR_STYLE));
                }

                // Added after every line, including the last, so the text always ends with a line
                // break.
                doc.insertString(doc.getLength(), newLine, doc.getStyle(REGULAR_STYLE));
            } catch (BadLocationException ex) {
            }
        }

        // Inserting can leave the caret at the end; moving it to 0 shows the start of the
        // synthesis.
        synthesisTextPane.setCaretPosition(0);
    }

    /**
     * Does nothing unless the OCN stage is finished, so the fields and labels from the last
     * finished simulation stay on screen.
     */
    public void load(Simulation simulation, Data data) {
        if (simulation.ocnIsFinished()) {
            this.simulation = simulation;
            this.data = data;
            OCNModule ocnModule = simulation.getOCNModule();
            // "#" prints a whole number and "#.###" keeps at most three decimals, so 1.23456 shows
            // as "1.235" and 2.5 as "2.5".
            DecimalFormat intDf = new DecimalFormat("#");
            DecimalFormat doubleDf = new DecimalFormat("#.###");
            numberValueLabel.setText(intDf.format(ocnModule.getNumberOfOCN()));
            percentileSpinner.setValue(ocnModule.getPercentile());
            gammaValueLabel.setText(doubleDf.format(ocnModule.getGamma()));

            // A missing temperature is shown as the literal text "null".
            if (ocnModule.getTemperature() == null) {
                temperatureValueLabel.setText("null");
            } else {
                temperatureValueLabel.setText(doubleDf.format(ocnModule.getTemperature()));
            }

            if (ocnModule.getBoundariesFile() == null) {
                boundariesValueLabel.setText("null");
            } else {
                // The label shows only the file name, and the tooltip holds the absolute path.
                boundariesValueLabel.setText(ocnModule.getBoundariesFile().getName());
                boundariesValueLabel.setToolTipText(ocnModule.getBoundariesFile().getAbsolutePath());
            }

            // Runs only after simulation and data are stored, because updateSynthesis reads both
            // fields.
            updateSynthesis();
            List<ChartData> energiesChartDataList = ocnModule.getEnergiesChartDataList();
            // Removing the items fires deselect events, which the listener answers by clearing the
            // tooltip.
            selectChartComboBox.removeAllItems();
            ChartData firstChart = null;
            for (ChartData chartData : energiesChartDataList) {
                // Remembers the first chart in list order; on an empty list it stays null, and
                // setSelectedItem(null) leaves nothing selected.
                if (firstChart == null) {
                    firstChart = chartData;
                }
                selectChartComboBox.addItem(chartData);
            }
            selectChartComboBox.setSelectedItem(firstChart);
        }
    }

    /**
     * With data present, the synthesis is asked for at the OCN module's percentile; without it,
     * the simulation's own synthesis is used as is.
     */
    private void updateSynthesis() {
        OCNModule ocnModule = simulation.getOCNModule();
        if (data != null) {
            insertSynthesis(data.getSynthesis(ocnModule.getPercentile()));
        } else {
            insertSynthesis(simulation.getSynthesis());
        }
    }

    /**
     * The range is set after viewChart.load so it applies to the chart just loaded. It replaces
     * automatic scaling with the stored min and max of the curve, unless the curve is flat.
     */
    private void loadChartData(ChartData chartData) {
        viewChart.setSimulationName(simulation.getName());
        viewChart.load(chartData);
        // When minY equals maxY, as with minY = maxY = 0.0, the test fails and automatic scaling
        // stays. Chart data that is not a CurveChartData also keeps automatic scaling.
        if (chartData instanceof CurveChartData && ((CurveChartData) chartData).getMinY() < ((CurveChartData) chartData).getMaxY()) {
            // This cast relies on ViewChart having built an XYPlot for curve data.
            XYPlot xyPlot = (XYPlot) viewChart.getChart().getPlot();
            CurveChartData ccd = (CurveChartData) chartData;
            xyPlot.getRangeAxis().setRange(ccd.getMinY(), ccd.getMaxY());
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        leftPanel = new javax.swing.JPanel();
        ocnParametersPanel = new javax.swing.JPanel();
        numberLabel = new javax.swing.JLabel();
        numberValueLabel = new javax.swing.JLabel();
        percentileLabel = new javax.swing.JLabel();
        percentileSpinner = new javax.swing.JSpinner();
        updatePercentileButton = new javax.swing.JButton();
        gammaLabel = new javax.swing.JLabel();
        gammaValueLabel = new javax.swing.JLabel();
        temperatureLabel = new javax.swing.JLabel();
        temperatureValueLabel = new javax.swing.JLabel();
        boundariesLabel = new javax.swing.JLabel();
        boundariesValueLabel = new javax.swing.JLabel();
        synthesisPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        synthesisTextPane = new javax.swing.JTextPane();
        energyPanel = new javax.swing.JPanel();
        // Needs mainFrame already assigned, which the MainFrame constructor does before calling
        // initComponents.
        viewChart = new ViewChart(mainFrame);
        selectionPanel = new javax.swing.JPanel();
        energySelectionLabel = new javax.swing.JLabel();
        selectChartComboBox = new javax.swing.JComboBox();

        setLayout(new java.awt.BorderLayout());

        leftPanel.setMinimumSize(new java.awt.Dimension(200, 92));
        // Two rows: the parameter panel on top, then the synthesis panel, added in that order
        // below.
        leftPanel.setLayout(new java.awt.GridLayout(2, 0));

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("bundles/ui/UIResources");
        ocnParametersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("viewocn.parameterspanel.title"))); // NOI18N

        numberLabel.setText(bundle.getString("viewocn.parameterspanel.number")); // NOI18N

        numberValueLabel.setText("jLabel1");

        percentileLabel.setText(bundle.getString("viewocn.parameterspanel.percentile")); // NOI18N

        // Starts at 99, limited to 50 through 99.99, in steps of 0.1; the values are Doubles,
        // which the update button's cast relies on.
        percentileSpinner.setModel(new javax.swing.SpinnerNumberModel(99.0d, 50.0d, 99.99d, 0.1d));

        updatePercentileButton.setText(bundle.getString("button.update")); // NOI18N
        updatePercentileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updatePercentileButtonActionPerformed(evt);
            }
        });

        gammaLabel.setText(bundle.getString("viewocn.parameterspanel.gamma")); // NOI18N

        gammaValueLabel.setText("jLabel1");

        temperatureLabel.setText(bundle.getString("viewocn.parameterspanel.temperature")); // NOI18N

        temperatureValueLabel.setText("jLabel1");

        boundariesLabel.setText(bundle.getString("viewocn.parameterspanel.boundaries")); // NOI18N

        boundariesValueLabel.setText("jLabel1");

        javax.swing.GroupLayout ocnParametersPanelLayout = new javax.swing.GroupLayout(ocnParametersPanel);
        ocnParametersPanel.setLayout(ocnParametersPanelLayout);
        ocnParametersPanelLayout.setHorizontalGroup(
            ocnParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(ocnParametersPanelLayout.createSequentialGroup()
                .addComponent(numberLabel)
                .addGap(18, 18, 18)
                .addComponent(numberValueLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(ocnParametersPanelLayout.createSequentialGroup()
                .addComponent(gammaLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(gammaValueLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(ocnParametersPanelLayout.createSequentialGroup()
                .addComponent(temperatureLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(temperatureValueLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(ocnParametersPanelLayout.createSequentialGroup()
                .addComponent(boundariesLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(boundariesValueLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, ocnParametersPanelLayout.createSequentialGroup()
                .addGroup(ocnParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(ocnParametersPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(updatePercentileButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(ocnParametersPanelLayout.createSequentialGroup()
                        .addComponent(percentileLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(percentileSpinner)))
                .addContainerGap())
        );
        ocnParametersPanelLayout.setVerticalGroup(
            ocnParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(ocnParametersPanelLayout.createSequentialGroup()
                .addGroup(ocnParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(numberLabel)
                    .addComponent(numberValueLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(ocnParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(percentileLabel)
                    .addComponent(percentileSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(updatePercentileButton)
                .addGap(18, 18, 18)
                .addGroup(ocnParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(gammaLabel)
                    .addComponent(gammaValueLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(ocnParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(temperatureLabel)
                    .addComponent(temperatureValueLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(ocnParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(boundariesLabel)
                    .addComponent(boundariesValueLabel))
                .addContainerGap(17, Short.MAX_VALUE))
        );

        leftPanel.add(ocnParametersPanel);

        synthesisPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("viewocn.synthesispanel.title"))); // NOI18N
        synthesisPanel.setLayout(new java.awt.BorderLayout());

        // The pane is read-only for the user; only insertSynthesis writes to it.
        synthesisTextPane.setEditable(false);
        jScrollPane1.setViewportView(synthesisTextPane);

        synthesisPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        leftPanel.add(synthesisPanel);

        add(leftPanel, java.awt.BorderLayout.WEST);

        energyPanel.setLayout(new java.awt.BorderLayout());
        energyPanel.add(viewChart, java.awt.BorderLayout.CENTER);

        selectionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("viewocn.energypanel.title"))); // NOI18N

        energySelectionLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
        energySelectionLabel.setText(bundle.getString("viewocn.energypanel.energyselectionlabel")); // NOI18N

        selectChartComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                selectChartComboBoxItemStateChanged(evt);
            }
        });

        javax.swing.GroupLayout selectionPanelLayout = new javax.swing.GroupLayout(selectionPanel);
        selectionPanel.setLayout(selectionPanelLayout);
        selectionPanelLayout.setHorizontalGroup(
            selectionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(selectionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(selectionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(energySelectionLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
                    .addComponent(selectChartComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        selectionPanelLayout.setVerticalGroup(
            selectionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(selectionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(energySelectionLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(selectChartComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(44, Short.MAX_VALUE))
        );

        energyPanel.add(selectionPanel, java.awt.BorderLayout.SOUTH);

        add(energyPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void selectChartComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_selectChartComboBoxItemStateChanged
        // A change of selection fires DESELECTED for the old item and then SELECTED for the new
        // one. The deselect clears the tooltip and the select sets it to the new chart's name, so
        // the tooltip always ends up matching the chart loaded by loadChartData.
        if (selectChartComboBox.getItemCount() > 0 && evt.getStateChange() == ItemEvent.SELECTED) {
            ChartData chartData = (ChartData) evt.getItem();
            selectChartComboBox.setToolTipText(chartData.getName());
            loadChartData(chartData);
        } else {
            selectChartComboBox.setToolTipText(null);
        }
    }//GEN-LAST:event_selectChartComboBoxItemStateChanged

    /**
     * Works only after load has set simulation. An unchanged value is skipped, so pressing the
     * button again does not rebuild the synthesis.
     */
    private void updatePercentileButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updatePercentileButtonActionPerformed
        Double newPercentile = (Double) percentileSpinner.getValue();
        Double oldPercentile = simulation.getPercentile();
        // equals compares the boxed values, so a null stored percentile counts as a change and
        // gets replaced.
        if (newPercentile != null && !newPercentile.equals(oldPercentile)) {
            simulation.setPercentile(newPercentile);
            updateSynthesis();
        }
    }//GEN-LAST:event_updatePercentileButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel boundariesLabel;
    private javax.swing.JLabel boundariesValueLabel;
    private javax.swing.JPanel energyPanel;
    private javax.swing.JLabel energySelectionLabel;
    private javax.swing.JLabel gammaLabel;
    private javax.swing.JLabel gammaValueLabel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JLabel numberLabel;
    private javax.swing.JLabel numberValueLabel;
    private javax.swing.JPanel ocnParametersPanel;
    private javax.swing.JLabel percentileLabel;
    private javax.swing.JSpinner percentileSpinner;
    /**
     * Holds the ChartData objects from the OCN module; the listener casts selected items back to
     * ChartData.
     */
    private javax.swing.JComboBox selectChartComboBox;
    private javax.swing.JPanel selectionPanel;
    private javax.swing.JPanel synthesisPanel;
    private javax.swing.JTextPane synthesisTextPane;
    private javax.swing.JLabel temperatureLabel;
    private javax.swing.JLabel temperatureValueLabel;
    private javax.swing.JButton updatePercentileButton;
    private ViewChart viewChart;
    // End of variables declaration//GEN-END:variables
}
