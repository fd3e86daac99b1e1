/*
 * A dialog that wraps ViewInterpolation with a Generate button. The constructor presets the raster
 * size from the stream network's envelope. A click passes the spinners' width and height, with the
 * stored map data and simulation, to MapUtil.createSplineInterpolatedMap.
 */
package fr.lanvatia.ssm.ui.views.viewMap;

import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.data.map.MapUtil;
import fr.lanvatia.ssm.model.stream.Simulation;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

import org.opengis.geometry.Envelope;

public class InterpolationDialog extends JDialog {

    private Simulation simulation;
    private MapData mapData;

    public InterpolationDialog(Frame parent, boolean modal, Simulation simulation, MapData mapData) {
        super(parent, modal);
        initComponents();

        this.simulation = simulation;
        this.mapData = mapData;

        // Raster size is the envelope span, truncated to an int, divided by 30. A span of 1000.7
        // gives 1000 / 30 = 33 cells, and any span under 30 gives 0.
        int cellSize = 30;

        Envelope bounds = simulation.getNetwork().getEnvelope();
        viewInterpolation.getRasterWidthSpinner().setValue((int) bounds.getSpan(0) / cellSize);
        viewInterpolation.getRasterHeightSpinner().setValue((int) bounds.getSpan(1) / cellSize);

        // Center dialog
        setLocationRelativeTo(parent);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        viewInterpolation = new ViewInterpolation();
        generateButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("TEST INTERPOLATION");
        getContentPane().add(viewInterpolation, BorderLayout.CENTER);

        generateButton.setText("Generate");
        generateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                generateButtonActionPerformed(evt);
            }
        });
        getContentPane().add(generateButton, BorderLayout.SOUTH);

        // pack sizes the dialog before the constructor fills the spinners and centres the dialog
        // on its parent.
        pack();
    }

    private void generateButtonActionPerformed(ActionEvent evt) {
        Envelope env = simulation.getNetwork().getEnvelope();
        env.getCoordinateReferenceSystem();
        // These casts rely on the raster spinners holding Integer values, which their Integer
        // models and the int values set in the constructor provide.
        int w = (Integer) viewInterpolation.getRasterWidthSpinner().getValue();
        int h = (Integer) viewInterpolation.getRasterHeightSpinner().getValue();
        MapUtil.createSplineInterpolatedMap(mapData, simulation, w, h);
    }

    private JButton generateButton;
    private ViewInterpolation viewInterpolation;
}
