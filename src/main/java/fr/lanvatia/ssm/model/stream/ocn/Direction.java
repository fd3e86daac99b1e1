package fr.lanvatia.ssm.model.stream.ocn;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import fr.lanvatia.ssm.model.stream.GeometryUtil;

/**
 * The Enum Direction. The eight neighbours of a cell on the OCN grid.
 */
public enum Direction {
	NORTH(0, 1), NORTH_EAST(1, 1), EAST(1, 0), SOUTH_EAST(1, -1),
	SOUTH(0, -1), SOUTH_WEST(-1, -1), WEST(-1, 0), NORTH_WEST(-1, 1);

	private final int dx;
	private final int dy;

	private Direction(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	/**
	 * Translate a coordinate by one grid step. The step is first rounded to a
	 * multiple of a power of two 2^20 times smaller than itself, so that the
	 * sums are exact: a grid point reached by different moves has exactly the
	 * same coordinates, and a move and its opposite give the origin back.
	 *
	 * @param origin the grid point
	 * @param step the grid step
	 * @return the neighbouring grid point
	 */
	public Point translate(Coordinate origin, double step) {
		double quantum = Math.scalb(1.0, Math.getExponent(step) - 20);
		double exactStep = Math.rint(step / quantum) * quantum;
		return GeometryUtil.GEOMETRYFACTORY.createPoint(new Coordinate(origin.x + dx * exactStep, origin.y + dy * exactStep));
	}
}
