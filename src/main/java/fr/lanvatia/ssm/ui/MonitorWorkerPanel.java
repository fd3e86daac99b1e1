package fr.lanvatia.ssm.ui;

import fr.lanvatia.ssm.ui.views.ViewProgress;
import fr.lanvatia.ssm.ui.worker.MonitoredWorker;

import java.awt.CardLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An panel to display activity in toolbar.
 */
public class MonitorWorkerPanel
    extends JPanel
{
    /**
     * Map to find display panel by dedicated Task.
     */
    private Map<MonitoredWorker, ViewProgress> workersMap;

    /**
     * Progress bars used to show progression in toolbar.
     */
    private javax.swing.JProgressBar activityProgressBar;

    /**
     * Horizontal fill used for layout.
     */
    private javax.swing.Box.Filler filler2;

    /**
     * Scroll pane used to show running worker.
     */
    private JScrollPane jScrollPane1;

    /**
     * Main panel to hold all panels.
     */
    private javax.swing.JPanel mainPanel;

    /**
     * Button to minimize panel.
     */
    private javax.swing.JButton minimizePanelButton;

    /**
     * Panel including running/pending worker list.
     */
    private javax.swing.JPanel processesListPanel;

    /**
     * Button to restore panel.
     */
    private javax.swing.JButton restorePanelButton;

    /**
     * Label to display activity status.
     */
    private javax.swing.JLabel statusLabel;

    /**
     * Button to halt selected worker.
     */
    private javax.swing.JButton stopProcessButton;

    /**
     * Toolbar to show activities.
     */
    private javax.swing.JToolBar toolBar;

    /**
     * Panel using Card layout.
     */
    private javax.swing.JPanel viewProgressCardPanel;

    /**
     * List containing all pending/running worker;
     */
    private javax.swing.JList workersList;

    /**
     * Constructor.
     */
    public MonitorWorkerPanel()
    {
        initComponents();
        // We hide main panel
        mainPanel.setVisible( false );
        // putWorker and removeWorker cast the model to DefaultListModel, so it must stay one.
        workersList.setModel( new DefaultListModel<MonitoredWorker>() );
        // We change card layout when user selects other panel.
        workersList.addListSelectionListener( new ListSelectionListener()
        {

            @Override
            public void valueChanged( ListSelectionEvent e )
            {
                // Null once the list is empty or the selection has been cleared.
                MonitoredWorker selection = (MonitoredWorker) workersList.getSelectedValue();
                // If there's any selection we show process present in main
                // panel, otherwise we update visibility.
                if ( selection != null )
                {
                    updateMainPanel( selection );
                }
                else
                {
                    updateVisibility();
                }
            }
        } );
        // Created after the listener is registered. No selection event can fire before this,
        // because the list is still empty. updateVisibility below reads the map, so it must come
        // after this line.
        workersMap = new HashMap<MonitoredWorker, ViewProgress>();
        // With no workers this hides the progress bar, clears the "statusLabel" placeholder text
        // and disables both restore and minimize.
        updateVisibility();
    }

    /**
     * Add a worker and returns a Observer of this worker
     * 
     * @param worker worker.
     * @return observer of added worker.
     */
    public ViewProgress putWorker( MonitoredWorker worker )
    {
        ( (DefaultListModel) workersList.getModel() ).addElement( worker );
        // Adding the same worker twice lists it twice but keeps a single map entry, holding the
        // later ViewProgress.
        ViewProgress observer = new ViewProgress();
        // The map entry and the card must exist before updateVisibility below selects index 0. The
        // selection listener reads both, and updateMainPanel dereferences the map entry directly.
        workersMap.put( worker, observer );
        // Cards are registered and shown under a name fixed for the worker's whole life: a
        // worker's id may change after it is registered, and two workers may share an id.
        this.viewProgressCardPanel.add( observer, cardName( worker ) );
        updateVisibility();
        return observer;
    }

    /**
     * Remove worker from pending/running list.
     * 
     * @param worker worker to remove.
     * @return true if no worker remains.
     */
    public boolean removeWorker( MonitoredWorker worker )
    {
        ( (DefaultListModel) workersList.getModel() ).removeElement( worker );
        viewProgressCardPanel.remove( workersMap.get( worker ) );
        workersMap.remove( worker );
        updateVisibility();
        // True only once the last worker has been removed.
        return workersMap.isEmpty();
    }

    /**
     * Get Observer associated to worker.
     * 
     * @param worker worker observed.
     * @return observer of worker.
     */
    public Observer getObserver( MonitoredWorker worker )
    {
        // Returns null for a worker that was never added or has already been removed.
        return workersMap.get( worker );
    }

    private static String cardName( MonitoredWorker worker )
    {
        return Integer.toHexString( System.identityHashCode( worker ) );
    }

    /**
     * Method used to update status of MonitorWorkerPanel, updates also visible
     * element on toolbar.
     * 
     * @param selection selected worker.
     */
    private void updateMainPanel( MonitoredWorker selection )
    {
        // mainPanel visible : show current panel and stop button
        if ( mainPanel.isVisible() )
        {
            CardLayout c = (CardLayout) this.viewProgressCardPanel.getLayout();
            c.show( this.viewProgressCardPanel, cardName( selection ) );
            // Stop is enabled only for a worker that reports it can be cancelled.
            stopProcessButton.setEnabled( selection.isCancellable() );
        }
        // mainPanel hidden : show worker status message and progress bar.
        else
        {
            statusLabel.setText( selection.getStatus() );
            // Shares the worker's own progress model, so the toolbar bar follows that worker
            // without values being copied. In this mode the Stop button is not updated; restoring
            // the panel updates it.
            activityProgressBar.setModel( workersMap.get( selection ).getProgressModel() );
        }
    }

    /**
     * Updates restore/minimize buttons and progress bar visibility.
     */
    private void updateVisibility()
    {
        boolean hasResults = !workersMap.isEmpty();
        if ( !hasResults )
        {
            // With no workers the expanded view is always closed, whatever mode the user chose, and
            // the compact view shows its status label again.
            mainPanel.setVisible( hasResults );
            statusLabel.setVisible( true );
            statusLabel.setText( "" );
        }
        else
        {
            // Every update moves the selection to the first worker. If index 0 is already
            // selected, no selection event fires and the view is not refreshed.
            workersList.setSelectedIndex( 0 );
        }
        // The toolbar bar and the restore button appear only in compact mode while workers exist.
        // Minimize is enabled only when the panel is expanded.
        activityProgressBar.setVisible( hasResults && !mainPanel.isVisible() );
        restorePanelButton.setEnabled( hasResults && !mainPanel.isVisible() );
        minimizePanelButton.setEnabled( hasResults && mainPanel.isVisible() );
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        toolBar = new javax.swing.JToolBar();
        statusLabel = new javax.swing.JLabel();
        activityProgressBar = new javax.swing.JProgressBar();
        // A maximum width of 32767 (Short.MAX_VALUE) lets the filler absorb all spare toolbar
        // width, pushing restore and minimize to the right end.
        filler2 = new javax.swing.Box.Filler( new java.awt.Dimension( 0, 0 ),
                                              new java.awt.Dimension( 0, 0 ),
                                              new java.awt.Dimension( 32767, 0 ) );
        restorePanelButton = new javax.swing.JButton();
        minimizePanelButton = new javax.swing.JButton();
        mainPanel = new javax.swing.JPanel();
        processesListPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        workersList = new javax.swing.JList();
        stopProcessButton = new javax.swing.JButton();
        viewProgressCardPanel = new javax.swing.JPanel();

        setBorder( javax.swing.BorderFactory.createEtchedBorder() );
        setLayout( new java.awt.BorderLayout() );

        toolBar.setBorder( null );
        toolBar.setFloatable( false );

        // Placeholder text; updateVisibility clears it whenever no worker is listed.
        statusLabel.setText( "statusLabel" );
        toolBar.add( statusLabel );
        toolBar.add( activityProgressBar );
        toolBar.add( filler2 );

        // ImageIcon needs a non-null URL, so these icon resources must be on the classpath.
        restorePanelButton.setIcon( new javax.swing.ImageIcon( getClass()
            .getResource( "/icons/gnome-icone-theme-3.0.0/16x16/zoom-in.png" ) ) ); // NOI18N
        restorePanelButton.setFocusable( false );
        restorePanelButton.setHorizontalTextPosition( javax.swing.SwingConstants.CENTER );
        restorePanelButton.setVerticalTextPosition( javax.swing.SwingConstants.BOTTOM );
        restorePanelButton.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                restorePanelActionPerformed( evt );
            }
        } );
        toolBar.add( restorePanelButton );

        minimizePanelButton.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/icons/gnome-icone-theme-3.0.0/16x16/zoom-out.png" ) ) ); // NOI18N
        minimizePanelButton.setFocusable( false );
        minimizePanelButton.setHorizontalTextPosition( javax.swing.SwingConstants.CENTER );
        minimizePanelButton.setVerticalTextPosition( javax.swing.SwingConstants.BOTTOM );
        minimizePanelButton.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                minimizePanelActionPerformed( evt );
            }
        } );
        toolBar.add( minimizePanelButton );

        add( toolBar, java.awt.BorderLayout.NORTH );

        mainPanel.setLayout( new java.awt.BorderLayout() );

        // Single selection, so getSelectedValue returns the only selected worker.
        workersList.setSelectionMode( javax.swing.ListSelectionModel.SINGLE_SELECTION );
        jScrollPane1.setViewportView( workersList );

        stopProcessButton.setIcon( new javax.swing.ImageIcon( getClass()
            .getResource( "/icons/gnome-icone-theme-3.0.0/24x24/process-stop.png" ) ) ); // NOI18N
        stopProcessButton.setText( "Stop" );
        stopProcessButton.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                stopProcessButtonActionPerformed( evt );
            }
        } );

        GroupLayout processesListPanelLayout = new GroupLayout( processesListPanel );
        processesListPanel.setLayout( processesListPanelLayout );
        processesListPanelLayout.setHorizontalGroup( processesListPanelLayout.createParallelGroup(
                                                                                                   GroupLayout.Alignment.LEADING ).addGroup(
                                                                                                                                 processesListPanelLayout.createSequentialGroup().addContainerGap().addGroup(
                                                                                                                                                                                                              processesListPanelLayout.createParallelGroup(
                                                                                                                                                                                                                                                            GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                                                                            false ).addComponent(
                                                                                                                                                                                                                                                                                  stopProcessButton,
                                                                                                                                                                                                                                                                                  GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                  132,
                                                                                                                                                                                                                                                                                  Short.MAX_VALUE ).addComponent(
                                                                                                                                                                                                                                                                                                                  jScrollPane1,
                                                                                                                                                                                                                                                                                                                  GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                  0,
                                                                                                                                                                                                                                                                                                                  Short.MAX_VALUE ) ).addContainerGap( GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                       Short.MAX_VALUE ) ) );
        processesListPanelLayout.setVerticalGroup( processesListPanelLayout.createParallelGroup(
                                                                                                 GroupLayout.Alignment.LEADING ).addGroup(
                                                                                                                               processesListPanelLayout.createSequentialGroup().addContainerGap().addComponent(
                                                                                                                                                                                                                jScrollPane1,
                                                                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                129,
                                                                                                                                                                                                                Short.MAX_VALUE ).addPreferredGap(
                                                                                                                                                                                                                                                   LayoutStyle.ComponentPlacement.UNRELATED ).addComponent(
                                                                                                                                                                                                                                                                                                stopProcessButton ).addContainerGap() ) );

        mainPanel.add( processesListPanel, java.awt.BorderLayout.WEST );

        viewProgressCardPanel.setLayout( new java.awt.CardLayout() );

        mainPanel.add( viewProgressCardPanel, java.awt.BorderLayout.CENTER );

        add( mainPanel, java.awt.BorderLayout.CENTER );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Halts selected worker.
     * 
     * @param evt
     */
    private void stopProcessButtonActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_stopProcessButtonActionPerformed
    {// GEN-HEADEREND:event_stopProcessButtonActionPerformed
        MonitoredWorker worker = (MonitoredWorker) workersList.getSelectedValue();
        // The Stop button is visible only in expanded mode, and updateMainPanel enables it only
        // when the selected worker is cancellable.
        worker.cancel( true );
    }// GEN-LAST:event_stopProcessButtonActionPerformed

    /**
     * Action performed when user click on restore panel button.
     * 
     * @param evt
     */
    private void restorePanelActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_restorePanelActionPerformed
    {// GEN-HEADEREND:event_restorePanelActionPerformed
        restorePanelButton.setEnabled( false );
        statusLabel.setVisible( false );
        activityProgressBar.setVisible( false );
        minimizePanelButton.setEnabled( true );
        mainPanel.setVisible( true );
        // The card and the Stop button are set again for the selected worker.
        if ( workersList.getSelectedValue() != null )
        {
            updateMainPanel( (MonitoredWorker) workersList.getSelectedValue() );
        }
    }// GEN-LAST:event_restorePanelActionPerformed

    /**
     * Action performed when user click on minimize panel button.
     * 
     * @param evt
     */
    private void minimizePanelActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_minimizePanelActionPerformed
    {// GEN-HEADEREND:event_minimizePanelActionPerformed
        restorePanelButton.setEnabled( true );
        statusLabel.setVisible( true );
        activityProgressBar.setVisible( true );
        minimizePanelButton.setEnabled( false );
        mainPanel.setVisible( false );
        // The status text and toolbar bar are set again for the selected worker.
        if ( workersList.getSelectedValue() != null )
        {
            updateMainPanel( (MonitoredWorker) workersList.getSelectedValue() );
        }
    }// GEN-LAST:event_minimizePanelActionPerformed
}
