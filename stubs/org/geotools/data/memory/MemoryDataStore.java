/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.data.memory;

/** Only the type is used by the program. */
public class MemoryDataStore {
}
