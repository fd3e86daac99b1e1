package fr.lanvatia.ssm.model.stream;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.exception.SSMException;
import fr.lanvatia.ssm.model.stream.ocn.OCNModule;
import fr.lanvatia.ssm.model.stream.ocn.OCNState;
import fr.lanvatia.ssm.ui.worker.MonitoredWorker;
import fr.lanvatia.ssm.util.GeneralUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * The Class Simulation. This class represents a simulation that groups jointly
 * a stream network and a list of spatial data.
 *
 */
public class Simulation {

	/** The name. */
	private String name;

	/** The network. */
	private StreamNetwork network;

	/** The data list. */
	private List<Data> dataList;
	
	/** The network map data. */
	private MapData networkMapData;
	
	/** The shapefile used to load the network. */
	private File shapeFile;

	/** The nb simulation. */
	private static int nbSimulation = 0;

	/**
	 * Instantiates a new simulation. The name is the shapefile name.
	 * @param shapeFile the shapefile
	 */
	public Simulation(File shapeFile) {
		// Every constructor increments this shared counter, and nothing decrements it.
		nbSimulation++;
		this.shapeFile = shapeFile;
		// Unlike the worker constructor, the name here keeps the file extension.
		this.name = shapeFile.getName();
		this.dataList = new ArrayList<>();
		this.network = new StreamNetwork();
	}
	
	/**
	 * Instantiates a new simulation. The name is the shapefile name without
	 * its extension. Building of the network is a monitored processus.
	 * @param shapeFile the shapefile
	 * @param monitoredWorker the worker monitoring the network building
	 */
	public Simulation(File shapeFile, MonitoredWorker monitoredWorker) {
		nbSimulation++;
		this.shapeFile = shapeFile;
		this.name = GeneralUtil.getNameWithoutExtension(shapeFile);
		this.dataList = new ArrayList<>();
		this.network = new StreamNetwork(monitoredWorker);
	}
	
	/**
	 * Instantiates a new simulation. User sets the name, the stream
	 * network and the data list.
	 *
	 * @param name
	 *            the name
	 * @param network
	 *            the network
	 * @param dataList
	 *            the data list
	 */
	public Simulation(String name, StreamNetwork network, List<Data> dataList) {
		nbSimulation++;
		this.name = name;
		// The list is stored by reference, so addData also changes the caller's list. shapeFile
		// stays null, so loadShapeFile throws for this simulation.
		this.dataList = dataList;
		this.network = network;
		// Only this constructor builds the map data at once. The shapefile constructors leave
		// networkMapData null until loadShapeFile(true).
		buildMapData();
	}
	
	
	/**
	 * Load shape file. Once the shapefile is loaded, the map data representing the network is built.
	 *
	 * @param withMapData builds a MapData instance
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws SSMException the SSM exception
	 */
	public void loadShapeFile(boolean withMapData) throws IOException, SSMException{
		if (shapeFile != null){
			this.network.loadShapeFile(shapeFile);
			// With false, networkMapData keeps whatever it held before, which is null for the
			// shapefile constructors.
			if(withMapData)
				buildMapData();
		}
		else throw new SSMException("No shape file to load");
	}

	/**
	 * Linked shape file is indexed.
	 *
	 * @param shapeFile
	 *            the shape file
	 * @return true, if successful
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public boolean shapefileIsIndexed(File shapeFile) throws IOException {
		// The file tested is the argument, not this simulation's own shapefile.
		return DataSourceUtil.shapefileIsIndexed(shapeFile);
	}

	/**
	 * Adds the data.
	 * 
	 * @param data
	 *            the data
	 */
	public void addData(Data data) {
		this.dataList.add(data);
	}

	/**
	 * Gets the synthesis.
	 *
	 * @return the synthesis
	 */
	public String getSynthesis() {
		StringBuilder sb = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		// percentile stays null until the OCN has finished, and each Data synthesis receives that
		// null.
		Double percentile = null;
		if (ocnIsFinished()) {
			percentile = getOCNModule().getPercentile();
		}
		for (Data d : dataList) {
			sb.append(d.getSynthesis(percentile)).append(newLine);
		}
		return sb.toString();
	}
	
	/**
	 * Builds the map data.
	 */
	private void buildMapData(){
		ResourceBundle resources = ResourceBundle.getBundle("bundles/model/ModelResources");
		// A missing bundle or key raises MissingResourceException.
		this.networkMapData = new MapData(resources.getString("streamnetwork"));
	}
	
	/**
	 * Checks for ocn.
	 *
	 * @return true, if successful
	 */
	public boolean hasOCN() {
		return network.getOcnModule() != null;
	}

	/**
	 * Ocn is finished.
	 *
	 * @return true, if successful
	 */
	public boolean ocnIsFinished() {
		OCNModule ocnModule = network.getOcnModule();
		// hasOCN is tested first so getState is never called on a null module.
		return (hasOCN() && OCNState.FINISHED.equals(ocnModule.getState()));
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the network.
	 *
	 * @return the network
	 */
	public StreamNetwork getNetwork() {
		return network;
	}


	/**
	 * Gets the shape file.
	 *
	 * @return the shape file
	 */
	public File getShapeFile() {
		return shapeFile;
	}
	
	/**
	 * Gets the data list.
	 *
	 * @return the data list
	 */
	public List<Data> getDataList() {
		return dataList;
	}

	/**
	 * Gets the network map data.
	 *
	 * @return the network map data
	 */
	public MapData getNetworkMapData() {
		return networkMapData;
	}
	
	/**
	 * Gets the OCN module.
	 *
	 * @return the OCN module
	 */
	public OCNModule getOCNModule(){
		return network.getOcnModule();
	}
	
	/**
	 * Sets the percentile.
	 *
	 * @param p
	 *            the percentile
	 */
	public void setPercentile(double p) {
		// Without a finished OCN the value is silently ignored.
		if (ocnIsFinished())
			this.network.getOcnModule().setPercentile(p);
	}
	
	/**
	 * Gets the percentile.
	 *
	 * @return the percentile
	 */
	public Double getPercentile() {
		Double p = null;
		if (ocnIsFinished())
			p = this.network.getOcnModule().getPercentile();
		return p;
	}
}
