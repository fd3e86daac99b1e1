/* Stand-in for the JAI type of the same name (JAI is not served here): only the members the program calls. */
package javax.media.jai;

import java.awt.image.RenderedImage;
import java.io.Serializable;

/** The layout of an image: each value is used when its bit is set in the valid mask. */
public class ImageLayout implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    public static final int MIN_X_MASK = 0x1;
    public static final int MIN_Y_MASK = 0x2;
    public static final int WIDTH_MASK = 0x4;
    public static final int HEIGHT_MASK = 0x8;
    public static final int TILE_GRID_X_OFFSET_MASK = 0x10;
    public static final int TILE_GRID_Y_OFFSET_MASK = 0x20;
    public static final int TILE_WIDTH_MASK = 0x40;
    public static final int TILE_HEIGHT_MASK = 0x80;
    public static final int SAMPLE_MODEL_MASK = 0x100;
    public static final int COLOR_MODEL_MASK = 0x200;

    private int validMask;
    private int minX, minY, width, height, tileGridXOffset, tileGridYOffset, tileWidth, tileHeight;

    public ImageLayout(RenderedImage image) {
        minX = image.getMinX();
        minY = image.getMinY();
        width = image.getWidth();
        height = image.getHeight();
        tileGridXOffset = image.getTileGridXOffset();
        tileGridYOffset = image.getTileGridYOffset();
        tileWidth = image.getTileWidth();
        tileHeight = image.getTileHeight();
        // The mask marks the sample and colour models valid although this stub stores neither of
        // them; JAI's layout keeps both models taken from the image.
        validMask = 0x3FF;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getValidMask() {
        return validMask;
    }

    public ImageLayout unsetValid(int mask) {
        validMask &= ~mask;
        return this;
    }

    public ImageLayout unsetTileLayout() {
        return unsetValid(TILE_GRID_X_OFFSET_MASK | TILE_GRID_Y_OFFSET_MASK | TILE_WIDTH_MASK | TILE_HEIGHT_MASK);
    }

    public ImageLayout setTileGridXOffset(int value) {
        tileGridXOffset = value;
        validMask |= TILE_GRID_X_OFFSET_MASK;
        return this;
    }

    public ImageLayout setTileGridYOffset(int value) {
        tileGridYOffset = value;
        validMask |= TILE_GRID_Y_OFFSET_MASK;
        return this;
    }

    public ImageLayout setTileWidth(int value) {
        if (value <= 0) {
            throw new IllegalArgumentException("Tile width " + value);
        }
        tileWidth = value;
        validMask |= TILE_WIDTH_MASK;
        return this;
    }

    public ImageLayout setTileHeight(int value) {
        if (value <= 0) {
            throw new IllegalArgumentException("Tile height " + value);
        }
        tileHeight = value;
        validMask |= TILE_HEIGHT_MASK;
        return this;
    }

    /**
     * When the bit is unset, a null fallback throws NullPointerException in this stub, unlike JAI,
     * which gives 0.
     */
    public int getMinX(RenderedImage fallback) {
        return (validMask & MIN_X_MASK) != 0 ? minX : fallback.getMinX();
    }

    public int getMinY(RenderedImage fallback) {
        return (validMask & MIN_Y_MASK) != 0 ? minY : fallback.getMinY();
    }

    public int getWidth(RenderedImage fallback) {
        return (validMask & WIDTH_MASK) != 0 ? width : fallback.getWidth();
    }

    public int getHeight(RenderedImage fallback) {
        return (validMask & HEIGHT_MASK) != 0 ? height : fallback.getHeight();
    }

    public int getTileWidth(RenderedImage fallback) {
        return (validMask & TILE_WIDTH_MASK) != 0 ? tileWidth : fallback.getTileWidth();
    }

    public int getTileHeight(RenderedImage fallback) {
        return (validMask & TILE_HEIGHT_MASK) != 0 ? tileHeight : fallback.getTileHeight();
    }
}
