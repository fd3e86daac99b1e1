/*
 * Builds and drives the application's main window: a data tree of loaded simulations and their
 * processed data on the left, and result tabs above a worker monitor on the right. Menu items and
 * toolbar buttons call the public actions (open, close, calculate, export, CSV export, language
 * switch), which show a modal dialog or wizard and then start a background worker. Workers report
 * back through addSimulation, addProcessedData and updateAfterOCNProcess, which edit the tree
 * model. Each tree selection change goes through DataTreeSelectionListener, which refreshes the
 * result tabs and recomputes which actions are enabled. The tree root holds simulations as direct
 * children and each simulation's processed Data as its children, and most methods rely on that
 * two-level shape.
 */
package fr.lanvatia.ssm.ui;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.stream.DataSourceUtil;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.model.stream.ocn.OCNModule;
import fr.lanvatia.ssm.ui.export.CsvExportDialog;
import fr.lanvatia.ssm.ui.export.ExportDialog;
import fr.lanvatia.ssm.ui.views.ViewDataTree;
import fr.lanvatia.ssm.ui.wizard.DataFormWizard;
import fr.lanvatia.ssm.ui.worker.CsvExportWorker;
import fr.lanvatia.ssm.ui.worker.ExportWorker;
import fr.lanvatia.ssm.ui.worker.LaunchSimulationWorker;
import fr.lanvatia.ssm.ui.worker.OCNWorker;
import fr.lanvatia.ssm.ui.worker.OpenShapeFileWorker;
import fr.lanvatia.ssm.util.AppPropUtil;
import fr.lanvatia.ssm.util.MessageUtil;
import fr.lanvatia.ssm.util.file.ShapeFileFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Main frame; the data tree is the shared state, and the selected node decides which simulation
 * the close, export and calculate actions apply to.
 */
public class MainFrame extends javax.swing.JFrame {

	/**
	 * Logger
	 */
	private static Log logger = LogFactory.getLog(MainFrame.class);

	// File menu index
	public static final int INDEX_MENU_FILE = 0;
	/**
	 * The File menu indexes are positions among all components added to the menu, separators
	 * included. Open is 0, close is 1, the first separator is 2, export is 3, CSV export is 4, the
	 * second separator is 5 and quit is 6.
	 */
	public static final int INDEX_MENU_FILE_MENUITEM_OPEN = 0;
	public static final int INDEX_MENU_FILE_MENUITEM_CLOSE = 1;
	public static final int INDEX_MENU_FILE_MENUITEM_EXPORT = 3;
	public static final int INDEX_MENU_FILE_MENUITEM_CSVEXPORT = 4;
	public static final int INDEX_MENU_FILE_MENUITEM_QUIT = 6;

	// Project menu index
	public static final int INDEX_MENU_PROJECT = 1;
	/**
	 * Calculate is the first component added to the Project menu, so its position is 0.
	 */
	public static final int INDEX_MENU_PROJECT_MENUITEM_CALCULATE = 0;
	public static final int INDEX_MENU_PROJECT_MENUITEM_LOGS = 1;

	// Menu item
	private JMenuItem aboutMenuItem;
	private JMenuItem calculateMenuItem;
	private JMenuItem closeMenuItem;
	private JMenuItem csvExportMenuItem;
	private JMenuItem englishMenuItem;
	private JMenuItem exportMenuItem;
	private JMenu fileMenu;
	private JMenuItem frenchMenuItem;
	private JMenuItem helpMenuItem;
	private javax.swing.JPopupMenu.Separator jSeparator1;
	private javax.swing.JPopupMenu.Separator jSeparator2;
	private javax.swing.JPopupMenu.Separator jSeparator3;
	private javax.swing.JPopupMenu.Separator jSeparator4;
	private JMenuItem logsMenuItem;
	private JPanel mainPanel;
	private JSplitPane mainSplitPane;
	private JMenuBar menuBar;
	private MonitorWorkerPanel monitorWorkerPanel;
	private JMenuItem openMenuItem;
	private JMenu othersMenu;

	private JMenu projectMenu;

	private JMenuItem quitMenuItem;

	private ResultPanel resultPanel;

	private JPanel rightPanel;

	private ToolBarPanel toolBarPanel;

	private ViewDataTree viewDataTree;

	/**
	 * Holds the last wizard built by calculate, so getDataFormWizard returns null until calculate
	 * has shown it once.
	 */
	private DataFormWizard dataFormWizard;

	/**
	 * Holds the last dialog built by export; it is null until the first export and is replaced on
	 * each call.
	 */
	private ExportDialog exportDialog;

	/**
	 * Holds the last dialog built by csvExport; it is null until the first CSV export and is
	 * replaced on each call.
	 */
	private CsvExportDialog csvExportDialog;

	/**
	 * Launcher
	 * 
	 */
	public static void createAndShow() {
		// The default locale is set before the frame is constructed because initComponents loads
		// its resource bundle for the default locale. With no stored value, the JVM default locale
		// is kept.
		String language = AppPropUtil.getProperty(AppPropUtil.DEFAULT_LOCALE);
		if (language != null) {
			Locale.setDefault(new Locale(language));
		}
		MainFrame mainFrame = new MainFrame();
		// A top-level JFrame has no parent container, so this passes null and the window is
		// centred on screen.
		mainFrame.setLocationRelativeTo(mainFrame.getParent());
		mainFrame.setVisible(true);
	}

	/**
	 * Constructor
	 */
	public MainFrame() {
		// initComponents must run first, because every later step uses the components it creates.
		initComponents();

		// Update language selected
		updateLangageMenuItem(Locale.getDefault());

		// Icon
		setIconImage(new ImageIcon(getClass().getResource("/logo/ssm.png")).getImage());
		// The language items get their icons here rather than in initComponents. Their enabled
		// state was already set just above from the current locale.
		frenchMenuItem.setIcon(new ImageIcon(getClass().getResource("/icons/language/french.png")));
		englishMenuItem.setIcon(new ImageIcon(getClass().getResource("/icons/language/english.png")));

		// The root holds an empty string rather than a Simulation. findCurrentSimulation and the
		// selection listener therefore treat a root selection as no simulation.
		viewDataTree.getDataTree().setModel(new DefaultTreeModel(new DefaultMutableTreeNode("")));
		viewDataTree.addTreeSelectionListener(new DataTreeSelectionListener(this));

		// All three analysis tabs start disabled; they stay that way until a selection reaches
		// resultPanel.updateAnalysesTabs.
		resultPanel.getSimulationTabbedPane().setEnabledAt(ResultPanel.SPATIAL_ANALYSES_TAB_INDEX, false);
		resultPanel.getSimulationTabbedPane().setEnabledAt(ResultPanel.GLOBAL_ANALYSES_TAB_INDEX, false);
		resultPanel.getSimulationTabbedPane().setEnabledAt(ResultPanel.OCN_ANALYSES_TAB_INDEX, false);

		pack();
	}

	/**
	 * Open shape file.
	 */
	public void openShapeFile() {
		// Open chooser
		JFileChooser shpFileChooser = new JFileChooser();
		// The chooser accepts exactly one file and only shows files that pass ShapeFileFilter,
		// since the accept-all filter is turned off.
		shpFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		shpFileChooser.setMultiSelectionEnabled(false);
		shpFileChooser.setAcceptAllFileFilterUsed(false);
		shpFileChooser.setFileFilter(new ShapeFileFilter());
		String defaultDirectory = AppPropUtil.getProperty(AppPropUtil.DEFAULT_OPEN_DIRECTORY);
		if (defaultDirectory != null) {
			shpFileChooser.setCurrentDirectory(new File(defaultDirectory));
		}
		int ret = shpFileChooser.showOpenDialog(this);

		if (ret == JFileChooser.APPROVE_OPTION) {
			File shpFile = shpFileChooser.getSelectedFile();
			// The parent folder of the chosen file is saved, so the next open dialog starts in the
			// same folder.
			AppPropUtil.setProperty(AppPropUtil.DEFAULT_OPEN_DIRECTORY, shpFile.getParentFile()
					.getAbsolutePath());

			// Init buttons
			toolBarPanel.setButtonEnabled(ToolBarPanel.INDEX_BUTTON_OPEN, false);
			// Open is disabled while the checks and dialogs run. It is re-enabled at the end of
			// the method in every case, including cancel and error, and does not wait for the
			// worker.
			setMenuItemEnable(INDEX_MENU_FILE, INDEX_MENU_FILE_MENUITEM_OPEN, false);

			try {
				// Check input shape file
				if (!DataSourceUtil.geometryIsLineOrMultiLine(shpFile)) {
					// Only line or multi-line geometries are accepted; any other geometry stops
					// here with an error message, and no worker is started.
					MessageUtil.showErrorMessage(this, "error.title", "openshapefile.wronggeometry");
				} else {
					boolean doOpen = true;

					// A shapefile without an index can still be opened. Only an explicit
					// CANCEL_OPTION from the warning aborts; any other answer lets loading go
					// ahead.
					if (!DataSourceUtil.shapefileIsIndexed(shpFile)) {
						int warningRet = MessageUtil.showWarningConfirm(this,
								"openshapefile.shapefilenotindexed.title", "openshapefile.shapefilenotindexed.msg");
						if (warningRet == JOptionPane.CANCEL_OPTION) {
							doOpen = false;
						}
					}

					if (doOpen) {
						// Launch worker to open shape file
						OpenShapeFileWorker openShapeFileWorker = new OpenShapeFileWorker(this, shpFile);
						// execute returns at once and the shapefile loads in the background. The
						// worker is given this frame, so it can add the loaded simulation through
						// addSimulation.
						openShapeFileWorker.execute();
					}
				}
			} catch (IOException ex) {
				// IOExceptions thrown while checking the geometry or the index are shown to the
				// user, and their message is used as the dialog text.
				MessageUtil.showErrorMessage(this, "error.title", ex.getMessage());
			}
		}

		// Enable buttons again
		this.getToolBarPanel().setButtonEnabled(ToolBarPanel.INDEX_BUTTON_OPEN, true);
		setMenuItemEnable(INDEX_MENU_FILE, INDEX_MENU_FILE_MENUITEM_OPEN, true);
	}

	/**
	 * Close shape file.
	 */
	public void closeShapeFile() {
		// Init buttons
		toolBarPanel.setButtonEnabled(ToolBarPanel.INDEX_BUTTON_CLOSE, false);
		// The Close button and menu item are disabled while the confirmation is shown.
		// updateButtonAndMenu then sets them again from whatever selection remains afterwards.
		setMenuItemEnable(INDEX_MENU_FILE, INDEX_MENU_FILE_MENUITEM_CLOSE, false);

		// Confirmation
		int ret = MessageUtil.showWarningConfirm(this, "closesimulation.title", "closesimulation.msg");

		if (ret == JOptionPane.OK_OPTION) {
			// The name is read before removeSimulation runs, while the simulation node is still
			// selected.
			logger.info("Close shape file " + findCurrentSimulation().getName());
			removeSimulation();
		}

		this.updateButtonAndMenu();
	}

	/**
	 * Calculate spatial process of one data.
	 */
	public void calculate() {
		// Find selected simulation
		Simulation simulation = findCurrentSimulation();
		// Nothing happens if no simulation or data node is selected. This also covers a root
		// selection.
		if (simulation != null) {
			// Init buttons
			toolBarPanel.setButtonEnabled(ToolBarPanel.INDEX_BUTTON_CALCULATE, false);

			// Display wizard
			logger.info("Display wizard to process data");
			// The wizard is modal, so setVisible blocks until it closes, and its return status and
			// inputs can be read straight afterwards.
			dataFormWizard = new DataFormWizard(this, true, simulation);
			dataFormWizard.setVisible(true);

			// Only RET_OK starts a run; any other status just refreshes the buttons.
			if (dataFormWizard.getReturnStatus() == DataFormWizard.RET_OK) {

				// Build OCN module
				OCNModule ocnModule = dataFormWizard.buildOCNModule();
				LaunchSimulationWorker launchSimulationWorker;

				// A non-null OCN module means the user asked for OCN processing. An OCNWorker is
				// built with the wizard's last fractal-dimension data and handed to the simulation
				// worker, to be chained after it; otherwise only the simulation run is launched.
				if (ocnModule != null) {
					OCNWorker ocnWorker = new OCNWorker(this, simulation, ocnModule,
							dataFormWizard.takeLastFractalDimensionData());
					launchSimulationWorker = new LaunchSimulationWorker(this, simulation, ocnWorker);
				} else {
					launchSimulationWorker = new LaunchSimulationWorker(this, simulation);
				}

				launchSimulationWorker.execute();

			}

			// Because the worker runs in the background, this re-enables Calculate right away
			// whenever a simulation is still selected. The wizard's return status does not change
			// that.
			this.updateButtonAndMenu();
		}
	}

	/**
	 * Update after process of OCN.
	 * 
	 * @param simulation
	 */
	public void updateAfterOCNProcess(Simulation simulation) {
		// Only the OCN results in the result panel are refreshed; the tree and the buttons are
		// left as they are.
		resultPanel.updateOCN(simulation);
	}

	/**
	 * Log console.
	 */
	public void logs() {
		// The console is created non-modal, so the main window stays usable while logs are shown.
		// A new console is built on each call.
		LogConsoleDialog console = new LogConsoleDialog(this, false);
		console.setVisible(true);
	}

	/**
	 * Display about dialog.
	 */
	public void showAboutDialog(boolean helpTabSelected) {
		// One modal dialog serves both menu items; the flag picks whether it opens on its help tab
		// (Help) or not (About).
		AboutDialog aboutDialog = new AboutDialog(this, true, helpTabSelected);
		aboutDialog.setVisible(true);
	}

	/**
	 * Export each data simulation in shape file.
	 */
	public void export() {
		// Find current simulation
		Simulation simulation = findCurrentSimulation();

		if (simulation != null) {
			// Display dialog
			exportDialog = new ExportDialog(this, true, simulation);
			exportDialog.setVisible(true);

			int ret = exportDialog.getReturnStatus();
			// This dialog's RET_OK is 0, unlike the wizard's, which is 1.
			if (ret == ExportDialog.RET_OK) {
				logger.info("Export simulation " + simulation.getName());

				// Init buttons
				toolBarPanel.setButtonEnabled(ToolBarPanel.INDEX_BUTTON_EXPORT, false);
				// Export is disabled when the worker starts, and nothing in this method enables it
				// again. A later updateButtonAndMenu call, such as the one made on the next tree
				// selection, restores it.
				setMenuItemEnable(INDEX_MENU_FILE, INDEX_MENU_FILE_MENUITEM_EXPORT, false);

				// Get output folder
				File outputFolder = new File(exportDialog.getOutputFolder());

				// Launch worker to export shape file
				ExportWorker exportWorker = new ExportWorker(this, simulation, outputFolder);
				exportWorker.execute();
			}
		}
	}

	/**
	 * Export data in csv file.
	 */
	public void csvExport() {
		// Display dialog
		csvExportDialog = new CsvExportDialog(MainFrame.this, true);
		csvExportDialog.setVisible(true);

		int ret = csvExportDialog.getReturnStatus();
		if (ret == CsvExportDialog.RET_OK) {
			logger.info("Csv export");

			// Init buttons
			setMenuItemEnable(INDEX_MENU_FILE, INDEX_MENU_FILE_MENUITEM_CSVEXPORT, false);

			File input = new File(csvExportDialog.getInputField().getText());
			// The output file is the chosen folder joined with the typed name using the platform
			// separator. For example, folder "/tmp" and name "out.csv" give "/tmp/out.csv".
			File output = new File(csvExportDialog.getOutputField().getText() + File.separator
					+ csvExportDialog.getNameField().getText());

			// Launch worker
			CsvExportWorker csvExportWorker = new CsvExportWorker(this, input, output);
			csvExportWorker.execute();
		}
	}

	/**
	 * Quit application.
	 */
	public void quit() {
		// Ends the JVM at once, with the same effect as closing the window under EXIT_ON_CLOSE.
		System.exit(0);
	}

	/**
	 * Add simulation in tree.
	 * 
	 * @param simulation
	 * @param selected
	 */
	public synchronized void addSimulation(Simulation simulation, boolean selected) {
		// The method is synchronized on the frame so that concurrent calls from workers do not
		// interleave their tree edits. New simulations are appended after any already loaded.
		logger.info("Add simulation " + simulation.getName());
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(simulation);
		DefaultTreeModel treeModel = (DefaultTreeModel) viewDataTree.getDataTree().getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		// insertNodeInto, rather than adding to the node directly, fires the model events the
		// JTree needs in order to show the new node.
		treeModel.insertNodeInto(childNode, root, root.getChildCount());

		if (selected) {
			// Selecting the new node fires DataTreeSelectionListener, which refreshes the result
			// tabs and the buttons for it.
			viewDataTree.getDataTree().setSelectionPath(new TreePath(childNode.getPath()));
		}
	}

	/**
	 * Remove current simulation in tree.
	 */
	public synchronized void removeSimulation() {
		logger.info("Remove simulation " + findCurrentSimulation());
		DefaultTreeModel treeModel = (DefaultTreeModel) viewDataTree.getDataTree().getModel();
		// A selection path must exist. If a data node is selected, its parent simulation is
		// removed instead, together with all of its processed data.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) viewDataTree.getDataTree().getSelectionPath()
				.getLastPathComponent();
		if (node.getUserObject() instanceof Data) {
			node = (DefaultMutableTreeNode) node.getParent();
		}
		// removeNodeFromParent fires the removal event, so the tree drops the node and any
		// selection inside that subtree.
		treeModel.removeNodeFromParent(node);
	}

	/**
	 * Add processed data to one simulation.
	 * 
	 * @param simu
	 * @param data
	 * @param selected
	 */
	public synchronized void addProcessedData(Simulation simu, Data data, boolean selected) {
		logger.info("Add " + data.getName() + " to simulation " + simu.getName());
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(data);
		DefaultTreeModel treeModel = (DefaultTreeModel) viewDataTree.getDataTree().getModel();
		// The simulation must already be in the tree, because findSimuNode returns null when no
		// root child matches it.
		DefaultMutableTreeNode simuNode = findSimuNode(simu);
		// Processed data is appended as the last child of its simulation, so children stay in the
		// order the workers report them.
		treeModel.insertNodeInto(childNode, simuNode, simuNode.getChildCount());
		if (selected) {
			viewDataTree.getDataTree().setSelectionPath(new TreePath(childNode.getPath()));
		}
	}

	/**
	 * Find node of simulation.
	 * 
	 * @param simulation
	 * @return
	 */
	private DefaultMutableTreeNode findSimuNode(Simulation simulation) {
		// The search scans only the root's direct children, where simulations live, and compares
		// them with equals. It does not stop early, so if two children match, the last one wins;
		// it returns null when none matches.
		DefaultMutableTreeNode simuNode = null;
		DefaultTreeModel treeModel = (DefaultTreeModel) viewDataTree.getDataTree().getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		int nbChildren = root.getChildCount();
		for (int i = 0; i < nbChildren; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
			if (child.getUserObject().equals(simulation)) {
				simuNode = child;
			}
		}
		return simuNode;
	}

	/**
	 * Find current selected simulation.
	 * 
	 * @return current simulation
	 */
	public Simulation findCurrentSimulation() {
		Simulation simulation = null;
		// With no selection the result is null. A data node resolves to its parent simulation, and
		// the root resolves to null because its user object is a string.
		if (viewDataTree.getDataTree().getSelectionPath() != null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) viewDataTree.getDataTree().getSelectionPath()
					.getLastPathComponent();
			if (node.getUserObject() instanceof Data) {
				node = (DefaultMutableTreeNode) node.getParent();
			}
			if (node.getUserObject() instanceof Simulation) {
				simulation = (Simulation) node.getUserObject();
			}
		}
		return simulation;
	}

	public List<Simulation> getAllSimulation() {
		// Every root child is cast to Simulation, which relies on the root holding only simulation
		// nodes. The list follows tree order and is empty when nothing is loaded.
		List<Simulation> simulationList = new ArrayList<>();
		DefaultTreeModel treeModel = (DefaultTreeModel) this.viewDataTree.getDataTree().getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		int nbSimulation = root.getChildCount();
		for (int i = 0; i < nbSimulation; i++) {
			simulationList.add((Simulation) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject());
		}
		return simulationList;
	}

	/**
	 * The number of loaded simulations is the number of root children, with data nodes under them
	 * not counted.
	 */
	private int getNbSimulation() {
		DefaultTreeModel treeModel = (DefaultTreeModel) this.viewDataTree.getDataTree().getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		return root.getChildCount();
	}

	/**
	 * Listener to update analysis panel.
	 * 
	 */
	public class DataTreeSelectionListener implements TreeSelectionListener {

		/**
		 * The frame is kept only so that error dialogs are owned by it.
		 */
		private JFrame parent;

		public DataTreeSelectionListener(JFrame frame) {
			parent = frame;
		}

		@Override
		public void valueChanged(TreeSelectionEvent e) {
			Simulation simulation = null;
			Data data = null;

			// Only the new lead path is examined. When the selection is cleared the lead is null,
			// so neither the tabs nor the buttons are updated.
			if (e.getNewLeadSelectionPath() != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getNewLeadSelectionPath()
						.getLastPathComponent();

				if (node.getUserObject() instanceof Simulation) {
					simulation = (Simulation) node.getUserObject();
				}

				// A data node supplies both its own Data and its parent's Simulation; a simulation
				// node leaves data null, and the tabs are updated for the whole simulation.
				if (node.getUserObject() instanceof Data) {
					DefaultMutableTreeNode simuNode = (DefaultMutableTreeNode) node.getParent();
					simulation = (Simulation) simuNode.getUserObject();
					data = (Data) node.getUserObject();
				}
			}

			// A root selection leaves simulation null, so the tabs and buttons keep their previous
			// state.
			if (simulation != null) {
				try {
					resultPanel.updateAnalysesTabs(simulation, data);
					// The buttons are recomputed only after the tabs have updated; if
					// updateAnalysesTabs throws, this step is skipped and only the error is shown.
					updateButtonAndMenu();
				} catch (IOException ex) {
					MessageUtil.showErrorMessage(parent, "error.title", ex.getMessage());
				}
			}
		}
	}

	/**
	 * Enable or not button and menu items.
	 */
	private void updateButtonAndMenu() {
		// Close, Export and Calculate follow whether a simulation is selected, while CSV export
		// follows whether any simulation is loaded. For example, two loaded simulations with the
		// root selected give CSV export enabled and the other three disabled.
		int nbSimulation = getNbSimulation();
		Simulation simulation = findCurrentSimulation();
		if (simulation != null) {
			toolBarPanel.getCloseButton().setEnabled(true);
			this.setMenuItemEnable(INDEX_MENU_FILE, INDEX_MENU_FILE_MENUITEM_CLOSE, true);
			toolBarPanel.getExportButton().setEnabled(true);
			this.setMenuItemEnable(INDEX_MENU_FILE, INDEX_MENU_FILE_MENUITEM_EXPORT, true);
			toolBarPanel.getCalculateButton().setEnabled(true);
			this.setMenuItemEnable(INDEX_MENU_PROJECT, INDEX_MENU_PROJECT_MENUITEM_CALCULATE, true);
		} else {
			toolBarPanel.getCloseButton().setEnabled(false);
			this.setMenuItemEnable(INDEX_MENU_FILE, INDEX_MENU_FILE_MENUITEM_CLOSE, false);
			toolBarPanel.getExportButton().setEnabled(false);
			this.setMenuItemEnable(INDEX_MENU_FILE, INDEX_MENU_FILE_MENUITEM_EXPORT, false);
			toolBarPanel.getCalculateButton().setEnabled(false);
			this.setMenuItemEnable(INDEX_MENU_PROJECT, INDEX_MENU_PROJECT_MENUITEM_CALCULATE, false);
		}

		// CSV export starts enabled in initComponents, so it stays on until this method first
		// runs, even with no simulation loaded.
		if (nbSimulation == 0) {
			this.setMenuItemEnable(INDEX_MENU_FILE, INDEX_MENU_FILE_MENUITEM_CSVEXPORT, false);
		} else {
			this.setMenuItemEnable(INDEX_MENU_FILE, INDEX_MENU_FILE_MENUITEM_CSVEXPORT, true);
		}
	}

	/**
	 * Update language menu item depending on locale passed as parameter.
	 * 
	 * @param locale
	 */
	public final void updateLangageMenuItem(Locale locale) {
		// The item for the language already in use is disabled. For example, locale "fr" disables
		// French and leaves English enabled, while any other language enables both.
		frenchMenuItem.setEnabled(!Locale.FRENCH.equals(locale));
		englishMenuItem.setEnabled(!Locale.ENGLISH.equals(locale));
	}

	/**
	 * Update language for application.
	 * 
	 * @param locale
	 */
	public void updateLanguage(Locale locale) {
		int ret = MessageUtil.showWarningConfirm(this, "updatelanguage.title", "updatelanguage.msg");
		if (ret == JOptionPane.OK_OPTION) {
			// locale.toString() is saved, for example "en" or "fr", and createAndShow reads it
			// back through new Locale on the next start.
			Locale.setDefault(locale);
			AppPropUtil.setProperty(AppPropUtil.DEFAULT_LOCALE, locale.toString());

			// Reopen application
			dispose();
			createAndShow();
		}
	}

	/**
	 * Set menu item enabled.
	 * 
	 * @param menuIndex
	 * @param menuItemIndex
	 * @param enable
	 */
	public void setMenuItemEnable(int menuIndex, int menuItemIndex, boolean enable) {
		// getMenuComponent counts separators as well as items, so menuItemIndex must be a
		// component position, as the INDEX constants are.
		this.menuBar.getMenu(menuIndex).getMenuComponent(menuItemIndex).setEnabled(enable);
	}

	public ToolBarPanel getToolBarPanel() {
		return toolBarPanel;
	}

	public MonitorWorkerPanel getMonitorWorkerPanel() {
		return monitorWorkerPanel;
	}

	/**
	 * Initialize components.
	 */
	private void initComponents() {
		// The toolbar and the result panel get the frame so that they can call its public actions.
		toolBarPanel = new ToolBarPanel(this);
		mainPanel = new JPanel();
		mainSplitPane = new JSplitPane();
		viewDataTree = new ViewDataTree();
		rightPanel = new JPanel();
		resultPanel = new ResultPanel(this);
		monitorWorkerPanel = new MonitorWorkerPanel();
		menuBar = new JMenuBar();
		fileMenu = new JMenu();
		openMenuItem = new JMenuItem();
		closeMenuItem = new JMenuItem();
		jSeparator1 = new javax.swing.JPopupMenu.Separator();
		exportMenuItem = new JMenuItem();
		csvExportMenuItem = new JMenuItem();
		jSeparator2 = new javax.swing.JPopupMenu.Separator();
		quitMenuItem = new JMenuItem();
		projectMenu = new JMenu();
		calculateMenuItem = new JMenuItem();
		jSeparator3 = new javax.swing.JPopupMenu.Separator();
		logsMenuItem = new JMenuItem();
		othersMenu = new JMenu();
		englishMenuItem = new JMenuItem();
		frenchMenuItem = new JMenuItem();
		jSeparator4 = new javax.swing.JPopupMenu.Separator();
		aboutMenuItem = new JMenuItem();
		helpMenuItem = new JMenuItem();

		// Closing the window ends the JVM in the same way as the Quit item.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("SSM-1.0.0");
		setMinimumSize(new java.awt.Dimension(900, 600));
		setPreferredSize(new java.awt.Dimension(900, 600));

		// Layout: the toolbar runs along the top, and the split pane holds the data tree on the
		// left. On its right, the result panel fills the centre with the worker monitor below it.
		getContentPane().add(toolBarPanel, java.awt.BorderLayout.PAGE_START);

		mainPanel.setLayout(new java.awt.BorderLayout());

		mainSplitPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		mainSplitPane.setDividerSize(4);
		mainSplitPane.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		mainSplitPane.setLeftComponent(viewDataTree);

		rightPanel.setLayout(new java.awt.BorderLayout());
		rightPanel.add(resultPanel, java.awt.BorderLayout.CENTER);
		rightPanel.add(monitorWorkerPanel, java.awt.BorderLayout.PAGE_END);

		mainSplitPane.setRightComponent(rightPanel);

		mainPanel.add(mainSplitPane, java.awt.BorderLayout.CENTER);

		getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

		// Menu item
		java.util.ResourceBundle bundle = java.util.ResourceBundle
				.getBundle("bundles/ui/UIResources");
		// Bundle strings are resolved for the default locale at this point, which is why the
		// language can only change by rebuilding the frame.
		fileMenu.setText(bundle.getString("menu.file"));

		openMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O,
				java.awt.event.InputEvent.CTRL_MASK));
		openMenuItem.setText(bundle.getString("menu.file.open"));
		openMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				openMenuItemActionPerformed(evt);
			}
		});
		// The order in which components are added to each menu must match the INDEX constants used
		// by setMenuItemEnable.
		fileMenu.add(openMenuItem);

		closeMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C,
				java.awt.event.InputEvent.CTRL_MASK));
		closeMenuItem.setText(bundle.getString("menu.file.close"));
		// Close, Export and Calculate start disabled because no simulation is loaded yet;
		// updateButtonAndMenu enables them later.
		closeMenuItem.setEnabled(false);
		closeMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(closeMenuItem);
		// This separator takes position 2 in the File menu, which is why export is at index 3.
		fileMenu.add(jSeparator1);

		exportMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S,
				java.awt.event.InputEvent.CTRL_MASK));
		exportMenuItem.setText(bundle.getString("menu.file.export"));
		exportMenuItem.setEnabled(false);
		exportMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(exportMenuItem);

		csvExportMenuItem.setText(bundle.getString("menu.file.csvexport"));
		csvExportMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				csvExportMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(csvExportMenuItem);
		// This separator takes position 5, which puts Quit at index 6.
		fileMenu.add(jSeparator2);

		quitMenuItem.setText(bundle.getString("menu.file.quit"));
		quitMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				quitMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(quitMenuItem);
		menuBar.add(fileMenu);

		projectMenu.setText(bundle.getString("menu.project"));

		calculateMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W,
				java.awt.event.InputEvent.CTRL_MASK));
		calculateMenuItem.setText(bundle.getString("menu.project.calculate"));
		calculateMenuItem.setEnabled(false);
		calculateMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calculateMenuItemActionPerformed(evt);
			}
		});
		projectMenu.add(calculateMenuItem);
		// This separator takes position 1 in the Project menu, so the logs item comes after it at
		// position 2.
		projectMenu.add(jSeparator3);

		logsMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L,
				java.awt.event.InputEvent.CTRL_MASK));
		logsMenuItem.setText(bundle.getString("menu.project.logs"));
		logsMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				logsMenuItemActionPerformed(evt);
			}
		});
		projectMenu.add(logsMenuItem);
		menuBar.add(projectMenu);

		othersMenu.setText(bundle.getString("menu.others"));

		englishMenuItem.setText(bundle.getString("menu.others.english"));
		englishMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				englishMenuItemActionPerformed(evt);
			}
		});
		othersMenu.add(englishMenuItem);

		frenchMenuItem.setText(bundle.getString("menu.others.french"));
		frenchMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				frenchMenuItemActionPerformed(evt);
			}
		});
		othersMenu.add(frenchMenuItem);
		othersMenu.add(jSeparator4);

		aboutMenuItem.setText(bundle.getString("menu.others.about"));
		aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aboutMenuItemActionPerformed(evt);
			}
		});
		othersMenu.add(aboutMenuItem);

		helpMenuItem.setText(bundle.getString("menu.others.help"));
		helpMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				helpMenuItemActionPerformed(evt);
			}
		});
		othersMenu.add(helpMenuItem);
		menuBar.add(othersMenu);

		// The menus are only added to the menu bar here, so getMenu indexes follow the order File
		// (0), Project (1), Others (2).
		setJMenuBar(menuBar);

		pack();
	}

	private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		openShapeFile();
	}

	private void closeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		closeShapeFile();
	}

	private void exportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		export();
	}

	private void csvExportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		csvExport();
	}

	private void quitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		quit();
	}

	private void logsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		logs();
	}

	private void englishMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		updateLanguage(Locale.ENGLISH);
	}

	private void frenchMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		updateLanguage(Locale.FRENCH);
	}

	private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		showAboutDialog(false);
	}

	private void helpMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		showAboutDialog(true);
	}

	private void calculateMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		calculate();
	}

	/**
	 * The wizard is returned so that workers can read its inputs after calculate has closed it.
	 */
	public DataFormWizard getDataFormWizard() {
		return dataFormWizard;
	}

	public ExportDialog getExportDialog() {
		return exportDialog;
	}

	public CsvExportDialog getCsvExportDialog() {
		return csvExportDialog;
	}
}
