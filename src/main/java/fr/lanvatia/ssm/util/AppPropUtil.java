package fr.lanvatia.ssm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Application properties utility.
 * 
 */
public class AppPropUtil {

    public static final String DEFAULT_LOCALE                     = "default.locale";
    public static final String DEFAULT_OPEN_DIRECTORY             = "default.open.directory";
    public static final String DEFAULT_NETWORKLIMITS_DIRECTORY    = "default.networklimits.directory";
    public static final String DEFAULT_CSVEXPORT_INPUT            = "default.csvexport.input.directory";
    public static final String DEFAULT_CSVEXPORT_OUTPUT_DIRECTORY = "default.csvexport.output.directory";
    public static final String DEFAULT_EXPORT_OUTPUT_DIRECTORY    = "default.export.output.directory";

    private static Log         logger                             = LogFactory.getLog(AppPropUtil.class);
    private static String      appFileName = "application.properties";
    /**
     * Shared static state for the whole application. getProperty returns null for every key until
     * createAndLoad has run, and load adds to any entries already held.
     */
    private static Properties  properties  = new Properties();

    /**
     * Creates the properties file and loads it.
     * 
     * @throws IOException
     */
    public static void createAndLoad() throws IOException {
        logger.debug("Create and load application properties");
        File file = getAppPropertiesFile();
        // Creating an empty file on first run lets the load below succeed instead of failing
        // because the file does not exist.
        if (!file.exists()) {
            file.createNewFile();
        }
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
    }

    /**
     * Gets the value of the targeted property using its associated key.
     * 
     * @param key The property's key
     * @return The property's value
     */
    public static String getProperty(String key) {
        logger.debug("Get property with key:" + key);
        return properties.getProperty(key);
    }

    /**
     * Updates the value of a targeted property.
     * 
     * @param key    The property's key
     * @param value  The property's new value
     */
    public static void setProperty(String key, String value) {
        logger.debug("Set property with key:" + key + " and value:" + value);
        // The in-memory value is kept even when writing it to disk fails.
        properties.setProperty(key, value);

        try {
            // Every call rewrites the whole file with all properties. An IOException is only
            // logged and is not passed to the caller.
            try (FileOutputStream out = new FileOutputStream(getAppPropertiesFile())) {
                properties.store(out, "---No Comment---");
            }
        } catch (IOException ex) {
            logger.error(ex);
        }
    }

    /**
     * Gets the path of the properties file.
     * 
     * @return The properties file path
     * @throws IOException
     */
    public static String getAppPropertiesPath() throws IOException {
        return getAppPropertiesFile().getAbsolutePath();
    }

    /**
     * Gets the properties file.
     * 
     * @return The properties file
     * @throws IOException
     */
    private static File getAppPropertiesFile() throws IOException {
        File folder = getAppPropertiesFolder();
        return new File(folder, appFileName);
    }

    /**
     * Allows you to get or create the properties file's folder
     * 
     * @return The properties' file folder
     */
    private static File getAppPropertiesFolder() {

        // os.name is matched exactly for Mac OS X, Linux, Windows XP and Vista. Any later Windows
        // (7, 8, 10, 11) uses the roaming application data, and any other system a folder in the
        // user's home as on Linux.
        String osName = System.getProperty("os.name");
        String userHome = System.getProperty("user.home");
        File appPropertiesFolder = null;

        if (osName.equals("Mac OS X")) {
            appPropertiesFolder = new File(userHome, "Library" + File.separator + "Application Support" + File.separator + SSMConstants.APP_NAME);
        } else if (osName.equals("Linux")) {
            appPropertiesFolder = new File(userHome, "." + SSMConstants.APP_NAME);
        } else if (osName.equals("Windows XP")) {
            appPropertiesFolder = new File(userHome, "Application Data" + File.separator + SSMConstants.APP_NAME);
        } else if (osName.equals("Windows Vista")) {
            appPropertiesFolder = new File(userHome, "AppData" + File.separator + "Roaming" + File.separator + SSMConstants.APP_NAME);
        } else if (osName.startsWith("Windows")) {
            appPropertiesFolder = new File(userHome, "AppData" + File.separator + "Roaming" + File.separator + SSMConstants.APP_NAME);
        } else {
            appPropertiesFolder = new File(userHome, "." + SSMConstants.APP_NAME);
        }

        if (appPropertiesFolder != null) {
            // mkdir creates only the last folder level and its result is ignored. If a parent such
            // as "Application Support" is missing, the folder is not created.
            appPropertiesFolder.mkdir();
        }

        return appPropertiesFolder;
    }

}
