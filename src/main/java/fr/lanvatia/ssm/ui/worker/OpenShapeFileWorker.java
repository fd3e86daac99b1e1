/*
 * Loads a shape file into a new Simulation on a background thread and hands it to the main frame.
 * doInBackground registers with the monitor panel, builds the Simulation with this worker passed
 * in, appends the simulation name to the identity, loads the file and publishes the result.
 * process adds it on the event thread, and done unregisters the worker. A WorkerCanceledException
 * becomes an information message and any other failure an error message; in both cases nothing is
 * published.
 */
package fr.lanvatia.ssm.ui.worker;

import fr.lanvatia.ssm.model.exception.WorkerCanceledException;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.ui.MainFrame;
import fr.lanvatia.ssm.ui.MonitorWorkerPanel;
import fr.lanvatia.ssm.util.MessageUtil;

import java.io.File;
import java.util.List;
import java.util.Observer;

import javax.swing.SwingWorker;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OpenShapeFileWorker extends SwingWorker<Void, Simulation> implements MonitoredWorker {

  private static Log logger = LogFactory.getLog(OpenShapeFileWorker.class);

  private static String STATUS = "Loading shape file ... ";

  /**
   * Not static, unlike the other worker's identity, because it is extended per instance with the
   * simulation name.
   */
  private String identity = "ShapeFileLoader";

  private MainFrame mainFrame;

  private File shapeFile;

  /**
   * Constructor.
   * 
   * @param frame Main window of the application.
   * @param shapeFile Shape file to open.
   */
  public OpenShapeFileWorker(MainFrame frame, File shapeFile) {
    this.mainFrame = frame;
    this.shapeFile = shapeFile;
  }

  @Override
  protected Void doInBackground() throws Exception {
    MonitorWorkerPanel monitor = mainFrame.getMonitorWorkerPanel();
    monitor.putWorker(this);

    try {
      Simulation simulation = new Simulation(this.shapeFile, this);
      // Done before loading, so getId and toString show "ShapeFileLoader (name)" while the file is
      // being read.
      this.identity = this.identity +  " (" + simulation.getName()+")";
      simulation.loadShapeFile(true);
      // Publishing only after a successful load keeps a partially loaded simulation out of the
      // main frame.
      this.publish(simulation);
    } catch (WorkerCanceledException ex) {
      MessageUtil.showInformationMessage(this.mainFrame, "Worker stopped", ex.getMessage());
    } catch (Exception ex) {
      logger.error(ex);
      MessageUtil.showErrorMessage(this.mainFrame, "error.title", ex.getMessage());
    }
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void process(List<Simulation> dataChuncks) {
    for (Simulation simulation : dataChuncks) {
      // Unlike the OCN worker, true is passed when adding the simulation.
      this.mainFrame.addSimulation(simulation, true);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void done() {
    // Unregisters in every case, whether the load succeeded, failed or was cancelled.
    this.mainFrame.getMonitorWorkerPanel().removeWorker(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getId() {
    return this.identity;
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
    return this.identity;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isCancellable() {
    return true;
  }

}
