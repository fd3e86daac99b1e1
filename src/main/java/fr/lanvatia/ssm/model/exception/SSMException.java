package fr.lanvatia.ssm.model.exception;

/**
 * General Exception for the model package
 *
 */
public class SSMException extends Exception {
	/**
	 * Constructor for the SSMException.
	 *
	 * @param msg the detail exception message.
	 */
	public SSMException(String msg) {
		// Passes the message to Exception so getMessage() returns it.
		super(msg);
	}

}
