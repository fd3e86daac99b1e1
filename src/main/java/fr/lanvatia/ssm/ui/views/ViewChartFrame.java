package fr.lanvatia.ssm.ui.views;

import fr.lanvatia.ssm.model.data.chart.BarChartData;
import fr.lanvatia.ssm.model.data.chart.ChartData;
import fr.lanvatia.ssm.model.data.chart.CurveChartData;
import fr.lanvatia.ssm.model.data.chart.CurveChartDataWithRegression;
import fr.lanvatia.ssm.ui.MainFrame;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * Frame used is new window is opened from 'new window' button on view chart data.
 *
 */
public class ViewChartFrame extends JFrame {

    private MainFrame mainFrame;
    private ViewChart viewChart;

    /** Default constructor */
    public ViewChartFrame() {

        initComponents();
    }

    /**
     * Constructor
     * @param title the title of frame
     * @param viewChartParent the parent viewChart
     * @param mainFrame the parent main frame
     */
    public ViewChartFrame(String title, ViewChart viewChartParent, MainFrame mainFrame) {
        // mainFrame must be set before initComponents() so the inner ViewChart receives it. This
        // constructor also reads mainFrame's icon, so mainFrame must not be null.
        this.mainFrame = mainFrame;
        initComponents();

        // set icon as parent icon
        setIconImage(mainFrame.getIconImage());

        // center relative to parent
        setLocationRelativeTo(mainFrame);

        // set title
        setTitle(title);

        // set default close operation to dispose
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // disable 'new window' button
        viewChart.disableNewWindowButton();
    
        // recreate chart data
        ChartData original = viewChartParent.getChartData();
        ChartData newChartData = null;
        
        // A new ChartData of the same subtype is built from the parent's data. Other subtypes
        // leave newChartData null and the chart empty.
        if (original instanceof CurveChartDataWithRegression){
            newChartData = new CurveChartDataWithRegression((CurveChartDataWithRegression)original);
        } else if (original instanceof CurveChartData){
            newChartData = new CurveChartData((CurveChartData)original);
        } else if (original instanceof BarChartData){
            newChartData = new BarChartData((BarChartData)original);
        }
        
        // load chart
        if (newChartData != null){
            viewChart.load(newChartData);
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">                          
    private void initComponents() {
        // set view chart
        viewChart = new ViewChart(mainFrame);

        // The full constructor replaces this with DISPOSE_ON_CLOSE. Only the no-argument
        // constructor keeps EXIT_ON_CLOSE.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        getContentPane().add(viewChart, BorderLayout.CENTER);

        // This sizes the frame before any chart is loaded. The caller packs again after
        // construction.
        pack();


    }// </editor-fold>                        
}
