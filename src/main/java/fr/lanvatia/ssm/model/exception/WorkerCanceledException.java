package fr.lanvatia.ssm.model.exception;

/**
 * Exception thrown when a worker was canceled
 *
 */
public class WorkerCanceledException extends SSMException {

	/**
	 * Constructor for the WorkerCanceledException.
	 *
	 * @param msg the detail exception message.
	 */
	public WorkerCanceledException(String msg) {
		// Extends SSMException, so handlers catching SSMException also catch cancellation.
		super(msg);
	}
}
