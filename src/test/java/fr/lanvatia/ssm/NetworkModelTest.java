/*
 * Loads Y networks and malformed networks written by TestNetworks and runs the measure
 * computations through ProcessSelector. Each attribute is compared with a value worked out by hand
 * from the segment lengths. Segments are found by their upstream node, so the checks do not depend
 * on the order the loader keeps. The malformed cases check that loading fails with the expected
 * message, both with and without a spatial index.
 */
package fr.lanvatia.ssm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vividsolutions.jts.geom.Coordinate;

import fr.lanvatia.ssm.model.data.CumulativeLengthData;
import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.FractalDimensionData;
import fr.lanvatia.ssm.model.data.OutletDistanceData;
import fr.lanvatia.ssm.model.data.SinuosityData;
import fr.lanvatia.ssm.model.data.StrahlerData;
import fr.lanvatia.ssm.model.data.StreamLengthData;
import fr.lanvatia.ssm.model.exception.SSMException;
import fr.lanvatia.ssm.model.process.ProcessSelector;
import fr.lanvatia.ssm.model.stream.GeometryUtil;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.model.stream.Stream;
import fr.lanvatia.ssm.model.stream.StreamNetwork;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loading networks and the six computations on a network worked out by hand. */
public class NetworkModelTest {
    /**
     * A segment with a 100 by 100 offset is about 141.42 long; C, below, has a 50 by 100 offset
     * and is about 111.80.
     */
    private static final double A = Math.hypot(100, 100);
    private static final double C = Math.hypot(50, 100);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StreamNetwork load(File shp) throws Exception {
        Simulation simulation = new Simulation(shp);
        simulation.loadShapeFile(true);
        StreamNetwork network = simulation.getNetwork();
        // Each computation leaves its result as an attribute on the streams, read back below as
        // ORDER, STREAM_L, CUM_L, SIN, OD_30 and FD_15_1.
        for (Data data : new Data[] { new StrahlerData("Strahler"), new StreamLengthData("Stream length"),
                new CumulativeLengthData("Cumulative length"), new SinuosityData("Sinuosity"),
                new OutletDistanceData("Outlet distance", 30.0), new FractalDimensionData("Fractal dimension", 15.0, 1) }) {
            ProcessSelector.selectProcess(data).launch(network, data);
        }
        return network;
    }

    /** The stream whose upstream end is the given node of the Y network. */
    private static Stream segment(StreamNetwork network, int upstreamNode) {
        for (Stream s : network.getAllStream()) {
            // Coordinates are compared exactly with Y_NODES; when no segment starts at the node,
            // the AssertionError names it.
            if (s.getStartCoordinate().x == TestNetworks.Y_NODES[upstreamNode][0]
                    && s.getStartCoordinate().y == TestNetworks.Y_NODES[upstreamNode][1]) {
                return s;
            }
        }
        throw new AssertionError("no segment from node " + upstreamNode);
    }

    @Test
    public void indexedAndUnindexedNetworksGiveTheHandWorkedResults() throws Exception {
        // The indexed and unindexed files must give the same numbers.
        for (boolean indexed : new boolean[] { true, false }) {
            StreamNetwork network = load(TestNetworks.writeY(tmp.getRoot(), "y" + indexed, indexed));
            Stream root = segment(network, 1);
            Stream a = segment(network, 2);
            Stream b = segment(network, 3);
            Stream c = segment(network, 4);
            assertEquals(root, network.getRoot());
            assertEquals(5, network.getAllStream().size());

            // C and D, both of order 1, join into A, which is order 2; A then meets B of order 1,
            // so the root keeps order 2.
            assertEquals(2, root.getAttribute("ORDER").intValue());
            assertEquals(2, a.getAttribute("ORDER").intValue());
            assertEquals(1, b.getAttribute("ORDER").intValue());
            assertEquals(1, c.getAttribute("ORDER").intValue());

            // A stream runs over the segments of one order: root + A, B, C, D.
            assertEquals(100 + A, root.getAttribute("STREAM_L").doubleValue(), 1e-9);
            assertEquals(100 + A, a.getAttribute("STREAM_L").doubleValue(), 1e-9);
            assertEquals(A, b.getAttribute("STREAM_L").doubleValue(), 1e-9);
            assertEquals(C, c.getAttribute("STREAM_L").doubleValue(), 1e-9);

            // Cumulative length sums a segment and everything upstream. The root gets 100 + A + B
            // + C + D = 100 + 2 × 141.42 + 2 × 111.80 = 606.45, and A gets A + C + D.
            assertEquals(100 + 2 * A + 2 * C, root.getAttribute("CUM_L").doubleValue(), 1e-9);
            assertEquals(A + 2 * C, a.getAttribute("CUM_L").doubleValue(), 1e-9);
            assertEquals(C, c.getAttribute("CUM_L").doubleValue(), 1e-9);

            // Outlet distance is taken at a segment's upstream end: 100 for the root, 100 + A for
            // B, and 100 + A + C = 353.22 for C.
            assertEquals(100, root.getAttribute("OD_30").doubleValue(), 1e-9);
            assertEquals(100 + A, b.getAttribute("OD_30").doubleValue(), 1e-9);
            assertEquals(100 + A + C, c.getAttribute("OD_30").doubleValue(), 1e-9);

            // Sinuosity: stream length over the straight distance between its ends.
            assertEquals((100 + A) / Math.hypot(100, 200), root.getAttribute("SIN").doubleValue(), 1e-9);
            // B is a single straight segment, so its ratio is exactly 1.
            assertEquals(1.0, b.getAttribute("SIN").doubleValue(), 1e-9);

            // Only a lower bound is checked for the fractal dimension.
            assertTrue(root.getAttribute("FD_15_1").doubleValue() >= 1.0);
        }
    }

    /**
     * The timeout fails the test after 60 seconds instead of letting a computation hang the build.
     */
    @Test(timeout = 60000)
    public void fractalDimensionLeavesStreamsBelowTheMinimumOrderWithoutValue() throws Exception {
        Simulation simulation = new Simulation(TestNetworks.writeY(tmp.getRoot(), "y", true));
        simulation.loadShapeFile(false);
        StreamNetwork network = simulation.getNetwork();
        for (Data data : new Data[] { new StrahlerData("Strahler"), new StreamLengthData("Stream length"),
                new FractalDimensionData("Fractal dimension", 15.0, 2) }) {
            ProcessSelector.selectProcess(data).launch(network, data);
        }
        // With a minimum order of 2, B, of order 1, gets no value, while the root, of order 2,
        // does.
        assertNull(segment(network, 3).getAttribute("FD_15_2"));
        assertTrue(segment(network, 1).getAttribute("FD_15_2").doubleValue() >= 1.0);

        // A step as long as streams C and D, and longer than the root: too short a span, no value.
        Data longStep = new FractalDimensionData("Fractal dimension", C, 1);
        ProcessSelector.selectProcess(longStep).launch(network, longStep);
        for (Stream s : network.getAllStream()) {
            // The step C, about 111.80, appears in the attribute name as 111.
            assertNull(s.getAttribute("FD_111_1"));
        }
        // The compass circle finds no point on a segment whose line it does not reach.
        assertNull(GeometryUtil.intersectCircleAndStream(new Coordinate(0, 0), 5, new Coordinate(10, -10), new Coordinate(10, 10)));
        assertNull(GeometryUtil.intersectCircleAndStream(new Coordinate(0, 0), 5, new Coordinate(-10, 10), new Coordinate(10, 12)));
    }

    /**
     * Each case is written into a new folder and loaded with and without an index; loading must
     * throw an SSMException whose message starts with the given text.
     */
    private void assertMalformed(double[][] nodes, int[][] segments, String message) throws Exception {
        for (boolean indexed : new boolean[] { true, false }) {
            Simulation simulation = new Simulation(TestNetworks.writeLines(tmp.newFolder(), "bad", nodes, segments, indexed));
            try {
                simulation.loadShapeFile(true);
                fail("loaded a malformed network");
            } catch (SSMException ex) {
                assertTrue(ex.getMessage(), ex.getMessage().startsWith(message));
            }
        }
    }

    @Test
    public void malformedNetworksAreRefused() throws Exception {
        double[][] nodes = { { 0, 0 }, { 0, 10 }, { 10, 10 }, { -10, 20 }, { 10, 20 }, { 0, 30 } };
        // The three segments form a closed loop, so no segment ends at an outlet.
        assertMalformed(nodes, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 0 } }, "No outlet found");
        // Two unconnected segments each end in an outlet of their own.
        assertMalformed(nodes, new int[][] { { 1, 0 }, { 3, 2 } }, "More than one outlet: 2 found");
        // Segment 5 -> 1 flows into two segments that join again downstream.
        assertMalformed(nodes, new int[][] { { 5, 1 }, { 1, 3 }, { 1, 4 }, { 3, 2 }, { 4, 2 }, { 2, 0 } },
                "Some segments have several parents");
    }
}
