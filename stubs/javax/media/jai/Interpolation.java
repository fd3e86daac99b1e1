/* Stand-in for the JAI type of the same name (JAI is not served here): only the members the program calls. */
package javax.media.jai;

import java.io.Serializable;

/** An interpolation kind; the stand-in renderers draw nearest-neighbour whatever the kind. */
public abstract class Interpolation implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int INTERP_NEAREST = 0;
    public static final int INTERP_BILINEAR = 1;
    public static final int INTERP_BICUBIC = 2;
    public static final int INTERP_BICUBIC_2 = 3;

    private final int type;

    protected Interpolation(int type) {
        this.type = type;
    }

    public static Interpolation getInstance(int type) {
        if (type < INTERP_NEAREST || type > INTERP_BICUBIC_2) {
            throw new IllegalArgumentException("Unknown interpolation " + type);
        }
        return new Interpolation(type) {
            private static final long serialVersionUID = 1L;
        };
    }

    public int getType() {
        return type;
    }
}
