/*
 * Writes a simulation's selected export products into a folder named after the simulation. The
 * options come from the main frame's ExportDialog: OCN energy chart data, a shape file, a global
 * synthesis text, and, for each data of a chosen type, rasters, a synthesis text and chart data.
 * doInBackground creates folders as needed and writes each part in order. done then reports
 * success or the first error that escaped, and re-enables the export button and menu item.
 */
package fr.lanvatia.ssm.ui.worker;

import fr.lanvatia.ssm.export.ChartDataExport;
import fr.lanvatia.ssm.export.RasterExport;
import fr.lanvatia.ssm.export.ShapeFileExport;
import fr.lanvatia.ssm.model.data.Data;
import fr.lanvatia.ssm.model.data.DataTypeEnum;
import fr.lanvatia.ssm.model.stream.Simulation;
import fr.lanvatia.ssm.model.stream.ocn.OCNModule;
import fr.lanvatia.ssm.ui.MainFrame;
import fr.lanvatia.ssm.ui.ToolBarPanel;
import fr.lanvatia.ssm.ui.export.ExportDialog;
import fr.lanvatia.ssm.util.MessageUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingWorker;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExportWorker extends SwingWorker<Void, Void> {

    public static final String OCN_FOLDER = "OCN";
    public static final String GLOBAL_SYNTHESIS_FILE_NAME = "global-synthesis.txt";
    public static final String DATA_SYNTHESIS_FILE_NAME_SUFFIX = "-synthesis.txt";

    private static Log logger = LogFactory.getLog(ExportWorker.class);
    private MainFrame mainFrame;
    private Simulation simulation;
    private File outputFolder;


    public ExportWorker(MainFrame frame, Simulation simu, File outputFolder){
        mainFrame = frame;
        simulation = simu;
        // The simulation's name is appended to the chosen folder. A chosen folder ".../out" and a
        // simulation "run1" give ".../out/run1".
        this.outputFolder = new File(outputFolder.getAbsolutePath() + File.separator + simulation.getName());
    }

    @Override
    protected Void doInBackground() throws Exception {
        ExportDialog exportDialog = mainFrame.getExportDialog();
        List<DataTypeEnum> types = exportDialog.getDataTypeList();

        // mkdir creates only this last level, not missing parents.
        if(!this.outputFolder.exists()){
            this.outputFolder.mkdir();
        }
        // Stays null unless OCN export is on. It is passed to every data synthesis below, so
        // without OCN export each synthesis gets null.
        Double percentile = null;

        // we retrieve the Simulation's OCN module
        OCNModule ocnModule = simulation.getOCNModule();

        if(exportDialog.doOCNExport()){
            percentile = ocnModule.getPercentile();

            // OCN chart files go in an "OCN" subfolder of the simulation folder.
            String dataPath = this.outputFolder.getAbsolutePath() + File.separator + OCN_FOLDER;
            File dataFolder = new File(dataPath);
            if(!dataFolder.exists()){
                dataFolder.mkdir();
            }
            ChartDataExport chartExport = new ChartDataExport(dataPath);
            chartExport.export(ocnModule.getEnergiesChartDataList());
        }

        // Shape file and global synthesis failures are reported and skipped, so later exports
        // still run. Errors from the OCN or raster steps leave doInBackground instead, and done()
        // reports them.
        if(exportDialog.doShapeFileExport()){
            try {
                ShapeFileExport shapeFileExport = new ShapeFileExport();
                shapeFileExport.export(this.outputFolder, simulation);
            }
            catch (Exception ex) {
                logger.error(ex);
                MessageUtil.showErrorMessage(mainFrame, "error.title", ex.getMessage());
            }
        }
        if(exportDialog.doSynthesisExport()){
            try {

                File synthesisFile = new File(this.outputFolder, GLOBAL_SYNTHESIS_FILE_NAME);
                exportText(synthesisFile, simulation.getSynthesis());
            }
            catch (Exception ex) {
                logger.error(ex);
                MessageUtil.showErrorMessage(mainFrame, "error.title", ex.getMessage());
            }
        }
        // Rasters are written only when at least one data type is chosen. A single RasterExport
        // with the four format flags serves every data.
        if(!types.isEmpty()){
            int width = exportDialog.getRasterWidth();
            int height = exportDialog.getRasterHeight();

            boolean asciiExport = exportDialog.doAsciiExport();
            boolean tifExport = exportDialog.doTifExport();
            boolean pngExport = exportDialog.doPngExport();
            boolean jpegExport = exportDialog.doJpegExport();

            RasterExport rasterExport = new RasterExport(asciiExport, tifExport, pngExport, jpegExport);

            for(Data data : simulation.getDataList()){
                // Data are picked by their type. Each picked data gets a folder named from its
                // toString(), but its synthesis file uses getName. A name "flow" gives
                // "flow-synthesis.txt".
                if(types.contains(data.getDataType())){
                    String dataPath = this.outputFolder.getAbsolutePath() + File.separator + data.toString();
                    File dataFolder = new File(dataPath);
                    if(!dataFolder.exists()){
                        dataFolder.mkdir();
                    }

                    rasterExport.export(simulation, data, width, height, dataFolder);
                    File synthesisFile = new File(dataPath + File.separator + data.getName() + DATA_SYNTHESIS_FILE_NAME_SUFFIX);
                    exportText(synthesisFile, data.getSynthesis(percentile));
                    ChartDataExport chartExport = new ChartDataExport(dataPath);
                    chartExport.export(data.getChartData().values());
                }
            }
        }
        return null;
    }

    /**
     * Writes text to textFile, replacing any earlier contents. An IOException goes back to the
     * caller: the synthesis branch catches it, while the per-data loop lets it reach done.
     */
    private void exportText(File textFile, String text) throws IOException {
        if (!textFile.exists()) {
            textFile.createNewFile();
        }

        // FileWriter without append truncates the file. try-with-resources closes it even when
        // write fails.
        try (FileWriter writer = new FileWriter(textFile)) {
            writer.write(text);
        }
    }


    /**
     * Runs even if doInBackground threw: the completion message appears only when it did not,
     * and its error otherwise. It then enables toolbar button 9 and menu item (0, 3).
     */
    @Override
    protected void done(){
        try {
            get();
            String message = "Export files are in folder:\n";
            message += this.outputFolder.getAbsolutePath();
            MessageUtil.showInformationMessage(this.mainFrame, "export.done.title", message);
        }
        catch (Exception ex) {
            logger.error(ex);
            MessageUtil.showErrorMessage(mainFrame, "error.title", ex.getMessage());
        }
        // These lines sit outside the try, so both controls come back after success or failure.
        this.mainFrame.getToolBarPanel().setButtonEnabled(ToolBarPanel.INDEX_BUTTON_EXPORT, true);
        this.mainFrame.setMenuItemEnable(MainFrame.INDEX_MENU_FILE, MainFrame.INDEX_MENU_FILE_MENUITEM_EXPORT, true);
    }
}
