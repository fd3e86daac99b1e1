/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.referencing;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.opengis.metadata.extent.Extent;
import org.opengis.referencing.ReferenceIdentifier;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.cs.CoordinateSystem;
import org.opengis.util.GenericName;
import org.opengis.util.InternationalString;

public class CRS {

    /** A CRS that keeps its well-known text, as read from a .prj file; it is carried along, not interpreted. */
    public static CoordinateReferenceSystem parseWKT(final String wkt) {
        return new CoordinateReferenceSystem() {
            public String toWKT() {
                return wkt;
            }

            @Override
            public String toString() {
                return wkt;
            }

            @Override
            public boolean equals(Object o) {
                return o instanceof CoordinateReferenceSystem && wkt.equals(((CoordinateReferenceSystem) o).toWKT());
            }

            @Override
            public int hashCode() {
                return wkt.hashCode();
            }

            public CoordinateSystem getCoordinateSystem() {
                return null;
            }

            public Extent getDomainOfValidity() {
                return null;
            }

            public InternationalString getScope() {
                return null;
            }

            public ReferenceIdentifier getName() {
                return null;
            }

            public Collection<GenericName> getAlias() {
                return Collections.emptyList();
            }

            public Set<ReferenceIdentifier> getIdentifiers() {
                return Collections.emptySet();
            }

            public InternationalString getRemarks() {
                return null;
            }
        };
    }
}
