/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.data;

import java.io.File;
import java.io.IOException;

import org.geotools.data.shapefile.ShapefileDataStore;

public class FileDataStoreFinder {

    /** Opens a shapefile (.shp with its .shx, .dbf and .prj); null for any other extension. */
    public static FileDataStore getDataStore(File file) throws IOException {
        if (!file.getName().toLowerCase().endsWith(".shp")) {
            return null;
        }
        if (!file.isFile()) {
            throw new IOException("No such shapefile: " + file);
        }
        return new ShapefileDataStore(file);
    }
}
