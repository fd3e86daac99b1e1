package fr.lanvatia.ssm.model.process;

import fr.lanvatia.ssm.model.data.CumulativeLengthData;
import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.FractalDimensionData;
import fr.lanvatia.ssm.model.data.OutletDistanceData;
import fr.lanvatia.ssm.model.data.SinuosityData;
import fr.lanvatia.ssm.model.data.StrahlerData;
import fr.lanvatia.ssm.model.data.StreamLengthData;

/**
 * Calculation process selector for a given data.
 *
 */
public class ProcessSelector {

	/**
	 * Select the right {@link Process} according to a given data type.
	 *
	 * @param data the data to compute.
	 * @return the corresponding {@link Process} instance if any. Otherwise, returns {@code null}.
	 */
	public static Process selectProcess(Data data) {
		// Checks are not exclusive: if data matched several types, the last matching check wins.
		// Any other Data type gets null.
		Process process = null;
		if (data instanceof StrahlerData) {
			process = StrahlerProcess.getInstance();
		}
		if (data instanceof StreamLengthData) {
			process = StreamLengthProcess.getInstance();
		}
		if (data instanceof SinuosityData) {
			process = SinuosityProcess.getInstance();
		}
		if (data instanceof CumulativeLengthData) {
			process = CumulativeLengthProcess.getInstance();
		}
		if (data instanceof OutletDistanceData) {
			process = OutletDistanceProcess.getInstance();
		}

		if (data instanceof FractalDimensionData) {
			process = FractalDimensionProcess.getInstance();
		}
		return process;
	}
}
