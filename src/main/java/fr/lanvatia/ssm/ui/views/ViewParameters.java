/*
 * A panel of input fields for tool parameters: a name text field, a decimal step spinner and an
 * integer minimum-order spinner. Each spinner has a caption label and an italic explanation line,
 * and all texts come from the UIResources bundle. The constructor builds everything through
 * initComponents, and callers then read or change values through the getters. The two visibility
 * methods hide or show a spinner together with its label and explanation, so a whole row
 * disappears at once.
 */
package fr.lanvatia.ssm.ui.views;

import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * <B>Class description</B>
 *  Form to Edit parameters of tools (order, step, ..) 	
 */
public class ViewParameters extends JPanel {

    /** Creates new form */
    public ViewParameters() {
        initComponents();
    }
    
    /**
     * Hides or shows the step row as one unit. GroupLayout by default lays out invisible
     * components as if they were absent, so the row's space collapses, but the fixed 23-pixel gap
     * above it remains.
     */
    public void setStepParameterVisibility(boolean visible){
        getStepParameterLabel().setVisible(visible);
        getStepParameterSpinner().setVisible(visible);
        getStepParameterExplanation().setVisible(visible);
    }
    /**
     * Same as the step row, for the minimum-order row; the fixed 13-pixel gap between its spinner
     * and its explanation stays when the row is hidden.
     */
    public void setMinimumOrderParameterVisibility(boolean visible){
        getMinOrderParameterLabel().setVisible(visible);
        getMinOrderParameterSpinner().setVisible(visible);
        getMinOrderParameterExplanation().setVisible(visible);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // All eight components must exist before the bundle texts and the layout below refer to
        // them.
        stepParameterLabel = new javax.swing.JLabel();
        stepParameterSpinner = new javax.swing.JSpinner();
        stepParameterExplanation = new javax.swing.JLabel();
        minOrderParameterLabel = new javax.swing.JLabel();
        minOrderParameterSpinner = new javax.swing.JSpinner();
        minOrderParameterExplanation = new javax.swing.JLabel();
        dataNameLabel = new javax.swing.JLabel();
        dataNameTextField = new javax.swing.JTextField();

        // A missing bundle, or a missing key in the getString calls below, throws
        // MissingResourceException, and the panel is not built.
        ResourceBundle rb = ResourceBundle.getBundle("bundles/ui/UIResources");

        stepParameterLabel.setText(rb.getString("viewparameters.parameters.step"));

        // Double model starting at 5.0, with minimum 1.0, no maximum and step 5.0. An arrow step
        // that would go below the minimum is refused, so from 5.0 the down arrow leaves 5.0 (5.0 -
        // 5.0 = 0.0 < 1.0). A typed 3.0 is accepted, and the up arrow then gives 8.0.
        stepParameterSpinner.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(5.0d), Double.valueOf(1.0d), null, Double.valueOf(5.0d)));

        // Font style 2 is Font.ITALIC at 11 points, which sets the explanation apart from the
        // labels.
        stepParameterExplanation.setFont(new java.awt.Font("Tahoma", 2, 11));      
        stepParameterExplanation.setText(rb.getString("viewparameters.parameters.step.expl"));

        minOrderParameterLabel.setText(rb.getString("viewparameters.parameters.minorder"));

        // Integer model starting at 1, with minimum 1, no maximum and step 1, so the down arrow at
        // 1 has no effect. getValue returns an Integer here, unlike the Double from the step
        // spinner.
        minOrderParameterSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));

        minOrderParameterExplanation.setFont(new java.awt.Font("Tahoma", 2, 11));        
        minOrderParameterExplanation.setText(rb.getString("viewparameters.parameters.minorder.expl"));

        dataNameLabel.setText(rb.getString("viewparameters.parameters.mame"));

        // Horizontally, a 16-pixel indent comes first. The name and step labels then share one
        // column, and after an unrelated gap the text field, step spinner and stretching step
        // explanation share the next. The minimum-order row is its own sequence with a smaller
        // related gap, so its spinner's left edge does not line up with the step spinner; both
        // sequences sit in a trailing-aligned group.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(stepParameterLabel)
                            .addComponent(dataNameLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(dataNameTextField)
                            .addComponent(stepParameterExplanation, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(stepParameterSpinner)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(minOrderParameterLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(minOrderParameterSpinner)
                            .addComponent(minOrderParameterExplanation, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Top to bottom: name row, a 23-pixel gap, step label and spinner on one baseline, step
        // explanation, an unrelated gap, the minimum-order row, a 13-pixel gap, its explanation,
        // then a bottom gap that takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dataNameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(dataNameLabel))
                .addGap(23, 23, 23)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(stepParameterLabel)
                    .addComponent(stepParameterSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepParameterExplanation)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(minOrderParameterLabel)
                    .addComponent(minOrderParameterSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addComponent(minOrderParameterExplanation)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
        
    /**
     * Getters return the live components, so callers read entered values and change texts directly
     * on them.
     */
    public javax.swing.JLabel getDataNameLabel() {
        return dataNameLabel;
    }

    public javax.swing.JTextField getDataNameTextField() {
        return dataNameTextField;
    }

    public javax.swing.JLabel getMinOrderParameterLabel() {
        return minOrderParameterLabel;
    }

    public javax.swing.JSpinner getMinOrderParameterSpinner() {
        return minOrderParameterSpinner;
    }

    public javax.swing.JLabel getStepParameterLabel() {
        return stepParameterLabel;
    }

    public javax.swing.JSpinner getStepParameterSpinner() {
        return stepParameterSpinner;
    }
            
 public javax.swing.JLabel getMinOrderParameterExplanation() {
        return minOrderParameterExplanation;
    }

    public javax.swing.JLabel getStepParameterExplanation() {
        return stepParameterExplanation;
    }
    
    /**
     * Each field is assigned once, in initComponents.
     */
    private javax.swing.JLabel dataNameLabel;
    private javax.swing.JTextField dataNameTextField;
    private javax.swing.JLabel minOrderParameterExplanation;
    private javax.swing.JLabel minOrderParameterLabel;
    private javax.swing.JSpinner minOrderParameterSpinner;
    private javax.swing.JLabel stepParameterExplanation;
    private javax.swing.JLabel stepParameterLabel;
    private javax.swing.JSpinner stepParameterSpinner;
}
