/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

public class StyleImpl implements Style {
    private final List<Rule> rules = new ArrayList<Rule>();

    public List<Rule> rules() {
        return rules;
    }
}
