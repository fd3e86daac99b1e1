package fr.lanvatia.ssm.model.data.map;

/**
 * The Class MapData. Describes one map of a data: its title, the feature
 * attribute it is coloured by, its classification parameters and, once built
 * by {@link MapUtil#buildMapStyle}, its style.
 */
public class MapData {

	/** The name, shown as the map title and used as the export file name. */
	private String name;

	/** The attribute name, null for the plain network map. */
	private String attributeName;

	/** The classes are computed in log space. */
	private boolean logScale;

	/** The number of classes. */
	private int nbClasses;

	/** The lowest value. */
	private Number min;

	/** The highest value. */
	private Number max;

	/** The map style. */
	private MapStyle mapStyle;

	/**
	 * Instantiates a new map data without attribute (the network map).
	 *
	 * @param name the name
	 */
	public MapData(String name) {
		this.name = name;
	}

	/**
	 * Instantiates a new map data.
	 *
	 * @param name the name
	 * @param attributeName the attribute name
	 * @param logScale the classes are computed in log space
	 * @param nbClasses the number of classes
	 * @param min the lowest value
	 * @param max the highest value
	 */
	public MapData(String name, String attributeName, boolean logScale, int nbClasses, Number min, Number max) {
		this.name = name;
		this.attributeName = attributeName;
		this.logScale = logScale;
		this.nbClasses = nbClasses;
		this.min = min;
		this.max = max;
	}

	public String getName() {
		return name;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public boolean isLogScale() {
		return logScale;
	}

	public int getNbClasses() {
		return nbClasses;
	}

	public Number getMin() {
		return min;
	}

	public Number getMax() {
		return max;
	}

	public MapStyle getMapStyle() {
		return mapStyle;
	}

	public void setMapStyle(MapStyle mapStyle) {
		this.mapStyle = mapStyle;
	}

	@Override
	public String toString() {
		return name;
	}
}
