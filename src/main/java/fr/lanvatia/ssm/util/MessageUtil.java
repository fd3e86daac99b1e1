package fr.lanvatia.ssm.util;

import java.awt.Component;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Toolkit.
 * 
 */
public class MessageUtil {
	
	private static final String MESSAGE_RESSOURCE_PATH="bundles/ui/MessagesResources";
	/**
	 * These are re-exported so callers can test showWarningConfirm results without importing
	 * JOptionPane.
	 */
	public static final int OK_OPTION=JOptionPane.OK_OPTION;
	public static final int CANCEL_OPTION=JOptionPane.CANCEL_OPTION;

    /**
     * 
     * Shows a information message to the user.
     * 
     * @param parent   The parent component
     * @param title    The message window title
     * @param message  The information message
     */
    public static void showInformationMessage(Component parent, String title, String message) {
        showMessage(parent, title, message, JOptionPane.INFORMATION_MESSAGE);

    }

    /**
     * 
     * Shows an error message to the user.
     * 
     * @param parent The parent component
     * @param title The message window title
     * @param message The error message
     */
    public static void showErrorMessage(Component parent, String title, String message) {
    	showMessage(parent,title,message,JOptionPane.ERROR_MESSAGE);
    }
    
    
    public static void showMessage(Component parent, String title,String message,int type){
    	// The bundle is looked up on each call. If the bundle itself is absent,
    	// MissingResourceException reaches the caller.
    	ResourceBundle bundle = ResourceBundle.getBundle(MESSAGE_RESSOURCE_PATH);
        JOptionPane.showMessageDialog(parent, tryI18N(bundle, message), tryI18N(bundle, title), type);  
    }
    
    public static int showWarningConfirm(Component parent, String title,String message){
    	ResourceBundle bundle = ResourceBundle.getBundle(MESSAGE_RESSOURCE_PATH);
        // Returns OK_OPTION or CANCEL_OPTION, or JOptionPane.CLOSED_OPTION when the dialog is
        // closed without a choice.
        int ret = JOptionPane.showConfirmDialog(parent, tryI18N(bundle, message), tryI18N(bundle, title),JOptionPane.OK_CANCEL_OPTION ,JOptionPane.WARNING_MESSAGE);
        return ret;
    }

    /**
     * Title and message are treated as bundle keys first. A null key becomes "", and a key with no
     * entry is shown as given.
     */
    private static String tryI18N(ResourceBundle bundle, String key) {
        if (key == null) {
            key = "";
        }
        String value = key;
        try {
            value = bundle.getString(key);
        } catch (MissingResourceException ex) {
            // no translation: the key itself is shown
        }
        return value;
    }

}
