/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.feature.type;

import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryType;

/** A named attribute and its value class. */
public class AttributeDescriptorImpl implements AttributeDescriptor {
    private final String name;
    private final BindingType type;

    public AttributeDescriptorImpl(String name, Class<?> binding) {
        this.name = name;
        this.type = new BindingType(binding);
    }

    public String getLocalName() {
        return name;
    }

    public BindingType getType() {
        return type;
    }

    @Override
    public String toString() {
        return name + ":" + type.getBinding().getSimpleName();
    }

    /** The value class of an attribute. */
    public static class BindingType implements GeometryType {
        private final Class<?> binding;

        public BindingType(Class<?> binding) {
            this.binding = binding;
        }

        public Class<?> getBinding() {
            return binding;
        }
    }
}
