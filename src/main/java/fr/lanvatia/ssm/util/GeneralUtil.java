package fr.lanvatia.ssm.util;

import java.io.File;

/**
 * Toolkit.
 */
public class GeneralUtil {

    /**
     * Returns the application temporary directory.
     *
     * @return the application temporary directory.
     **/
    public static File getTempAppFolder() {
        File tempFolder = new File(System.getProperty("java.io.tmpdir"));
        // The name includes the version, e.g. "SSM-1.0.0", so each version keeps separate
        // temporary files.
        File tempAppFolder = new File(tempFolder, SSMConstants.APP_NAME + "-" + SSMConstants.APP_VERSION);

        if (!tempAppFolder.isDirectory()) {
            // The result is ignored, so the returned folder may not exist.
            tempAppFolder.mkdir();
        }

        return tempAppFolder;
    }

    /**
     * Cleans the application temporary directory.
     *
     **/
    public static void cleanTempAppFolder() {
        File repertoire = getTempAppFolder();

        File[] list = repertoire.listFiles();

        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                // Only plain files are deleted. Subdirectories and their contents are left in
                // place.
                if (list[i].isFile()) {
                    list[i].delete();
                }
            }
        }
    }

    /**
     * Returns a file name without extension.
     *
     * @param file The file with extension
     * @return The name of the file without extension
     **/
    public static String getNameWithoutExtension(File file) {
        String name = file.getName();
        // Only the last dot counts: "a.b.shp" gives "a.b", ".hidden" gives "", and a name with no
        // dot is returned unchanged.
        int lastIndex = name.lastIndexOf('.');
        if (lastIndex < 0) {
            return name;
        }
        return name.substring(0, lastIndex);
    }

}
