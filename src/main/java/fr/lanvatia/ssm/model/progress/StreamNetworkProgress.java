package fr.lanvatia.ssm.model.progress;

import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StreamNetworkProgress extends AbstractProgress {
	
	/** The logger. */
	private static Log logger = LogFactory.getLog(StreamNetworkProgress.class);

	/** Total of Location. */
	private int size;
	
	/** Step of the progress display. */
	private double stepProgress;
	
	/** Step of the message display. */
	private double stepMsg;
	
	public StreamNetworkProgress(Observer observer) {
		super(observer);
		progress = 0;
	}

	/**
	 * Initialize the  progress stream network.
	 *
	 * @param msg : progress message.
	 * @param size : total of Location.
	 */
	public void initStreamNetworkProgress(String msg, int size) {
		this.size = size;
		// Larger networks use finer steps. Above 400000 locations, progress moves by 0.01% and
		// messages appear every 0.25%.
		if (size > 400000) {
			stepProgress = 0.01;
			stepMsg = 0.25;
		} else if (size > 100000) {
			stepProgress = 0.1;
			stepMsg = 1;
		} else if (size > 50000) {
			stepProgress = 5;
			stepMsg = 10;
		} else {
			stepProgress = 10;
			stepMsg = 20;
		}
		message = "Load shape file: " + msg;
		super.notifyChangement();
	}

	/**
	 * Update the progress message.
	 * 
	 * @param index : processed location number.
	 */
	public void updateProgress(int index) {
		double per = ((double) index / (double) size) * 100;
		if (per >= progress) {
			// A text is set only when progress is a multiple of stepMsg. Other notifications carry
			// a null message. For example, with steps of 10 and 20, the text appears at 0, 20 and
			// 40.
			if (progress % stepMsg == 0) {
				message = "Building netwotk " + progress + "%";
				logger.debug(message);
			} else {
				message = null;
			}
			super.notifyChangement();
			// Progress is a double, kept to two decimals so that it reaches the multiples of
			// stepMsg exactly, and getProgress truncates it.
			progress = Math.round((progress + stepProgress) * 100) / 100D;
		}
	}
	
}
