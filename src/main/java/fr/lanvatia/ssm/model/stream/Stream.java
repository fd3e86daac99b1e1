package fr.lanvatia.ssm.model.stream;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import fr.lanvatia.ssm.model.data.DataTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.opengis.feature.simple.SimpleFeature;

/**
 * The Class Stream. It provides basic operations to manipulate a stream and the corresponding {@link SimpleFeature}.
 */
public class Stream {
	
	/** The line. */
	private LineString line;
	
	/** The from_node. */
	private Integer from_node;

	/** The to_node. */
	private Integer to_node;

	/** The parent. */
	private Stream parent;
	
	/** The children. */
	private List<Stream> children;

	/** The feature. */
	private SimpleFeature feature;
	
	/**
	 * Instantiates a new stream.
	 *
	 * @param l the line
	 */
	public Stream(LineString l) {
		this.line = l;
		this.parent = null;
		this.children = new ArrayList<>();
	}
	
	/**
	 * Instantiates a new stream.
	 *
	 * @param stream the stream
	 */
	public Stream(Stream stream){
		// Only x and y of the two end points are taken. z, the feature, the node numbers and the
		// parent are not carried over, and children start empty.
		this.line = new LineString(new CoordinateArraySequence(2), stream.line.getFactory());
		this.line.getCoordinates()[0].x = stream.getStartCoordinate().x;
		this.line.getCoordinates()[0].y = stream.getStartCoordinate().y;
		this.line.getCoordinates()[1].x = stream.getEndCoordinate().x;
		this.line.getCoordinates()[1].y = stream.getEndCoordinate().y;
		this.parent = null;
		this.children = new ArrayList<>();
	}
	
	/**
	 * Instantiates a new stream.
	 *
	 * @param stream the stream
	 * @param newEndCoordinate the new end coordinate
	 */
	public Stream(Stream stream, Coordinate newEndCoordinate){
		this.line = new LineString(new CoordinateArraySequence(2), stream.line.getFactory());
		this.line.getCoordinates()[0].x = stream.getStartCoordinate().x;
		this.line.getCoordinates()[0].y = stream.getStartCoordinate().y;
		this.line.getCoordinates()[1].x = newEndCoordinate.x;
		this.line.getCoordinates()[1].y = newEndCoordinate.y;
		this.parent = null;
		// The children list is shared with the source stream, so a child added to or removed from
		// either one shows in both.
		this.children = stream.children;
	}
	
	/**
	 * Checks if is parent.
	 *
	 * @param s the stream to test
	 * @return true, if is parent
	 */
	public boolean isParent(Stream s){
		// True when s ends exactly where this stream starts, so s flows into this one. equals2D
		// compares x and y with no tolerance.
		Coordinate start = this.line.getCoordinates()[0];
		Coordinate end = s.line.getCoordinates()[1];
		
		if(start.equals2D(end)){
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if is child.
	 * @param s stream to test
	 *
	 * @return true, if is child
	 */
	public boolean isChild(Stream s){
		// True when this stream ends exactly where s starts, so this stream is a child of s.
		Coordinate end = this.line.getCoordinates()[1];
		Coordinate start = s.line.getCoordinates()[0];
		
		if(end.equals2D(start)){
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if is leaf.
	 *
	 * @return true, if is leaf
	 */
	public boolean isLeaf(){
		return (this.children == null || this.children.isEmpty());
	}
	
	/**
	 * Gets the start coordinate.
	 *
	 * @return the start coordinate
	 */
	public Coordinate getStartCoordinate(){
		return this.line.getCoordinates()[0];
	}
	
	/**
	 * Gets the end coordinate.
	 *
	 * @return the end coordinate
	 */
	public Coordinate getEndCoordinate(){
		return this.line.getCoordinates()[1];
	}
	
	/**
	 * Adds the child.
	 *
	 * @param s the stream
	 */
	public void addChild(Stream s){
		if (this.children == null) {
			this.children = new ArrayList<>();
		}
		this.children.add(s);
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// Node numbers that are not set print as "null".
		sb.append("From ");
		sb.append(this.from_node);
		sb.append(" to " );
		sb.append(this.to_node);
		return sb.toString();
	}
	
	/**
	 * Creates the feature.
	 * @param featureBuilder the feature builder
	 *
	 * @return the simple feature
	 */
	public SimpleFeature createFeature(SimpleFeatureBuilder featureBuilder){
		// The feature is built once and cached. Later calls ignore the builder and return the same
		// feature even if the line or node numbers changed. Values are added by position
		// (geometry, FROM_NODE, TO_NODE), so the builder's type must list them in that order.
		if(this.feature==null){
			featureBuilder.add(this.line);
			featureBuilder.add(this.from_node);
			featureBuilder.add(this.to_node);
			this.feature = featureBuilder.buildFeature(null);
			return this.feature;
		}
		else 
			return this.feature;
	}
	
	/**
	 * Update feature.
	 *
	 * @param featureBuilder the feature builder
	 * @return the simple feature
	 */
	public SimpleFeature updateFeature(SimpleFeatureBuilder featureBuilder){
		// createFeature must have run first. Current values are re-added by position and the
		// feature ID is kept.
		for (Object o : this.feature.getAttributes()){
			featureBuilder.add(o);
		}
		this.feature = featureBuilder.buildFeature(this.feature.getIdentifier().getID());
		return this.feature;
	}
	
	/**
	 * Rebuild line after a contraction. The end coordinate is updated.
	 *
	 * @param newEndCoordinate the coordinate of the cursor
	 */
	public void rebuildLine(Coordinate newEndCoordinate){
		// The end coordinate is moved in place, and the feature must already exist with a Location
		// attribute.
		this.getEndCoordinate().x = newEndCoordinate.x;
		this.getEndCoordinate().y = newEndCoordinate.y;
		this.feature.setAttribute(StreamNetwork.CRS_IDENTIFICATION, this.line);
		
		//update cumulative Length
		double cl = this.getLength();
		for(Stream child : this.children){
			cl += child.getCumulativeLength();
		}
		this.setCumulativeLength(cl);

	}

	
	/**
	 * Sets the attribute.
	 *
	 * @param name the name
	 * @param value the value
	 */
	public void setAttribute(String name, Object value){
		this.feature.setAttribute(name, value);
	}
	
	/**
	 * Gets the attribute.
	 *
	 * @param attributName the attribut name
	 * @return the attribute as a number
	 */
	public Number getAttribute(String attributName){
		return (Number) this.feature.getAttribute(attributName);
	}

	/**
	 * Gets the children.
	 *
	 * @return the children
	 */
	public List<Stream> getChildren() {
		return children;
	}

	/**
	 * Gets the parent.
	 *
	 * @return the parent
	 */
	public Stream getParent() {
		return parent;
	}

	/**
	 * Sets the parent.
	 *
	 * @param s the new parent
	 */
	public void setParent(Stream s) {
		this.parent = s;
	}

	/**
	 * Gets the line.
	 *
	 * @return the line
	 */
	public LineString getLine() {
		return line;
	}
	
	/**
	 * Gets the order.
	 * @return the order
	 */
	public Integer getOrder(){
		// The Strahler attribute must be present and numeric, or this throws.
		Integer order = ((Number) this.feature.getAttribute(DataTypeEnum.STRAHLER.getDefaultAttributeName())).intValue();
		return order;
	}

	/**
	 * Gets the cumulative length.
	 *
	 * @return the cumulative length
	 */
	public Double getCumulativeLength() {
		// The attribute must be present and numeric, or this throws.
		Double cl = ((Number) this.feature.getAttribute(DataTypeEnum.CUMULATIVE_LENGTH.getDefaultAttributeName())).doubleValue();
		return cl;
	}

	/**
	 * Sets the cumulative length.
	 *
	 * @param cl the new cumulative length
	 */
	public void setCumulativeLength(Double cl) {
		this.setAttribute(DataTypeEnum.CUMULATIVE_LENGTH.getDefaultAttributeName(), cl);
	}

	/**
	 * Removes the child.
	 *
	 * @param s the stream to remove
	 * @return true, if successful
	 */
	public boolean removeChild(Stream s) {
		// Stream does not override equals, so only the same instance is removed.
		return children.remove(s);
	}

	/**
	 * Gets the length of the line.
	 *
	 * @return the length
	 */
	public Double getLength() {
		return this.line.getLength();
	}

	/**
	 * Gets the source node. This is equivalent to the
	 * {@code FROM_NODE} attribute in a shape file
	 * @return the from node
	 */
	public Integer getFrom_node() {
		return from_node;
	}

	public void setFrom_node(Integer from_node) {
		this.from_node = from_node;
	}

	/**
	 * Gets the mouth node. This is equivalent to the
	 * {@code TO_NODE} attribute in a shape file
	 * @return the to node
	 */
	public Integer getTo_node() {
		return to_node;
	}

	public void setTo_node(Integer to_node) {
		this.to_node = to_node;
	}
}
