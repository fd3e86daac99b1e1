/*
 * A panel that shows a task's progress as a bar plus a read-only text log. It observes
 * StreamNetworkProgress objects: each notification copies the current progress value into the bar
 * and appends any non-null message as a new log line. setIndeterminate switches the bar to its
 * animated mode, and getProgressModel gives callers the bar's range model.
 */
package fr.lanvatia.ssm.ui.views;

import fr.lanvatia.ssm.model.progress.StreamNetworkProgress;

import java.util.Observable;
import java.util.Observer;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ViewProgress extends JPanel implements Observer {

    /** Logger for this class */
    private static Log logger = LogFactory.getLog(ViewProgress.class);

    public ViewProgress() {

        initComponents();
    }

    public void setIndeterminate() {
        progressBar.setIndeterminate(true);
    }

    /**
     * An empty log takes the line as it is, so the log never starts with a blank line. Otherwise
     * the line is joined after a newline and the caret moves to the end, which scrolls the pane to
     * the newest line. The whole text is replaced on each call.
     */
    public void addLineInDetailText(String newLine) {
        String details = detailsTextPane.getText();
        if (details == null || details.equals("")) {
            detailsTextPane.setText(newLine);
        } else {
            detailsTextPane.setText(details + "\n" + newLine);
            detailsTextPane.setCaretPosition(detailsTextPane.getDocument().getLength());
        }

    }

    /**
     * Notifications from any other Observable are ignored, and arg is never read. The bar's
     * default range is 0 to 100, and its model clamps values to that range.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof StreamNetworkProgress) {
            StreamNetworkProgress streamNetworkProgress = (StreamNetworkProgress) o;
            progressBar.setValue(streamNetworkProgress.getProgress());

            if (streamNetworkProgress.getProgressMessage() != null) {
                addLineInDetailText(streamNetworkProgress.getProgressMessage());
            }
        }
    }

    public BoundedRangeModel getProgressModel() {
        return progressBar.getModel();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        scrollPane = new javax.swing.JScrollPane();
        detailsTextPane = new javax.swing.JTextPane();
        progressBar = new javax.swing.JProgressBar();

        scrollPane.setAutoscrolls(true);

        detailsTextPane.setEditable(false);
        scrollPane.setViewportView(detailsTextPane);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The progress bar starts 308 pixels wide and stretches. Vertically, the log pane has a
        // fixed 136-pixel height and the bar a fixed 21-pixel height, and the extra height goes to
        // the bottom gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(progressBar, javax.swing.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
                    .addComponent(scrollPane))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 136, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private javax.swing.JTextPane detailsTextPane;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JScrollPane scrollPane;
}
