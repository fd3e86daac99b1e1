/* Stand-in for the JAI type of the same name (JAI is not served here): only the members the program calls. */
package javax.media.jai;

public class InterpolationNearest extends Interpolation {
    private static final long serialVersionUID = 1L;

    public InterpolationNearest() {
        super(INTERP_NEAREST);
    }
}
