/* Stand-in for the JAI type of the same name (JAI is not served here): only the members the program calls. */
package javax.media.jai;

public interface OperationDescriptor {
    String getName();
}
