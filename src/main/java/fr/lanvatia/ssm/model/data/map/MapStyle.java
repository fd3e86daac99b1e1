package fr.lanvatia.ssm.model.data.map;

import java.awt.Color;

import org.geotools.filter.function.Classifier;

/**
 * The Class MapStyle. The classes of a map and the colour of each class.
 */
public class MapStyle {

	/** The classifier, a RangedClassifier or an ExplicitClassifier. */
	private Classifier classifier;

	/** The colour of each class, indexed by slot. */
	private Color[] colors;

	/** The classes were computed in log space. */
	private boolean logScale;

	public MapStyle(Classifier classifier, Color[] colors, boolean logScale) {
		this.classifier = classifier;
		this.colors = colors;
		this.logScale = logScale;
	}

	public Classifier getClassifier() {
		return classifier;
	}

	public Color[] getColors() {
		return colors;
	}

	public boolean isLogScale() {
		return logScale;
	}
}
