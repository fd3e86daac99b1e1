/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.styling;

import java.util.List;

/** A list of rules: a feature is drawn by the first rule whose filter accepts it. */
public interface Style {
    List<Rule> rules();
}
