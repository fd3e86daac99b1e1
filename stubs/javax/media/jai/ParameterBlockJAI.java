/* Stand-in for the JAI type of the same name (JAI is not served here): only the members the program calls. */
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.List;

/** A parameter block whose parameters are named. */
public class ParameterBlockJAI extends ParameterBlock {
    private static final long serialVersionUID = 1L;
    private final List<String> names = new ArrayList<String>();

    public ParameterBlockJAI setParameter(String name, Object value) {
        int index = names.indexOf(name);
        if (index < 0) {
            names.add(name);
            add(value);
        } else {
            set(value, index);
        }
        return this;
    }

    /** @throws IllegalArgumentException when there is no parameter of that name */
    public int indexOfParam(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No parameter " + name);
        }
        return index;
    }

    public Object getObjectParameter(String name) {
        return getObjectParameter(indexOfParam(name));
    }
}
