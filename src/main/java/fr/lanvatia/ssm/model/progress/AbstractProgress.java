/*
 * Holds a progress message and ratio that subclasses update, pushing itself to an optional
 * observer through notifyChangement; getProgress truncates the ratio.
 */
package fr.lanvatia.ssm.model.progress;

import java.util.Observable;
import java.util.Observer;

public class AbstractProgress extends Observable{

	/** Progress message.*/
	protected String message;
	
	/** Progress ratio. */
	protected double progress;
	
	public AbstractProgress(Observer observer) {
		if (observer != null) {
			this.addObserver(observer);
		}
	}
	
	protected void notifyChangement() {
		// Observable only notifies observers after its changed flag is set.
		this.setChanged();
		this.notifyObservers(this);
	}

	/**
	 * @return the progress
	 */
	public int getProgress() {
		return (int) progress;
	}
	
	/**
	 * @return the progress message
	 */
	public String getProgressMessage() {
		return message;
	}
}
