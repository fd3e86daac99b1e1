package fr.lanvatia.ssm.model.stream.ocn;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.lanvatia.ssm.model.stream.GeometryUtil;

/**
 * The Enum Direction. The eight neighbours of a cell on the OCN grid.
 */
public enum Direction {
	NORTH(0, 1), NORTH_EAST(1, 1), EAST(1, 0), SOUTH_EAST(1, -1),
	SOUTH(0, -1), SOUTH_WEST(-1, -1), WEST(-1, 0), NORTH_WEST(-1, 1);

	private final int dx;
	private final int dy;

	/** The grid points reached so far, by position rounded to a 1024th of the step. */
	private static final Map<List<Long>, Coordinate> GRID_POINTS = new HashMap<List<Long>, Coordinate>();

	/** The step of the grid points kept. */
	private static double gridStep;

	private Direction(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	/**
	 * Translate a coordinate by one grid step. A grid point reached by
	 * different moves has exactly the same coordinates, those of its first
	 * computation, so that a move and its opposite give the origin back.
	 *
	 * @param origin the grid point
	 * @param step the grid step
	 * @return the neighbouring grid point
	 */
	public Point translate(Coordinate origin, double step) {
		Coordinate from = gridPoint(origin, step);
		Coordinate to = gridPoint(new Coordinate(from.x + dx * step, from.y + dy * step), step);
		return GeometryUtil.GEOMETRYFACTORY.createPoint(new Coordinate(to.x, to.y));
	}

	private static synchronized Coordinate gridPoint(Coordinate c, double step) {
		if (step != gridStep) {
			GRID_POINTS.clear();
			gridStep = step;
		}
		double tolerance = step / 1024;
		List<Long> key = Arrays.asList(Math.round(c.x / tolerance), Math.round(c.y / tolerance));
		Coordinate known = GRID_POINTS.get(key);
		if (known == null) {
			known = new Coordinate(c.x, c.y);
			GRID_POINTS.put(key, known);
		}
		return known;
	}
}
