/*
 * With any argument, hands all arguments to the batch manager and returns; with none, loads the
 * application properties, then builds the main window on the Swing event thread.
 */
package fr.lanvatia.ssm;

import fr.lanvatia.ssm.batch.BatchManager;
import fr.lanvatia.ssm.ui.MainFrame;
import fr.lanvatia.ssm.util.AppPropUtil;

import java.io.IOException;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Launcher. With arguments, runs a batch command; without, opens the main
 * window.
 */
public class SSM {

	private static Log logger = LogFactory.getLog(SSM.class);

	public static void main(String[] args) {
		if (args.length > 0) {
			BatchManager.runBatch(args);
			return;
		}
		// A failed properties load is only logged, and the window still opens.
		try {
			AppPropUtil.createAndLoad();
		} catch (IOException ex) {
			logger.error(ex);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainFrame.createAndShow();
			}
		});
	}
}
