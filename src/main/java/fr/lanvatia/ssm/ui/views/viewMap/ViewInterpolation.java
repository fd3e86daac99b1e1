/*
 * A two-part settings panel for building a raster. On the left are raster width and height
 * spinners. On the right are interpolation options: a ticked interpolation check box, a scaling
 * check box, a method combo box, and x and y scale spinners. The constructor builds the widgets,
 * then fills interpMap with the Java Advanced Imaging interpolation codes and the combo box with
 * the same four names, so a selected name can be looked up in the map. Every interpolation input
 * starts disabled, and once enabled, the scaling check box switches the two scale spinners on and
 * off.
 */
package fr.lanvatia.ssm.ui.views.viewMap;

import java.util.HashMap;
import java.util.ResourceBundle;

import javax.media.jai.Interpolation;
import javax.swing.JPanel;

public class ViewInterpolation extends JPanel {

    /**
     * Maps each combo entry to its interpolation code, 0 to 3. The map is public and mutable, and
     * edits to it are not reflected in the combo box.
     */
    public HashMap<String, Integer> interpMap = new HashMap<String, Integer>();

    /** Creates new form ViewInterpolation */
    public ViewInterpolation() {
        // initComponents runs first because the combo box must exist before its model is replaced
        // below.
        initComponents();
        interpMap.put("NEAREST", Interpolation.INTERP_NEAREST);
        interpMap.put("BILINEAR", Interpolation.INTERP_BILINEAR);
        interpMap.put("BICUBIC", Interpolation.INTERP_BICUBIC);
        interpMap.put("BICUBIC2", Interpolation.INTERP_BICUBIC_2);
        // These are the same four keys as interpMap, and this order fixes the list order. A new
        // DefaultComboBoxModel selects its first entry, NEAREST, by default.
        String[] interps={"NEAREST","BILINEAR","BICUBIC","BICUBIC2"};
        interpComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(interps));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // All fifteen components are created before any of them is configured or laid out.
        rasterPanel = new javax.swing.JPanel();
        rasterWidthLabel = new javax.swing.JLabel();
        rasterWidthSpinner = new javax.swing.JSpinner();
        rasterHeightLabel = new javax.swing.JLabel();
        rasterHeightSpinner = new javax.swing.JSpinner();
        interpPanel = new javax.swing.JPanel();
        interpCheckBox = new javax.swing.JCheckBox();
        scalingCheckBox = new javax.swing.JCheckBox();
        typeLabel = new javax.swing.JLabel();
        interpComboBox = new javax.swing.JComboBox<>();
        scaleLabel = new javax.swing.JLabel();
        xscaleLabel = new javax.swing.JLabel();
        xscaleSpinner = new javax.swing.JSpinner();
        yscaleLabel = new javax.swing.JLabel();
        yscaleSpinner = new javax.swing.JSpinner();

        // BoxLayout along the X axis places the two titled panels side by side in the order they
        // are added: raster panel first, interpolation panel second.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));

        // getString throws MissingResourceException for an absent key, which stops construction of
        // the panel.
        ResourceBundle rb = ResourceBundle.getBundle("bundles/ui/UIResources");
        rasterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(rb.getString("dataformwizard.centerpanel3.raster.title")));

        rasterWidthLabel.setText(rb.getString("dataformwizard.centerpanel3.raster.width"));

        // Integer model starting at 0, with no minimum or maximum and a step of 10, so each arrow
        // click moves the size by 10. InterpolationDialog overwrites the start value.
        rasterWidthSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(10)));

        rasterHeightLabel.setText(rb.getString("dataformwizard.centerpanel3.raster.height"));

        rasterHeightSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(10)));

        javax.swing.GroupLayout rasterPanelLayout = new javax.swing.GroupLayout(rasterPanel);
        rasterPanel.setLayout(rasterPanelLayout);
        // Horizontally, the label column does not resize (the false flag) and gives the height
        // label a preferred width of 49 pixels. The spinner column follows, with the height
        // spinner starting at 133 pixels and stretching.
        rasterPanelLayout.setHorizontalGroup(
            rasterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rasterPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rasterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(rasterHeightLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
                    .addComponent(rasterWidthLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rasterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(rasterHeightSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)
                    .addComponent(rasterWidthSpinner))
                .addContainerGap())
        );
        // Vertically, the width row plus a 26-pixel gap forms one sequence, and the height row is
        // aligned to that sequence's bottom edge. This puts the height row's bottom 26 pixels
        // below the width row's bottom. A bottom gap of at least 143 pixels follows.
        rasterPanelLayout.setVerticalGroup(
            rasterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rasterPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rasterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(rasterPanelLayout.createSequentialGroup()
                        .addGroup(rasterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(rasterWidthSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(rasterWidthLabel))
                        .addGap(26, 26, 26))
                    .addGroup(rasterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(rasterHeightLabel)
                        .addComponent(rasterHeightSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(143, Short.MAX_VALUE))
        );

        add(rasterPanel);

        interpPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(rb.getString("dataformwizard.centerpanel3.interp.title")));

        // Ticked and disabled, so interpolation cannot be turned off from this panel.
        interpCheckBox.setSelected(true);
        interpCheckBox.setText("Interpolation");
        interpCheckBox.setEnabled(false);

        // Disabled at creation, so this box fires actions only after other code enables it.
        // Ticking it then enables both scale spinners through scalingCheckBoxActionPerformed.
        scalingCheckBox.setText("Scale (with interpolation)");
        scalingCheckBox.setEnabled(false);
        scalingCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scalingCheckBoxActionPerformed(evt);
            }
        });

        // Font style 1 is Font.BOLD at 11 points. It is used for the two section headings, type
        // and scale.
        typeLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
        typeLabel.setText(rb.getString("dataformwizard.centerpanel3.interp.typeinterp"));

        // Disabled like the other inputs in this panel; its items are set in the constructor after
        // this method returns.
        interpComboBox.setEnabled(false);

        scaleLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
        scaleLabel.setText(rb.getString("dataformwizard.centerpanel3.interp.scale"));

        xscaleLabel.setText(rb.getString("dataformwizard.centerpanel3.interp.xscale"));

        // Both scale spinners are unbounded Double models starting at 10.0 and stepping by 0.1, so
        // one up click gives 10.1. They stay disabled until the scaling check box is ticked.
        xscaleSpinner.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(10.0d), null, null, Double.valueOf(0.1d)));
        xscaleSpinner.setEnabled(false);

        yscaleLabel.setText(rb.getString("dataformwizard.centerpanel3.interp.yaxis"));

        yscaleSpinner.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(10.0d), null, null, Double.valueOf(0.1d)));
        yscaleSpinner.setEnabled(false);

        javax.swing.GroupLayout interpPanelLayout = new javax.swing.GroupLayout(interpPanel);
        interpPanel.setLayout(interpPanelLayout);
        // Horizontally, the two check boxes share a row and the scale heading spans the full
        // width. The x and y rows are indented 10 pixels, with labels fixed at 49 pixels and
        // spinners filling the rest. The type label stretches beside a combo box fixed at 151
        // pixels.
        interpPanelLayout.setHorizontalGroup(
            interpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(interpPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(interpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(interpPanelLayout.createSequentialGroup()
                        .addComponent(interpCheckBox)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(scalingCheckBox, javax.swing.GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
                    .addComponent(scaleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(interpPanelLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(interpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(interpPanelLayout.createSequentialGroup()
                                .addComponent(yscaleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(yscaleSpinner))
                            .addGroup(interpPanelLayout.createSequentialGroup()
                                .addComponent(xscaleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(xscaleSpinner))))
                    .addGroup(interpPanelLayout.createSequentialGroup()
                        .addComponent(typeLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(interpComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 151, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Top to bottom: check boxes, a gap preferred at 18 pixels that can grow, the type row, an
        // 18-pixel gap, the scale heading, the x row above the y row, then a fixed 43-pixel bottom
        // gap. Any extra height goes to the gap below the check boxes.
        interpPanelLayout.setVerticalGroup(
            interpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, interpPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(interpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(interpCheckBox)
                    .addComponent(scalingCheckBox))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                .addGroup(interpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(typeLabel)
                    .addComponent(interpComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(scaleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(interpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(xscaleLabel)
                    .addComponent(xscaleSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(interpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(yscaleLabel)
                    .addComponent(yscaleSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(43, 43, 43))
        );

        add(interpPanel);
    }

    /**
     * Reads the box's state on each action: ticked enables both scale spinners, unticked disables
     * both.
     */
    private void scalingCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        xscaleSpinner.setEnabled(scalingCheckBox.isSelected());
        yscaleSpinner.setEnabled(scalingCheckBox.isSelected());
    }

    /**
     * Getters return the live components, which InterpolationDialog uses to preset and read the
     * raster size.
     */
    public javax.swing.JCheckBox getInterpCheckBox() {
        return interpCheckBox;
    }

    public void setInterpCheckBox(javax.swing.JCheckBox interpCheckBox) {
        this.interpCheckBox = interpCheckBox;
    }

    /**
     * The combo box's items are the four String names set in the constructor, so getSelectedItem
     * gives one of the keys of interpMap.
     */
    public javax.swing.JComboBox getInterpComboBox() {
        return interpComboBox;
    }

    public void setInterpComboBox(javax.swing.JComboBox interpComboBox) {
        this.interpComboBox = interpComboBox;
    }

    public javax.swing.JPanel getInterpPanel() {
        return interpPanel;
    }

    public void setInterpPanel(javax.swing.JPanel interpPanel) {
        this.interpPanel = interpPanel;
    }

    public javax.swing.JLabel getRasterHeightLabel() {
        return rasterHeightLabel;
    }

    public void setRasterHeightLabel(javax.swing.JLabel rasterHeightLabel) {
        this.rasterHeightLabel = rasterHeightLabel;
    }

    public javax.swing.JSpinner getRasterHeightSpinner() {
        return rasterHeightSpinner;
    }

    public void setRasterHeightSpinner(javax.swing.JSpinner rasterHeightSpinner) {
        this.rasterHeightSpinner = rasterHeightSpinner;
    }

    public javax.swing.JPanel getRasterPanel() {
        return rasterPanel;
    }

    public void setRasterPanel(javax.swing.JPanel rasterPanel) {
        this.rasterPanel = rasterPanel;
    }

    public javax.swing.JLabel getRasterWidthLabel() {
        return rasterWidthLabel;
    }

    public void setRasterWidthLabel(javax.swing.JLabel rasterWidthLabel) {
        this.rasterWidthLabel = rasterWidthLabel;
    }

    /**
     * Holds an Integer from the model set in initComponents; InterpolationDialog casts this
     * spinner's value to Integer.
     */
    public javax.swing.JSpinner getRasterWidthSpinner() {
        return rasterWidthSpinner;
    }

    public void setRasterWidthSpinner(javax.swing.JSpinner rasterWidthSpinner) {
        this.rasterWidthSpinner = rasterWidthSpinner;
    }

    public javax.swing.JLabel getScaleLabel() {
        return scaleLabel;
    }

    public void setScaleLabel(javax.swing.JLabel scaleLabel) {
        this.scaleLabel = scaleLabel;
    }

    /**
     * Once enabled, this box's ticks reach the scale spinners through the action listener added in
     * initComponents.
     */
    public javax.swing.JCheckBox getScalingCheckBox() {
        return scalingCheckBox;
    }

    public void setScalingCheckBox(javax.swing.JCheckBox scalingCheckBox) {
        this.scalingCheckBox = scalingCheckBox;
    }

    public javax.swing.JLabel getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(javax.swing.JLabel typeLabel) {
        this.typeLabel = typeLabel;
    }

    public javax.swing.JLabel getXscaleLabel() {
        return xscaleLabel;
    }

    public void setXscaleLabel(javax.swing.JLabel xscaleLabel) {
        this.xscaleLabel = xscaleLabel;
    }

    /**
     * Values are Double, from the model set in initComponents.
     */
    public javax.swing.JSpinner getXscaleSpinner() {
        return xscaleSpinner;
    }

    public void setXscaleSpinner(javax.swing.JSpinner xscaleSpinner) {
        this.xscaleSpinner = xscaleSpinner;
    }

    public javax.swing.JLabel getYscaleLabel() {
        return yscaleLabel;
    }

    public void setYscaleLabel(javax.swing.JLabel yscaleLabel) {
        this.yscaleLabel = yscaleLabel;
    }

    public javax.swing.JSpinner getYscaleSpinner() {
        return yscaleSpinner;
    }

    public void setYscaleSpinner(javax.swing.JSpinner yscaleSpinner) {
        this.yscaleSpinner = yscaleSpinner;
    }

    /**
     * Each field is first assigned in initComponents, and its setter can replace it.
     */
    private javax.swing.JCheckBox interpCheckBox;
    private javax.swing.JComboBox interpComboBox;
    private javax.swing.JPanel interpPanel;
    private javax.swing.JLabel rasterHeightLabel;
    private javax.swing.JSpinner rasterHeightSpinner;
    private javax.swing.JPanel rasterPanel;
    private javax.swing.JLabel rasterWidthLabel;
    private javax.swing.JSpinner rasterWidthSpinner;
    private javax.swing.JLabel scaleLabel;
    private javax.swing.JCheckBox scalingCheckBox;
    private javax.swing.JLabel typeLabel;
    private javax.swing.JLabel xscaleLabel;
    private javax.swing.JSpinner xscaleSpinner;
    private javax.swing.JLabel yscaleLabel;
    private javax.swing.JSpinner yscaleSpinner;
}
