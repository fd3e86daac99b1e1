/*
 * Builds a dialog that shows product details beside a logo, plus a tabbed pane with a license tab
 * and an HTML help tab. The constructor first runs the generated initComponents, which creates
 * every component and adds the License tab at index 0 and the Help tab at index 1. It then
 * replaces both tab titles with text from the UI resource bundle, positions the dialog and fills
 * the three text panes, and can select the help tab. Errors while loading content are logged and
 * the dialog is still built, so a missing piece only leaves its pane partly filled or empty.
 */
package fr.lanvatia.ssm.ui;

import fr.lanvatia.ssm.util.AppPropUtil;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Dialog to show license and help.
 * 
 */
public class AboutDialog
    extends JDialog
{

    /**
     * Shared by every instance; product-information errors are logged at error level, license and
     * help loading failures only at debug level.
     */
    private static Log logger = LogFactory.getLog( AboutDialog.class );

    /**
     * Path of ressource bundle for UI.
     */
    private static final String UI_RESSOURCE_PATH = "bundles/ui/UIResources";

    /**
     * Properties to set text on license tab.
     */
    private static final String LICENCE_TAB_PROPERTIES_KEY = "aboutdialog.license";

    /**
     * Index of license tab.
     */
    private static final int LICENCE_TAB_INDEX = 0;

    /**
     * Properties to set text on help tab.
     */
    private static final String HELP_PROPERTIES_KEY = "aboutdialog.help";

    /**
     * Index of tab for help tab.
     */
    private static final int HELP_TAB_INDEX = 1;

    /**
     * Path of license resource.
     */
    private static final String LICENCE_PATH = "/licenses/License-SSM.txt";

    /**
     * Path of help resource.
     */
    private static final String HELP_PATH = "/help/SSM-Help.htm";

    /**
     * Panel used to show buttons at the south button on the frame.
     */
    private javax.swing.JPanel buttonPanel;

    /**
     * Panel used to show informations at the center on the frame.
     */
    private javax.swing.JPanel centerPanel;

    /**
     * Button to close dialog.
     */
    private javax.swing.JButton closeButton;

    /**
     * Label to show logo.
     */
    private javax.swing.JLabel iconLabel;

    /**
     * Scroll pane used to show license.
     */
    private javax.swing.JScrollPane licenseScrollPane;

    /**
     * Text pane used to show license.
     */
    private javax.swing.JTextPane licenseTextPane;

    /**
     * Scroll pane used to show product informations.
     */
    private javax.swing.JScrollPane productScrollPane;

    /**
     * Text pane used to show product informations.
     */
    private javax.swing.JTextPane productTextPane;

    /**
     * Scroll pane used to show references.
     */
    private javax.swing.JScrollPane referencesScrollPane;

    /**
     * Text pane used to show references.
     */
    private javax.swing.JTextPane referencesTextPane;

    /**
     * Tabbed pane use to show notices.
     */
    private javax.swing.JTabbedPane tabbedPane;

    /**
     * Constructor.
     * 
     * @param parent parent of the dialog.
     * @param modal is modal or not.
     */
    public AboutDialog( java.awt.Frame parent, boolean modal )
    {
        // Passes help as false, so the tab selected by default stays selected; JTabbedPane selects
        // the first tab added, which is the license tab.
        this( parent, modal, false );
    }

    /**
     * Constructor.
     * 
     * @param parent parent of the dialog.
     * @param modal is modal or not.
     * @param help select help tab if true.
     */
    public AboutDialog( java.awt.Frame parent, boolean modal, boolean help )
    {
        super( parent, modal );
        // Must run first: every component field is null until initComponents creates it, and the
        // calls below all dereference those fields.
        initComponents();

        ResourceBundle bundle = ResourceBundle.getBundle( UI_RESSOURCE_PATH );
        // The indices must match the addTab order in initComponents (License first, then Help);
        // the literal titles set there are overwritten here. A key missing from the bundle makes
        // getString throw MissingResourceException, which escapes the constructor.
        tabbedPane.setTitleAt( LICENCE_TAB_INDEX, bundle.getString( LICENCE_TAB_PROPERTIES_KEY ) );
        tabbedPane.setTitleAt( HELP_TAB_INDEX, bundle.getString( HELP_PROPERTIES_KEY ) );

        // Placed after initComponents, whose pack() gives the dialog its size, so the centering
        // over parent uses the real dimensions.
        setLocationRelativeTo( parent );
        loadProductInformations();
        loadLicense();
        loadHelp();
        if ( help )
        {
            // Index 1 is the tab wrapping referencesTextPane, which loadHelp filled with the help
            // page.
            tabbedPane.setSelectedIndex( HELP_TAB_INDEX );
        }
    }

    /**
     * Load informations about application
     */
    public final void loadProductInformations()
    {
        // The text is built in a detached document and attached once at the end, so the pane
        // receives it in a single step.
        StyledDocument doc = new DefaultStyledDocument();
        // An empty attribute set adds no styling, so values use the pane's default font.
        SimpleAttributeSet normalStyleSet = new SimpleAttributeSet();

        SimpleAttributeSet boldStyleSet = new SimpleAttributeSet();
        boldStyleSet.addAttribute( StyleConstants.CharacterConstants.Bold, Boolean.TRUE );
        try
        {
            // Each insert uses doc.getLength() as its offset, which appends. Labels go in bold and
            // values in normal style, one label/value pair per line.
            doc.insertString( doc.getLength(), "Product name: ", boldStyleSet );
            doc.insertString( doc.getLength(), "SSM\n", normalStyleSet );
            doc.insertString( doc.getLength(), "Product version: ", boldStyleSet );
            doc.insertString( doc.getLength(), "1.0.0\n", normalStyleSet );
            doc.insertString( doc.getLength(), "Java minimum version: ", boldStyleSet );
            doc.insertString( doc.getLength(), "1.6.0.0\n", normalStyleSet );
            doc.insertString( doc.getLength(), "User directory: ", boldStyleSet );
            // The last value gets no trailing newline. This call is what can throw the IOException
            // caught below; everything before it has already been inserted.
            doc.insertString( doc.getLength(), AppPropUtil.getAppPropertiesPath(), normalStyleSet );
        }
        catch ( BadLocationException badLocationException )
        {
            logger.error( badLocationException );
        }
        catch ( IOException ex )
        {
            // On this path the pane shows every line up to the "User directory: " label, with no
            // path after it.
            logger.error( ex );
        }
        // Runs whether or not an exception was caught, so the pane always gets the document, even
        // a partial one.
        productTextPane.setStyledDocument( doc );
    }

    /**
     * Load license file in license text pane.
     */
    public final void loadLicense()
    {
        try
        {
            // The license is read from the classpath resource at LICENCE_PATH.
            licenseTextPane.setPage( getClass().getResource( LICENCE_PATH ) );
        }
        catch ( IOException ex )
        {
            // Logged only at debug level, so a failed load leaves the license pane empty without
            // visible output at default logging levels.
            logger.debug( ex );
        }
    }

    /**
     * Load help file in references text pane.
     */
    public final void loadHelp()
    {
        try
        {
            // referencesTextPane was set to text/html in initComponents, so the help page is
            // rendered as HTML rather than shown as source.
            referencesTextPane.setPage( getClass().getResource( HELP_PATH ) );
        }
        catch ( IOException ex )
        {
            // As with the license, a failure only leaves the help tab empty and is logged at debug
            // level.
            logger.debug( ex );
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings( "unchecked" )
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // All components are created before any is configured or laid out, because the layout code
        // below refers to several of them at once.
        centerPanel = new javax.swing.JPanel();
        iconLabel = new javax.swing.JLabel();
        productScrollPane = new javax.swing.JScrollPane();
        productTextPane = new javax.swing.JTextPane();
        tabbedPane = new javax.swing.JTabbedPane();
        licenseScrollPane = new javax.swing.JScrollPane();
        licenseTextPane = new javax.swing.JTextPane();
        referencesScrollPane = new javax.swing.JScrollPane();
        referencesTextPane = new javax.swing.JTextPane();
        buttonPanel = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();

        // Closing the window with its close box disposes it, the same effect as the Close button.
        setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
        // Same bundle path as UI_RESSOURCE_PATH, read again here for the title and button text.
        java.util.ResourceBundle bundle = java.util.ResourceBundle
            .getBundle( "bundles/ui/UIResources" );
        setTitle( bundle.getString( "aboutdialog.title" ) ); // NOI18N

        iconLabel.setHorizontalAlignment( javax.swing.SwingConstants.LEFT );
        // The logo is loaded from the classpath and shown at its natural size at the left of the
        // header row.
        iconLabel.setIcon( new javax.swing.ImageIcon( getClass().getResource(
            "/logo/ssm-128.png" ) ) ); // NOI18N
        // A black line border outlines the logo.
        iconLabel.setBorder( javax.swing.BorderFactory.createLineBorder( new java.awt.Color( 0, 0,
                                                                                             0 ) ) );

        // All three text panes are read-only; they only display loaded content.
        productTextPane.setEditable( false );
        productScrollPane.setViewportView( productTextPane );

        licenseTextPane.setEditable( false );
        licenseScrollPane.setViewportView( licenseTextPane );

        // "License" is a placeholder title; the constructor replaces it with the bundle's text.
        tabbedPane.addTab( "License", licenseScrollPane ); // NOI18N

        referencesTextPane.setEditable( false );
        // Set before loadHelp runs, so the help content is treated as HTML.
        referencesTextPane.setContentType( "text/html" );
        referencesScrollPane.setViewportView( referencesTextPane );

        // Added second, which makes this tab index 1 (HELP_TAB_INDEX).
        tabbedPane.addTab( "Help", referencesScrollPane ); // NOI18N

        // Lays out the logo and product pane side by side in one row, with the tabbed pane below
        // spanning the full width.
        javax.swing.GroupLayout centerPanelLayout = new javax.swing.GroupLayout( centerPanel );
        centerPanel.setLayout( centerPanelLayout );
        // The 0..586 gap in the outer parallel group gives the panel a preferred width of at least
        // 586. The product pane starts at 432 and absorbs any extra width next to the fixed-size
        // logo.
        centerPanelLayout
            .setHorizontalGroup( centerPanelLayout
                .createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                .addGap( 0, 586, Short.MAX_VALUE )
                .addGroup(
                           centerPanelLayout
                               .createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                               .addGroup(
                                          centerPanelLayout
                                              .createSequentialGroup()
                                              .addContainerGap()
                                              .addGroup(
                                                         centerPanelLayout
                                                             .createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                                                             .addGroup(
                                                                        javax.swing.GroupLayout.Alignment.TRAILING,
                                                                        centerPanelLayout
                                                                            .createSequentialGroup()
                                                                            .addComponent(
                                                                                           iconLabel )
                                                                            .addPreferredGap(
                                                                                              javax.swing.LayoutStyle.ComponentPlacement.RELATED )
                                                                            .addComponent(
                                                                                           productScrollPane,
                                                                                           javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                           432,
                                                                                           Short.MAX_VALUE ) )
                                                             .addComponent(
                                                                            tabbedPane ) )
                                              .addContainerGap() ) ) );
        // The 421 gap sets the preferred height the same way. The header row is fixed at the
        // product pane's 130 height, which the logo may stretch to. The tabbed pane starts at 263
        // and takes all extra vertical space when the dialog is resized.
        centerPanelLayout
            .setVerticalGroup( centerPanelLayout
                .createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                .addGap( 0, 421, Short.MAX_VALUE )
                .addGroup(
                           centerPanelLayout
                               .createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                               .addGroup(
                                          centerPanelLayout
                                              .createSequentialGroup()
                                              .addContainerGap()
                                              .addGroup(
                                                         centerPanelLayout
                                                             .createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING,
                                                                                   false )
                                                             .addComponent(
                                                                            iconLabel,
                                                                            javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                            javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                            Short.MAX_VALUE )
                                                             .addComponent(
                                                                            productScrollPane,
                                                                            javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                            130,
                                                                            javax.swing.GroupLayout.PREFERRED_SIZE ) )
                                              .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
                                              .addComponent( tabbedPane,
                                                             javax.swing.GroupLayout.DEFAULT_SIZE,
                                                             263, Short.MAX_VALUE ).addContainerGap() ) ) );

        // The content pane uses BorderLayout: the panels go in the center and the Close button
        // strip goes along the bottom.
        getContentPane().add( centerPanel, java.awt.BorderLayout.CENTER );

        closeButton.setText( bundle.getString( "button.close" ) ); // NOI18N
        // The anonymous listener only forwards to closeButtonActionPerformed, which holds the real
        // action.
        closeButton.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                closeButtonActionPerformed( evt );
            }
        } );
        buttonPanel.add( closeButton );

        getContentPane().add( buttonPanel, java.awt.BorderLayout.SOUTH );

        // Sizes the dialog to the layouts' preferred sizes; the constructor's later
        // setLocationRelativeTo relies on this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Action performed when user click on close button.
     * 
     * @param evt
     */
    private void closeButtonActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_closeButtonActionPerformed
    {// GEN-HEADEREND:event_closeButtonActionPerformed
        // Releases the window's native resources, the same outcome as closing it through the
        // window frame given DISPOSE_ON_CLOSE.
        dispose();
    }// GEN-LAST:event_closeButtonActionPerformed

}
