/*
 * Runs a modal three-step dialog that collects which data a Simulation should compute, with their
 * parameters, and whether and how an OCNModule is built. A CardLayout in mainPanel switches
 * between a quantity card, then a one-process or a several-process card, then an OCN card.
 * currentCard tracks the visible card, and Next and Back move it, with validation on leaving step
 * two. The constructor reads the simulation's existing data to decide which types can still be
 * chosen and to seed flags about Strahler, stream length and known gamma values; adding or
 * removing data updates those flags, and validation and the OCN card read them. After the dialog
 * closes, the caller checks getReturnStatus, then reads the results from the widgets' final state
 * through getDataToProcess, getPalette, isOCN, takeLastFractalDimensionData and buildOCNModule.
 */
package fr.lanvatia.ssm.ui.wizard;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.DataTypeEnum;
import fr.lanvatia.ssm.model.data.FractalDimensionData;
import fr.lanvatia.ssm.model.data.StrahlerData;
import fr.lanvatia.ssm.model.stream.DataSourceUtil;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.model.stream.StreamNetwork;
import fr.lanvatia.ssm.model.stream.ocn.OCNModule;
import fr.lanvatia.ssm.model.stream.ocn.OCNState;
import fr.lanvatia.ssm.ui.views.viewMap.ViewMapContext;
import fr.lanvatia.ssm.util.AppPropUtil;
import fr.lanvatia.ssm.util.MessageUtil;
import fr.lanvatia.ssm.util.file.ShapeFileFilter;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.geotools.brewer.color.BrewerPalette;

/**
 * <p>
 * {@link DataFormWizard} est une classe dédiée à la création des données à
 * calculer. L'assistant comporte trois étapes : 1) le choix du nombre de
 * calculs (un ou plusieurs), 2) le choix des données à calculer et de leurs
 * paramètres, 3) les paramètres de construction des OCN.
 * </p>
 */
public class DataFormWizard extends JDialog {

    /**
     * Return status constant for cancel action
     */
    public static final int RET_CANCEL = 0;
    /**
     * Return status constant for ok action
     */
    public static final int RET_OK = 1;
    /**
     * the card for a process
     */
    private static final String QUANTITY_PROCESS_CARD = "1";
    /**
     * the card for one process
     */
    private static final String ONE_PROCESS_CARD = "2_1";
    /**
     * the card for several process
     */
    private static final String SEVERAL_PROCESS_CARD = "2_2";
    /**
     * the card for the OCN process
     */
    private static final String OCN_CARD = "3";
    /**
     * Current card
     */
    private String currentCard = QUANTITY_PROCESS_CARD;
    /**
     * Return status of gui
     */
    private int ret = RET_CANCEL;
    /**
     * the default value of gamma
     */
    private static final Double DEFAULT_GAMMA = 0.5D;
    /**
     * List of gamma available in data
     */
    private List<Double> gammaAvailableValues = new ArrayList<Double>();
    /**
     * Flag to declare a future gamma
     */
    private boolean gammaWillBeProcessed = false;
    /**
     * Flag to check if data Strahler is processed
     */
    private boolean strahlerProcessed = false;
    /**
     * Flag to check if stream length is processed
     */
    private boolean streamLengthProcessed = false;
    /**
     * Simulation passed to the constructor. Its network, data list and OCNModule state are read at
     * construction and again when the user answers yes to the OCN question.
     */
    private Simulation simulation;
    /**
     * Map context shown in the left panel's imagePanel, filled with the network's features. Its
     * map content is released in onWindowClosed once the dialog is disposed.
     */
    private ViewMapContext viewMap;

    /**
     * Creates new form DataFormWizard
     */
    public DataFormWizard(JFrame parent, boolean modal, Simulation simulation) {
        super(parent, modal);

        // Must run first, because every widget used below is created there, including imagePanel,
        // the spinners and the list models that later steps replace.
        initComponents();
        this.simulation = simulation;

        // The two false flags are passed to ViewMapContext as they stand. The context is filled
        // with the network's feature collection and added to imagePanel, whose BorderLayout lets
        // it fill the panel.
        viewMap = new ViewMapContext(false, false);
        viewMap.createNewContext(simulation.getNetwork().getFeatureCollection());
        imagePanel.add(viewMap);

        // Replaces the placeholder combo box and list models set by initComponents, so it must run
        // before updateViewParameters, which casts the combo box's selected item to DataTypeEnum.
        initDataAvailable(simulation);
        // Fills the one-process name, step and minimum-order fields for the type selected first,
        // before any user action fires the combo box listener.
        updateViewParameters();
        // Overwrites the step spinner's designer default of 30 with a value derived from the
        // network envelope and its stream count.
        initializeStep(simulation.getNetwork());
        // init gamma
        gammaSpinner.setValue(DEFAULT_GAMMA);

        // Prefills the read-only path field with the last directory stored in application
        // properties. browseNetworkLimitsPath later opens its chooser from that text.
        initDefaultNetworkLimitsDirectory(simulation);



        // left component
        updateLeftPanelAndTitleCenterPanel();

        // Centres the dialog over the parent frame after initComponents has packed it, so its
        // final size is already known.
        setLocationRelativeTo(parent);
    }

    /**
     * Init the lists with data available for the simulation and check
     * if a {@link DataTypeEnum#FRACTAL_DIMENSION} is available. For each add a
     * gamma value for optimization
     *
     * @param simulation
     */
    private void initDataAvailable(Simulation simulation) {
        // init list of data available.
        dataTypeComboBox.setModel(new DefaultComboBoxModel<DataTypeEnum>(DataTypeEnum.values()));
        // Both the one-process combo box and the available list start from every DataTypeEnum
        // value. Types are then removed below, and at construction the two lists differ only by
        // the Strahler removal at the end.
        fromDataList.setModel(new DefaultComboBoxModel<DataTypeEnum>(DataTypeEnum.values()));
        // The to-process list starts empty. Its elements are Data instances, not DataTypeEnum
        // values, which is what the remove handler, controlFractalDimensionData and
        // getDataToProcess cast them to.
        toDataList.setModel(new DefaultComboBoxModel<Data>());
        // Reset so the flag reflects only the data found in this simulation.
        strahlerProcessed = false;

        for (Data data : simulation.getDataList()) {
            DataTypeEnum dataType = data.getDataType();
            // A type that is not reproducible and already exists in the simulation can no longer
            // be chosen, in either mode. Removing an element absent from a DefaultComboBoxModel
            // changes nothing, so a second data of the same type has no further effect.
            if (!dataType.isReproductible()) {
                ((DefaultComboBoxModel) dataTypeComboBox.getModel()).removeElement(dataType);
                ((DefaultComboBoxModel) fromDataList.getModel()).removeElement(dataType);
            }

            if (DataTypeEnum.STRAHLER.equals(dataType)) {
                // Once Strahler data exists, controlStrahlerData accepts any single choice and no
                // StrahlerData is queued automatically.
                strahlerProcessed = true;
            }
            if (DataTypeEnum.FRACTAL_DIMENSION.equals(dataType)) {
                // Gamma values are appended in the order of the simulation's data list, and the
                // checkbox handler later takes the last one. The cast requires every
                // FRACTAL_DIMENSION data to be a FractalDimensionData.
                gammaAvailableValues.add(((FractalDimensionData) data).getGammaEstimation());
            }
            if (DataTypeEnum.STREAM_LENGTH.equals(dataType)) {
                // Lets a fractal dimension pass controlFractalDimensionData, which requires stream
                // length to exist already or to be queued.
                streamLengthProcessed = true;
            }
        }

        // add Strahler process in datalist part, if this data is not computed
        // It is automatically added because it becomes a mandatory data for
        // fractal dimension
        if (!strahlerProcessed) {
            ((DefaultComboBoxModel) toDataList.getModel()).addElement(new StrahlerData(DataTypeEnum.STRAHLER.getName()));
            ((DefaultComboBoxModel) fromDataList.getModel()).removeElement(DataTypeEnum.STRAHLER);
        }
    }

    /**
     * Update left panel and title of center panel when the current card change
     */
    private void updateLeftPanelAndTitleCenterPanel() {
        // The titles for the center panel border are read from this bundle each time the card
        // changes.
        ResourceBundle bundle = ResourceBundle.getBundle("bundles.ui.UIResources");
        // Exactly one step label is bold, chosen from currentCard. The other two are set back to
        // plain so that moving Back removes the bold from the later step.
        if (QUANTITY_PROCESS_CARD.equals(currentCard)) {
            step1Label.setFont(step1Label.getFont().deriveFont(Font.BOLD));
            step2Label.setFont(step2Label.getFont().deriveFont(Font.PLAIN));
            step3Label.setFont(step3Label.getFont().deriveFont(Font.PLAIN));

            centerPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dataformwizard.centerpanel1.title")));
        } else if (ONE_PROCESS_CARD.equals(currentCard) || SEVERAL_PROCESS_CARD.equals(currentCard)) {
            step1Label.setFont(step1Label.getFont().deriveFont(Font.PLAIN));
            step2Label.setFont(step2Label.getFont().deriveFont(Font.BOLD));
            step3Label.setFont(step3Label.getFont().deriveFont(Font.PLAIN));

            if (ONE_PROCESS_CARD.equals(currentCard)) {
                centerPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dataformwizard.centerpanel2.title")));
            } else {
                centerPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dataformwizard.centerpanel2.title")));
            }
        } else if (OCN_CARD.equals(currentCard)) {
            step1Label.setFont(step1Label.getFont().deriveFont(Font.PLAIN));
            step2Label.setFont(step2Label.getFont().deriveFont(Font.PLAIN));
            step3Label.setFont(step3Label.getFont().deriveFont(Font.BOLD));

            centerPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dataformwizard.centerpanel3.title")));

            // Entering the OCN card re-applies the enabled state of its panels. Changes made on
            // step two, such as a fractal dimension queued or removed, then show up in the gamma
            // controls.
            updateOCNPanel();
        }
    }

    /**
     * Update enable/disable the OCN Panel. Depending whether The answer to the
     * OCN question is positive or not, enable or disable the different
     * components of the OCN Panel.
     */
    private void updateOCNPanel() {
        // Every child of the three OCN sub-panels follows the yes/no answer. The loops must run
        // before the gamma spinner and browse button lines below, which refine the state these
        // loops set.
        boolean enable = yesOCNRadioButton.isSelected();
        for (Component c : confidentIntervalPanel.getComponents()) {
            c.setEnabled(enable);
        }
        for (Component c : optimizationParametersPanel.getComponents()) {
            c.setEnabled(enable);
        }
        for (Component c : spatialParametersPanel.getComponents()) {
            c.setEnabled(enable);
        }
        // The gamma box is unticked when no gamma comes from data any more, and a ticked box keeps
        // the gamma spinner locked.
        if (lastFractalDimensionDataCheckBox.isSelected() && gammaAvailableValues.isEmpty() && !gammaWillBeProcessed) {
            // Example: the box was ticked while a fractal dimension was queued, then the user went
            // back, removed it and pressed Next. gammaWillBeProcessed is now false and no gamma
            // exists, so the tick is cleared and the spinner returns to DEFAULT_GAMMA.
            lastFractalDimensionDataCheckBox.setSelected(false);
            gammaSpinner.setValue(DEFAULT_GAMMA);
        }
        // With OCN answered no the spinner is disabled whatever the box says. With yes it is
        // editable only when the box is unticked.
        gammaSpinner.setEnabled(enable && !lastFractalDimensionDataCheckBox.isSelected());

        // network parameters
        updateNetworkLimitsComponents();

    }

    /**
     * Update enable/disable the network limits. Depending whether The answer to
     * the Limit question is positive or not, enable or disable the file chooser
     * selection and its path, else display only the path.
     */
    private void updateNetworkLimitsComponents() {
        // Browsing needs both answers to be yes: OCN enabled and network limits requested.
        boolean enable = yesOCNRadioButton.isSelected();
        boolean networkLimitsEnable = yesNetworkLimitsRadioButton.isSelected();

        browseNetworkLimitsButton.setEnabled(enable && networkLimitsEnable);
        // The path field is disabled in every case. It only displays the stored default directory
        // or the chosen shapefile path and is also non-editable.
        networkLimitsFilePath.setEnabled(false);
    }

    /**
     * Update view parameters in All data for {@link DataTypeEnum} selected from
     * data type combobox
     */
    private void updateViewParameters() {
        // Called at construction and on every combo box action. The name field is reset to the
        // type's name, so a name typed for an earlier type is replaced when the type changes.
        DataTypeEnum dataType = (DataTypeEnum) dataTypeComboBox.getSelectedItem();
        boolean stepVisible = false;
        boolean minStrahlerOrderVisible = false;
        viewParameters.getDataNameTextField().setText(dataType.getName());
        // Only OUTLET_DISTANCE and FRACTAL_DIMENSION show a step field, and only FRACTAL_DIMENSION
        // adds the minimum order field. These match the parameter arrays getDataToProcess builds
        // for each type.
        if (DataTypeEnum.OUTLET_DISTANCE.equals(dataType) || DataTypeEnum.FRACTAL_DIMENSION.equals(dataType)) {
            stepVisible = true;
            if (DataTypeEnum.FRACTAL_DIMENSION.equals(dataType)) {
                minStrahlerOrderVisible = true;
            }
        }

        viewParameters.setStepParameterVisibility(stepVisible);
        viewParameters.setMinimumOrderParameterVisibility(minStrahlerOrderVisible);
    }

    /**
     * Initialize step : set value of resolution parameter for OCN process and
     * all data
     *
     * @param network
     */
    private void initializeStep(StreamNetwork network) {
        // Compute space and set it
        double width = network.getEnvelope().getWidth();
        double height = network.getEnvelope().getHeight();
        double nbLinks = network.getAllStream().size();

        // Square root of the envelope area per stream, which is the side of a square cell that
        // holds one stream on average, then doubled. Example: a 1000 by 400 envelope with 100
        // streams gives sqrt(4000) ≈ 63.2, so the spinner receives about 126.5. The count is a
        // double, so the division is not truncated.
        double step = Math.pow(width * height / nbLinks, 1 / 2D);
        //TODO delta of 2 ??
        step *= 2;
        // The step spinner sits in the spatial panel of the OCN card, and buildOCNModule passes
        // its value as the space argument.
        stepSpinner.setValue(step);
    }

    /**
     * A stored property, when present, overwrites the field. Without one the field keeps its
     * initial text, and the file chooser later starts from a File built from that text.
     */
    private void initDefaultNetworkLimitsDirectory(Simulation simulation) {
        String defaultDirectory = AppPropUtil.getProperty(AppPropUtil.DEFAULT_NETWORKLIMITS_DIRECTORY);
        if (defaultDirectory != null) {
            networkLimitsFilePath.setText(defaultDirectory);
        }
    }

    /**
     * Go to previous step
     *
     * @param evt the event
     */
    public void backButtonActionPerformed(ActionEvent evt) {
        // From either step-two card, Back returns to step one. Step one has no earlier card, so
        // the Back button is disabled there.
        if (ONE_PROCESS_CARD.equals(currentCard) || SEVERAL_PROCESS_CARD.equals(currentCard)) {
            backButton.setEnabled(false);
            currentCard = QUANTITY_PROCESS_CARD;
        } else if (OCN_CARD.equals(currentCard)) {
            // Next is re-enabled on leaving the OCN card. The step-two card to show again follows
            // the quantity radio buttons, which can't change while the OCN card is visible.
            nextButton.setEnabled(true);
            if (oneProcessRadioButton.isSelected()) {
                currentCard = ONE_PROCESS_CARD;
            } else {
                currentCard = SEVERAL_PROCESS_CARD;
            }
        }

        // Step one leaves currentCard unchanged, so the same card is shown again. Back is disabled
        // there anyway.
        CardLayout cl = (CardLayout) (mainPanel.getLayout());
        cl.show(mainPanel, currentCard);

        // update left panel and center panel title
        updateLeftPanelAndTitleCenterPanel();
    }

    /**
     * go to next step
     *
     * @param evt the event
     */
    public void nextButtonActionPerformed(ActionEvent evt) {
        if (QUANTITY_PROCESS_CARD.equals(currentCard)) {
            // Leaving step one enables Back, and the radio choice decides which step-two card
            // follows.
            backButton.setEnabled(true);
            if (oneProcessRadioButton.isSelected()) {
                currentCard = ONE_PROCESS_CARD;
            } else {
                currentCard = SEVERAL_PROCESS_CARD;
            }
        } else if (ONE_PROCESS_CARD.equals(currentCard) || SEVERAL_PROCESS_CARD.equals(currentCard)) {
            // control data to be calculated.
            // if Strahler are not processed, this must be to be calculate
            // if Fractal dimension is processed, stream length is processed too
            if (!controlStrahlerData()) {
                // On a failed check currentCard stays on step two. The card shown below does not
                // change, and the user can correct the selection and press Next again.
                MessageUtil.showErrorMessage(this, "error.title", "strahler.mandatory");
            } else if (!controlFractalDimensionData()) {
                MessageUtil.showErrorMessage(this, "error.title", "fractaldimensionwithoutstreamlemgth.error");
            } else {
                // controlFractalDimensionData has just set gammaWillBeProcessed. The
                // updateOCNPanel call, reached through updateLeftPanelAndTitleCenterPanel below,
                // reads that flag on entry to the OCN card, so this order matters.
                currentCard = OCN_CARD;
            }
        } else {
            // close the gui with status ok
            ret = RET_OK;
            // Only this path sets RET_OK. Cancel and the window close box leave RET_CANCEL, so
            // callers check getReturnStatus before reading any result.
            dispose();
        }

        CardLayout cl = (CardLayout) (mainPanel.getLayout());
        cl.show(mainPanel, currentCard);

        // update left panel and center panel title
        updateLeftPanelAndTitleCenterPanel();
    }

    /**
     * Browse the network limits shapefile directory
     */
    public void browseNetworkLimitsPath() {
        // Display shp file chooser
        JFileChooser shpFileChooser = new JFileChooser();

        // only file for a single file
        shpFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // No multi selection
        shpFileChooser.setMultiSelectionEnabled(false);
        // Only files accepted by ShapeFileFilter are listed. Removing the all-files option means
        // the chooser offers no other filter.
        shpFileChooser.setAcceptAllFileFilterUsed(false);
        shpFileChooser.setFileFilter(new ShapeFileFilter());

        // The field holds either the stored default directory or a previously chosen file path.
        // JFileChooser.setCurrentDirectory moves to the parent when given a file, so both start
        // the chooser in the folder of that path.
        String defaultDirectory = networkLimitsFilePath.getText();
        if (defaultDirectory != null) {
            shpFileChooser.setCurrentDirectory(new File(defaultDirectory));
        }

        // Modal call that returns only when the user approves a file or cancels.
        int chooserRet = shpFileChooser.showOpenDialog(this);
        if (chooserRet == JFileChooser.APPROVE_OPTION) {
            File shpFile = shpFileChooser.getSelectedFile();
            // Write the next default directory
            AppPropUtil.setProperty(AppPropUtil.DEFAULT_NETWORKLIMITS_DIRECTORY, shpFile.getParentFile().getAbsolutePath());
            try {
                // The path is taken only when DataSourceUtil reports a polygon or multipolygon
                // geometry. Any other geometry, an IOException or a cancelled chooser sets the
                // answer back to no, and the field keeps its earlier text.
                if (DataSourceUtil.geometryIsPolygonOrMultiPolygon(shpFile)) {
                    networkLimitsFilePath.setText(shpFile.getAbsolutePath());
                } else {
                    MessageUtil.showErrorMessage(this, "error.title", "ocn.limits.shapefilecontentswrong");
                    noNetworkLimitsRadioButton.setSelected(true);
                }

            } catch (IOException ex) {
                MessageUtil.showErrorMessage(this, "error.title", ex.getMessage());
                noNetworkLimitsRadioButton.setSelected(true);
            }

        } else {
            noNetworkLimitsRadioButton.setSelected(true);
        }
    }

    /**
     * Return true if Strahler are processed or is added in to-data list
     *
     * @return
     */
    private boolean controlStrahlerData() {
        // if strahler order are processed, return true
        boolean valid = true;
        // Several-process mode always passes, because initDataAvailable queues a StrahlerData when
        // Strahler is missing and the remove handler refuses to drop it. In one-process mode,
        // until the simulation has Strahler data, the single choice must itself be STRAHLER.
        if (oneProcessRadioButton.isSelected() && !strahlerProcessed) {
            DefaultComboBoxModel dataAvailableList = (DefaultComboBoxModel) dataTypeComboBox.getModel();
            DataTypeEnum dataType = (DataTypeEnum) dataAvailableList.getSelectedItem();
            valid = DataTypeEnum.STRAHLER.equals(dataType);
        }
        return valid;
    }

    /**
     * Return true if Fractal dimension is processed and the stream length is
     * processed too or will be processed
     *
     * @return
     */
    private boolean controlFractalDimensionData() {
        boolean valid = true;
        // Recomputed on every attempt to leave step two, so a fractal dimension removed since the
        // last attempt no longer counts as a future gamma for the OCN card.
        gammaWillBeProcessed = false;
        // In one-process mode only the selected type is checked. Fractal dimension passes when
        // streamLengthProcessed is true, and it then marks gamma as still to come.
        if (oneProcessRadioButton.isSelected()) {
            DefaultComboBoxModel dataToBeProcessed = (DefaultComboBoxModel) dataTypeComboBox.getModel();
            DataTypeEnum dataType = (DataTypeEnum) dataToBeProcessed.getSelectedItem();
            if (DataTypeEnum.FRACTAL_DIMENSION.equals(dataType)) {
                if (!streamLengthProcessed) {
                    valid = false;
                } else {
                    gammaWillBeProcessed = true;
                }
            }
        } else {
            // Every queued Data is scanned, and any FRACTAL_DIMENSION while stream length is
            // neither existing nor queued gives false. Example: a queue of Strahler and fractal
            // dimension fails; adding stream length sets streamLengthProcessed, and the same queue
            // then passes and sets gammaWillBeProcessed.
            DefaultComboBoxModel dataToBeProcessed = (DefaultComboBoxModel) toDataList.getModel();
            for (int i = 0; i < dataToBeProcessed.getSize(); i++) {
                Data data = (Data) dataToBeProcessed.getElementAt(i);
                if (DataTypeEnum.FRACTAL_DIMENSION.equals(data.getDataType())) {
                    if (!streamLengthProcessed) {
                        valid = false;
                    } else {
                        gammaWillBeProcessed = true;
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Close dialog
     *
     * @param evt event
     */
    public void cancelButtonActionPerformed(ActionEvent evt) {
        // Leaves ret at RET_CANCEL. dispose fires windowClosed, which releases the map content
        // through onWindowClosed.
        dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        quantityButtonGroup = new javax.swing.ButtonGroup();
        ocnButtonGroup = new javax.swing.ButtonGroup();
        networkLimitsButtonGroup = new javax.swing.ButtonGroup();
        leftPanel = new javax.swing.JPanel();
        step1Label = new javax.swing.JLabel();
        step2Label = new javax.swing.JLabel();
        step3Label = new javax.swing.JLabel();
        imagePanel = new javax.swing.JPanel();
        centerPanel = new javax.swing.JPanel();
        mainPanel = new javax.swing.JPanel();
        processQuantityPanel = new javax.swing.JPanel();
        processQuantityLabel = new javax.swing.JLabel();
        oneProcessRadioButton = new javax.swing.JRadioButton();
        severalProcessRadioButton = new javax.swing.JRadioButton();
        oneProcessPanel = new javax.swing.JPanel();
        dataTypeLabel = new javax.swing.JLabel();
        dataTypeComboBox = new javax.swing.JComboBox<>();
        viewParameters = new fr.lanvatia.ssm.ui.views.ViewParameters();
        oneProcessPalette = new fr.lanvatia.ssm.ui.views.ViewPalette();
        severalProcessPanel = new javax.swing.JPanel();
        severalProcessContentPanel = new javax.swing.JPanel();
        fromDataListPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        fromDataList = new javax.swing.JList<>();
        gridSeveralProcessPanel = new javax.swing.JPanel();
        buttonsSeveralProcessPanel = new javax.swing.JPanel();
        addAllButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        toDataListPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        toDataList = new javax.swing.JList<>();
        severalProcessPalette = new fr.lanvatia.ssm.ui.views.ViewPalette();
        OCNPanel = new javax.swing.JPanel();
        questionLabel = new javax.swing.JLabel();
        noOCNRadioButton = new javax.swing.JRadioButton();
        yesOCNRadioButton = new javax.swing.JRadioButton();
        confidentIntervalPanel = new javax.swing.JPanel();
        numberOcnLabel = new javax.swing.JLabel();
        numberOcnSpinner = new javax.swing.JSpinner();
        percentileLabel = new javax.swing.JLabel();
        percentileSpinner = new javax.swing.JSpinner();
        optimizationParametersPanel = new javax.swing.JPanel();
        gammaLabel = new javax.swing.JLabel();
        gammaSpinner = new javax.swing.JSpinner();
        lastFractalDimensionDataCheckBox = new javax.swing.JCheckBox();
        temperatureSpinner = new javax.swing.JSpinner();
        temperatureLabel = new javax.swing.JLabel();
        temperatureDetailLabel = new javax.swing.JLabel();
        spatialParametersPanel = new javax.swing.JPanel();
        networkLimitsQuestionLabel = new javax.swing.JLabel();
        noNetworkLimitsRadioButton = new javax.swing.JRadioButton();
        yesNetworkLimitsRadioButton = new javax.swing.JRadioButton();
        networkLimitsFilePath = new javax.swing.JTextField();
        browseNetworkLimitsButton = new javax.swing.JButton();
        networkLimitsExplanationLabel = new javax.swing.JLabel();
        resolutionLabel = new javax.swing.JLabel();
        stepSpinner = new javax.swing.JSpinner();
        bottomPanel = new javax.swing.JPanel();
        nextButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        backButton = new javax.swing.JButton();

        // Closing through the title bar disposes the dialog without setting RET_OK, the same
        // result as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("bundles/ui/UIResources"); // NOI18N
        setTitle(bundle.getString("dataformwizard.title")); // NOI18N
        // windowClosed fires after every dispose, from Cancel, from Next on the last step or from
        // the close box. It is the one place where the map content is released.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                onWindowClosed(evt);
            }
        });

        leftPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("dataformwizard.leftpanel.title"))); // NOI18N

        step1Label.setText(bundle.getString("dataformwizard.leftpanel.step1")); // NOI18N

        step2Label.setText(bundle.getString("dataformwizard.leftpanel.step2")); // NOI18N

        step3Label.setText(bundle.getString("dataformwizard.leftpanel.step3")); // NOI18N

        // BorderLayout so that the ViewMapContext the constructor adds fills the panel.
        imagePanel.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout leftPanelLayout = new javax.swing.GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(step1Label)
                    .addComponent(step2Label)
                    .addComponent(step3Label, javax.swing.GroupLayout.PREFERRED_SIZE, 168, javax.swing.GroupLayout.PREFERRED_SIZE)))
            .addComponent(imagePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 291, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addComponent(step1Label)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(step2Label)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(step3Label)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 243, Short.MAX_VALUE)
                .addComponent(imagePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 187, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        getContentPane().add(leftPanel, java.awt.BorderLayout.LINE_START);

        centerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(" "));
        centerPanel.setLayout(new java.awt.BorderLayout());

        // The four step panels are added below under the card-name constants. CardLayout.show with
        // currentCard switches between them in the navigation handlers.
        mainPanel.setLayout(new java.awt.CardLayout());

        processQuantityLabel.setText(bundle.getString("dataformwizard.centerpanel1.title")); // NOI18N

        quantityButtonGroup.add(oneProcessRadioButton);
        oneProcessRadioButton.setText(bundle.getString("dataformwizard.centerpanel1.one")); // NOI18N
        oneProcessRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

        quantityButtonGroup.add(severalProcessRadioButton);
        // Several processes is the default answer to step one, so a first Next opens the
        // several-process card.
        severalProcessRadioButton.setSelected(true);
        severalProcessRadioButton.setText(bundle.getString("dataformwizard.centerpanel1.several")); // NOI18N
        severalProcessRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));

        javax.swing.GroupLayout processQuantityPanelLayout = new javax.swing.GroupLayout(processQuantityPanel);
        processQuantityPanel.setLayout(processQuantityPanelLayout);
        processQuantityPanelLayout.setHorizontalGroup(
            processQuantityPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(processQuantityPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(processQuantityPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(processQuantityLabel)
                    .addGroup(processQuantityPanelLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(processQuantityPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(oneProcessRadioButton)
                            .addComponent(severalProcessRadioButton))))
                .addContainerGap(385, Short.MAX_VALUE))
        );
        processQuantityPanelLayout.setVerticalGroup(
            processQuantityPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(processQuantityPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(processQuantityLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(oneProcessRadioButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(severalProcessRadioButton)
                .addContainerGap(364, Short.MAX_VALUE))
        );

        mainPanel.add(processQuantityPanel, QUANTITY_PROCESS_CARD);

        dataTypeLabel.setText(bundle.getString("dataformwizard.centerpanel2.1.processtype")); // NOI18N

        // Placeholder model of names, which initDataAvailable replaces with DataTypeEnum values.
        // The rest of the class casts the selection to DataTypeEnum, so that replacement is
        // required.
        dataTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(DataTypeEnum.names()));
        dataTypeComboBox.setActionCommand("");
        // Every selection change refreshes the name, step and minimum-order fields in
        // viewParameters.
        dataTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dataTypeComboBoxActionPerformed(evt);
            }
        });

        viewParameters.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("viewparameters.parameters.title"))); // NOI18N

        javax.swing.GroupLayout oneProcessPanelLayout = new javax.swing.GroupLayout(oneProcessPanel);
        oneProcessPanel.setLayout(oneProcessPanelLayout);
        oneProcessPanelLayout.setHorizontalGroup(
            oneProcessPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(oneProcessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(oneProcessPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(oneProcessPanelLayout.createSequentialGroup()
                        .addComponent(dataTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dataTypeComboBox, 0, 447, Short.MAX_VALUE))
                    .addComponent(viewParameters, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(oneProcessPalette, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        oneProcessPanelLayout.setVerticalGroup(
            oneProcessPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(oneProcessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(oneProcessPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dataTypeLabel)
                    .addComponent(dataTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(viewParameters, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(oneProcessPalette, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(75, Short.MAX_VALUE))
        );

        mainPanel.add(oneProcessPanel, ONE_PROCESS_CARD);

        severalProcessContentPanel.setLayout(new java.awt.GridLayout(1, 0));

        fromDataListPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Data available"));

        // Placeholder of names as well, replaced in initDataAvailable by DataTypeEnum values that
        // the add handler casts to.
        fromDataList.setModel(new javax.swing.DefaultComboBoxModel<>(DataTypeEnum.names()));
        // Double-clicking an available type acts like the + button.
        fromDataList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                fromDataListMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(fromDataList);

        javax.swing.GroupLayout fromDataListPanelLayout = new javax.swing.GroupLayout(fromDataListPanel);
        fromDataListPanel.setLayout(fromDataListPanelLayout);
        fromDataListPanelLayout.setHorizontalGroup(
            fromDataListPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(fromDataListPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
                .addContainerGap())
        );
        fromDataListPanelLayout.setVerticalGroup(
            fromDataListPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(fromDataListPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                .addContainerGap())
        );

        severalProcessContentPanel.add(fromDataListPanel);

        gridSeveralProcessPanel.setLayout(new java.awt.GridLayout(1, 3));

        addAllButton.setText(bundle.getString("dataformwizard.centerpanel2.2.addall")); // NOI18N
        // Add all walks the available list and opens the parameter dialog once for each type it
        // adds.
        addAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAllButtonActionPerformed(evt);
            }
        });

        addButton.setText("+");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        removeButton.setText("-");
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout buttonsSeveralProcessPanelLayout = new javax.swing.GroupLayout(buttonsSeveralProcessPanel);
        buttonsSeveralProcessPanel.setLayout(buttonsSeveralProcessPanelLayout);
        buttonsSeveralProcessPanelLayout.setHorizontalGroup(
            buttonsSeveralProcessPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(buttonsSeveralProcessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(buttonsSeveralProcessPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(removeButton, javax.swing.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                    .addComponent(addButton, javax.swing.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                    .addComponent(addAllButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        buttonsSeveralProcessPanelLayout.setVerticalGroup(
            buttonsSeveralProcessPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(buttonsSeveralProcessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(addAllButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(addButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(removeButton)
                .addContainerGap(191, Short.MAX_VALUE))
        );

        gridSeveralProcessPanel.add(buttonsSeveralProcessPanel);

        severalProcessContentPanel.add(gridSeveralProcessPanel);

        toDataListPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Data Used"));

        // No model is set here. initDataAvailable gives toDataList the DefaultComboBoxModel that
        // the add and remove handlers cast to.
        toDataList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                toDataListMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(toDataList);

        javax.swing.GroupLayout toDataListPanelLayout = new javax.swing.GroupLayout(toDataListPanel);
        toDataListPanel.setLayout(toDataListPanelLayout);
        toDataListPanelLayout.setHorizontalGroup(
            toDataListPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(toDataListPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
                .addContainerGap())
        );
        toDataListPanelLayout.setVerticalGroup(
            toDataListPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(toDataListPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                .addContainerGap())
        );

        severalProcessContentPanel.add(toDataListPanel);

        javax.swing.GroupLayout severalProcessPanelLayout = new javax.swing.GroupLayout(severalProcessPanel);
        severalProcessPanel.setLayout(severalProcessPanelLayout);
        severalProcessPanelLayout.setHorizontalGroup(
            severalProcessPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(severalProcessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(severalProcessPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(severalProcessPanelLayout.createSequentialGroup()
                        .addComponent(severalProcessContentPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addComponent(severalProcessPalette, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            )
        );
        severalProcessPanelLayout.setVerticalGroup(
            severalProcessPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(severalProcessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(severalProcessContentPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(severalProcessPalette, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        mainPanel.add(severalProcessPanel, SEVERAL_PROCESS_CARD);

        questionLabel.setText(bundle.getString("dataformwizard.centerpanel3.question")); // NOI18N

        ocnButtonGroup.add(noOCNRadioButton);
        // OCN defaults to no, so every OCN sub-panel is disabled when the OCN card first appears.
        noOCNRadioButton.setSelected(true);
        noOCNRadioButton.setText(bundle.getString("no")); // NOI18N
        noOCNRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noOCNRadioButtonActionPerformed(evt);
            }
        });

        ocnButtonGroup.add(yesOCNRadioButton);
        yesOCNRadioButton.setText(bundle.getString("yes")); // NOI18N
        yesOCNRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yesOCNRadioButtonActionPerformed(evt);
            }
        });

        confidentIntervalPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("dataformwizard.centerpanel3.confidentintervalpanel.title"))); // NOI18N

        numberOcnLabel.setText(bundle.getString("dataformwizard.centerpanel3.confidentintervalpanel.number")); // NOI18N

        // Number of OCN: starts at 10, at least 1, no upper bound, steps of 5.
        numberOcnSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(10), Integer.valueOf(1), null, Integer.valueOf(5)));

        percentileLabel.setText(bundle.getString("dataformwizard.centerpanel3.confidentintervalpanel.percentile")); // NOI18N

        // Percentile: starts at 99, limited to 50 through 99.99, steps of 0.1.
        percentileSpinner.setModel(new javax.swing.SpinnerNumberModel(99.0d, 50.0d, 99.99d, 0.1d));

        javax.swing.GroupLayout confidentIntervalPanelLayout = new javax.swing.GroupLayout(confidentIntervalPanel);
        confidentIntervalPanel.setLayout(confidentIntervalPanelLayout);
        confidentIntervalPanelLayout.setHorizontalGroup(
            confidentIntervalPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(confidentIntervalPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(numberOcnLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(numberOcnSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(24, 24, 24)
                .addComponent(percentileLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(percentileSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 153, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        confidentIntervalPanelLayout.setVerticalGroup(
            confidentIntervalPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(confidentIntervalPanelLayout.createSequentialGroup()
                .addGroup(confidentIntervalPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(numberOcnLabel)
                    .addComponent(numberOcnSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(percentileLabel)
                    .addComponent(percentileSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 10, Short.MAX_VALUE))
        );

        optimizationParametersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("dataformwizard.centerpanel3.optimizationpanel.title"))); // NOI18N

        gammaLabel.setText(bundle.getString("dataformwizard.centerpanel3.optimizationpanel.gamma")); // NOI18N

        // Gamma: starts at 0.5, which equals DEFAULT_GAMMA, limited to 0.001 through 1, steps of
        // 0.01. The constructor sets DEFAULT_GAMMA again after this.
        gammaSpinner.setModel(new javax.swing.SpinnerNumberModel(0.5d, 0.001d, 1.0d, 0.01d));

        lastFractalDimensionDataCheckBox.setText(bundle.getString("dataformwizard.centerpanel3.optimizationpanel.gammafromdata")); // NOI18N
        // Ticking takes gamma from existing or queued fractal dimension data instead of from the
        // spinner.
        lastFractalDimensionDataCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lastFractalDimensionDataCheckBoxActionPerformed(evt);
            }
        });

        // Temperature: integer from 0 to 2000. buildOCNModule passes 0 on as a null temperature.
        temperatureSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 2000, 1));

        temperatureLabel.setText(bundle.getString("dataformwizard.centerpanel3.optimizationpanel.temperature")); // NOI18N

        temperatureDetailLabel.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
        temperatureDetailLabel.setText(bundle.getString("dataformwizard.centerpanel3.optimizationpanel.temperature.explanation")); // NOI18N

        javax.swing.GroupLayout optimizationParametersPanelLayout = new javax.swing.GroupLayout(optimizationParametersPanel);
        optimizationParametersPanel.setLayout(optimizationParametersPanelLayout);
        optimizationParametersPanelLayout.setHorizontalGroup(
            optimizationParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(optimizationParametersPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(optimizationParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(temperatureDetailLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(optimizationParametersPanelLayout.createSequentialGroup()
                        .addComponent(temperatureLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(temperatureSpinner))
                    .addComponent(lastFractalDimensionDataCheckBox, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(optimizationParametersPanelLayout.createSequentialGroup()
                        .addComponent(gammaLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(gammaSpinner)))
                .addContainerGap())
        );
        optimizationParametersPanelLayout.setVerticalGroup(
            optimizationParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(optimizationParametersPanelLayout.createSequentialGroup()
                .addGroup(optimizationParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(gammaLabel)
                    .addComponent(gammaSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE)
                .addComponent(lastFractalDimensionDataCheckBox)
                .addGap(18, 18, 18)
                .addGroup(optimizationParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(temperatureSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(temperatureLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(temperatureDetailLabel)
                .addGap(16, 16, 16))
        );

        spatialParametersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("dataformwizard.centerpanel3.spatialpanel.title"))); // NOI18N

        networkLimitsQuestionLabel.setText(bundle.getString("dataformwizard.centerpanel3.spatialpanel.networklimits.question")); // NOI18N

        networkLimitsButtonGroup.add(noNetworkLimitsRadioButton);
        // Network limits default to no, so updateNetworkLimitsComponents keeps the browse button
        // disabled until yes is chosen.
        noNetworkLimitsRadioButton.setSelected(true);
        noNetworkLimitsRadioButton.setText(bundle.getString("no")); // NOI18N
        noNetworkLimitsRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noNetworkLimitsRadioButtonActionPerformed(evt);
            }
        });

        networkLimitsButtonGroup.add(yesNetworkLimitsRadioButton);
        yesNetworkLimitsRadioButton.setText(bundle.getString("yes")); // NOI18N
        // Choosing yes opens the file chooser at once. A cancel or a rejected file switches the
        // answer back to no.
        yesNetworkLimitsRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yesNetworkLimitsRadioButtonActionPerformed(evt);
            }
        });

        // Only initDefaultNetworkLimitsDirectory and an approved file in browseNetworkLimitsPath
        // set this text.
        networkLimitsFilePath.setEditable(false);

        browseNetworkLimitsButton.setText(bundle.getString("button.browse")); // NOI18N
        browseNetworkLimitsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseNetworkLimitsPath(evt);
            }
        });

        networkLimitsExplanationLabel.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
        networkLimitsExplanationLabel.setText(bundle.getString("dataformwizard.centerpanel3.spatialpanel.networklimits.explanation")); // NOI18N

        resolutionLabel.setText(bundle.getString("dataformwizard.centerpanel3.spatialpanel.resolution")); // NOI18N

        // Starts at 30, minimum 0, no maximum, steps of 1. The constructor replaces 30 through
        // initializeStep.
        stepSpinner.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(30.0d), Double.valueOf(0.0d), null, Double.valueOf(1.0d)));

        javax.swing.GroupLayout spatialParametersPanelLayout = new javax.swing.GroupLayout(spatialParametersPanel);
        spatialParametersPanel.setLayout(spatialParametersPanelLayout);
        spatialParametersPanelLayout.setHorizontalGroup(
            spatialParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(spatialParametersPanelLayout.createSequentialGroup()
                .addGroup(spatialParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(resolutionLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(stepSpinner, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(spatialParametersPanelLayout.createSequentialGroup()
                        .addComponent(networkLimitsQuestionLabel)
                        .addGap(18, 18, 18)
                        .addComponent(networkLimitsExplanationLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(spatialParametersPanelLayout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(noNetworkLimitsRadioButton)
                        .addGap(18, 18, 18)
                        .addComponent(yesNetworkLimitsRadioButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(networkLimitsFilePath, javax.swing.GroupLayout.PREFERRED_SIZE, 292, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(browseNetworkLimitsButton)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        spatialParametersPanelLayout.setVerticalGroup(
            spatialParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(spatialParametersPanelLayout.createSequentialGroup()
                .addGroup(spatialParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(networkLimitsQuestionLabel)
                    .addComponent(networkLimitsExplanationLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(spatialParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(noNetworkLimitsRadioButton)
                    .addComponent(yesNetworkLimitsRadioButton)
                    .addComponent(networkLimitsFilePath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(browseNetworkLimitsButton))
                .addGap(15, 15, 15)
                .addComponent(resolutionLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout OCNPanelLayout = new javax.swing.GroupLayout(OCNPanel);
        OCNPanel.setLayout(OCNPanelLayout);
        OCNPanelLayout.setHorizontalGroup(
            OCNPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(confidentIntervalPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(optimizationParametersPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(OCNPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(OCNPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(questionLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(OCNPanelLayout.createSequentialGroup()
                        .addComponent(noOCNRadioButton)
                        .addGap(18, 18, 18)
                        .addComponent(yesOCNRadioButton)
                        .addGap(0, 0, Short.MAX_VALUE))))
            .addComponent(spatialParametersPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        OCNPanelLayout.setVerticalGroup(
            OCNPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(OCNPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(questionLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(OCNPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(noOCNRadioButton)
                    .addComponent(yesOCNRadioButton))
                .addGap(18, 18, 18)
                .addComponent(confidentIntervalPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(optimizationParametersPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(spatialParametersPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        mainPanel.add(OCNPanel, OCN_CARD);

        centerPanel.add(mainPanel, java.awt.BorderLayout.CENTER);

        nextButton.setText(bundle.getString("dataformwizard.button.next")); // NOI18N
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        cancelButton.setText(bundle.getString("dataformwizard.button.cancel")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        backButton.setText(bundle.getString("dataformwizard.button.back")); // NOI18N
        // Disabled on step one, and the navigation handlers switch it on and off.
        backButton.setEnabled(false);
        backButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout bottomPanelLayout = new javax.swing.GroupLayout(bottomPanel);
        bottomPanel.setLayout(bottomPanelLayout);
        bottomPanelLayout.setHorizontalGroup(
            bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, bottomPanelLayout.createSequentialGroup()
                .addContainerGap(304, Short.MAX_VALUE)
                .addComponent(backButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nextButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addContainerGap())
        );

        // Back, Next and Cancel are given the same width.
        bottomPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {backButton, cancelButton, nextButton});

        bottomPanelLayout.setVerticalGroup(
            bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, bottomPanelLayout.createSequentialGroup()
                .addContainerGap(17, Short.MAX_VALUE)
                .addGroup(bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(nextButton)
                    .addComponent(backButton))
                .addContainerGap())
        );

        centerPanel.add(bottomPanel, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(centerPanel, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes before the constructor adds the map and
        // centres the dialog.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void dataTypeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dataTypeComboBoxActionPerformed
        // Keeps the one-process parameter fields in step with the chosen type.
        updateViewParameters();
    }//GEN-LAST:event_dataTypeComboBoxActionPerformed

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        // Called by the + button, by a double-click and by Add all, each time with a null event.
        // Without a selection nothing happens.
        DataTypeEnum dataType = (DataTypeEnum) fromDataList.getSelectedValue();
        if (dataType == null) {
            return;
        }
        DefaultComboBoxModel fromDataListModel = (DefaultComboBoxModel) fromDataList.getModel();
        DefaultComboBoxModel toDataListModel = (DefaultComboBoxModel) toDataList.getModel();
        // A modal ParameterDataDialog shows step and minimum-order fields according to the type's
        // flags and blocks until closed. The parent cast to JFrame holds because the constructor
        // takes a JFrame parent.
        ParameterDataDialog dialog = new ParameterDataDialog((JFrame) getParent(), true, dataType.getName(), dataType.isStepParameter(), dataType.isMinParameter());
        dialog.setVisible(true);
        // A cancelled dialog leaves both lists and all flags unchanged.
        if (dialog.ret == ParameterDataDialog.RET_OK) {
            String name = dialog.getDataName();
            Object[] parameters;
            // The parameter arrays use the same layout as getDataToProcess: name, then step, then
            // minimum order, for the types that take them.
            if (DataTypeEnum.FRACTAL_DIMENSION.equals(dataType)) {
                double step = dialog.getStepParameter();
                int min = dialog.getMinimumOrderParameter();
                parameters = new Object[]{name, step, min};
            } else if (DataTypeEnum.OUTLET_DISTANCE.equals(dataType)) {
                double step = dialog.getStepParameter();
                parameters = new Object[]{name, step};
            } else {
                // Only types built from a name alone leave the available list. Fractal dimension
                // and outlet distance stay, so they can be queued several times with different
                // parameters, while every other type can be queued once.
                parameters = new Object[]{name};
                // remove from available data
                fromDataListModel.removeElement(dataType);
                // Queuing stream length is what lets a queued fractal dimension pass
                // controlFractalDimensionData on Next.
                if (DataTypeEnum.STREAM_LENGTH.equals(dataType)) {
                    streamLengthProcessed = true;
                }
            }

            // newInstance builds the Data from the parameter array, and a null result adds nothing
            // to the queue.
            Data data = dataType.newInstance(parameters);
            if (data != null) {
                toDataListModel.addElement(data);
            }
        }
    }//GEN-LAST:event_addButtonActionPerformed

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        // Refusing any StrahlerData keeps controlStrahlerData true in several-process mode. A null
        // selection, as after a double-click on empty space, also does nothing.
        Data data = (Data) toDataList.getSelectedValue();
        if (data == null || data instanceof StrahlerData) {
            // do nothing if the strahler order is mandatory
            return;
        }
        DataTypeEnum dataType = data.getDataType();
        if (DataTypeEnum.STREAM_LENGTH.equals(dataType)) {
            // Removing stream length withdraws the permission for fractal dimension. A fractal
            // dimension still queued then fails the check on the next Next.
            streamLengthProcessed = false;
        }
        DefaultComboBoxModel fromDataListModel = (DefaultComboBoxModel) fromDataList.getModel();
        DefaultComboBoxModel toDataListModel = (DefaultComboBoxModel) toDataList.getModel();

        // Only non-reproducible types are appended back, at the end of the available list.
        if (!dataType.isReproductible()) {
            fromDataListModel.addElement(dataType);
        }


        toDataListModel.removeElement(data);
    }//GEN-LAST:event_removeButtonActionPerformed

    private void fromDataListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_fromDataListMouseClicked
        // A click count of 2 or more acts like the + button on the item the click just selected.
        if (evt.getClickCount() >= 2) {
            // add components
            addButtonActionPerformed(null);
        }
    }//GEN-LAST:event_fromDataListMouseClicked

    private void toDataListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_toDataListMouseClicked
        // A click count of 2 or more acts like the - button on the item the click just selected.
        if (evt.getClickCount() >= 2) {
            // remove components
            removeButtonActionPerformed(null);
        }
    }//GEN-LAST:event_toDataListMouseClicked

    private void addAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addAllButtonActionPerformed

        DefaultComboBoxModel fromDataListModel = (DefaultComboBoxModel) fromDataList.getModel();

        // Walks the available list from the top. An add usually removes the type, which slides the
        // next one into the same index, so index advances only when the value at index is
        // unchanged after the add: a type that stays, or a cancelled dialog.
        int index = 0;
        fromDataList.setSelectedIndex(index);
        Object selectedValue;
        // Example: for the list [A, B], where A leaves on add and B stays, A is added and the list
        // becomes [B]. Index 0 now holds B, which differs from A, so index stays 0. B is then
        // added and stays, so index becomes 1. JList ignores an index past the end, leaving B
        // selected, so the size test ends the loop.
        while (((selectedValue = fromDataList.getSelectedValue()) != null) && (index < fromDataListModel.getSize())) {
            addButtonActionPerformed(null);
            fromDataList.setSelectedIndex(index);
            if (selectedValue.equals(fromDataList.getSelectedValue())) {
                index++;
                fromDataList.setSelectedIndex(index);
            }
        }
    }//GEN-LAST:event_addAllButtonActionPerformed

    private void onWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_onWindowClosed
        // Releases the map content created in the constructor. Every path that disposes the dialog
        // triggers it.
        viewMap.disposeMapContent();
    }//GEN-LAST:event_onWindowClosed

    private void lastFractalDimensionDataCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lastFractalDimensionDataCheckBoxActionPerformed

        // When ticked, an existing gamma fills and locks the spinner. A gamma still to be computed
        // only locks it and keeps its value. Otherwise the tick is undone with an error. Unticking
        // restores DEFAULT_GAMMA and unlocks the spinner.
        if (lastFractalDimensionDataCheckBox.isSelected()) {
            if (!gammaAvailableValues.isEmpty()) {
                // take last gamma value.
                Double gamma = gammaAvailableValues.get(gammaAvailableValues.size() - 1);
                // Example: simulation data holding fractal dimensions with gamma 0.3 and then 0.42
                // puts 0.42 in the spinner.
                gammaSpinner.setValue(gamma);
                gammaSpinner.setEnabled(false);
            } else if (gammaWillBeProcessed) {
                MessageUtil.showInformationMessage(this, "ocn.gamma.title", "ocn.gamma.willbeavailable");
                // The spinner keeps its current value. takeLastFractalDimensionData reports the
                // tick to the caller.
                gammaSpinner.setEnabled(false);
            } else {
                MessageUtil.showErrorMessage(this, "ocn.gamma.title", "ocn.gamma.unavailable");
                lastFractalDimensionDataCheckBox.setSelected(false);
                // back to default gamma value
                gammaSpinner.setValue(DEFAULT_GAMMA);
            }
        } else {
            // back to default gamma value
            gammaSpinner.setValue(DEFAULT_GAMMA);
            // The box can be clicked only while OCN is yes, because updateOCNPanel disables it
            // otherwise, so enabling the spinner here matches that state.
            gammaSpinner.setEnabled(true);
        }
    }//GEN-LAST:event_lastFractalDimensionDataCheckBoxActionPerformed

    private void browseNetworkLimitsPath(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseNetworkLimitsPath
        // Event wrapper around the public browse method, which the yes limits handler also calls.
        browseNetworkLimitsPath();
    }//GEN-LAST:event_browseNetworkLimitsPath

    private void yesNetworkLimitsRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_yesNetworkLimitsRadioButtonActionPerformed
        // Enables the browse button first, then opens the chooser straight away, which may set the
        // answer back to no.
        updateNetworkLimitsComponents();
        browseNetworkLimitsPath();
    }//GEN-LAST:event_yesNetworkLimitsRadioButtonActionPerformed

    private void noNetworkLimitsRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_noNetworkLimitsRadioButtonActionPerformed
        // Disables the browse button. The path text remains, but buildOCNModule uses it only while
        // yes is selected.
        updateNetworkLimitsComponents();
    }//GEN-LAST:event_noNetworkLimitsRadioButtonActionPerformed

    private void yesOCNRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_yesOCNRadioButtonActionPerformed
        // A simulation whose OCNModule is in progress or finished can't get another, so the answer
        // is forced back to no with an error. setSelected fires no action event, so the panels
        // stay in their disabled state without a call to updateOCNPanel.
        OCNModule ocnModule = simulation.getOCNModule();
        if (ocnModule != null) {
            if (OCNState.INPROGRESS.equals(ocnModule.getState())) {
                // display error message
                MessageUtil.showErrorMessage(this, "error.title", "ocn.inprogress.error");
                // back to no
                noOCNRadioButton.setSelected(true);
            } else if (OCNState.FINISHED.equals(ocnModule.getState())) {
                // display error message
                MessageUtil.showErrorMessage(this, "error.title", "ocn.alreadyprocessed.error");
                // back to no
                noOCNRadioButton.setSelected(true);
            } else {
                updateOCNPanel();
            }
        } else {
            // Without an existing module the yes answer is always accepted.
            updateOCNPanel();
        }
    }//GEN-LAST:event_yesOCNRadioButtonActionPerformed

    private void noOCNRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_noOCNRadioButtonActionPerformed
        // Disables every child of the OCN sub-panels and the browse button.
        updateOCNPanel();
    }//GEN-LAST:event_noOCNRadioButtonActionPerformed

    /**
     * @return the return status of the dialog
     */
    public int getReturnStatus() {
        // RET_OK only after Next on the OCN card, and RET_CANCEL otherwise.
        return ret;
    }

    /**
     * @return the list of data to compute.
     */
    public List<Data> getDataToProcess() {
        // One-process mode builds a new Data from the viewParameters fields for the combo box
        // type. Several-process mode returns the queued Data objects in list order, so an
        // automatically queued StrahlerData comes first.
        List<Data> dataToProcess = new ArrayList<Data>();
        if (oneProcessRadioButton.isSelected()) {
            DataTypeEnum dataType = (DataTypeEnum) dataTypeComboBox.getSelectedItem();
            String name = viewParameters.getDataNameTextField().getText();
            Object[] parameters;
            if (DataTypeEnum.FRACTAL_DIMENSION.equals(dataType)) {
                // Spinner values are read through Number, so any numeric model value converts. The
                // array layout matches the one built in addButtonActionPerformed.
                double step = ((Number) viewParameters.getStepParameterSpinner().getValue()).doubleValue();
                int min = ((Number) viewParameters.getMinOrderParameterSpinner().getValue()).intValue();
                parameters = new Object[]{name, step, min};
            } else if (DataTypeEnum.OUTLET_DISTANCE.equals(dataType)) {
                double step = ((Number) viewParameters.getStepParameterSpinner().getValue()).doubleValue();
                parameters = new Object[]{name, step};
            } else {
                parameters = new Object[]{name};
            }
            dataToProcess.add(dataType.newInstance(parameters));
        } else {
            for (int i = 0; i < toDataList.getModel().getSize(); ++i) {
                dataToProcess.add((Data) toDataList.getModel().getElementAt(i));
            }
        }
        return dataToProcess;
    }

    /**
     * @return the palette selected for data
     */
    public BrewerPalette getPalette() {
        BrewerPalette palette;
        // Each step-two card has its own palette widget, and the one matching the quantity answer
        // is read.
        if (oneProcessRadioButton.isSelected()) {
            palette = oneProcessPalette.getPalette();
        } else {
            palette = severalProcessPalette.getPalette();
        }
        return palette;
    }

    /**
     * @return the OCN answer
     */
    public boolean isOCN() {
        return yesOCNRadioButton.isSelected();
    }

    /**
     * @return true if gamma must be taken from the last fractal dimension data
     * otherwise false
     */
    public boolean takeLastFractalDimensionData() {
        // Reports only the tick. The gamma passed by buildOCNModule is still the spinner value.
        return lastFractalDimensionDataCheckBox.isSelected();
    }

    /**
     * @return the {@code OCNModule}
     */
    public OCNModule buildOCNModule() {
        // Stays null when OCN was answered no.
        OCNModule ocnModule = null;
        if (yesOCNRadioButton.isSelected()) {
            int numberOfOCN = ((Number) numberOcnSpinner.getValue()).intValue();
            double percentile = ((Number) percentileSpinner.getValue()).doubleValue();
            double space = ((Number) stepSpinner.getValue()).doubleValue();
            double gamma = ((Number) gammaSpinner.getValue()).doubleValue();
            // A temperature of 0, the spinner minimum, is passed to OCNModule as null. Any other
            // value is passed as a Double, so 150 becomes 150.0.
            Double temperature = ((Number) temperatureSpinner.getValue()).doubleValue();
            if(temperature == 0D){
                temperature = null;
            }
            try {
                // The limits file is passed only when yes is selected and the filter accepts the
                // path. Any rejected path, such as an empty field, leads to the constructor
                // without limits.
                ShapeFileFilter filter = new ShapeFileFilter(false);
                File networkLimitsFile = new File(networkLimitsFilePath.getText());
                if (yesNetworkLimitsRadioButton.isSelected() && filter.accept(networkLimitsFile)) {
                    //TODO set random generator and efficenty
                    ocnModule = new OCNModule(numberOfOCN, percentile, space, gamma, temperature, true, networkLimitsFile);
                } else {
                    //TODO set random generator and efficenty
                    ocnModule = new OCNModule(numberOfOCN, percentile, space, gamma, temperature, true);
                }

            } catch (IOException ex) {
                // When the constructor with limits throws IOException, the message is shown and a
                // module without limits is built instead, so a yes answer still returns a module.
                MessageUtil.showErrorMessage(this, "error.title", ex.getMessage());
                //TODO set random generator and efficenty
                ocnModule = new OCNModule(numberOfOCN, percentile, space, gamma, temperature, true);
            }

        }
        return ocnModule;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel OCNPanel;
    private javax.swing.JButton addAllButton;
    private javax.swing.JButton addButton;
    private javax.swing.JButton backButton;
    private javax.swing.JPanel bottomPanel;
    private javax.swing.JButton browseNetworkLimitsButton;
    private javax.swing.JPanel buttonsSeveralProcessPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel centerPanel;
    private javax.swing.JPanel confidentIntervalPanel;
    /**
     * Holds DataTypeEnum values after initDataAvailable, and its selection drives the one-process
     * mode.
     */
    private javax.swing.JComboBox dataTypeComboBox;
    private javax.swing.JLabel dataTypeLabel;
    /**
     * Available types as DataTypeEnum values. Types leave on add and may return on remove.
     */
    private javax.swing.JList fromDataList;
    private javax.swing.JPanel fromDataListPanel;
    private javax.swing.JLabel gammaLabel;
    private javax.swing.JSpinner gammaSpinner;
    private javax.swing.JPanel gridSeveralProcessPanel;
    private javax.swing.JPanel imagePanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Ticked only while a gamma exists or is queued, as the checkbox handler and updateOCNPanel
     * enforce.
     */
    private javax.swing.JCheckBox lastFractalDimensionDataCheckBox;
    private javax.swing.JPanel leftPanel;
    /**
     * CardLayout container for the four step cards, keyed by the card-name constants.
     */
    private javax.swing.JPanel mainPanel;
    private javax.swing.ButtonGroup networkLimitsButtonGroup;
    private javax.swing.JLabel networkLimitsExplanationLabel;
    /**
     * Shows the stored default directory or the chosen shapefile path, and buildOCNModule reads
     * it.
     */
    private javax.swing.JTextField networkLimitsFilePath;
    private javax.swing.JLabel networkLimitsQuestionLabel;
    private javax.swing.JButton nextButton;
    private javax.swing.JRadioButton noNetworkLimitsRadioButton;
    private javax.swing.JRadioButton noOCNRadioButton;
    private javax.swing.JLabel numberOcnLabel;
    private javax.swing.JSpinner numberOcnSpinner;
    private javax.swing.ButtonGroup ocnButtonGroup;
    private fr.lanvatia.ssm.ui.views.ViewPalette oneProcessPalette;
    private javax.swing.JPanel oneProcessPanel;
    /**
     * Read by navigation, validation and every result getter to choose between one-process and
     * several-process results.
     */
    private javax.swing.JRadioButton oneProcessRadioButton;
    private javax.swing.JPanel optimizationParametersPanel;
    private javax.swing.JLabel percentileLabel;
    private javax.swing.JSpinner percentileSpinner;
    private javax.swing.JLabel processQuantityLabel;
    private javax.swing.JPanel processQuantityPanel;
    private javax.swing.ButtonGroup quantityButtonGroup;
    private javax.swing.JLabel questionLabel;
    private javax.swing.JButton removeButton;
    private javax.swing.JLabel resolutionLabel;
    private javax.swing.JPanel severalProcessContentPanel;
    private fr.lanvatia.ssm.ui.views.ViewPalette severalProcessPalette;
    private javax.swing.JPanel severalProcessPanel;
    private javax.swing.JRadioButton severalProcessRadioButton;
    private javax.swing.JPanel spatialParametersPanel;
    private javax.swing.JLabel step1Label;
    private javax.swing.JLabel step2Label;
    private javax.swing.JLabel step3Label;
    /**
     * Spatial step, first computed by initializeStep and passed as the space argument of
     * OCNModule.
     */
    private javax.swing.JSpinner stepSpinner;
    private javax.swing.JLabel temperatureDetailLabel;
    private javax.swing.JLabel temperatureLabel;
    private javax.swing.JSpinner temperatureSpinner;
    /**
     * Queued Data instances for several-process mode, returned in order by getDataToProcess.
     */
    private javax.swing.JList toDataList;
    private javax.swing.JPanel toDataListPanel;
    /**
     * One-process name, step and minimum-order fields, filled by updateViewParameters and read by
     * getDataToProcess.
     */
    private fr.lanvatia.ssm.ui.views.ViewParameters viewParameters;
    private javax.swing.JRadioButton yesNetworkLimitsRadioButton;
    /**
     * The OCN answer. It enables the OCN sub-panels and is read by isOCN and buildOCNModule.
     */
    private javax.swing.JRadioButton yesOCNRadioButton;
    // End of variables declaration//GEN-END:variables
}
