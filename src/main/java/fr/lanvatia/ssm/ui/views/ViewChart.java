/*
 * Swing panel that shows one chart from a ChartData in a JFreeChart ChartPanel, under a toolbar
 * with a button that opens the same chart in a separate ViewChartFrame and two toggles that switch
 * the x or y axis between linear and logarithmic scale. The MainFrame constructor builds the
 * toolbar through initComponents and then adds an empty ChartPanel. load picks a chart builder in
 * ChartUtil from the data's subtype and hands the result to that panel. The axis toggles and the
 * new-window button read the chart and chartData fields that load sets, so load has to run before
 * any of them is used.
 */
package fr.lanvatia.ssm.ui.views;

import fr.lanvatia.ssm.model.data.chart.BarChartData;
import fr.lanvatia.ssm.model.data.chart.ChartData;
import fr.lanvatia.ssm.model.data.chart.ChartUtil;
import fr.lanvatia.ssm.model.data.chart.CurveChartData;
import fr.lanvatia.ssm.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

/**
 * View for displaying chart data.
 * 
 */
@SuppressWarnings({ "serial" })
public class ViewChart extends JPanel {

    // Kept only to be passed on to the ViewChartFrame opened by the new-window button.
    private MainFrame mainFrame;
    // Null until setSimulationName is called; it becomes the first part of the new window's title.
    private String simulationName;
    private ChartPanel chartPanel;
    private JFreeChart chart;
    private ChartData chartData;
    private JToolBar.Separator jSeparator1;
    private JToggleButton logXToggleButton;
    private JToggleButton logYToggleButton;
    private JPanel mainPanel;
    private JButton newWindowButton;
    private JToolBar toolBar;

    public ViewChart() {
        initComponents();
    }

    // Unlike the no-argument constructor, this one also creates the ChartPanel that load fills
    // later.
    public ViewChart(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        initComponents();

        // add chart panel
        chartPanel = new ChartPanel(null);
        // The panel starts with no chart and fills the centre of mainPanel, below the toolbar that
        // initComponents placed at NORTH.
        mainPanel.add(chartPanel, BorderLayout.CENTER);
        chartPanel.setVisible(true);
    }

    public void load(ChartData chartData) {
        this.chartData = chartData;

        // Curve data is passed whole to the builder, while bar data passes only getData(); both
        // also take the name and the two axis labels.
        if (chartData instanceof CurveChartData) {
            CurveChartData curveChartData = (CurveChartData) chartData;
            chart = ChartUtil.createCurveChart(curveChartData, chartData.getName(), chartData.getXlabel(), chartData.getYlabel());
        } else if (chartData instanceof BarChartData) {
            chart = ChartUtil.createBarChart(chartData.getData(), chartData.getName(), chartData.getXlabel(), chartData.getYlabel());
        }
        // If chartData is neither subtype, chart keeps its previous value, which is null on the
        // first call, and the panel shows that.
        chartPanel.setChart(chart);
    }

    /**
     * Sets the name of the simulation whose chart is loaded, shown in the new window's title.
     * @param simulationName the simulation name
     */
    public void setSimulationName(String simulationName) {
        this.simulationName = simulationName;
    }

    /**
     * Returns the default name of the view.
     * @return the default name of the view
     */
    public String getDefaultName() {
        // The chart title is the name that load gave the builder, so this only works after load.
        return chart.getTitle().getText();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {//GEN-BEGIN:initComponents
        toolBar = new JToolBar();
        newWindowButton = new JButton();
        jSeparator1 = new JToolBar.Separator();
        logXToggleButton = new JToggleButton();
        logYToggleButton = new JToggleButton();
        mainPanel = new JPanel();

        // Preferred size is 500 by 150 pixels; BorderLayout puts the toolbar at NORTH and
        // mainPanel in the centre.
        setPreferredSize(new Dimension(500, 150));
        setLayout(new BorderLayout());

        toolBar.setBorder(null);
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setBorderPainted(false);

        // The leading slash resolves the icon from the classpath root.
        newWindowButton.setIcon(new ImageIcon(getClass().getResource("/icons/gnome-icone-theme-3.0.0/16x16/window-new.png"))); // NOI18N
        // One bundle supplies all three tooltips in this form.
        ResourceBundle bundle = ResourceBundle.getBundle("bundles/ui/UIResources");
        newWindowButton.setToolTipText(bundle.getString("viewchart.newwindow.tooltip"));
        newWindowButton.setFocusable(false);
        newWindowButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newWindowButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Each anonymous listener only forwards to a private handler below.
        newWindowButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                newWindowButtonActionPerformed(evt);
            }
        });
        toolBar.add(newWindowButton);

        toolBar.add(jSeparator1);

        // setOpaque(true) is what makes the white background visible on the toggle.
        logXToggleButton.setBackground(new Color(255, 255, 255));
        logXToggleButton.setText(" log(x) ");
        logXToggleButton.setToolTipText(bundle.getString("viewchart.logx.tooltip"));
        logXToggleButton.setBorder(BorderFactory.createEtchedBorder());
        logXToggleButton.setFocusable(false);
        logXToggleButton.setHorizontalTextPosition(SwingConstants.CENTER);
        logXToggleButton.setOpaque(true);
        logXToggleButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        logXToggleButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                logXToggleButtonActionPerformed(evt);
            }
        });
        toolBar.add(logXToggleButton);

        logYToggleButton.setBackground(new Color(255, 255, 255));
        logYToggleButton.setText(" log(y) ");
        logYToggleButton.setToolTipText(bundle.getString("viewchart.logy.tooltip"));
        logYToggleButton.setActionCommand(" log(y) ");
        logYToggleButton.setBorder(BorderFactory.createEtchedBorder());
        logYToggleButton.setFocusable(false);
        logYToggleButton.setHorizontalTextPosition(SwingConstants.CENTER);
        logYToggleButton.setOpaque(true);
        logYToggleButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        logYToggleButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                logYToggleButtonActionPerformed(evt);
            }
        });
        toolBar.add(logYToggleButton);

        add(toolBar, BorderLayout.NORTH);

        mainPanel.setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Action invoked when 'toggle x axis' button is activated
     */
    private void logXToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_logXToggleButtonActionPerformed
        XYPlot plot = (XYPlot) chart.getPlot();
        // When the ActionListener runs, isSelected already holds the new toggle state, so a
        // selected button asks ChartUtil for a logarithmic axis labelled with the data's x label.
        // The cast assumes the chart from load has an XYPlot.
        ValueAxis xAxis = ChartUtil.getAxis(chartData.getXlabel(), null, logXToggleButton.isSelected());
        // A new axis object replaces the old one on every click instead of the old axis being
        // modified.
        plot.setDomainAxis(xAxis);
    }//GEN-LAST:event_logXToggleButtonActionPerformed

    /**
     * Action invoked when 'toggle y axis' button is activated
     */
    private void logYToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_logYToggleButtonActionPerformed

        XYPlot plot = (XYPlot) chart.getPlot();
        ValueAxis yAxis = ChartUtil.getAxis(chartData.getYlabel(), null, logYToggleButton.isSelected());
        // Same pattern as the x toggle, replacing the range axis built from the y label.
        plot.setRangeAxis(yAxis);
    }//GEN-LAST:event_logYToggleButtonActionPerformed

    /**
     * Action invoked when 'new window' button is activated
     */
    private void newWindowButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newWindowButtonActionPerformed
        // For example simulation "run1" and chart title "Latency" give the title "run1 - Latency".
        String title = simulationName + " - " + getDefaultName();
        // The frame receives this view so it can copy its chart data into a chart of its own.
        ViewChartFrame chartFrame = new ViewChartFrame(title, this, mainFrame);
        chartFrame.pack();
        chartFrame.setVisible(true);

    }//GEN-LAST:event_newWindowButtonActionPerformed

    /**
     * Returns the chart data.
     * @return the chart data
     */
    public ChartData getChartData() {
        return chartData;
    }

    /**
     * Returns the JFreeChart instance.
     * @return the JFreeChart instance
     */
    public JFreeChart getChart() {
        return chart;
    }

    /**
     * Disables the 'new window' button.
     */
    public void disableNewWindowButton() {
        // The button and its separator are hidden rather than disabled, so the toolbar does not
        // start with a lone separator; ViewChartFrame calls this for its own copy of the view.
        newWindowButton.setVisible(false);
        jSeparator1.setVisible(false);
    }

    /**
     * Returns the toolbar.
     * @return the toolbar
     */
    public JToolBar getToolBar() {
        return toolBar;
    }
}
