/*
 * Lower-case file extensions, without the leading dot, for shape, raster image, XML and text
 * files.
 */
package fr.lanvatia.ssm.util.file;

public class ImgFileExt {

    /**
     * ShapeFileFilter prefixes this with a dot and also matches its upper-case form.
     */
    public static final String SHAPE_FILE_EXT = "shp";
    public static final String JPEG_FILE_EXT = "jpeg";
    public static final String JPG_FILE_EXT = "jpg";
    public static final String GIF_FILE_EXT = "gif";
    public static final String TIFF_FILE_EXT = "tiff";
    public static final String TIF_FILE_EXT = "tif";
    public static final String PNG_FILE_EXT = "png";
    public static final String BMP_FILE_EXT = "bmp";
    public static final String XML_FILE_EXT = "xml";
    public static final String TXT_FILE_EXT = "txt";

}
