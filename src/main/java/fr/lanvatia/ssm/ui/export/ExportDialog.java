/*
 * Builds a Swing dialog where the user picks export options for one simulation: an output folder,
 * the global outputs (shapefile, synthesis, OCN), the data types to export, and the raster size
 * and image formats. The constructor first creates and lays out every component through
 * initComponents. It then fills them from the simulation: the title, whether OCN is available,
 * spinner defaults from the network envelope, and one checkbox per data type. Ticking a data
 * checkbox re-runs updateRasterPanel, which turns the raster controls on only while at least one
 * type is ticked. OK sets the return status only when formIsValid passes, and the public getters
 * read the live component state.
 */
package fr.lanvatia.ssm.ui.export;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.DataTypeEnum;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.util.AppPropUtil;
import fr.lanvatia.ssm.util.MessageUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

public class ExportDialog extends JDialog {

    /**
     * Value that getReturnStatus reports once OK has passed validation and closed the dialog.
     */
    public static final int RET_OK = 0;
    /**
     * Value that getReturnStatus reports for Cancel, and for any close that does not go through a
     * valid OK.
     */
    public static final int RET_CANCEL = -1;
    
    /**
     * Starts as RET_CANCEL so that closing the window with its title-bar button, which only
     * disposes the dialog, still reports a cancel.
     */
    private int ret = RET_CANCEL;

    private JCheckBox asciiCheckBox;
    private JButton cancelButton;
    private JPanel dataPanel;
    private JPanel globalPanel;
    private JLabel heightLabel;
    private JSpinner heightSpinner;
    private JPanel imgFormatsPanel;
    private JPanel jPanel1;
    private JCheckBox jpegCheckBox;
    private JPanel mainPanel;
    private JCheckBox ocnCheckBox;
    private JButton okButton;
    private JButton outputBrowser;
    private JTextField outputField;
    private JLabel outputLabel;
    private JCheckBox pngCheckBox;
    private JPanel rasterPanel;
    private JPanel resolutionPanel;
    private JCheckBox shpCheckBox;
    private JCheckBox synthesisCheckBox;
    private JCheckBox tifCheckBox;
    private JLabel titleLabel;
    private JLabel widthLabel;
    private JSpinner widthSpinner;

    /**
     * The order of steps matters: initComponents must run first because every later step uses the
     * fields it creates. The simulation must be non-null, since its name, OCN state, network and
     * data list are all read here.
     */
    public ExportDialog(final Frame parent, boolean modal, Simulation simulation) {
        super(parent, modal);
        this.initComponents();
        
        // The base title from the resource bundle gets " : " and the simulation name appended.
        String title = this.titleLabel.getText()+ " : " + simulation.getName();
        this.titleLabel.setText(title);
        
        // The OCN box is both enabled and pre-ticked only when the simulation has an OCN and that
        // OCN is finished. Otherwise it is disabled and left unticked, so doOCNExport returns
        // false.
        final boolean ocnAvailable = simulation.hasOCN() && simulation.ocnIsFinished();
        this.ocnCheckBox.setEnabled(ocnAvailable);
        this.ocnCheckBox.setSelected(ocnAvailable);
        
        // Divisor that turns envelope spans into default raster cell counts for the two spinners.
        final int cellSize = 30;
        
        SpinnerNumberModel widthSpinnerModel = (SpinnerNumberModel)this.widthSpinner.getModel();
        // The cast binds to the span before the division, so the span is truncated first and then
        // integer-divided. For example, a span of 9000.7 becomes 9000, and 9000 / 30 = 300. Index
        // 0 of the envelope feeds the width spinner and index 1 feeds the height spinner.
        widthSpinnerModel.setValue((int)simulation.getNetwork().getEnvelope().getSpan(0)/cellSize);
        SpinnerNumberModel heightSpinnerModel = (SpinnerNumberModel)this.heightSpinner.getModel();
        heightSpinnerModel.setValue((int)simulation.getNetwork().getEnvelope().getSpan(1)/cellSize);
        
        // initDataPanel must run before updateRasterPanel, because updateRasterPanel counts the
        // ticked checkboxes that initDataPanel adds. No box starts ticked, so the raster controls
        // begin disabled.
        this.initDataPanel(simulation);
        this.updateRasterPanel();

        // Pre-fills the folder last stored by outputBrowserActionPerformed. If no folder is
        // stored, the field stays empty and formIsValid fails until one is chosen.
        String defaultOutput = AppPropUtil.getProperty(AppPropUtil.DEFAULT_EXPORT_OUTPUT_DIRECTORY);
        if (defaultOutput != null) {
            outputField.setText(defaultOutput);
        }
        
        // Packed only here, once the data panel is filled, so the window is made at its full size and
        // placed using it.
        this.pack();
        this.setLocationRelativeTo(parent);
    }
    
    /**
     * Creates every component, sets its texts from the "bundles/ui/UIResources" bundle, and wires
     * the browse, OK and Cancel listeners. The data checkboxes are not created here; initDataPanel
     * adds them later.
     */
    private void initComponents() {
        titleLabel = new JLabel();
        mainPanel = new JPanel();
        outputLabel = new JLabel();
        outputField = new JTextField();
        outputBrowser = new JButton();
        globalPanel = new JPanel();
        shpCheckBox = new JCheckBox();
        synthesisCheckBox = new JCheckBox();
        ocnCheckBox = new JCheckBox();
        dataPanel = new JPanel();
        rasterPanel = new JPanel();
        resolutionPanel = new JPanel();
        widthLabel = new JLabel();
        heightLabel = new JLabel();
        heightSpinner = new JSpinner();
        widthSpinner = new JSpinner();
        imgFormatsPanel = new JPanel();
        asciiCheckBox = new JCheckBox();
        tifCheckBox = new JCheckBox();
        jpegCheckBox = new JCheckBox();
        pngCheckBox = new JCheckBox();
        jPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Disposing on close leaves ret untouched, so a window closed this way reads as
        // RET_CANCEL.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        titleLabel.setFont(new Font("Arial", 1, 18));
        titleLabel.setIcon(new ImageIcon(getClass().getResource("/icons/faenza/32x32/document-export.png")));
        ResourceBundle bundle = ResourceBundle.getBundle("bundles/ui/UIResources");
        titleLabel.setText(bundle.getString("exportdialog.title"));

        outputLabel.setText(bundle.getString("exportdialog.output"));

        // The field is disabled, so a path can only come from the chooser or from the stored
        // property, never from typing.
        outputField.setEnabled(false);

        outputBrowser.setText("...");
        outputBrowser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                outputBrowserActionPerformed(evt);
            }
        });

        globalPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("exportdialog.global.title")));
        globalPanel.setLayout(new GridLayout(1, 0));

        // Shapefile and synthesis start ticked. The OCN default is decided in the constructor
        // because it depends on the simulation.
        shpCheckBox.setSelected(true);
        shpCheckBox.setText(bundle.getString("exportdialog.global.shapefile"));
        globalPanel.add(shpCheckBox);

        synthesisCheckBox.setSelected(true);
        synthesisCheckBox.setText(bundle.getString("exportdialog.global.synthesis"));
        globalPanel.add(synthesisCheckBox);

        ocnCheckBox.setText(bundle.getString("exportdialog.global.ocn"));
        globalPanel.add(ocnCheckBox);

        dataPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("exportdialog.data.title")));
        // This grid is temporary; initDataPanel replaces the layout once it knows which data types
        // exist.
        dataPanel.setLayout(new GridLayout(2, 0));

        rasterPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("exportdialog.raster.title")));

        resolutionPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("exportdialog.raster.resolution.title")));

        widthLabel.setText(bundle.getString("exportdialog.raster.resolution.width"));

        heightLabel.setText(bundle.getString("exportdialog.raster.resolution.height"));

        // Passing null for both bounds leaves the spinner unbounded, so zero or negative sizes can
        // be entered. The step is 10, and the starting 400 is overwritten in the constructor.
        heightSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(400), null, null, Integer.valueOf(10)));

        widthSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(400), null, null, Integer.valueOf(10)));

        // Places a column of labels and a column of spinners side by side after a fixed 46-pixel
        // left gap.
        GroupLayout resolutionPanelLayout = new GroupLayout(resolutionPanel);
        resolutionPanel.setLayout(resolutionPanelLayout);
        resolutionPanelLayout.setHorizontalGroup(
            resolutionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(resolutionPanelLayout.createSequentialGroup()
                .addGap(46, 46, 46)
                .addGroup(resolutionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(widthLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(heightLabel, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(resolutionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(heightSpinner, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                    .addComponent(widthSpinner, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(124, Short.MAX_VALUE))
        );
        resolutionPanelLayout.setVerticalGroup(
            resolutionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(resolutionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(resolutionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(widthLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(widthSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(resolutionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(heightLabel)
                    .addComponent(heightSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        imgFormatsPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("exportdialog.raster.formats.title")));
        imgFormatsPanel.setLayout(new GridLayout(2, 0));

        asciiCheckBox.setText(bundle.getString("exportdialog.raster.formats.ascii"));
        imgFormatsPanel.add(asciiCheckBox);

        tifCheckBox.setText(bundle.getString("exportdialog.raster.formats.tiff"));
        imgFormatsPanel.add(tifCheckBox);

        jpegCheckBox.setText(bundle.getString("exportdialog.raster.formats.jpeg"));
        imgFormatsPanel.add(jpegCheckBox);

        pngCheckBox.setText(bundle.getString("exportdialog.raster.formats.png"));
        imgFormatsPanel.add(pngCheckBox);

        // The resolution panel stretches horizontally, while the formats panel keeps a fixed width
        // of 225.
        GroupLayout rasterPanelLayout = new GroupLayout(rasterPanel);
        rasterPanel.setLayout(rasterPanelLayout);
        rasterPanelLayout.setHorizontalGroup(
            rasterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rasterPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(resolutionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(imgFormatsPanel, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        rasterPanelLayout.setVerticalGroup(
            rasterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, rasterPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(rasterPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(imgFormatsPanel, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addComponent(resolutionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        okButton.setText(bundle.getString("exportdialog.buttons.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText(bundle.getString("exportdialog.buttons.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // The leading flexible gap pushes OK and Cancel to the right edge of the button bar.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(cancelButton).addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton)))
        );

        // Stacks, from top to bottom: the output row, the global and data panels side by side, the
        // raster panel, and the button bar.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(outputLabel)
                        .addGap(18, 18, 18)
                        .addComponent(outputField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(outputBrowser, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                    .addComponent(rasterPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(globalPanel, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(dataPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(outputLabel)
                    .addComponent(outputField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(outputBrowser))
                .addGap(18, 18, 18)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(dataPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(globalPanel, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(rasterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(66, 66, 66))
        );

        // The title sits above the main panel, which is held at a fixed preferred height of 313.
        // The flexible top gap absorbs any extra vertical space.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(titleLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(titleLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, 313, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Opens a chooser for a single directory, starting in the stored default folder when one
     * exists. On approval, the absolute path is written both to the app property and to the field.
     * If the chooser is cancelled, neither is changed.
     */
    private void outputBrowserActionPerformed(ActionEvent evt) {
        JFileChooser outputChooser = new JFileChooser();
        
        outputChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        outputChooser.setMultiSelectionEnabled(false);
        outputChooser.setAcceptAllFileFilterUsed(false);
        
        String defaultDirectory = AppPropUtil.getProperty(AppPropUtil.DEFAULT_EXPORT_OUTPUT_DIRECTORY);
        if (defaultDirectory != null) {
            outputChooser.setCurrentDirectory(new File(defaultDirectory));
        }

        int status = outputChooser.showOpenDialog(this);

        if (status == JFileChooser.APPROVE_OPTION) {
            File output = outputChooser.getSelectedFile();
            // The folder is stored as soon as it is picked, so it becomes the default for the next
            // dialog even if this one is then cancelled.
            AppPropUtil.setProperty(AppPropUtil.DEFAULT_EXPORT_OUTPUT_DIRECTORY, output.getAbsolutePath());
            outputField.setText(output.getAbsolutePath());
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        ret = RET_CANCEL;
        dispose();
        
    }

    /**
     * The dialog stays open on invalid input. The error keys are passed to MessageUtil, and
     * formIsValid has already turned the output label red.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        if (this.formIsValid()) {
            ret = RET_OK;
            dispose();
        } else {
            MessageUtil.showErrorMessage(this, "error.title", "error.form.message");
        }
    }
    
    /**
     * Collects the distinct data types in the simulation, using a TreeSet so duplicates collapse.
     * It then adds one checkbox for every type returned by DataTypeEnum.getAll(), enabling only
     * the types that are present. Each checkbox's label is type.getName(), which getDataTypeList
     * later maps back through DataTypeEnum.getEnum, so those two must round-trip.
     */
    private void initDataPanel(Simulation simulation) {
        // With a nonzero row count, GridLayout keeps two rows and adds columns as needed. For
        // example, seven types would lay out as 2 rows of 4.
        dataPanel.setLayout(new GridLayout(2, 3));
        
        Set<DataTypeEnum> typesAvailable = new TreeSet<>();
        for (Data data : simulation.getDataList()) {
            typesAvailable.add(data.getDataType());
        }
        
        if (typesAvailable.isEmpty()) {
            // With no data at all, the grid is replaced by a single label and no checkbox is
            // added. getDataTypeList therefore returns an empty list, and the raster controls stay
            // disabled.
            dataPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
            JLabel noDataLabel = new JLabel("No data available");
            noDataLabel.setFont(new Font("Arial", Font.ITALIC, 11));
            dataPanel.add(noDataLabel);
            
        } else {
            for (DataTypeEnum type : DataTypeEnum.getAll()) {
                JCheckBox cb = new JCheckBox(type.getName());
                // Every tick or untick recomputes whether the raster controls apply.
                cb.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        updateRasterPanel();
                    }
                });
                // A type missing from the simulation gets a disabled box, which starts unticked
                // and so never appears in getDataTypeList.
                cb.setEnabled(typesAvailable.contains(type));
                dataPanel.add(cb);
            }
        }
    }
    
    /**
     * Enables the spinners and the four format boxes when at least one data type is ticked. Each
     * call also sets all four format boxes to that same state, so a format the user unticked is
     * ticked again after the next data checkbox click. Unticking the last data type clears all
     * four.
     */
    private void updateRasterPanel() {
        boolean rasterEnable = this.getDataTypeList().size() > 0;
        
        this.widthSpinner.setEnabled(rasterEnable);
        this.heightSpinner.setEnabled(rasterEnable);
        
        this.asciiCheckBox.setEnabled(rasterEnable);
        this.asciiCheckBox.setSelected(rasterEnable);
        
        this.tifCheckBox.setEnabled(rasterEnable);
        this.tifCheckBox.setSelected(rasterEnable);
        
        this.pngCheckBox.setEnabled(rasterEnable);
        this.pngCheckBox.setSelected(rasterEnable);
        
        this.jpegCheckBox.setEnabled(rasterEnable);
        this.jpegCheckBox.setSelected(rasterEnable);
    }
    
    public boolean doShapeFileExport() {
        return this.shpCheckBox.isSelected();
    }
    
    public boolean doSynthesisExport() {
        return this.synthesisCheckBox.isSelected();
    }
    
    public boolean doOCNExport() {
        return this.ocnCheckBox.isSelected();
    }
    
    /**
     * Walks the children of dataPanel in order and skips anything that is not a checkbox, such as
     * the no-data label. Each ticked box is converted back to its enum through its label text, so
     * the list follows the order of DataTypeEnum.getAll().
     */
    public List<DataTypeEnum> getDataTypeList() {
        List<DataTypeEnum> types = new ArrayList<>();
        for (int i = 0; i < this.dataPanel.getComponentCount(); i++) {
            Component component = this.dataPanel.getComponent(i);
            if (component instanceof JCheckBox) {
                JCheckBox cb = (JCheckBox)component;
                if (cb.isSelected()) {
                    types.add(DataTypeEnum.getEnum(cb.getText()));
                }
            }
        }
        return types;
    }
    
    public int getRasterWidth() {
        // The cast holds because both models were built with Integer values and the constructor
        // stores autoboxed ints.
        return (Integer)this.widthSpinner.getModel().getValue();
    }
    
    public int getRasterHeight() {
        return (Integer)this.heightSpinner.getModel().getValue();
    }

    public boolean doAsciiExport() {
        return this.asciiCheckBox.isSelected();
    }
    
    public boolean doTifExport() {
        return this.tifCheckBox.isSelected();
    }
    
    public boolean doPngExport() {
        return this.pngCheckBox.isSelected();
    }
    
    public boolean doJpegExport() {
        return this.jpegCheckBox.isSelected();
    }
    
    /**
     * Checks only that the output text is neither null nor empty; data types and formats are not
     * checked. The output label is coloured as feedback: red when the text is missing, and back to
     * black on a later call that passes.
     */
    public boolean formIsValid() {
        boolean valid = true;
        
        if (this.outputField.getText() != null && !"".equals(this.outputField.getText())) {
            this.outputLabel.setForeground(Color.black);
        } else {
            this.outputLabel.setForeground(Color.red);
            valid = false;
        }
        
        return valid;
    }

    /**
     * Returns RET_OK only after a valid OK click; otherwise it returns RET_CANCEL.
     */
    public int getReturnStatus() {
        return this.ret;
    }

    /**
     * Returns the raw field text, which is empty when no folder was stored or chosen. formIsValid
     * rejects that empty case.
     */
    public String getOutputFolder() {
        return this.outputField.getText();
    }
}
