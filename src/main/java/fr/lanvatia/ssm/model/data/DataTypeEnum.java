package fr.lanvatia.ssm.model.data;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Enumerator type for each data summary of this application. Each type
 * is characterized by a name, a default attribute name, a boolean mandatory or not,
 * step and minimum parameter flags and the data class to instantiate.
 */
public enum DataTypeEnum {
	/**
	 * The flags after the attribute name are mandatory, step parameter and minimum parameter. Only
	 * FRACTAL_DIMENSION takes a minimum, and only it and OUTLET_DISTANCE take a step.
	 */
	STRAHLER("Strahler", "ORDER", true, false, false, StrahlerData.class),
    CUMULATIVE_LENGTH("Cumulative length", "CUM_L", false, false, false,CumulativeLengthData.class),
    STREAM_LENGTH("Stream length", "STREAM_L", false, false, false,StreamLengthData.class),
    OUTLET_DISTANCE("Outlet distance", "OD", false, true, false,OutletDistanceData.class),
    SINUOSITY("Sinuosity", "SIN", false, false, false,SinuosityData.class),
    FRACTAL_DIMENSION("Fractal dimension", "FD", false, true, true, FractalDimensionData.class);

    private String name;
    private String defaultAttributeName;
    private boolean mandatory;
    private boolean stepParamater;
    private boolean minParameter;
    private Class<?> clazz;

    private DataTypeEnum(String name, String defaultAttributeName, boolean mandatory, boolean stepParameter, boolean minParameter, Class<?> clazz) {
        this.name = name;
        this.defaultAttributeName = defaultAttributeName;
        this.mandatory = mandatory;
        this.stepParamater = stepParameter;
        this.minParameter = minParameter;
        this.clazz = clazz;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public String getName() {
        return this.name;
    }

    public String getDefaultAttributeName(){
    	return this.defaultAttributeName;
    }
    /**
     * Mandatory means that the data summary type is mandatory.
     * 
     * @return true if data type is mandatory, false else. 
     */
    public boolean isMandatory() {
        return this.mandatory;
    }

    public boolean isMinParameter() {
        return this.minParameter;
    }

    public boolean isStepParameter() {
        return stepParamater;
    }
    
	/**
	 * True for OUTLET_DISTANCE and FRACTAL_DIMENSION, the types built with extra numeric
	 * parameters.
	 */
	public boolean isReproductible() {
		return this.isStepParameter() || this.isMinParameter();
	}
    
    /**
     * Arguments must match the public constructor of the class: (name) for most types, (name,
     * step) for OUTLET_DISTANCE, (name, step, min) for FRACTAL_DIMENSION. This is the same shape
     * getParameters returns. Any reflection exception leaves the result null.
     */
    public Data newInstance(Object... parameters) {
        Data data = null;
        Constructor[] constructors = this.clazz.getConstructors();
        try {
            data = (Data) constructors[0].newInstance(parameters);
        } catch (InstantiationException ex) {
        } catch (IllegalAccessException ex) {
        } catch (IllegalArgumentException ex) {
        } catch (InvocationTargetException ex) {
        }
        return data;
    }

    /**
     * Static method to retrieve the DataType corresponding to the given name.
     * 
     * @param name The type name
     * 
     * @return The corresponding enum type or null.
     */
    public static DataTypeEnum getEnum(String name) {
        DataTypeEnum[] t = DataTypeEnum.values();
        for (int i = 0; i < t.length; i++) {
            if (t[i].name.equals(name)) {
                return t[i];
            }
        }
        return null;
    }

    /**
     * Get the list of available data types as string array.
     * 
     * @return the data enums names.
     */
    public static String[] names() {
        DataTypeEnum[] t = DataTypeEnum.values();
        String[] names = new String[t.length];
        for (int i = 0; i < t.length; i++) {
            names[i] = t[i].name;
        }
        return names;
    }
    /**
     * Get the list of available data types.
     * 
     * @return the data enums.
     */
    public static List<DataTypeEnum> getAll() {
    	List<DataTypeEnum> enums = new ArrayList<DataTypeEnum>();
    	enums.addAll(Arrays.asList(DataTypeEnum.values()));
    	return enums;
    }

}
