/*
 * Runs a batch CSV conversion of the input file into the output file in the background. A
 * non-modal wait dialog stays up during the run. The result is reported through message dialogs,
 * and done() then re-enables the CSV export menu item. Exceptions are caught inside
 * doInBackground, so done never sees them.
 */
package fr.lanvatia.ssm.ui.worker;

import fr.lanvatia.ssm.batch.BatchCsvExport;
import fr.lanvatia.ssm.ui.MainFrame;
import fr.lanvatia.ssm.ui.WaitDialog;
import fr.lanvatia.ssm.util.MessageUtil;

import java.io.File;

import javax.swing.SwingWorker;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs a batch csv export in the background while a wait dialog is shown.
 */
public class CsvExportWorker extends SwingWorker<Void, Void> {

    private static Log logger = LogFactory.getLog(CsvExportWorker.class);
    private MainFrame mainFrame;
    private File input;
    private File output;



    /**
     * Only stores the arguments. Nothing runs until execute is called.
     */
    public CsvExportWorker(MainFrame frame, File input, File output){
        mainFrame = frame;
        this.input = input;
        this.output = output;
    }


    @Override
    protected Void doInBackground() throws Exception {
        WaitDialog waitDialog = new WaitDialog(mainFrame, this, false);
        waitDialog.setTitleLabel("Csv export...");
        waitDialog.setVisible(true);

        BatchCsvExport batchExportCsv = new BatchCsvExport(this.input, this.output);

        try {
            int ret = batchExportCsv.run();
            waitDialog.setVisible(false);
            // EXPORT_OK means files were exported and EXPORT_NONE_FILES that there was nothing to
            // treat. Any other value closes the dialog without a message.
            if (ret == BatchCsvExport.EXPORT_OK) {
                // The count is put in front of the text. For example, 3 files gives "3 have been
                // treated..." followed by the output's absolute path.
                String message = batchExportCsv.getNbFiles() + " have been treated. Find the csv export here:\n";
                message += batchExportCsv.getOutput().getAbsolutePath();
                MessageUtil.showInformationMessage(mainFrame, "export.done.title", message);
            } else if (ret == BatchCsvExport.EXPORT_NONE_FILES) {
                MessageUtil.showInformationMessage(mainFrame, "info.title", "export.nofiletotreat");
            }
        } catch (Exception ex) {
            // Catching here means doInBackground still returns normally. The wait dialog is hidden
            // before the error message is shown.
            logger.error(ex);
            waitDialog.setVisible(false);
            MessageUtil.showErrorMessage(mainFrame, "error.title", ex.getMessage());
        }

        return null;
    }



    @Override
    protected void done(){
        // This runs on the event dispatch thread whatever the export's outcome, so the menu item
        // always comes back.
        mainFrame.setMenuItemEnable(MainFrame.INDEX_MENU_FILE, MainFrame.INDEX_MENU_FILE_MENUITEM_CSVEXPORT, true);
    }
}
