/*
 * Titled panel holding a JTree in a scroll pane, set to single selection with a hidden root, whose
 * renderer draws nodes that hold a Simulation with one icon and every other node with another.
 * Callers get the tree through getDataTree and register selection listeners through
 * addTreeSelectionListener, which forwards to the tree. The panel also implements Scrollable, so
 * an enclosing scroll pane sizes it from its preferred size, always fits it to the viewport width,
 * and stretches it to the viewport height only while it is shorter than its parent.
 */
package fr.lanvatia.ssm.ui.views;

import fr.lanvatia.ssm.model.stream.Simulation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree for displaying loaded data.
 * 
 */
public class ViewDataTree extends JPanel implements Scrollable{

    /**
     * Classpath paths from the root, read when the renderer is created.
     */
    private static final String SHP_FILE_ICON_PATH = "/icons/gnome-icone-theme-3.0.0/16x16/image-x-generic.png";
    private static final String DATA_ICON_PATH = "/icons/gnome-icone-theme-3.0.0/16x16/emblem-default.png";
    
	/**
	 * Tree settings are applied after initComponents, since that is where dataTree is created.
	 */
	public ViewDataTree(){
		initComponents();
		
		// only one selection path can be selected at a time
		dataTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // remove root node (invisible)
        dataTree.setRootVisible(false);
        // toggle root node handles
        dataTree.setShowsRootHandles(true);
        // the cell renderer
        dataTree.setCellRenderer(new MyTreeCellRenderer());
	}
	
	/**
	 * Forwards to the tree, so listeners such as DataTreeSelectionListener receive its selection
	 * events.
	 */
	public void addTreeSelectionListener(TreeSelectionListener listener){
		dataTree.addTreeSelectionListener(listener);
	}
    
    // The custom cell renderer
    private final class MyTreeCellRenderer extends DefaultTreeCellRenderer {

        /**
         * Loaded once in the constructor and reused for every cell the renderer paints.
         */
        private Icon shapeFileIcon;
        private Icon dataIcon;

        public MyTreeCellRenderer() {
            // create icons from images
            shapeFileIcon = createImageIcon(SHP_FILE_ICON_PATH);
            dataIcon = createImageIcon(DATA_ICON_PATH);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The superclass call sets text, colours and the default icon; the icon is then
            // replaced below.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            if (value != null) {
                // Every node in the tree is expected to be a DefaultMutableTreeNode; any other
                // node type fails this cast.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

                // set icon to shape file or data
                if (node.getUserObject() instanceof Simulation) {
                    setIcon(shapeFileIcon);
                } else {
                    // Every node whose user object is not a Simulation, leaves and folders alike,
                    // gets the data icon.
                    setIcon(dataIcon);
                }
            }
            // The same label instance is configured and returned for each cell.
            return this;
        }

        /** Returns an ImageIcon loaded from the given resource path. */
        protected ImageIcon createImageIcon(String path) {
            // A path starting with '/' is resolved from the classpath root, not from this class's
            // package.
            return new ImageIcon(getClass().getResource(path));
        }
    }
    
    /**
     * Returns the JTree component.
     * @return the JTree component
     */
    public JTree getDataTree(){
    	return dataTree;
    }

    // the two major new Scrollable functions
    public Dimension getPreferredScrollableViewportSize() {
        repaint();
        // The viewport asks for the panel's own preferred size.
        return getPreferredSize();
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect,
            int orientation,
            int direction) {
        repaint();
        // A block scroll moves by one full visible width or height, depending on the orientation.
        if (orientation == SwingConstants.HORIZONTAL) {
            return visibleRect.width;
        } else {
            return visibleRect.height;
        }
    }

    public boolean getScrollableTracksViewportHeight() {
        repaint();
        // The panel stretches to the parent's height only while its preferred height is smaller;
        // once it is taller, the enclosing scroll pane scrolls vertically.
        return getPreferredSize().height < getParent().getHeight();
    }

    public boolean getScrollableTracksViewportWidth() {
        repaint();
        // Always matching the viewport width means this panel never scrolls horizontally itself.
        return true;
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect,
            int orientation,
            int direction) {
        repaint();
        // A unit scroll moves 10 pixels in either orientation.
        return 10;
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {//GEN-BEGIN:initComponents
        scrollPane = new JScrollPane();
        dataTree = new JTree();

        ResourceBundle bundle = ResourceBundle.getBundle("bundles/ui/UIResources");
        setBorder(BorderFactory.createTitledBorder(bundle.getString("tree.title")));
        scrollPane.setViewportView(dataTree);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Container gaps on both sides of the scroll pane, with 161 pixels as its preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
                .addContainerGap())
        );
        // No top gap, so the scroll pane starts right below the titled border; 251 pixels is its
        // preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Declared after initComponents but assigned inside it, so they are set before the constructor
     * configures the tree.
     */
    private JTree dataTree;
    private JScrollPane scrollPane;
}
