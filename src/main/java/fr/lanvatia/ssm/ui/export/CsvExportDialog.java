/*
 * Builds a three-row form. The input and output fields start from stored application properties,
 * and the name field starts from a fixed default. Each browse button opens a chooser in the last
 * stored folder. On approval it saves the chosen folder back to the properties before filling its
 * field, so the next dialog opens there. OK runs the blank-field check and only then sets the
 * status and disposes; otherwise the dialog stays open.
 */
package fr.lanvatia.ssm.ui.export;

import fr.lanvatia.ssm.util.AppPropUtil;
import fr.lanvatia.ssm.util.MessageUtil;
import fr.lanvatia.ssm.util.file.ShapeFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Modal dialog collecting the global CSV export choices: the input (a shape
 * file or a folder of shape files), the output folder and the file name.
 * After it closes, callers check getReturnStatus for RET_OK and read the fields.
 */
public class CsvExportDialog extends JDialog {

    /**
     * Status codes for getReturnStatus; ret holds one of the two, and only okButtonActionPerformed
     * sets RET_OK.
     */
    public static final int RET_OK = 0;
    public static final int RET_CANCEL = -1;
    /**
     * Put into the name field on every construction; unlike the two paths, the name is not read
     * from or saved to the properties.
     */
    private static final String DEFAULT_NAME = "ssm-global-export.csv";

    /** Closing through the window frame reports cancel. */
    private int ret = RET_CANCEL;

    /**
     * Each label shares a row with the text field at the same index; initComponents and
     * formIsValid both rely on that pairing through parallel arrays, so a new row must be added in
     * both places.
     */
    private JLabel titleLabel;
    private JLabel inputLabel;
    private JTextField inputField;
    private JButton inputBrowser;
    private JLabel outputLabel;
    private JTextField outputField;
    private JButton outputBrowser;
    private JLabel nameLabel;
    private JTextField nameField;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * initComponents must run first, since the stored defaults are written into fields it creates;
     * a missing property leaves its field empty, which validation then rejects.
     */
    public CsvExportDialog(Frame parent, boolean modal) {
        super(parent, modal);
        this.initComponents();

        // The input property holds a folder, not a file: choosing dir/a.shp stored dir, so the
        // field starts at dir.
        String defaultInput = AppPropUtil.getProperty(AppPropUtil.DEFAULT_CSVEXPORT_INPUT);
        if (defaultInput != null) {
            inputField.setText(defaultInput);
        }
        String defaultOutput = AppPropUtil.getProperty(AppPropUtil.DEFAULT_CSVEXPORT_OUTPUT_DIRECTORY);
        if (defaultOutput != null) {
            outputField.setText(defaultOutput);
        }
        nameField.setText(DEFAULT_NAME);

        // Runs after pack, so the dialog is centred at its final size; a null parent centres it on
        // the screen.
        this.setLocationRelativeTo(parent);
    }

    private void initComponents() {
        // All visible texts come from this bundle, so a missing key makes getString throw
        // MissingResourceException while the dialog is built.
        ResourceBundle bundle = ResourceBundle.getBundle("bundles/ui/UIResources");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundle.getString("csvexportdialog.title"));

        titleLabel = new JLabel(bundle.getString("csvexportdialog.title"));
        titleLabel.setFont(new Font("Arial", 1, 18));
        titleLabel.setIcon(new ImageIcon(getClass().getResource("/icons/faenza/32x32/document-export.png")));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        inputLabel = new JLabel(bundle.getString("csvexportdialog.input"));
        inputField = new JTextField(30);
        inputBrowser = new JButton(bundle.getString("button.browse"));
        inputBrowser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                inputBrowserActionPerformed(evt);
            }
        });
        outputLabel = new JLabel(bundle.getString("csvexportdialog.output"));
        outputField = new JTextField(30);
        outputBrowser = new JButton(bundle.getString("button.browse"));
        outputBrowser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                outputBrowserActionPerformed(evt);
            }
        });
        nameLabel = new JLabel(bundle.getString("csvexportdialog.name"));
        nameField = new JTextField(30);

        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        // Rows are described by parallel arrays; the null browser of the name row leaves that row
        // with two cells.
        JLabel[] labels = { inputLabel, outputLabel, nameLabel };
        JTextField[] fields = { inputField, outputField, nameField };
        JButton[] browsers = { inputBrowser, outputBrowser, null };
        for (int row = 0; row < labels.length; row++) {
            // A fresh constraints object per row; gridx stays RELATIVE, so each add goes to the
            // next column of row gridy.
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = row;
            c.insets = new Insets(4, 4, 4, 4);
            c.anchor = GridBagConstraints.WEST;
            mainPanel.add(labels[row], c);
            // Only the text field stretches with the width; fill and weight are reset before the
            // browse button so it keeps its preferred size.
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            mainPanel.add(fields[row], c);
            if (browsers[row] != null) {
                c.fill = GridBagConstraints.NONE;
                c.weightx = 0;
                mainPanel.add(browsers[row], c);
            }
        }

        okButton = new JButton(bundle.getString("exportdialog.buttons.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        cancelButton = new JButton(bundle.getString("exportdialog.buttons.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        getContentPane().add(titleLabel, BorderLayout.NORTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    private void inputBrowserActionPerformed(ActionEvent evt) {
        // A shape file or a folder of shape files can be picked.
        JFileChooser inputChooser = new JFileChooser();
        // Folders can be approved as well as files, so the export input may be either.
        inputChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        inputChooser.setMultiSelectionEnabled(false);
        inputChooser.setFileFilter(new ShapeFileFilter());
        String defaultDirectory = AppPropUtil.getProperty(AppPropUtil.DEFAULT_CSVEXPORT_INPUT);
        if (defaultDirectory != null) {
            inputChooser.setCurrentDirectory(new File(defaultDirectory));
        }
        if (inputChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File input = inputChooser.getSelectedFile();
            // For a file the parent folder is stored, for a folder the folder itself: picking
            // dir/a.shp stores dir, while the field shows dir/a.shp.
            File folder = input.isDirectory() ? input : input.getParentFile();
            AppPropUtil.setProperty(AppPropUtil.DEFAULT_CSVEXPORT_INPUT, folder.getAbsolutePath());
            inputField.setText(input.getAbsolutePath());
        }
    }

    private void outputBrowserActionPerformed(ActionEvent evt) {
        JFileChooser outputChooser = new JFileChooser();
        outputChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        outputChooser.setMultiSelectionEnabled(false);
        // Only folders can be chosen, and the all-files filter is dropped from the choices.
        outputChooser.setAcceptAllFileFilterUsed(false);
        String defaultDirectory = AppPropUtil.getProperty(AppPropUtil.DEFAULT_CSVEXPORT_OUTPUT_DIRECTORY);
        if (defaultDirectory != null) {
            outputChooser.setCurrentDirectory(new File(defaultDirectory));
        }
        if (outputChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File output = outputChooser.getSelectedFile();
            // The folder becomes the next default as soon as it is approved, even if the dialog is
            // then cancelled.
            AppPropUtil.setProperty(AppPropUtil.DEFAULT_CSVEXPORT_OUTPUT_DIRECTORY, output.getAbsolutePath());
            outputField.setText(output.getAbsolutePath());
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // dispose closes the dialog and returns control to the caller of a modal show.
        ret = RET_CANCEL;
        dispose();
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // On failure the dialog stays open with ret unchanged, so a later close through the frame
        // still reports cancel.
        if (this.formIsValid()) {
            ret = RET_OK;
            dispose();
        } else {
            MessageUtil.showErrorMessage(this, "error.title", "error.form.message");
        }
    }

    /**
     * Every field must be filled; the label of an empty one turns red.
     */
    public boolean formIsValid() {
        boolean valid = true;
        JLabel[] labels = { inputLabel, outputLabel, nameLabel };
        JTextField[] fields = { inputField, outputField, nameField };
        // Every field is checked rather than stopping at the first blank, so all empty labels turn
        // red together and filled ones go back to black; text of only spaces counts as empty.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getText() != null && !"".equals(fields[i].getText().trim())) {
                labels[i].setForeground(Color.black);
            } else {
                labels[i].setForeground(Color.red);
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Returns RET_OK only after OK passed validation, and RET_CANCEL otherwise.
     */
    public int getReturnStatus() {
        return this.ret;
    }

    /**
     * The live components are returned, so callers read the text as the user left it, untrimmed;
     * the input may name a shape file or a folder.
     */
    public JTextField getInputField() {
        return inputField;
    }

    public JTextField getOutputField() {
        return outputField;
    }

    public JTextField getNameField() {
        return nameField;
    }
}
