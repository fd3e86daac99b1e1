/*
 * Drives the main window end to end through the methods its menus call: opening and closing
 * networks, the map tools, the calculation wizard, raster export and CSV export. Before each test
 * a MainFrame is built and shown with user.home moved into a temporary folder and the locale set
 * to English, and afterwards every window is disposed. Swing reads and actions go through the Gui
 * helper. Calls that open a modal dialog are started with Gui.later and the dialog is then
 * answered with Gui.answer, Gui.choose or Gui.click. Waits poll the JTree, whose root children are
 * the open simulations, or the map pane state.
 */
package fr.lanvatia.ssm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.ui.MainFrame;
import fr.lanvatia.ssm.ui.export.CsvExportDialog;
import fr.lanvatia.ssm.ui.export.ExportDialog;
import fr.lanvatia.ssm.ui.views.ViewChartData;
import fr.lanvatia.ssm.ui.views.ViewChartFrame;
import fr.lanvatia.ssm.ui.views.viewMap.tool.SSMInfoTool;
import fr.lanvatia.ssm.ui.views.viewMap.tool.SSMPanTool;
import fr.lanvatia.ssm.ui.views.viewMap.tool.SSMZoomTool;
import fr.lanvatia.ssm.ui.wizard.DataFormWizard;
import fr.lanvatia.ssm.util.AppPropUtil;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.FeatureLayer;
import org.geotools.swing.JMapPane;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of the main window, driven through its menus' methods and dialogs. */
public class WindowJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainFrame frame;

    @Before
    public void openTheWindow() throws Exception {
        // Moves user.home into the temporary folder, so anything the application stores under the
        // home folder stays within this test.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        // The message texts asserted below are the English ones, so the default locale must be
        // English before the frame is built.
        Locale.setDefault(Locale.ENGLISH);
        frame = Gui.call(new Callable<MainFrame>() {
            public MainFrame call() {
                MainFrame f = new MainFrame();
                f.setVisible(true);
                return f;
            }
        });
    }

    @After
    public void closeWindows() throws Exception {
        Gui.disposeAll();
    }

    /**
     * Reads the number of children under the tree's root, one for each open simulation.
     */
    private int simulationCount() throws Exception {
        return Gui.call(new Callable<Integer>() {
            public Integer call() {
                TreeModel model = Gui.find(frame.getContentPane(), JTree.class, null).getModel();
                return model.getChildCount(model.getRoot());
            }
        });
    }

    /**
     * Polls until the tree holds exactly count simulations, since loading finishes some time after
     * the chooser closes.
     */
    private void waitSimulations(final int count) throws Exception {
        Gui.until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                TreeModel model = Gui.find(frame.getContentPane(), JTree.class, null).getModel();
                return model.getChildCount(model.getRoot()) == count;
            }
        });
    }

    /**
     * openShapeFile opens a file chooser, so it is started without waiting and the chooser is then
     * answered with the file.
     */
    private void open(File shp) throws Exception {
        Gui.later(frame::openShapeFile);
        Gui.choose(shp);
    }

    /**
     * The network map is the JMapPane inside the first tab.
     */
    private JMapPane imagePane() throws Exception {
        return Gui.call(new Callable<JMapPane>() {
            public JMapPane call() {
                JTabbedPane tabs = Gui.find(frame.getContentPane(), JTabbedPane.class, null);
                return Gui.find((java.awt.Container) tabs.getComponentAt(0), JMapPane.class, null);
            }
        });
    }

    @Test
    public void openingNetworksAddsThemToTheTreeAndDrawsThemAndCloseRemovesOne() throws Exception {
        // The indexed Y file opens with no question asked.
        open(TestNetworks.writeY(tmp.getRoot(), "indexed", true));
        waitSimulations(1);
        assertEquals("indexed", Gui.call(frame::findCurrentSimulation).getName());
        final JMapPane pane = imagePane();
        Gui.until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return pane.getMapContent() != null && pane.getMapContent().layers().size() == 1;
            }
        });
        // Five features, one for each segment of the Y network.
        assertEquals(5, ((FeatureLayer) pane.getMapContent().layers().get(0)).getFeatures().size());

        open(TestNetworks.writeY(tmp.getRoot(), "plain", false));
        // A file without node fields first raises the indexing warning; OK goes on with the load.
        assertEquals("This shapefile has no FROM_NODE / TO_NODE attributes. The network will be indexed while loading, which can take time. Continue?",
                Gui.answer(JOptionPane.OK_OPTION));
        waitSimulations(2);
        // The file opened last becomes the current simulation.
        assertEquals("plain", Gui.call(frame::findCurrentSimulation).getName());

        // Closing asks for confirmation and then removes the current simulation, plain, so indexed
        // is the one left.
        Gui.later(frame::closeShapeFile);
        Gui.answer(JOptionPane.OK_OPTION);
        waitSimulations(1);
        assertEquals("indexed", Gui.call(new Callable<String>() {
            public String call() {
                TreeModel model = Gui.find(frame.getContentPane(), JTree.class, null).getModel();
                return ((DefaultMutableTreeNode) model.getChild(model.getRoot(), 0)).getUserObject().toString();
            }
        }));
    }

    @Test
    public void wrongGeometryCancelledWarningAndMalformedNetworksOpenNothing() throws Exception {
        // A polygon file is refused with a message about lines.
        open(TestNetworks.writePolygon(tmp.getRoot(), "polygon", new double[][] { { 0, 0 }, { 0, 10 }, { 10, 10 }, { 0, 0 } }));
        assertEquals("The shapefile must contain lines (LineString or MultiLineString).", Gui.answer(JOptionPane.OK_OPTION));

        open(TestNetworks.writeY(tmp.getRoot(), "plain", false));
        // Cancelling the indexing warning stops the load.
        Gui.answer(JOptionPane.CANCEL_OPTION);

        double[][] nodes = { { 0, 0 }, { 0, 10 }, { 10, 10 } };
        // The three segments form a triangle, each node both the start and the end of a segment,
        // so no outlet can be found.
        open(TestNetworks.writeLines(tmp.getRoot(), "loop", nodes, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 0 } }, true));
        assertEquals("No outlet found", Gui.answer(JOptionPane.OK_OPTION));
        // The pause leaves time for a late load to add a simulation before the count is checked to
        // be zero.
        Thread.sleep(300);
        assertEquals(0, simulationCount());
    }

    @Test
    public void theMapToolsZoomPanResetAndShowAFeaturesAttributes() throws Exception {
        open(TestNetworks.writeY(tmp.getRoot(), "indexed", true));
        waitSimulations(1);
        final JMapPane pane = imagePane();
        Gui.until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return pane.getDisplayArea() != null && pane.getWidth() > 0;
            }
        });
        // The full extent is kept to check the zoom and the reset.
        final ReferencedEnvelope full = Gui.call(pane::getDisplayArea);
        final int cx = pane.getWidth() / 2;
        final int cy = pane.getHeight() / 2;

        // A click at the centre with the zoom tool halves the displayed width and keeps the centre
        // within one pixel's worth of world units.
        click(SSMZoomTool.TOOL_TIP);
        mouse(pane, MouseEvent.MOUSE_PRESSED, cx, cy);
        mouse(pane, MouseEvent.MOUSE_RELEASED, cx, cy);
        ReferencedEnvelope zoomed = Gui.call(pane::getDisplayArea);
        assertEquals(full.getWidth() / 2, zoomed.getWidth(), 1e-6);
        assertEquals(full.centre().x, zoomed.centre().x, full.getWidth() / pane.getWidth());

        // Dragging 100 pixels right moves the view's minimum x left by 100 pixels in world units.
        // With a width of 150 over 600 pixels that is 0.25 a pixel, so minX drops by 25, and the
        // width stays the same.
        click(SSMPanTool.TOOL_TIP);
        mouse(pane, MouseEvent.MOUSE_PRESSED, cx, cy);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, cx + 100, cy);
        mouse(pane, MouseEvent.MOUSE_RELEASED, cx + 100, cy);
        ReferencedEnvelope panned = Gui.call(pane::getDisplayArea);
        assertEquals(zoomed.getWidth(), panned.getWidth(), 1e-6);
        assertEquals(zoomed.getMinX() - 100 * zoomed.getWidth() / pane.getWidth(), panned.getMinX(), 1e-6);

        // The reset is polled for, since it may apply after the click returns.
        click(fr.lanvatia.ssm.ui.views.viewMap.action.SSMResetAction.TOOL_TIP);
        Gui.until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return Math.abs(pane.getDisplayArea().getWidth() - full.getWidth()) < 1e-6;
            }
        });

        // The info tool on the middle of the root segment, from (0, 100) to (0, 0).
        click(SSMInfoTool.TOOL_TIP);
        // World point (0, 50) on the root segment is converted to screen pixels with the pane's
        // current transform.
        final Point2D onRoot = Gui.call(new Callable<Point2D>() {
            public Point2D call() {
                return pane.getWorldToScreenTransform().transform(new Point2D.Double(0, 50), null);
            }
        });
        // The click opens a modal message box, so it is sent without waiting.
        Gui.later(new Runnable() {
            public void run() {
                pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        (int) onRoot.getX(), (int) onRoot.getY(), 1, false, MouseEvent.BUTTON1));
            }
        });
        String info = Gui.answer(JOptionPane.OK_OPTION);
        // The info box lists the attributes, FROM_NODE first and TO_NODE on a later line.
        assertTrue(info, info.startsWith("FROM_NODE: ") && info.contains("\nTO_NODE: "));
    }

    /**
     * Finds the toolbar button in the map tab by its tooltip and clicks it on the Swing thread.
     */
    private void click(final String tooltip) throws Exception {
        Gui.edt(new Runnable() {
            public void run() {
                JTabbedPane tabs = Gui.find(frame.getContentPane(), JTabbedPane.class, null);
                Gui.find((java.awt.Container) tabs.getComponentAt(0), JButton.class, new Predicate<JButton>() {
                    public boolean test(JButton b) {
                        return tooltip.equals(b.getToolTipText());
                    }
                }).doClick();
            }
        });
    }

    /**
     * Dispatches a synthetic left-button mouse event. Drag events carry BUTTON1_DOWN_MASK so the
     * pan tool sees a held button; press and release carry no modifiers.
     */
    private static void mouse(final JMapPane pane, final int id, final int x, final int y) throws Exception {
        Gui.edt(new Runnable() {
            public void run() {
                pane.dispatchEvent(new MouseEvent(pane, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
                        x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Opens the network and runs the wizard in several-computation mode with every type queued. */
    private Simulation calculateAll(File shp) throws Exception {
        open(shp);
        waitSimulations(1);
        Gui.later(frame::calculate);
        DataFormWizard wizard = Gui.window(DataFormWizard.class);
        // After Add all, five parameter dialogs are confirmed one after another, with a short
        // pause for the next one to appear.
        Gui.click(wizard, "Next >");
        Gui.click(wizard, "Add all");
        for (int i = 0; i < 5; i++) {
            Gui.click(Gui.window(fr.lanvatia.ssm.ui.wizard.ParameterDataDialog.class), "OK");
            Thread.sleep(100);
        }
        Gui.click(wizard, "Next >");
        Gui.click(wizard, "Next >");
        final Simulation simulation = Gui.call(frame::findCurrentSimulation);
        // Done when the simulation holds six data and the first tree node under the root has six
        // children.
        Gui.until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                TreeModel model = Gui.find(frame.getContentPane(), JTree.class, null).getModel();
                return simulation.getDataList().size() == 6 && model.getChildCount(model.getChild(model.getRoot(), 0)) == 6;
            }
        });
        return simulation;
    }

    @Test
    public void calculateRunsEveryQueuedComputationAndStylesItsMaps() throws Exception {
        Simulation simulation = calculateAll(TestNetworks.writeY(tmp.getRoot(), "y", true));
        // Each data must have at least one map, and each map a style with one colour for each
        // class of its classifier.
        for (Data data : simulation.getDataList()) {
            assertFalse(data.getMapData().isEmpty());
            for (MapData map : data.getMapData().values()) {
                assertNotNull(map.getName(), map.getMapStyle());
                assertEquals(map.getMapStyle().getClassifier().getSize(), map.getMapStyle().getColors().length);
            }
        }
        assertEquals("Strahler", simulation.getDataList().get(0).getName());
        assertTrue(Gui.call(new Callable<Boolean>() {
            public Boolean call() {
                JTabbedPane tabs = Gui.find(frame.getContentPane(), JTabbedPane.class, null);
                // Tabs 1 and 2 become enabled once results exist.
                return tabs.isEnabledAt(1) && tabs.isEnabledAt(2);
            }
        }));
        // The new window button of the global analysis chart.
        Gui.edt(new Runnable() {
            public void run() {
                final String tooltip = java.util.ResourceBundle.getBundle("bundles/ui/UIResources").getString("viewchart.newwindow.tooltip");
                Gui.find(Gui.find(frame.getContentPane(), ViewChartData.class, null), JButton.class, new Predicate<JButton>() {
                    public boolean test(JButton b) {
                        return tooltip.equals(b.getToolTipText());
                    }
                }).doClick();
            }
        });
        // The chart window's title starts with the simulation name, y.
        String title = Gui.window(ViewChartFrame.class).getTitle();
        assertTrue(title, title.startsWith("y - "));
    }

    @Test
    public void theWizardChecksStrahlerFirstStreamLengthForFractalDimensionAndPolygonLimits() throws Exception {
        open(TestNetworks.writeY(tmp.getRoot(), "y", true));
        waitSimulations(1);
        Gui.later(frame::calculate);
        final DataFormWizard wizard = Gui.window(DataFormWizard.class);
        // In one-calculation mode, choosing stream length before any Strahler result is refused.
        Gui.click(wizard, "One calculation");
        Gui.click(wizard, "Next >");
        Gui.edt(new Runnable() {
            public void run() {
                Gui.find(wizard.getContentPane(), javax.swing.JComboBox.class, null)
                        .setSelectedItem(fr.lanvatia.ssm.model.data.DataTypeEnum.STREAM_LENGTH);
            }
        });
        Gui.click(wizard, "Next >");
        assertEquals("The Strahler order must be calculated first: choose Strahler.", Gui.answer(JOptionPane.OK_OPTION));

        Gui.click(wizard, "< Back");
        Gui.click(wizard, "Several calculations");
        Gui.click(wizard, "Next >");
        Gui.edt(new Runnable() {
            public void run() {
                // The list holding five entries is the one offering the data types.
                Gui.find(wizard.getContentPane(), JList.class, new Predicate<JList>() {
                    public boolean test(JList l) {
                        return l.getModel().getSize() == 5;
                    }
                }).setSelectedValue(fr.lanvatia.ssm.model.data.DataTypeEnum.FRACTAL_DIMENSION, false);
            }
        });
        Gui.click(wizard, "+");
        Gui.click(Gui.window(fr.lanvatia.ssm.ui.wizard.ParameterDataDialog.class), "OK");
        Gui.click(wizard, "Next >");
        // Fractal dimension queued without stream length is refused.
        assertEquals("Fractal dimension needs stream length: calculate stream length first or add it to the list.",
                Gui.answer(JOptionPane.OK_OPTION));

        // With stream length queued too, the OCN page may take gamma from the fractal dimension to come.
        Gui.edt(new Runnable() {
            public void run() {
                // The type list is found as the non-empty list whose first entry is a
                // DataTypeEnum.
                Gui.find(wizard.getContentPane(), JList.class, new Predicate<JList>() {
                    public boolean test(JList l) {
                        return l.getModel().getSize() > 0 && l.getModel().getElementAt(0) instanceof fr.lanvatia.ssm.model.data.DataTypeEnum;
                    }
                }).setSelectedValue(fr.lanvatia.ssm.model.data.DataTypeEnum.STREAM_LENGTH, false);
            }
        });
        Gui.click(wizard, "+");
        Gui.click(Gui.window(fr.lanvatia.ssm.ui.wizard.ParameterDataDialog.class), "OK");
        Gui.click(wizard, "Next >");
        // Yes on the OCN question, then the gamma taken from the fractal dimension queued in this
        // run.
        Gui.click(wizard, "Yes");
        Gui.click(wizard, "Use the gamma estimated from the last fractal dimension");
        assertEquals("Gamma will be taken from the fractal dimension calculated in this run.", Gui.answer(JOptionPane.OK_OPTION));
        Gui.click(wizard, "< Back");

        // Without fractal dimension the wizard goes on to the OCN page, with no gamma from data, and a line file is refused as limits.
        Gui.edt(new Runnable() {
            public void run() {
                // The queue is the list of three Data entries; the one at index 1 is removed with
                // the minus button.
                Gui.find(wizard.getContentPane(), JList.class, new Predicate<JList>() {
                    public boolean test(JList l) {
                        return l.getModel().getSize() == 3 && l.getModel().getElementAt(0) instanceof Data;
                    }
                }).setSelectedIndex(1);
            }
        });
        Gui.click(wizard, "-");
        Gui.click(wizard, "Next >");
        Gui.click(wizard, "Yes");
        // With that entry gone, the wizard does not take gamma from the last fractal dimension.
        assertFalse(Gui.call(wizard::takeLastFractalDimensionData));
        // Answering yes for the limits opens a modal chooser, so the click is sent without waiting.
        Gui.later(new Runnable() {
            public void run() {
                Gui.find(wizard.getContentPane(), JRadioButton.class, new Predicate<JRadioButton>() {
                    public boolean test(JRadioButton b) {
                        return "Yes".equals(b.getText()) && !b.isSelected();
                    }
                }).doClick();
            }
        });
        // A line shapefile offered as limits is refused.
        Gui.choose(TestNetworks.writeY(tmp.getRoot(), "lines", true));
        assertEquals("The network limits shapefile must contain polygons.", Gui.answer(JOptionPane.OK_OPTION));
        // After the refusal the Yes radio must be unselected again, so the polls wait until such a
        // button can be found.
        Gui.until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return Gui.find(wizard.getContentPane(), JRadioButton.class, new Predicate<JRadioButton>() {
                    public boolean test(JRadioButton b) {
                        return "Yes".equals(b.getText()) && !b.isSelected();
                    }
                }) != null;
            }
        });
    }

    /**
     * Exports with the formats into a new temporary folder and expects the normal closing message.
     */
    private File export(final String... formats) throws Exception {
        return export(tmp.newFolder(), "Export files are in folder:", formats);
    }

    /** Exports into the folder, answers the closing message, which must begin so, and returns the simulation's folder. */
    private File export(final File out, String message, final String... formats) throws Exception {
        // The export dialog starts from this folder, set through the application properties.
        AppPropUtil.setProperty("default.export.output.directory", out.getPath());
        Gui.later(frame::export);
        final ExportDialog dialog = Gui.window(ExportDialog.class);
        // The dialog must open at least as wide as its preferred size.
        assertTrue(dialog.getWidth() >= dialog.getPreferredSize().width);
        Gui.edt(new Runnable() {
            public void run() {
                java.util.List<String> wanted = java.util.Arrays.asList(formats);
                for (String type : new String[] { "Strahler", "Cumulative length", "Stream length", "Outlet distance", "Sinuosity", "Fractal dimension" }) {
                    // Every data type is ticked; among the raster formats, only those asked for
                    // are ticked.
                    check(dialog, type, true);
                }
                for (String format : new String[] { "ASCII grid", "TIFF", "JPEG", "PNG" }) {
                    check(dialog, format, wanted.contains(format));
                }
                // The proposed size is a cell a 30 units: 8 x 10 for this network of 250 x 300.
                spinner(dialog, 8).setValue(40);
                // Spinners are found by their current value, so the width spinner, 8, is set
                // before looking for the one showing 10.
                spinner(dialog, 10).setValue(30);
            }
        });
        Gui.click(dialog, "OK");
        String answer = Gui.answer(JOptionPane.OK_OPTION);
        assertTrue(answer, answer.startsWith(message));
        // The export writes into a folder named after the simulation, y.
        return new File(out, "y");
    }

    private static JSpinner spinner(ExportDialog dialog, final int value) {
        return Gui.find(dialog.getContentPane(), JSpinner.class, new Predicate<JSpinner>() {
            public boolean test(JSpinner s) {
                return Integer.valueOf(value).equals(s.getValue());
            }
        });
    }

    private static void check(ExportDialog dialog, final String text, boolean selected) {
        JCheckBox box = Gui.find(dialog.getContentPane(), JCheckBox.class, new Predicate<JCheckBox>() {
            public boolean test(JCheckBox b) {
                return text.equals(b.getText());
            }
        });
        box.setSelected(selected);
    }

    @Test
    public void exportWritesTheShapefileSynthesesChartsAndTheCheckedRasterFormats() throws Exception {
        calculateAll(TestNetworks.writeY(tmp.getRoot(), "y", true));
        // With only PNG ticked, the shapefile parts, the syntheses, the CSV and the charts are
        // written, and no TIFF, JPEG or ASCII grid.
        File folder = export("PNG");
        for (String name : new String[] { "y.shp", "y.shx", "y.dbf", "y.prj", "global-synthesis.txt",
                "Strahler/Strahler-synthesis.txt", "Strahler/Number of streams by order.csv", "Strahler/Strahler order.png",
                "Fractal dimension[step=5 min=1]/Fractal dimension RMS error.png" }) {
            assertTrue(name, new File(folder, name).isFile());
        }
        assertFalse(new File(folder, "Strahler/Strahler order.tiff").exists());
        assertFalse(new File(folder, "Strahler/Strahler order.jpeg").exists());
        assertFalse(new File(folder, "Strahler/Strahler order.txt").exists());
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(new File(folder, "Strahler/Strahler order.png"));
        // The PNG size follows the spinners: 40 wide by 30 high.
        assertEquals(40, png.getWidth());
        assertEquals(30, png.getHeight());

        folder = export("ASCII grid", "TIFF", "JPEG");
        assertTrue(new File(folder, "Strahler/Strahler order.tiff").isFile());
        assertTrue(new File(folder, "Strahler/Strahler order.jpeg").isFile());
        assertFalse(new File(folder, "Strahler/Strahler order.png").exists());
        // The ASCII grid has 30 rows of 40 tab-separated cells.
        java.util.List<String> ascii = Files.readAllLines(new File(folder, "Strahler/Strahler order.txt").toPath());
        assertEquals(30, ascii.size());
        assertEquals(40, ascii.get(0).split("\t").length);
        boolean streamC = false;
        // Segment C runs from (-150, 300) to (-100, 200), so its length is hypot(50, 100), about
        // 111.803. At least one stream length cell must hold that value.
        for (String cell : new String(Files.readAllBytes(new File(folder, "Stream length/Stream length.txt").toPath())).split("\\s+")) {
            streamC |= Math.abs(Double.parseDouble(cell) - Math.hypot(50, 100)) < 1e-3;
        }
        assertTrue(streamC);

        // A file where the Strahler folder goes: its synthesis can't be written, and the export says so.
        File blocked = tmp.newFolder();
        // A plain file named Strahler sits where the Strahler folder would go, so writing into it
        // fails and the closing message starts with the exception name.
        assertTrue(new File(blocked, "y").mkdir() && new File(blocked, "y/Strahler").createNewFile());
        export(blocked, "java.io.IOException", "PNG");
    }

    @Test
    public void csvExportRefusesEmptyFieldsAndWritesWhatTheBatchWrites() throws Exception {
        File rivers = tmp.newFolder("rivers");
        TestNetworks.writeY(rivers, "indexed", true);
        TestNetworks.writeY(rivers, "plain", false);
        final File out = tmp.newFolder("out");

        Gui.later(frame::csvExport);
        final CsvExportDialog dialog = Gui.window(CsvExportDialog.class);
        // OK with empty fields shows the fill-in message and leaves the dialog open.
        Gui.click(dialog, "OK");
        assertEquals("Please fill in every field.", Gui.answer(JOptionPane.OK_OPTION));
        final String input = rivers.getPath();
        Gui.edt(new Runnable() {
            public void run() {
                dialog.getInputField().setText(input);
                dialog.getOutputField().setText(out.getPath());
                dialog.getNameField().setText("gui.csv");
            }
        });
        Gui.click(dialog, "OK");
        // The input folder holds two shapefiles, indexed and plain, so both are treated.
        assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("2 have been treated"));

        File batch = new File(tmp.getRoot(), "batch.csv");
        // The command-line CSV export on the same folder must produce a file byte for byte equal
        // to the one the dialog wrote.
        SSM.main(new String[] { "-exportcsv", rivers.getPath(), batch.getPath() });
        assertArrayEquals(Files.readAllBytes(batch.toPath()), Files.readAllBytes(new File(out, "gui.csv").toPath()));
    }
}
