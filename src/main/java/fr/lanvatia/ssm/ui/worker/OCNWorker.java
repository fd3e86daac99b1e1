/*
 * Generates a configured number of Optimal Channel Networks from an original simulation's stream
 * network on a background thread, optionally optimizing each one and re-running every data process
 * of the original simulation on it. doInBackground registers the worker with the monitor panel,
 * advances a progress model by three steps per network and checks for cancellation between stages.
 * Only the first generated network's data is collected and published as a new Simulation, which
 * process() adds to the main frame on the event thread. done() unregisters the worker and, unless
 * cancelled, notifies the user and refreshes the frame. The module's state moves from INPROGRESS
 * to FINISHED, or to CANCELLED on cancellation or error.
 */
package fr.lanvatia.ssm.ui.worker;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.DataTypeEnum;
import fr.lanvatia.ssm.model.data.StrahlerData;
import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.data.map.MapUtil;
import fr.lanvatia.ssm.model.exception.WorkerCanceledException;
import fr.lanvatia.ssm.model.process.CumulativeLengthProcess;
import fr.lanvatia.ssm.model.process.ProcessSelector;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.model.stream.StreamNetwork;
import fr.lanvatia.ssm.model.stream.ocn.OCNModule;
import fr.lanvatia.ssm.model.stream.ocn.OCNState;
import fr.lanvatia.ssm.ui.MainFrame;
import fr.lanvatia.ssm.ui.MonitorWorkerPanel;
import fr.lanvatia.ssm.ui.views.ViewProgress;
import fr.lanvatia.ssm.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.math3.random.RandomDataImpl;
import org.geotools.brewer.color.BrewerPalette;
import org.geotools.brewer.color.ColorBrewer;

/**
 * Optimal Channel Network (OCN) SwingWorker. Builds OCN and run the process for each OCN generated.
 * 
 */
public class OCNWorker extends SwingWorker<Void, Simulation> implements MonitoredWorker {

  private static Log logger = LogFactory.getLog(OCNWorker.class);

  private static final String UI_BUNDLE_PATH = "bundles/ui/UIResources";

  private static final String MESSAGES_BUNDLE_PATH = "bundles/ui/MessagesResources";

  /**
   * Serves two roles: the number of progress steps per network (generation, optimization, data
   * processing) and the number of network indexes drawn at random for which optimize receives
   * true.
   */
  private static final int NUMBER_OF_SAMPLE = 3;

  private static String STATUS = "Computing OCN ... ";

  /**
   * Shared by getId and toString, and used as the prefix of the cancellation message built in
   * checkWorkerState.
   */
  private static String identity = "ComputingOCN";

  private MainFrame mainFrame;

  private Simulation originalSimulation;

  private OCNModule ocnModule;

  /**
   * Only read through hasToTakeLastFractalDimensionData; doInBackground does not consult it.
   */
  private boolean takeLastFractalDimensionData;

  /**
   * Constructor.
   *
   * @param  mainFrame Main window of the application.
   * @param  originalSimulation Original simulation for which the OCN has to be generated.
   * @param  ocnModule Module for the OCN.
   * @param  takeLastFractalDimensionData if true the last fractal dimension data is taken
   */
  public OCNWorker(MainFrame mainFrame, Simulation originalSimulation, OCNModule ocnModule,
      boolean takeLastFractalDimensionData) {
    this.mainFrame = mainFrame;
    this.originalSimulation = originalSimulation;
    this.ocnModule = ocnModule;
    this.takeLastFractalDimensionData = takeLastFractalDimensionData;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Void doInBackground() throws Exception {
    MonitorWorkerPanel monitor = mainFrame.getMonitorWorkerPanel();
    // The ViewProgress returned for this worker receives both the detail text lines and the
    // progress values set below.
    ViewProgress viewProgress = monitor.putWorker(this);

    addLine(viewProgress, STATUS);
    addLine(viewProgress, this.getParametersSynthesis());

    try {
      int numberOCN = this.ocnModule.getNumberOfOCN();
      // With 10 networks this yields three distinct indexes among 0..9; with 2 networks the sample
      // size exceeds the list, so both indexes 0 and 1 are returned.
      List<Integer> randomIndexes = this.getRandomIndexex(numberOCN, NUMBER_OF_SAMPLE);
      viewProgress.getProgressModel().setMinimum(0);
      // Network i sets the values 3i, 3i+1 and 3i+2, so with 4 networks the bar moves from 0 to 11
      // out of a maximum of 12.
      viewProgress.getProgressModel().setMaximum(NUMBER_OF_SAMPLE * numberOCN);

      StreamNetwork originalNetwork = this.originalSimulation.getNetwork();
      boolean firstGeneration = true;
      List<Data> newDataList = new ArrayList<>();
      // Set before the loop so that any exit path below can move the state to FINISHED or
      // CANCELLED.
      this.ocnModule.setState(OCNState.INPROGRESS);
      for (int i = 0; i < numberOCN; i++) {
        logger.info("Start OCN " + i);
        // Throws WorkerCanceledException when cancel() was called; it is caught by the first catch
        // block, which ends the loop.
        this.checkWorkerState();

        viewProgress.getProgressModel().setValue(i * NUMBER_OF_SAMPLE);
        addLine(viewProgress, "--------------- OCN " + i + " ---------------");
        addLine(viewProgress, "Start generation for OCN " + i);
        long startTime = System.currentTimeMillis();
        // Every network is built from the same module and original network; the elapsed time is
        // reported in seconds, e.g. 2500 ms gives 2.5.
        StreamNetwork newNetwork = new StreamNetwork(this.ocnModule, originalNetwork);
        long endTime = System.currentTimeMillis();
        addLine(viewProgress, "End generation / elapsed time : " + ((endTime - startTime) / 1000F)
            + " seconds");

        if (this.ocnModule.isIsToOptimize()) {
          // Optimization
          this.checkWorkerState();
          viewProgress.getProgressModel().setValue(i * NUMBER_OF_SAMPLE + 1);
          // The cumulative-length attribute is written onto the fresh network under the default
          // attribute name before optimize runs on it.
          CumulativeLengthProcess.getInstance().processCumulativeLength(newNetwork,
              DataTypeEnum.CUMULATIVE_LENGTH.getDefaultAttributeName());
          addLine(viewProgress, "Start optimization for OCN " + i);
          startTime = System.currentTimeMillis();
          // The flag is true only for the randomly sampled network indexes.
          this.ocnModule.optimize(newNetwork, randomIndexes.contains(i));
          endTime = System.currentTimeMillis();
          addLine(viewProgress, "End optimization / elapsed time : "
              + ((endTime - startTime) / 1000F) + " seconds");
        }

        // Process Data
        this.checkWorkerState();
        viewProgress.getProgressModel().setValue(i * NUMBER_OF_SAMPLE + 2);
        for (Data originalData : this.originalSimulation.getDataList()) {
          // A new Data of the same type and parameters is created per original data, and the
          // process receives both, plus whether this is the first network.
          Data ocnData = originalData.getDataType().newInstance(originalData.getParameters());
          ProcessSelector.selectProcess(ocnData).launchForOCN(newNetwork, originalData, ocnData,
              firstGeneration);
          if (firstGeneration) {
            // Map styling happens only for the first network, since only its data is kept;
            // Strahler data uses the three-argument variant with false.
            BrewerPalette defaultPalette = ColorBrewer.instance().getPalette("Spectral");
            for (MapData mapData : ocnData.getMapData().values()) {
              if (!(originalData instanceof StrahlerData)) {
                MapUtil.buildMapStyle(mapData, defaultPalette);
              } else {
                MapUtil.buildMapStyle(mapData, defaultPalette, false);
              }
            }
            newDataList.add(ocnData);
          }
        }
        // The flag flips after the first pass, so exactly one Simulation is published, named by
        // the module from index 0.
        if (firstGeneration) {
          firstGeneration = false;
          String name = this.ocnModule.getOCNName(i, this.originalSimulation);
          this.publish(new Simulation(name, newNetwork, newDataList));
        }
      }

      // Reached only when every network completed; a cancellation or exception skips the mean
      // energy vector.
      this.ocnModule.buildMeanEnergyVector();
      this.ocnModule.setState(OCNState.FINISHED);
    } catch (WorkerCanceledException ex) {
      this.ocnModule.setState(OCNState.CANCELLED);
      String title =
          ResourceBundle.getBundle(MESSAGES_BUNDLE_PATH).getString("ocnworker.cancelled.title");
      MessageUtil.showInformationMessage(this.mainFrame, title, ex.getMessage());
    } catch (Exception ex) {
      logger.error(ex);
      this.ocnModule.setState(OCNState.CANCELLED);
      MessageUtil.showErrorMessage(this.mainFrame, "error.title", ex.getMessage());
    }
    // SwingWorker<Void> requires a return value; all exceptions are caught above, so the future
    // always completes normally.
    return null;
  }

  /**
   * Receives chunks of simulation from doInBackground.
   *
   * @param  simulationChuncks List of simulation chunks.
   */
  @Override
  protected void process(List<Simulation> simulationChuncks) {
    // Runs on the event thread and may receive several published simulations at once; false is
    // passed for both additions.
    for (Simulation simulation : simulationChuncks) {
      this.mainFrame.addSimulation(simulation, false);
      for (Data data : simulation.getDataList()) {
        this.mainFrame.addProcessedData(simulation, data, false);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void done() {
    // Runs on the event thread after doInBackground returns; the finished message and frame update
    // are skipped only when cancel() was called.
    this.mainFrame.getMonitorWorkerPanel().removeWorker(this);
    if (!this.isCancelled()) {
      MessageUtil.showInformationMessage(this.mainFrame, "ocnworker.finished.title",
          "ocnworker.finished.text");
      this.mainFrame.updateAfterOCNProcess(this.originalSimulation);
    }
  }

  /**
   * Add a text line into the ViewProgress text area.
   *
   * @param  viewProgress Progress view that monitors this worker
   * @param  text Text to print
   */
  private void addLine(ViewProgress viewProgress, String text) {
    viewProgress.addLineInDetailText(text);
    logger.info(text);
  }

  /**
   * Gets a summary of module parameters.
   *
   * @return module parameters.
   */
  private String getParametersSynthesis() {
    // Each line is a bundle label immediately followed by the module value, ended with the
    // platform line separator.
    StringBuilder sb = new StringBuilder();
    String newLine = System.getProperty("line.separator");
    ResourceBundle resources = ResourceBundle.getBundle(UI_BUNDLE_PATH);

    // Confident interval panel
    sb.append(resources.getString("dataformwizard.centerpanel3.confidentintervalpanel.title"))
      .append(newLine);
    sb.append(resources.getString("dataformwizard.centerpanel3.confidentintervalpanel.number"))
      .append(this.ocnModule.getNumberOfOCN()).append(newLine);
    sb.append(resources.getString("dataformwizard.centerpanel3.confidentintervalpanel.percentile"))
      .append(this.ocnModule.getPercentile()).append(newLine);

    // Optimization panel
    sb.append(resources.getString("dataformwizard.centerpanel3.optimizationpanel.title")).append(
        newLine);
    sb.append(resources.getString("dataformwizard.centerpanel3.optimizationpanel.gamma")).append(
        this.ocnModule.getGamma()).append(newLine);
    sb.append(resources.getString("dataformwizard.centerpanel3.optimizationpanel.temperature"))
      .append(this.ocnModule.getTemperature()).append(newLine);

    // Spatial panel
    sb.append(resources.getString("dataformwizard.centerpanel3.spatialpanel.title")).append(newLine);
    sb.append(resources.getString("dataformwizard.centerpanel3.spatialpanel.resolution")).append(
        this.ocnModule.getSpace()).append(newLine);

    return sb.toString();
  }

  /**
   * Gets random indexes for a list.
   *
   * @param  size Size of a list.
   * @param  numberOfSample Number of samples.
   * @return list of indexes to sample.
   */
  private List<Integer> getRandomIndexex(int size, int numberOfSample) {
    // Builds the candidate list 0..size-1; for size 0 the result is empty whatever the sample
    // count.
    List<Integer> l = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      l.add(i);
    }
    // When fewer indexes than samples exist, all of them are returned in ascending order instead
    // of drawing.
    if (numberOfSample > l.size()) {
      return l;
    }

    // Draws numberOfSample distinct elements without replacement; the Object array elements are
    // the Integers added above.
    Object[] randomIndexes = new RandomDataImpl().nextSample(l, numberOfSample);
    List<Integer> samples = new ArrayList<>();
    for (int i = 0; i < randomIndexes.length; i++) {
      samples.add((Integer) randomIndexes[i]);
    }
    return samples;
  }

  /**
   * Checks the state of this worker then stops it if it has been cancelled.
   *
   * @throws WorkerCanceledException if the worker has been cancelled
   */
  private void checkWorkerState() throws WorkerCanceledException {
    // Marks the module CANCELLED before throwing, so the state is already set when the catch block
    // runs.
    if (this.isCancelled()) {
      this.ocnModule.setState(OCNState.CANCELLED);
      String end = ResourceBundle.getBundle(MESSAGES_BUNDLE_PATH).getString("ocnworker.cancelled.end");
      // The message is the identity followed by the localized ending text.
      throw new WorkerCanceledException(identity + end);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getId() {
    return identity;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getStatus() {
    return STATUS;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public Observer getObserver() {
    return this.mainFrame.getMonitorWorkerPanel().getObserver(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return identity;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isCancellable() {
    // Always true, so the monitor may offer cancellation; doInBackground honours it only at the
    // checkWorkerState calls.
    return true;
  }

  /**
   * Returns true if the last fractal dimension result should be taken.
   *
   * @return true if the last fractal dimension result should be taken, false otherwise
   */
  public boolean hasToTakeLastFractalDimensionData() {
    return takeLastFractalDimensionData;
  }

  /**
   * Sets the gamma value.
   *
   * @param  gamma Gamma parameter value to apply to the module.
   */
  public void setGamma(double gamma) {
    // Delegates directly to the module, whose gamma is shown by getParametersSynthesis and read
    // during optimization.
    ocnModule.setGamma(gamma);
  }
}
