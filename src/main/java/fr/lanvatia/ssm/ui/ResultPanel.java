package fr.lanvatia.ssm.ui;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.ui.views.ViewChartData;
import fr.lanvatia.ssm.ui.views.ViewMapData;
import fr.lanvatia.ssm.ui.views.ViewOCN;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This panel contains the result of the calculation
 */
public class ResultPanel extends JPanel {
	/**
	 * The resource path of this panel 
	 */
	private static final String UI_RESSOURCE_PATH = "bundles/ui/UIResources";
	
	/**
	 * The index of the image tab
	 */
	public static final int IMAGE_TAB_INDEX = 0;
	
	/**
	 * The image tab properties key
	 */
	public static final String IMAGE_TAB_PROPERTIES_KEY = "imagetab.title";
	
	/**
	 * The index of the spatial analyses tab
	 */
	public static final int SPATIAL_ANALYSES_TAB_INDEX = 1;
	
	/**
	 * The spatial analyses tab properties key
	 */
	public static final String SPATIAL_ANALYSES_PROPERTIES_KEY = "spatialanalysestab.title";
	
	/**
	 * The index of the global analyses tab
	 */
	public static final int GLOBAL_ANALYSES_TAB_INDEX = 2;
	
	/**
	 * The global analyses tab properties key
	 */
	public static final String GLOBAL_ANALYSES_PROPERTIES_KEY = "globalanalysestab.title";
	
	/**
	 * The index of the OCN tab
	 */
	public static final int OCN_ANALYSES_TAB_INDEX = 3;
	
	/**
	 * The OCN analyses tab properties key
	 */
	public static final String OCN_ANALYSES_PROPERTIES_KEY = "ocnanalysestab.title";
	
	/**
	 * The MainFrame
	 */
	private MainFrame mainFrame;
	
	/**
	 * The current loaded simulation.
	 */
	private Simulation simulation;
	
	/**
	 * The current loaded data
	 */
	private Data data;
	
	/**
	 * The tabbed pane that contains the results
	 */
	private JTabbedPane simulationTabbedPane;

	/**
	 * The viewGlobalAnalysis of the global analysis
	 */
	private ViewChartData viewGlobalAnalysis;

	/**
	 * The viewImage
	 */
	private ViewMapData viewImage;

	/**
	 * The viewOCN
	 */
	private ViewOCN viewOCN;

	/**
	 * The view of the spatial analysis
	 */
	private ViewMapData viewSpatialAnalysis;
	

	/**
	 * Creates new form ResultPanel
	 */
	public ResultPanel() {
		initComponents();
	}
	
	/**
	 * Creates new form ResultPanel
	 */
	public ResultPanel(MainFrame mainFrame) {
		// Must be set before initComponents, which hands mainFrame to the chart and OCN views.
		this.mainFrame = mainFrame;
		initComponents();
		
		// Tabs title (internationalized)
		ResourceBundle bundle = ResourceBundle.getBundle(UI_RESSOURCE_PATH);
		// Each index constant has to match the order of addTab in initComponents; these titles
		// replace the fixed English ones set there.
		this.simulationTabbedPane.setTitleAt(IMAGE_TAB_INDEX, bundle.getString(IMAGE_TAB_PROPERTIES_KEY));
		this.simulationTabbedPane.setTitleAt(SPATIAL_ANALYSES_TAB_INDEX, bundle.getString(SPATIAL_ANALYSES_PROPERTIES_KEY));
		this.simulationTabbedPane.setTitleAt(GLOBAL_ANALYSES_TAB_INDEX, bundle.getString(GLOBAL_ANALYSES_PROPERTIES_KEY));
		this.simulationTabbedPane.setTitleAt(OCN_ANALYSES_TAB_INDEX, bundle.getString(OCN_ANALYSES_PROPERTIES_KEY));
	}
	
	/**
	 * Updates the results
	 * @param simulation the simulation
	 * @param data the resulting data (can be null)
	 * @throws IOException if the files on the file system cannot be loaded
	 */
	public void updateAnalysesTabs(Simulation simulation, Data data) throws IOException {
		boolean ocnAvailable = simulation.ocnIsFinished();
		
		// Load the images of the cache Image
		if (!simulation.equals(this.simulation)) {
			// Images are reloaded only for a simulation different from the last one stored; on the
			// first call the stored one is null, so equals returns false and loading happens.
			this.viewImage.load(simulation);
		}
		
		// Load OCN result Image
		if (ocnAvailable) {
			this.viewOCN.load(simulation, data);
		}
		
		// Load result of analyses tabs
		boolean analysesEnable = false;
		// With null data the analysis views keep their previous content; only their tabs are
		// disabled below.
		if (data != null) {
			analysesEnable = true;
			this.viewSpatialAnalysis.load(simulation, data);
			this.viewGlobalAnalysis.load(simulation, data);
		} 
		
		// Update the tabbed pane
		this.simulationTabbedPane.setEnabledAt(SPATIAL_ANALYSES_TAB_INDEX, analysesEnable);
		this.simulationTabbedPane.setEnabledAt(GLOBAL_ANALYSES_TAB_INDEX, analysesEnable);
		this.simulationTabbedPane.setEnabledAt(OCN_ANALYSES_TAB_INDEX, ocnAvailable);
		
		// Change the selected tab if it is disabled
		int index = this.simulationTabbedPane.getSelectedIndex();
		// Mirrors the enabled flags set above: a tab disabled by this call cannot stay selected,
		// so the view falls back to the image tab.
		if ((data == null && ((index == SPATIAL_ANALYSES_TAB_INDEX) || (index == GLOBAL_ANALYSES_TAB_INDEX))) || (!ocnAvailable && index == OCN_ANALYSES_TAB_INDEX)) {
			this.simulationTabbedPane.setSelectedIndex(IMAGE_TAB_INDEX);
		}
		
		// Set new simulation
		this.simulation = simulation;
		this.data = data;
	}

	/**
	 * Update the OCN image if available
	 * @param simulation the simulation
	 */
	public void updateOCN(Simulation simulation) {
		// An OCN result for any simulation other than the one last shown is ignored; the data
		// passed is the one stored by updateAnalysesTabs and may be null.
		if (simulation.ocnIsFinished() && simulation.equals(this.simulation)) {
			this.viewOCN.load(simulation, this.data);
			this.simulationTabbedPane.setEnabledAt(OCN_ANALYSES_TAB_INDEX, true);
		}
	}
	
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		simulationTabbedPane = new JTabbedPane();
		viewImage = new ViewMapData();
		viewSpatialAnalysis = new ViewMapData();
		viewGlobalAnalysis = new ViewChartData(this.mainFrame);
		viewOCN = new ViewOCN(this.mainFrame);

		setLayout(new BorderLayout());

		simulationTabbedPane.setMinimumSize(new Dimension(300, 300));
		simulationTabbedPane.setPreferredSize(new Dimension(600, 300));
		simulationTabbedPane.addTab("Image", viewImage);
		simulationTabbedPane.addTab("Spatial Analisys", viewSpatialAnalysis);
		simulationTabbedPane.addTab("Global Analysis", viewGlobalAnalysis);
		simulationTabbedPane.addTab("OCN analyses", viewOCN);
		
		add(simulationTabbedPane, BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * @return the simulationTabbedPane
	 */
	public JTabbedPane getSimulationTabbedPane() {
		return this.simulationTabbedPane;
	}
}
