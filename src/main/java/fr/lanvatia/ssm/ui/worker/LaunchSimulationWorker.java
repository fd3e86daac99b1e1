/*
 * Computes each data chosen in the main frame's data wizard on the simulation's network and adds
 * it to the simulation. It styles the data's maps with the wizard palette, then publishes the data
 * so the event thread hands it to the main frame. The worker registers itself with the monitor
 * panel for progress and cancellation. done unregisters it, re-enables the calculate controls, and
 * may start a chained OCN worker. firstProcessed is shared by process and done and marks the first
 * data of a run.
 */
package fr.lanvatia.ssm.ui.worker;

import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.FractalDimensionData;
import fr.lanvatia.ssm.model.data.StrahlerData;
import fr.lanvatia.ssm.model.data.map.MapData;
import fr.lanvatia.ssm.model.data.map.MapUtil;
import fr.lanvatia.ssm.model.process.ProcessSelector;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.ui.MainFrame;
import fr.lanvatia.ssm.ui.MonitorWorkerPanel;
import fr.lanvatia.ssm.ui.ToolBarPanel;
import fr.lanvatia.ssm.ui.views.ViewProgress;
import fr.lanvatia.ssm.util.MessageUtil;

import java.util.List;
import java.util.Observer;

import javax.swing.SwingWorker;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.brewer.color.BrewerPalette;

public class LaunchSimulationWorker extends SwingWorker<Void, Data> implements MonitoredWorker {

    private static Log logger = LogFactory.getLog(LaunchSimulationWorker.class);

    /**
     * Used both as the first progress detail line and as the value of getStatus.
     */
    private static String STATUS = "Processing data ... ";
    private static String identity = "ProcessData";

    private MainFrame mainFrame;
    private Simulation simulation;
    /**
     * True only until the first published data reaches process. done sets it back for a later run.
     */
    private boolean firstProcessed;
    private OCNWorker ocnWorker;
    /**
     * Holds the last fractal dimension data in list order, since each later one replaces the
     * earlier. It is filled only when the OCN worker asks for it.
     */
    private FractalDimensionData lastFractalDimensionData;

    public LaunchSimulationWorker(MainFrame frame, Simulation simulation){
        this(frame, simulation, null);
    }

    public LaunchSimulationWorker(MainFrame frame, Simulation simulation, OCNWorker worker){
        this.mainFrame = frame;
        this.simulation = simulation;
        this.ocnWorker = worker;
        this.firstProcessed = true;
    }

    @Override
    protected Void doInBackground() throws Exception {
        MonitorWorkerPanel monitor = this.mainFrame.getMonitorWorkerPanel();
        ViewProgress viewProgress = monitor.putWorker(this);
        viewProgress.setIndeterminate();
        viewProgress.addLineInDetailText(STATUS);

        try {
            List<Data> dataToProcess = mainFrame.getDataFormWizard().getDataToProcess();
            BrewerPalette palette = mainFrame.getDataFormWizard().getPalette();

            for (Data data : dataToProcess) {

                // Cancellation is checked only between data, so a data already launched finishes
                // its process.
                if(isCancelled()) {
                    return null;
                }

                viewProgress.addLineInDetailText("Processing " + data.getName());
                // A data is added to the simulation only after its process returns. If any step
                // throws, the catch below ends the whole loop, so later data are skipped and
                // doInBackground still returns normally.
                ProcessSelector.selectProcess(data).launch(simulation.getNetwork(), data);
                this.simulation.addData(data);

                for(MapData mapData : data.getMapData().values()){
                    // Strahler data get the three-argument style call with false. Every other data
                    // uses the two-argument form.
                    if(data  instanceof StrahlerData)
                        MapUtil.buildMapStyle(mapData, palette, false);
                    else
                        MapUtil.buildMapStyle(mapData, palette);
                }

                if(this.ocnWorker != null && this.ocnWorker.hasToTakeLastFractalDimensionData() && data instanceof FractalDimensionData){
                    lastFractalDimensionData = (FractalDimensionData) data;
                }

                // publish passes the data to process on the event thread, where several may arrive
                // together in one chunk.
                publish(data);
            }

        }
        catch (Exception ex) {
            logger.error(ex);
            MessageUtil.showErrorMessage(mainFrame, "error.title", ex.getMessage());
        }

        return null;
    }

    @Override
    protected void process(List<Data> dataChuncks){
        // Within a chunk, only the first data of the run gets true. For a first chunk of three,
        // the calls get true, false, false.
        for(Data data : dataChuncks){
            this.mainFrame.addProcessedData(simulation, data, firstProcessed);
            firstProcessed = false;
        }
    }


    /**
     * Also runs after cancellation or an error. The OCN worker starts only when the run was not
     * cancelled, whose data may still be computing, and the simulation holds at least one data.
     * It gets gamma from the last fractal dimension data when it asked for it.
     */
    @Override
    protected void done(){
        this.mainFrame.getMonitorWorkerPanel().removeWorker(this);
        firstProcessed = true;
        this.mainFrame.getToolBarPanel().setButtonEnabled(ToolBarPanel.INDEX_BUTTON_CALCULATE, true);
        this.mainFrame.setMenuItemEnable(MainFrame.INDEX_MENU_PROJECT, MainFrame.INDEX_MENU_PROJECT_MENUITEM_CALCULATE, true);

        if(this.ocnWorker != null && !isCancelled() && !simulation.getDataList().isEmpty()){
            if(lastFractalDimensionData != null && this.ocnWorker.hasToTakeLastFractalDimensionData()){
                ocnWorker.setGamma(lastFractalDimensionData.getGammaEstimation());
            }

            this.ocnWorker.execute();
        }
    }

    @Override
    public String getId(){
        return identity;
    }

    @Override
    public String getStatus(){
        return STATUS;
    }

    @Override
    public Observer getObserver(){
        return this.mainFrame.getMonitorWorkerPanel().getObserver(this);
    }

    @Override
    public String toString() {
        return identity;
    }

    @Override
    public boolean isCancellable() {
        return true;
    }
}
