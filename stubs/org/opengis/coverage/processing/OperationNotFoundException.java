/* Stand-in for the GeoTools/GeoAPI type of the same name (not served here): only the members the program calls. */
package org.opengis.coverage.processing;

public class OperationNotFoundException extends IllegalArgumentException {
    private static final long serialVersionUID = 1L;

    public OperationNotFoundException(String message) {
        super(message);
    }
}
