/*
 * Accepts files whose path ends in the shape extension, in all lower or all upper case, and can
 * also let directories through; it works both as a Swing file chooser filter and as a java.io
 * filter for File.listFiles.
 */
package fr.lanvatia.ssm.util.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ShapeFileFilter extends FileFilter implements java.io.FileFilter {

    //~ Static fields/initializers ---------------------------------------------
	private static String SHAPE_FILE_EXT ="."+ImgFileExt.SHAPE_FILE_EXT;
    private static String SHAPE_FILE_DESC = "Shape File";

    //~ Instance fields --------------------------------------------------------
    private boolean acceptDirectory;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new ShapeFileFilter object accepting directories.
     */
    public ShapeFileFilter() {
        this.acceptDirectory = true;
    }

    /**
     * Creates a new ShapeFileFilter object.
     *
     * @param acceptDirectory whether directories are accepted
     */
    public ShapeFileFilter(boolean acceptDirectory) {
        this.acceptDirectory = acceptDirectory;
    }

    //~ Methods ----------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    @Override
    public boolean accept(File f) {
        // When directories are not accepted, a directory is judged by its path like any other
        // file.
        if (acceptDirectory && f.isDirectory()) {
            return true;
        }

        // Only '.shp' and '.SHP' match; a mixed-case ending such as '.Shp' is rejected.
        if (!f.getPath().endsWith(SHAPE_FILE_EXT) && !f.getPath().endsWith(SHAPE_FILE_EXT.toUpperCase()) ) {
            return false;
        }

        return true;
    }

    /* (non-Javadoc)
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    @Override
    public String getDescription() {
        // Yields 'Shape File .shp'.
        return SHAPE_FILE_DESC + " " + SHAPE_FILE_EXT;
    }
}
