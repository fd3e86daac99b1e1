package fr.lanvatia.ssm.model.process;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.stream.StreamNetwork;

/**
 * Interface for specific process to compute a data on a hydrological network.
 *
 */
public interface Process {
	/**
	 * Launches computation process for the specific data.
	 *
	 * @param network the hydrological network.
	 * @param data the data to computed.
	 */
	void launch(StreamNetwork network, Data data);

	/**
	 * Launches computation process for the specific data.
	 *
	 * @param network the hydrological network.
	 * @param originalData the original data to computed (istance of any {@link Data}).
	 * @param ocnData the instance of the {@link Data} to use for OCN computation.
	 * @param withMapDataGeneration flag to specify if layers must be computed for the {@link MapPanel}
	 */
	void launchForOCN(StreamNetwork network, Data originalData, Data ocnData, boolean withMapDataGeneration);
}
