package fr.lanvatia.ssm.export;

import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.util.GeneralUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureCollection;

/**
 * Export the network of a simulation, with every computed attribute, into a
 * shape file.
 */
public class ShapeFileExport {

	private static Log logger = LogFactory.getLog(ShapeFileExport.class);

	/**
	 * Writes the network features as folder/simulation name.shp (with .shx,
	 * .dbf and .prj), creating the folder when needed.
	 *
	 * @param folder the output folder
	 * @param simulation the simulation
	 * @throws IOException if the files cannot be written
	 */
	public void export(File folder, Simulation simulation) throws IOException {
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create " + folder.getAbsolutePath());
		}
		// Simulation(File) keeps the extension in the name.
		String name = simulation.getName();
		if (name.toLowerCase().endsWith(".shp")) {
			name = GeneralUtil.getNameWithoutExtension(new File(name));
		}
		File shapeFile = new File(folder, name + ".shp");
		SimpleFeatureCollection features = simulation.getNetwork().getFeatureCollection();
		ShapefileDataStore store = new ShapefileDataStore(shapeFile);
		store.createSchema(features.getSchema());
		store.getFeatureSource().addFeatures(features);
		store.dispose();
		logger.info("Shape file export done: " + shapeFile.getAbsolutePath());
	}
}
