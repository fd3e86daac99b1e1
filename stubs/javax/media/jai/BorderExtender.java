/* Stand-in for the JAI type of the same name (JAI is not served here): only the members the program calls. */
package javax.media.jai;

import java.io.Serializable;

/** A border extender is only carried as a rendering hint here. */
public abstract class BorderExtender implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int BORDER_ZERO = 0;
    public static final int BORDER_COPY = 1;
    public static final int BORDER_REFLECT = 2;
    public static final int BORDER_WRAP = 3;

    public static BorderExtender createInstance(final int extenderType) {
        return new BorderExtender() {
            private static final long serialVersionUID = 1L;

            @Override
            public String toString() {
                return "BorderExtender " + extenderType;
            }
        };
    }
}
