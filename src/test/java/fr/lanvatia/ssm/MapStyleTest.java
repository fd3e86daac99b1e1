/*
 * Builds map styles with MapUtil from MapData ranges and the Blues palette and checks the
 * classifiers and colours they produce. It then burns the outlet distance of a loaded Y network
 * into a grid and checks cell values and the raster colour map.
 */
package fr.lanvatia.ssm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.lanvatia.ssm.model.data.OutletDistanceData;
import fr.lanvatia.ssm.model.data.StrahlerData;
import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.data.map.MapUtil;
import fr.lanvatia.ssm.model.process.ProcessSelector;
import fr.lanvatia.ssm.model.stream.Simulation;

import java.awt.Color;
import java.awt.image.Raster;

import org.geotools.brewer.color.BrewerPalette;
import org.geotools.brewer.color.ColorBrewer;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.filter.function.ExplicitClassifier;
import org.geotools.filter.function.RangedClassifier;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The classes and colours of the thematic maps, and their rasters. */
public class MapStyleTest {
    /**
     * The Blues scale from ColorBrewer, used for every style here.
     */
    private static final BrewerPalette BLUES = ColorBrewer.instance().getPalette("Blues");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rangedMapsHaveEqualIntervalsOrLogClassesWithOneColourEach() {
        MapData ranged = new MapData("Stream length", "STREAM_L", false, 5, 0.0, 100.0);
        MapUtil.buildMapStyle(ranged, BLUES);
        RangedClassifier classes = (RangedClassifier) ranged.getMapStyle().getClassifier();
        // Five equal classes over 0 to 100 give breaks every 20: 0 to 20, 20 to 40, up to 80 to
        // 100.
        assertEquals(5, classes.getSize());
        for (int slot = 0; slot < 5; slot++) {
            assertEquals(20.0 * slot, ((Number) classes.getMin(slot)).doubleValue(), 1e-9);
            assertEquals(20.0 * (slot + 1), ((Number) classes.getMax(slot)).doubleValue(), 1e-9);
        }
        // The colours are exactly the palette's 5-colour scale, one per class.
        assertArrayEquals(BLUES.getColors(5), ranged.getMapStyle().getColors());
        assertFalse(ranged.getMapStyle().isLogScale());
        assertEquals(4, classes.classify(99.0));
        // The maximum itself falls in the last class, and a null value falls in none, giving -1.
        assertEquals(4, classes.classify(100.0));
        assertEquals(-1, classes.classify(null));

        MapData log = new MapData("Cumulative length", "CUM_L", true, 4, 1.0, 10000.0);
        MapUtil.buildMapStyle(log, BLUES);
        RangedClassifier logClasses = (RangedClassifier) log.getMapStyle().getClassifier();
        assertTrue(log.getMapStyle().isLogScale());
        // On a log scale, 1 to 10000 spans four decades, so each of the 4 classes covers one
        // decade, with maxima 10, 100, 1000 and 10000.
        for (int slot = 0; slot < 4; slot++) {
            assertEquals(Math.pow(10, slot + 1), ((Number) logClasses.getMax(slot)).doubleValue(), 1e-6);
        }
        // 10^log10(170) is not exactly 170: the minimum still falls in the first class.
        MapData cumulative = new MapData("Cumulative length", "CUM_L", true, 7, 170.0, 2681.0);
        MapUtil.buildMapStyle(cumulative, BLUES);
        assertEquals(0, cumulative.getMapStyle().getClassifier().classify(170.0));

        // A log map whose minimum is 0 falls back to equal intervals.
        MapData zero = new MapData("Sinuosity", "SIN", true, 4, 0.0, 8.0);
        MapUtil.buildMapStyle(zero, BLUES);
        assertFalse(zero.getMapStyle().isLogScale());
        // The logarithm of 0 is undefined, so the classes are equal intervals of 8 / 4 = 2.
        assertEquals(2.0, ((Number) ((RangedClassifier) zero.getMapStyle().getClassifier()).getMax(0)).doubleValue(), 1e-9);
    }

    @Test
    public void strahlerMapsHaveOneClassPerOrderForAnyNumberOfOrders() {
        MapData orders = new MapData("Strahler order", "ORDER", false, 12, 1, 12);
        // This overload yields an ExplicitClassifier: one class per order value, with slot 0
        // holding order 1.
        MapUtil.buildMapStyle(orders, BLUES, false);
        ExplicitClassifier classes = (ExplicitClassifier) orders.getMapStyle().getClassifier();
        assertEquals(12, classes.getSize());
        assertEquals(12, orders.getMapStyle().getColors().length);
        for (int slot = 0; slot < 12; slot++) {
            assertEquals(slot + 1, classes.getValues(slot).iterator().next());
        }
        // Blues stops at 9 colours, so the 12 colours start and end with the first and last
        // colours of its 9-colour scale.
        assertEquals(BLUES.getColors(9)[0], orders.getMapStyle().getColors()[0]);
        assertEquals(BLUES.getColors(9)[8], orders.getMapStyle().getColors()[11]);

        // A network of order 1 still gets the two classes the legend needs.
        MapData single = new MapData("Strahler order", "ORDER", false, 1, 1, 1);
        MapUtil.buildMapStyle(single, BLUES, false);
        assertEquals(2, single.getMapStyle().getClassifier().getSize());
        assertEquals(2, single.getMapStyle().getColors().length);
    }

    @Test
    public void rasterizeBurnsEachSegmentsValueIntoTheCellsItCrosses() throws Exception {
        Simulation simulation = new Simulation(TestNetworks.writeY(tmp.getRoot(), "y", true));
        simulation.loadShapeFile(true);
        StrahlerData strahler = new StrahlerData("Strahler");
        // Strahler orders are computed first, then the outlet distance with a step of 30, whose
        // map data is the one styled and rasterized.
        ProcessSelector.selectProcess(strahler).launch(simulation.getNetwork(), strahler);
        OutletDistanceData od = new OutletDistanceData("Outlet distance", 30.0);
        ProcessSelector.selectProcess(od).launch(simulation.getNetwork(), od);
        MapData map = od.getMapData().values().iterator().next();
        MapUtil.buildMapStyle(map, BLUES);

        ReferencedEnvelope envelope = simulation.getNetwork().getEnvelope();
        // The network spans 250 by 300 map units.
        assertEquals(250, envelope.getWidth(), 0);
        assertEquals(300, envelope.getHeight(), 0);
        // Cells of 10 x 10, row 0 at the top.
        GridCoverage2D coverage = MapUtil.rasterize(simulation.getNetwork().getFeatureCollection(), envelope, map, 25, 30);
        Raster cells = coverage.getRenderedImage().getData();
        assertEquals(25, cells.getWidth());
        assertEquals(30, cells.getHeight());
        // Column 15 and row 25 cover 150 to 160 from the left edge and 250 to 260 below the top, a
        // cell the root crosses; its value is the root's 100.
        assertEquals(100.0, cells.getSampleFloat(15, 25, 0), 1e-3);
        // Cell (2, 5), 20 to 30 from the left and 50 to 60 below the top, lies on the farthest
        // segment, whose value is 100 + 141.42 + 111.80 = 353.22.
        assertEquals(100 + Math.hypot(100, 100) + Math.hypot(50, 100), cells.getSampleFloat(2, 5, 0), 1e-3);
        // The bottom-left and top-right corner cells cross no segment and keep NO_DATA.
        assertEquals(MapUtil.NO_DATA, cells.getSampleFloat(0, 29, 0), 0);
        assertEquals(MapUtil.NO_DATA, cells.getSampleFloat(24, 0, 0), 0);

        Color[] colors = map.getMapStyle().getColors();
        // NO_DATA takes the background colour passed in; values at the two ends of the range, 1
        // and 353, take the first and last class colours.
        assertEquals(Color.WHITE, MapUtil.createRasterSymbolizer(map, Color.WHITE).getColorMap().getColor(MapUtil.NO_DATA));
        assertEquals(colors[0], MapUtil.createRasterSymbolizer(map, Color.WHITE).getColorMap().getColor(1.0));
        assertEquals(colors[colors.length - 1], MapUtil.createRasterSymbolizer(map, Color.WHITE).getColorMap().getColor(353.0));
    }
}
