/* Stand-in for the JAI type of the same name (JAI is not served here): only the members the program calls. */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class JAI {
    public static final RenderingHints.Key KEY_IMAGE_LAYOUT = new HintKey(1, ImageLayout.class);
    public static final RenderingHints.Key KEY_BORDER_EXTENDER = new HintKey(2, BorderExtender.class);
    public static final RenderingHints.Key KEY_REPLACE_INDEX_COLOR_MODEL = new HintKey(3, Boolean.class);

    private JAI() {
    }

    /**
     * Only the "filestore" operation: writes the image to the file named by the first parameter, in
     * the format named by the second (TIFF, PNG, JPEG...), through ImageIO.
     */
    public static RenderedImage create(String operation, RenderedImage image, Object fileName, Object format) {
        if (!"filestore".equalsIgnoreCase(operation)) {
            throw new IllegalArgumentException("Unsupported operation " + operation);
        }
        if (image == null) {
            throw new IllegalArgumentException("No image to store in " + fileName);
        }
        try {
            RenderedImage toWrite = image;
            if ("JPEG".equalsIgnoreCase(format.toString()) && image.getColorModel().hasAlpha()) {
                BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.createGraphics().drawRenderedImage(image, null);
                toWrite = rgb;
            }
            if (!ImageIO.write(toWrite, format.toString(), new File(fileName.toString()))) {
                throw new IllegalArgumentException("No writer for " + format);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return image;
    }

    private static class HintKey extends RenderingHints.Key {
        private final Class<?> type;

        HintKey(int key, Class<?> type) {
            super(key);
            this.type = type;
        }

        public boolean isCompatibleValue(Object value) {
            return type.isInstance(value);
        }
    }
}
