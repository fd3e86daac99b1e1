/*
 * Shows the parameter panel in a dialog with OK and Cancel buttons. The caller builds it with a
 * name and two visibility flags, shows it, then reads ret and the getters. Pressing OK or Cancel
 * sets ret and disposes the dialog. The getters read straight from the panel's fields, so they
 * return whatever the user left there, even after Cancel.
 */
package fr.lanvatia.ssm.ui.wizard;

import fr.lanvatia.ssm.ui.views.ViewParameters;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class ParameterDataDialog extends javax.swing.JDialog {


    /**
     * Starts as RET_CANCEL. Closing the window from its title bar disposes it without either
     * button listener, so that path also reports cancel.
     */
    public int ret = RET_CANCEL;

    public static int RET_CANCEL = 0;
    public static int RET_OK = 1;


    private JPanel buttonsPanel;
    private JButton cancelBtn;
    private JButton okBtn;
    private JPanel parametersPanel;
    private ViewParameters viewParameters;

    /**
     * initComponents must run first, because it creates viewParameters, which the following lines
     * use. The two booleans show or hide the step input and the minimum order input.
     */
    public ParameterDataDialog(JFrame parent, boolean modal, String name, boolean stepVisible, boolean minStrahlerOrderVisible) {
        super(parent, modal);
        initComponents();
        viewParameters.getDataNameTextField().setText(name);
        viewParameters.setStepParameterVisibility(stepVisible);
        viewParameters.setMinimumOrderParameterVisibility(minStrahlerOrderVisible);
        okBtn.requestFocus();

        // The dialog is placed here, after pack in initComponents has sized it, so centring on the
        // parent uses its real size.
        setLocationRelativeTo(parent);

    }


    /**
     * Builds the layout: a line-axis BoxLayout content pane holding parametersPanel, which puts
     * the parameter view in the centre and the button row at the south.
     */
    private void initComponents() {

        parametersPanel = new JPanel();
        viewParameters = new ViewParameters();
        buttonsPanel = new JPanel();
        okBtn = new JButton();
        cancelBtn = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BoxLayout(getContentPane(), javax.swing.BoxLayout.LINE_AXIS));

        parametersPanel.setLayout(new BorderLayout());

        // getBundle throws MissingResourceException if this bundle cannot be found, so the dialog
        // cannot be built without it.
        ResourceBundle bundle = ResourceBundle.getBundle("bundles/ui/UIResources"); //$NON-NLS-1$

        viewParameters.setBorder(BorderFactory.createTitledBorder(bundle.getString("viewparameters.parameters.title")));

        parametersPanel.add(viewParameters, BorderLayout.CENTER);

        okBtn.setText("OK");
        okBtn.setSelected(true);
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        });


        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });


        // Horizontally, a leading container gap of at least 296 pixels that can stretch pushes OK
        // and Cancel against the right edge, with a related gap between them.
        GroupLayout buttonsPanelLayout = new GroupLayout(buttonsPanel);
        buttonsPanel.setLayout(buttonsPanelLayout);
        buttonsPanelLayout.setHorizontalGroup(
                buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, buttonsPanelLayout.createSequentialGroup()
                                .addContainerGap(296, Short.MAX_VALUE)
                                .addComponent(okBtn)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelBtn)
                                .addContainerGap())
        );
        // Vertically, a stretchable top gap keeps the two baseline-aligned buttons at the bottom
        // of the panel.
        buttonsPanelLayout.setVerticalGroup(
                buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, buttonsPanelLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cancelBtn)
                                        .addComponent(okBtn))
                                .addContainerGap())
        );

        parametersPanel.add(buttonsPanel, BorderLayout.SOUTH);

        getContentPane().add(parametersPanel);

        // pack must come after every component is added, since it sizes the dialog from their
        // preferred sizes.
        pack();
    }

    /**
     * ret is set before dispose, so a caller waiting on a modal setVisible sees RET_OK once it
     * returns.
     */
    private void okBtnActionPerformed(ActionEvent evt) {
        ret = RET_OK;
        dispose();
    }

    private void cancelBtnActionPerformed(ActionEvent evt) {
        ret = RET_CANCEL;
        dispose();
    }

    public String getDataName() {
        return viewParameters.getDataNameTextField().getText();
    }

    public double getStepParameter() {
        // Casting to Number works whether the spinner model holds an Integer or a Double. For
        // example, Integer 5 becomes 5.0.
        double step = ((Number) viewParameters.getStepParameterSpinner().getValue()).doubleValue();
        return step;
    }

    public int getMinimumOrderParameter() {
        // intValue truncates, so a spinner value of 2.7 would give 2.
        int min = ((Number) viewParameters.getMinOrderParameterSpinner().getValue()).intValue();
        return min;
    }


}
