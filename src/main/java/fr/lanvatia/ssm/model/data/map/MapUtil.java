package fr.lanvatia.ssm.model.data.map;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import fr.lanvatia.ssm.model.stream.Simulation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BandedSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.media.jai.Interpolation;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.interpolation.AkimaSplineInterpolator;
import org.apache.commons.math3.analysis.interpolation.LinearInterpolator;
import org.geotools.brewer.color.BrewerPalette;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.GridCoverageFactory;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.filter.function.Classifier;
import org.geotools.filter.function.ExplicitClassifier;
import org.geotools.filter.function.RangedClassifier;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.FeatureLayer;
import org.geotools.map.Layer;
import org.geotools.renderer.lite.gridcoverage2d.GridCoverageRenderer;
import org.geotools.styling.ColorMap;
import org.geotools.styling.ColorMapEntry;
import org.geotools.styling.RasterSymbolizer;
import org.geotools.styling.RasterSymbolizerImpl;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.Style;
import org.geotools.styling.StyleImpl;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.Filter;
import org.opengis.geometry.Envelope;

/**
 * The Class MapUtil. Classification, styles and rasters of the maps.
 */
public class MapUtil {

	/** The default number of classes of a map. */
	public static final int DEFAULT_NB_CLASSES = 7;

	/** The value of the raster cells crossed by no stream. */
	public static final float NO_DATA = -9999f;

	/** The colour of the network map. */
	private static final Color LINE_COLOR = new Color(31, 120, 180);

	/** The colour of the streams that have no value. */
	private static final Color NO_VALUE_COLOR = Color.LIGHT_GRAY;

	/**
	 * Builds the ranged style of a map: its classes between its min and max,
	 * in equal intervals, or in log space when the map data says so and its
	 * min is positive.
	 *
	 * @param mapData the map data
	 * @param palette the palette
	 */
	public static void buildMapStyle(MapData mapData, BrewerPalette palette) {
		buildMapStyle(mapData, palette, true);
	}

	/**
	 * Builds the style of a map.
	 *
	 * @param mapData the map data
	 * @param palette the palette
	 * @param ranged true for ranges between min and max, false for one class
	 *            per whole value from min to max
	 */
	public static void buildMapStyle(MapData mapData, BrewerPalette palette, boolean ranged) {
		double min = mapData.getMin() == null ? Double.NaN : mapData.getMin().doubleValue();
		double max = mapData.getMax() == null ? Double.NaN : mapData.getMax().doubleValue();
		if (Double.isNaN(min) || Double.isInfinite(min)) {
			min = 0;
		}
		if (Double.isNaN(max) || Double.isInfinite(max) || max <= min) {
			max = min + 1;
		}
		Classifier classifier;
		boolean logScale = false;
		if (ranged) {
			int nbClasses = Math.max(2, mapData.getNbClasses());
			logScale = mapData.isLogScale() && min > 0;
			Double[] mins = new Double[nbClasses];
			Double[] maxs = new Double[nbClasses];
			for (int i = 0; i < nbClasses; i++) {
				mins[i] = bound(min, max, i, nbClasses, logScale);
				maxs[i] = bound(min, max, i + 1, nbClasses, logScale);
			}
			classifier = new RangedClassifier(mins, maxs);
		} else {
			int first = (int) Math.floor(min);
			int last = Math.max((int) Math.ceil(max), first + 1);
			Set<?>[] values = new Set<?>[last - first + 1];
			for (int i = 0; i < values.length; i++) {
				values[i] = Collections.singleton(first + i);
			}
			classifier = new ExplicitClassifier(values);
		}
		mapData.setMapStyle(new MapStyle(classifier, getColorsPalette(palette, classifier.getSize()), logScale));
	}

	private static double bound(double min, double max, int i, int nbClasses, boolean logScale) {
		if (i == 0) {
			return min;
		}
		if (i == nbClasses) {
			return max;
		}
		if (logScale) {
			return Math.pow(10, Math.log10(min) + i * (Math.log10(max) - Math.log10(min)) / nbClasses);
		}
		return min + i * (max - min) / nbClasses;
	}

	/**
	 * Gets n colours of a palette, spread over the palette when it offers
	 * fewer or more colours.
	 *
	 * @param palette the palette
	 * @param n the number of colours
	 * @return the colours
	 */
	public static Color[] getColorsPalette(BrewerPalette palette, int n) {
		int available = Math.max(palette.getMinColors(), Math.min(palette.getMaxColors(), n));
		Color[] base = palette.getColors(available);
		if (base.length == n) {
			return base;
		}
		Color[] colors = new Color[n];
		for (int i = 0; i < n; i++) {
			double position = n == 1 ? 0 : (double) i * (base.length - 1) / (n - 1);
			int a = Math.min((int) position, base.length - 2);
			double f = position - a;
			colors[i] = new Color((int) Math.round(base[a].getRed() + f * (base[a + 1].getRed() - base[a].getRed())),
					(int) Math.round(base[a].getGreen() + f * (base[a + 1].getGreen() - base[a].getGreen())),
					(int) Math.round(base[a].getBlue() + f * (base[a + 1].getBlue() - base[a].getBlue())));
		}
		return colors;
	}

	/**
	 * Creates the style of the network map: plain lines.
	 *
	 * @return the style
	 */
	public static Style createLineStyle() {
		Style style = new StyleImpl();
		style.rules().add(new Rule(Filter.INCLUDE, new Stroke(LINE_COLOR, 1.5f)));
		return style;
	}

	/**
	 * Creates the style of a thematic map: one rule per class of its map
	 * style, on its attribute, and a last rule for the streams without value.
	 *
	 * @param features the features
	 * @param mapData the map data, whose style is built
	 * @return the style
	 * @throws IOException if the features cannot be read
	 */
	public static Style createRangedColorStyle(SimpleFeatureCollection features, final MapData mapData) throws IOException {
		final Classifier classifier = mapData.getMapStyle().getClassifier();
		Color[] colors = mapData.getMapStyle().getColors();
		Style style = new StyleImpl();
		for (int slot = 0; slot < classifier.getSize(); slot++) {
			final int classSlot = slot;
			Filter filter = new Filter() {
				public boolean evaluate(Object feature) {
					Object value = ((SimpleFeature) feature).getAttribute(mapData.getAttributeName());
					return classifier.classify(value) == classSlot;
				}
			};
			style.rules().add(new Rule(filter, new Stroke(colors[slot], 2f)));
		}
		style.rules().add(new Rule(Filter.INCLUDE, new Stroke(NO_VALUE_COLOR, 1f)));
		return style;
	}

	/**
	 * Gets a layer drawing the features as plain lines.
	 *
	 * @param features the features
	 * @return the layer
	 */
	public static Layer getDefaultLayer(SimpleFeatureCollection features) {
		return new FeatureLayer(features, createLineStyle());
	}

	/**
	 * Rasterizes a map: each cell crossed by a stream holds the stream's value
	 * of the map's attribute, the others {@link #NO_DATA}.
	 *
	 * @param features the features
	 * @param envelope the area of the raster
	 * @param mapData the map data
	 * @param width the number of columns
	 * @param height the number of rows
	 * @return the grid coverage
	 */
	public static GridCoverage2D rasterize(SimpleFeatureCollection features, Envelope envelope, MapData mapData,
			int width, int height) {
		ReferencedEnvelope area = new ReferencedEnvelope(envelope.getMinimum(0), envelope.getMaximum(0),
				envelope.getMinimum(1), envelope.getMaximum(1), envelope.getCoordinateReferenceSystem());
		WritableRaster raster = Raster.createWritableRaster(new BandedSampleModel(DataBuffer.TYPE_FLOAT, width, height, 1), null);
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				raster.setSample(col, row, 0, NO_DATA);
			}
		}
		double cellWidth = area.getWidth() / width;
		double cellHeight = area.getHeight() / height;
		SimpleFeatureIterator it = features.features();
		while (it.hasNext()) {
			SimpleFeature feature = it.next();
			Object value = mapData.getAttributeName() == null ? null : feature.getAttribute(mapData.getAttributeName());
			Geometry geometry = (Geometry) feature.getDefaultGeometry();
			if (!(value instanceof Number) || geometry == null) {
				continue;
			}
			Coordinate[] coords = geometry.getCoordinates();
			for (int i = 0; i + 1 < coords.length; i++) {
				// Samples every half cell along the segment, so that every cell it crosses is hit.
				double length = coords[i].distance(coords[i + 1]);
				int steps = Math.max(1, (int) Math.ceil(2 * length / Math.min(cellWidth, cellHeight)));
				for (int s = 0; s <= steps; s++) {
					double x = coords[i].x + (coords[i + 1].x - coords[i].x) * s / steps;
					double y = coords[i].y + (coords[i + 1].y - coords[i].y) * s / steps;
					int col = Math.min(width - 1, (int) Math.floor((x - area.getMinX()) / cellWidth));
					int row = Math.min(height - 1, (int) Math.floor((area.getMaxY() - y) / cellHeight));
					if (col >= 0 && row >= 0) {
						raster.setSample(col, row, 0, ((Number) value).floatValue());
					}
				}
			}
		}
		it.close();
		return new GridCoverageFactory().create(mapData.getName(), raster, area);
	}

	/**
	 * Creates the raster symbolizer of a map: its classes and colours, with the
	 * background colour for the cells without value.
	 *
	 * @param mapData the map data
	 * @param background the background colour
	 * @return the raster symbolizer
	 */
	public static RasterSymbolizer createRasterSymbolizer(MapData mapData, Color background) {
		Classifier classifier = mapData.getMapStyle().getClassifier();
		Color[] colors = mapData.getMapStyle().getColors();
		ColorMap colorMap = new ColorMap();
		colorMap.addColorMapEntry(new ColorMapEntry(NO_DATA + 0.5, background));
		for (int slot = 0; slot < classifier.getSize(); slot++) {
			double quantity;
			if (classifier instanceof RangedClassifier) {
				quantity = slot == classifier.getSize() - 1 ? Double.POSITIVE_INFINITY
						: ((Number) ((RangedClassifier) classifier).getMax(slot)).doubleValue();
			} else {
				quantity = ((Number) ((ExplicitClassifier) classifier).getValues(slot).iterator().next()).doubleValue() + 0.5;
			}
			colorMap.addColorMapEntry(new ColorMapEntry(quantity, colors[slot]));
		}
		return new RasterSymbolizerImpl(colorMap);
	}

	/**
	 * Creates a map whose cells between the streams are filled by spline
	 * interpolation of the stream values, along each row, then along each
	 * column, and shows it in a window.
	 *
	 * @param mapData the map data
	 * @param simulation the simulation
	 * @param width the number of columns
	 * @param height the number of rows
	 * @return the interpolated grid coverage
	 */
	public static GridCoverage2D createSplineInterpolatedMap(MapData mapData, Simulation simulation, int width, int height) {
		ReferencedEnvelope envelope = simulation.getNetwork().getEnvelope();
		GridCoverage2D rasterized = rasterize(simulation.getNetwork().getFeatureCollection(), envelope, mapData, width, height);
		Raster cells = rasterized.getRenderedImage().getData();
		WritableRaster raster = Raster.createWritableRaster(new BandedSampleModel(DataBuffer.TYPE_FLOAT, width, height, 1), null);
		for (int row = 0; row < height; row++) {
			double[] line = new double[width];
			for (int col = 0; col < width; col++) {
				line[col] = cells.getSampleFloat(col, row, 0);
			}
			line = interpolateLine(line);
			for (int col = 0; col < width; col++) {
				raster.setSample(col, row, 0, (float) line[col]);
			}
		}
		for (int col = 0; col < width; col++) {
			double[] line = new double[height];
			for (int row = 0; row < height; row++) {
				line[row] = raster.getSampleFloat(col, row, 0);
			}
			line = interpolateLine(line);
			for (int row = 0; row < height; row++) {
				raster.setSample(col, row, 0, (float) line[row]);
			}
		}
		GridCoverage2D interpolated = new GridCoverageFactory().create(mapData.getName(), raster, envelope);
		RenderedImage image = new GridCoverageRenderer(envelope.getCoordinateReferenceSystem(), envelope,
				new Rectangle(width, height), null).renderImage(interpolated, createRasterSymbolizer(mapData, Color.WHITE),
				Interpolation.getInstance(Interpolation.INTERP_BICUBIC), Color.WHITE, width, height);
		JFrame frame = new JFrame(mapData.getName());
		frame.getContentPane().add(new JScrollPane(new JLabel(new ImageIcon((java.awt.Image) image))), BorderLayout.CENTER);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		return interpolated;
	}

	/**
	 * Fills the cells between the first and the last cell that hold a value:
	 * by an Akima cubic spline through the known cells (a straight line when
	 * there are fewer than five).
	 */
	private static double[] interpolateLine(double[] line) {
		List<Double> xs = new ArrayList<Double>();
		List<Double> ys = new ArrayList<Double>();
		for (int i = 0; i < line.length; i++) {
			if (line[i] != NO_DATA) {
				xs.add((double) i);
				ys.add(line[i]);
			}
		}
		double[] result = line.clone();
		if (xs.size() < 2) {
			return result;
		}
		double[] x = new double[xs.size()];
		double[] y = new double[ys.size()];
		for (int i = 0; i < x.length; i++) {
			x[i] = xs.get(i);
			y[i] = ys.get(i);
		}
		UnivariateFunction f = x.length >= 5 ? new AkimaSplineInterpolator().interpolate(x, y) : new LinearInterpolator().interpolate(x, y);
		for (int i = (int) x[0]; i <= (int) x[x.length - 1]; i++) {
			if (result[i] == NO_DATA) {
				result[i] = f.value(i);
			}
		}
		return result;
	}
}
