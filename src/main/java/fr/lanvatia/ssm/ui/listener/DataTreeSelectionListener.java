package fr.lanvatia.ssm.ui.listener;

import fr.lanvatia.ssm.ui.MainFrame;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Listener for getting the user selection in the data tree.
 * 
 */
public class DataTreeSelectionListener implements TreeSelectionListener
{
	private MainFrame mainFrame;
	
	public DataTreeSelectionListener(MainFrame frame)
	{
		mainFrame=frame;
	}

	
	public void valueChanged(TreeSelectionEvent e)
	{
		// Paths are compared by reference, so only a new lead path object, including a change to
		// or from null, passes this check.
		if (e.getNewLeadSelectionPath() !=  e.getOldLeadSelectionPath())
		{
			// TODO provide code for getting the data and also for properly updating the data visualization 
		}
	}
}
