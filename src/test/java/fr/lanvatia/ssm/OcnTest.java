/*
 * Checks that OCN generation, run on a shifted Y network, yields trees that stay inside a polygon
 * limit and are built from single grid steps. The test loads the network as a Simulation, computes
 * Strahler, stream length and cumulative length on it, then builds each OCN from the original
 * network. For each OCN it recomputes cumulative length, optimises, and reruns every original data
 * type before checking the shape. The module is set INPROGRESS before any network is built and
 * FINISHED only after buildMeanEnergyVector, and the test keeps that order. A last case uses
 * limits too tight to grow anything, so the outlet stays a lone stream.
 */
package fr.lanvatia.ssm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import fr.lanvatia.ssm.model.data.CumulativeLengthData;
import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.DataTypeEnum;
import fr.lanvatia.ssm.model.data.StrahlerData;
import fr.lanvatia.ssm.model.data.StreamLengthData;
import fr.lanvatia.ssm.model.process.CumulativeLengthProcess;
import fr.lanvatia.ssm.model.process.ProcessSelector;
import fr.lanvatia.ssm.model.stream.GeometryUtil;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.model.stream.Stream;
import fr.lanvatia.ssm.model.stream.StreamNetwork;
import fr.lanvatia.ssm.model.stream.ocn.OCNModule;
import fr.lanvatia.ssm.model.stream.ocn.OCNState;
import fr.lanvatia.ssm.ui.views.ViewOCN;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.geotools.data.FileDataStoreFinder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** OCN generation and optimisation, run as OCNWorker runs them. */
public class OcnTest {
    /** A step that has no exact binary value, on coordinates that cross many powers of two. */
    private static final double STEP = 33.3;
    /**
     * Offsets added to every Y node, so the outlet (0, 0) becomes (10.37, 0.37) and the node (0,
     * 100) becomes (10.37, 100.37), which keeps the coordinates off whole numbers.
     */
    private static final double X0 = 10.37;
    private static final double Y0 = 0.37;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void ocnNetworksAreTreesOfGridStepsInsideTheLimits() throws Exception {
        // Copies the Y nodes with the offsets added; Y_NODES itself is shared with other tests and
        // stays unchanged.
        double[][] nodes = new double[TestNetworks.Y_NODES.length][];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new double[] { X0 + TestNetworks.Y_NODES[i][0], Y0 + TestNetworks.Y_NODES[i][1] };
        }
        // Written with FROM_NODE / TO_NODE, so the Simulation loads it as an indexed network.
        Simulation original = new Simulation(TestNetworks.writeLines(tmp.getRoot(), "y", nodes, TestNetworks.Y_SEGMENTS, true));
        original.loadShapeFile(true);
        // The data list is filled in this order: Strahler, stream length, cumulative length. Each
        // OCN later replays the same list.
        for (Data data : new Data[] { new StrahlerData("Strahler"), new StreamLengthData("Stream length"),
                new CumulativeLengthData("Cumulative length") }) {
            ProcessSelector.selectProcess(data).launch(original.getNetwork(), data);
            original.addData(data);
        }
        // The rectangle spans x from X0-200 to X0+150 and y from Y0-20 to Y0+320, which encloses
        // every Y node (x from -150 to 100, y from 0 to 300). The ring repeats its first point to
        // close.
        File limits = TestNetworks.writePolygon(tmp.getRoot(), "limits",
                new double[][] { { X0 - 200, Y0 - 20 }, { X0 - 200, Y0 + 320 }, { X0 + 150, Y0 + 320 }, { X0 + 150, Y0 - 20 }, { X0 - 200, Y0 - 20 } });
        // The limits are read back from the shapefile so the covers checks use the stored polygon,
        // not the array above.
        Geometry limitsGeometry = (Geometry) FileDataStoreFinder.getDataStore(limits).getFeatureSource().getFeatures()
                .features().next().getDefaultGeometry();
        OCNModule module = new OCNModule(3, 90, STEP, 0.5, null, true, limits);

        module.setState(OCNState.INPROGRESS);
        for (int i = 0; i < module.getNumberOfOCN(); i++) {
            StreamNetwork network = new StreamNetwork(module, original.getNetwork());
            CumulativeLengthProcess.getInstance().processCumulativeLength(network, DataTypeEnum.CUMULATIVE_LENGTH.getDefaultAttributeName());
            module.optimize(network, true);
            for (Data originalData : original.getDataList()) {
                // Each OCN gets a fresh Data of the same type and parameters, so its results never
                // land in the original's Data objects.
                Data ocnData = originalData.getDataType().newInstance(originalData.getParameters());
                // The last argument is true only for the first network, i == 0.
                ProcessSelector.selectProcess(ocnData).launchForOCN(network, originalData, ocnData, i == 0);
            }

            Stream root = network.getRoot();
            assertTrue(network.getAllStream().size() > 3);
            // Grid points reached by different moves are the same point: one stream starts at each.
            Set<String> starts = new HashSet<String>();
            for (Stream s : network.getAllStream()) {
                for (Coordinate c : s.getLine().getCoordinates()) {
                    assertTrue(limitsGeometry.covers(GeometryUtil.GEOMETRYFACTORY.createPoint(c)));
                }
                if (s == root) {
                    continue;
                }
                // Start points are compared after rounding to four decimals. Sums such as X0 + 3 *
                // STEP can differ in their last bits depending on the moves that reached them, and
                // rounding makes those the same key.
                assertTrue(starts.add(String.format("%.4f %.4f", s.getStartCoordinate().x, s.getStartCoordinate().y)));
                double dx = Math.abs(s.getStartCoordinate().x - s.getEndCoordinate().x);
                double dy = Math.abs(s.getStartCoordinate().y - s.getEndCoordinate().y);
                // Each non-root stream moves 0 or exactly STEP on each axis, within 1e-9, and not
                // 0 on both. A diagonal with dx = dy = 33.3 passes, as does a straight step.
                assertTrue(dx + " " + dy, (dx < 1e-9 || Math.abs(dx - STEP) < 1e-9) && (dy < 1e-9 || Math.abs(dy - STEP) < 1e-9) && dx + dy > 0);
                // Every stream flows, parent after parent, to the one outlet.
                Stream down = s;
                int guard = 0;
                // The guard stops the walk after 10000 parents, so a cycle in the parent links
                // ends the loop and the root assertion then fails instead of hanging.
                while (down.getParent() != null && guard++ < 10000) {
                    // equals2D compares exactly, so a stream's end must equal its parent's start
                    // with no tolerance.
                    assertTrue(down.getEndCoordinate().equals2D(down.getParent().getStartCoordinate()));
                    down = down.getParent();
                }
                assertEquals(root, down);
            }
            assertNotNull(root.getAttribute("ORDER"));
        }
        module.buildMeanEnergyVector();
        module.setState(OCNState.FINISHED);

        // The mean curve first, then one curve per sampled network.
        assertEquals(4, module.getEnergiesChartDataList().size());
        // The synthesis is read only after the module reaches FINISHED; it must carry the 10% and
        // 90% percentile labels.
        assertTrue(original.ocnIsFinished());
        String synthesis = original.getSynthesis();
        assertTrue(synthesis, synthesis.contains("10%:") && synthesis.contains("90%:"));

        // Limits that hold no grid point around the outlet's upstream end leave the outlet alone, a source.
        File tight = TestNetworks.writePolygon(tmp.getRoot(), "tight",
                new double[][] { { X0 - 1, Y0 + 99 }, { X0 - 1, Y0 + 101 }, { X0 + 1, Y0 + 101 }, { X0 + 1, Y0 + 99 }, { X0 - 1, Y0 + 99 } });
        OCNModule aloneModule = new OCNModule(1, 90, STEP, 0.5, null, true, tight);
        aloneModule.setState(OCNState.INPROGRESS);
        StreamNetwork alone = new StreamNetwork(aloneModule, original.getNetwork());
        assertEquals(1, alone.getAllStream().size());
        // Its energy never changes, and the OCN view shows that flat curve.
        CumulativeLengthProcess.getInstance().processCumulativeLength(alone, DataTypeEnum.CUMULATIVE_LENGTH.getDefaultAttributeName());
        aloneModule.optimize(alone, true);
        aloneModule.buildMeanEnergyVector();
        aloneModule.setState(OCNState.FINISHED);
        // The view is given the original simulation and only has to load without throwing.
        new ViewOCN(null).load(original, null);
    }
}
