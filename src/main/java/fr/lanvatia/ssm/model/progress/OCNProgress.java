package fr.lanvatia.ssm.model.progress;

import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class OCNProgress allows you to monitor the building OCN process.
 *
 */
public class OCNProgress extends Observable {

	/** The logger. */
	private static Log logger = LogFactory.getLog(OCNProgress.class);
	
	/** Progress message. */
	private String message;
	
	/** Total of Location. */
	private int size;
	
	/** Progress step by percent. */
	private int step = 10;
	
	/** Progress percent. */
	private int progress = 0;
	
	/**
	 * Instantiates a new OCN progress.
	 *
	 * @param observer : must be implemented to observe this class.
	 */
	public OCNProgress(Observer observer) {
		if (observer != null) {
			this.addObserver(observer);
		}
	}
	
	/**
	 * Initialize the progress.
	 *
	 * @param msg : progress message.
	 * @param size : total of Location.
	 */
	public void initOCNProgress(String msg, int size) {
		this.size = size;
		// Larger networks report more often: every 1% above 100000 locations, every 5% above
		// 50000, and every 10% otherwise.
		if (size > 100000) {
			step = 1;
		} else if (size > 50000) {
			step = 5;
		} else {
			step = 10;
		}
		message = "Load shape file: " + msg;
		this.setChanged();
		this.notifyObservers(this);
	}

	/**
	 * Update the progress message.
	 * 
	 * @param index : processed location number.
	 */
	public void updateProgress(int index) {
		// initOCNProgress must run first, otherwise size is 0.
		double per = ((double) index / (double)size) * 100;
		// At most one notification is sent per call. If index jumps over several steps, progress
		// catches up on later calls.
		if (per >= progress) {
			message = "Building netwotk " + progress + "%";
			logger.debug(message);
			this.setChanged();
			this.notifyObservers(this);
			// After the last report, progress can exceed 100. With a step of 10, it reaches 110
			// after reporting 100%.
			progress += step;
		}
	}
	
	/**
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}
	
	/**
	 * @return the progress message
	 */
	public String getProgressMessage() {
		return message;
	}
	
}
