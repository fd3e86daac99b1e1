package fr.lanvatia.ssm.model.stream.ocn;

/**
 * Enumeration to specify state of an Optimal Channel Network.
 * 
 */
public enum OCNState {

	/**
	 * There is no OCN associated to the simulation
	 */
	NEW,
	/**
	 * The OCN is in generation/optimization
	 */
	INPROGRESS,
	/**
	 * The OCN was canceled
	 */
	CANCELLED,
	/**
	 * The OCN is ready
	 */
	FINISHED;
}
