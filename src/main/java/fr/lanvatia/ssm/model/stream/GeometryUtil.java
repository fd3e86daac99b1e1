package fr.lanvatia.ssm.model.stream;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;
import com.vividsolutions.jts.linearref.LengthIndexedLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry helper methods for streams.
 */
public class GeometryUtil {
	/** The geometryfactory. */
	public static final GeometryFactory GEOMETRYFACTORY = new GeometryFactory(new PrecisionModel(PrecisionModel.FLOATING));

	/**
	 * Convert geometry in a line list.
	 * 
	 * @param geometry
	 *            the geometry.
	 * @return the list of line.
	 */

	public static List<LineString> convertGeometryInLineList(Geometry geometry) {
		List<LineString> lineList = new ArrayList<>();
		// Any other geometry type, or null, gives an empty list.
		if (geometry instanceof LineString) {
			lineList.add((LineString) geometry);
		} else if (geometry instanceof MultiLineString) {
			MultiLineString mls = (MultiLineString) geometry;
			// Member lines are taken in order, and each consecutive pair of a member's coordinates
			// becomes a two-point line. A member of n coordinates gives n-1 lines, and no line
			// joins the last point of a member to the first point of the next.
			for (int n = 0; n < mls.getNumGeometries(); n++) {
				Coordinate[] coords = mls.getGeometryN(n).getCoordinates();
				for (int i = 0; i < coords.length - 1; i++) {
					Coordinate[] tmp = new Coordinate[2];
					tmp[0] = coords[i];
					tmp[1] = coords[i + 1];
					LineString ls = new LineString(new CoordinateArraySequence(tmp), GEOMETRYFACTORY);
					lineList.add(ls);
				}
			}
		}
		return lineList;
	}

	/**
	 * Intersect circle and stream: the intersection of the circle with the
	 * segment going from c1 to c2.
	 * 
	 * @param center
	 *            the center
	 * @param r
	 *            the Ray
	 * @param c1
	 *            the upstream coordonnee
	 * @param c2
	 *            the downstream coordonnee
	 * @return the intersection coordinate, or null if none lies on the segment
	 */
	public static Coordinate intersectCircleAndStream(Coordinate center, double r, Coordinate c1, Coordinate c2) {
		Coordinate intersection = null;
		Double xi = null;
		Double yi = null;
		double xs = c1.x;
		double ys = c1.y;
		double xe = c2.x;
		double ye = c2.y;

		// segment parallèle à l'axe des y
		if (xe - xs == 0) {
			// équation du second degré

			double[] y = new double[2];
			// On the vertical line x = xe, y = yc ± sqrt(r² - (xe-xc)²). Example: center (0,0), r
			// = 5, xe = 3 give y = 4 and -4. A line out of the circle's reach gives NaN, so no point.
			y[0] = center.y + Math.sqrt(Math.pow(r, 2) - Math.pow(xe - center.x, 2));
			y[1] = center.y - Math.sqrt(Math.pow(r, 2) - Math.pow(xe - center.x, 2));

			// on peut avoir deux solution
			for (int i = 0; i < y.length; i++) {
				// A zero-length segment matches neither branch, so the result is null.
				if ((ye - ys) > 0) {
					if (y[i] >= ys && y[i] <= ye) {
						yi = y[i];
					}
				} else if ((ye - ys) < 0) {
					if (y[i] <= ys && y[i] >= ye) {
						yi = y[i];
					}
				}
			}
			if (yi != null) {
				intersection = new Coordinate(xe, yi);
			}
		} else {
			// dans le cas general
			double a = (ye - ys) / (xe - xs);
			double b = ys - a * xs;

			double xc = center.x;
			double yc = center.y;

			// calcul de delta: a negative delta, a line out of the circle's reach, gives NaN and
			// so no point.
			double delta = Math.pow(2 * (a * b - xc - a * yc), 2.0) - 4 * (1 + Math.pow(a, 2)) * (Math.pow(xc, 2) + Math.pow(b, 2) - Math.pow(r, 2) - 2 * yc * b + Math.pow(yc, 2));

			// on peut avoir deux solution
			// équation du second degré
			double[] x = new double[2];
			double[] y = new double[2];

			// Example: center (0,0), r = 5 and segment (-10,0) to (10,0) give a = 0, b = 0 and
			// delta = 100, so x = ±5.
			x[0] = (-2 * (a * b - xc - a * yc) + Math.sqrt(delta)) / (2 * (1 + Math.pow(a, 2)));
			y[0] = a * x[0] + b;
			x[1] = (-2 * (a * b - xc - a * yc) - Math.sqrt(delta)) / (2 * (1 + Math.pow(a, 2)));
			y[1] = a * x[1] + b;

			for (int i = 0; i < y.length; i++) {
				// on peut avoir plusieurs solution en fait
				// on verifie en fonction du dénivelé si on est au dessus ou en
				// dessous de la droite

				// cas 1 ->
				if (a > 0 && (xe - xs) > 0) {
					if (x[i] >= xs && x[i] <= xe && y[i] >= ys && y[i] <= ye) {
						xi = x[i];
						yi = y[i];
					}
				}
				// cas 1 <-
				else if (a > 0 && (xe - xs) < 0) {
					if (x[i] <= xs && x[i] >= xe && y[i] <= ys && y[i] >= ye) {
						xi = x[i];
						yi = y[i];
					}
				}
				// cas 2 /->
				else if (a < 0 && (xe - xs) > 0) {
					if (x[i] >= xs && x[i] <= xe && y[i] <= ys && y[i] >= ye) {
						xi = x[i];
						yi = y[i];
					}

				}
				// cas 2 <-
				else if (a < 0 && (xe - xs) < 0) {
					if (x[i] <= xs && x[i] >= xe && y[i] >= ys && y[i] <= ye) {
						xi = x[i];
						yi = y[i];
					}

				}
				// cas 3 a horizontal ->
				else if (a == 0 && (xe - xs) > 0) {
					if (x[i] >= xs && x[i] <= xe) {
						xi = x[i];
						yi = y[i];
					}
				}
				// cas 3 a horizontal <-
				else if (a == 0 && (xe - xs) < 0) {
					if (x[i] <= xs && x[i] >= xe) {
						xi = x[i];
						yi = y[i];
					}
				}

			}

			if (xi != null && yi != null) {
				intersection = new Coordinate(xi, yi);
			}
		}
		return intersection;
	}

	/**
	 * Gets the distance.
	 * 
	 * @param c1
	 *            the c1
	 * @param c2
	 *            the c2
	 * @return the distance
	 */
	public static double getDistance(Coordinate c1, Coordinate c2) {
		// Planar distance over x and y only. Example: (0,0) to (3,4) gives 5.
		Coordinate[] coords = new Coordinate[2];
		coords[0]=c1;
		coords[1]=c2;
		CoordinateArraySequence seq = new CoordinateArraySequence(coords);
		
		LineString ls = new LineString(seq, GEOMETRYFACTORY);
		
		return ls.getLength();
	}

	/**
	 * Gets the coordinate on the line from c1 to c2 at the given length from
	 * c1.
	 * 
	 * @param c1
	 *            the c1
	 * @param c2
	 *            the c2
	 * @param length
	 *            the length along the line
	 * @return the coordinate
	 */
	public static Coordinate getCoordinateOnLine(Coordinate c1, Coordinate c2, double length) {
		Coordinate[] coords = new Coordinate[2];
		coords[0]=c1;
		coords[1]=c2;
		CoordinateArraySequence seq = new CoordinateArraySequence(coords);
		
		LineString ls = new LineString(seq, GEOMETRYFACTORY);
		LengthIndexedLine indexedLine = new LengthIndexedLine(ls);
		// Example: c1 (0,0), c2 (10,0), length 4 gives (4,0). A negative length is measured back
		// from c2, and lengths out of range are clamped to an end.
		return indexedLine.extractPoint(length);
	}

	/**
	 * Build a LineString from two coordinates.
	 * 
	 * @param downCoordinate
	 *            the down coordinate
	 * @param upCoordinate
	 *            the up coordinate
	 * @return the line string
	 */
	public static LineString buildLineString(Coordinate downCoordinate, Coordinate upCoordinate) {

		// The argument order is reversed: upCoordinate becomes index 0, the start, and
		// downCoordinate index 1, the end. Swapping them flips the line. z is not copied.
		CoordinateSequence seq2 = new CoordinateArraySequence(2);
		seq2.setOrdinate(0, 0, upCoordinate.x);
		seq2.setOrdinate(0, 1, upCoordinate.y);
		seq2.setOrdinate(1, 0, downCoordinate.x);
		seq2.setOrdinate(1, 1, downCoordinate.y);
		return new LineString(seq2, GEOMETRYFACTORY);
	}
}
