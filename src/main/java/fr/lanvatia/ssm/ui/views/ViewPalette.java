/*
 * Lets the user pick a ColorBrewer palette with two combo boxes: one for the palette type,
 * offering diverging and sequential only, and one for the palettes of that type, sorted by name.
 * Changing the type rebuilds the palette list. Each palette cell is drawn by a renderer that loads
 * an icon from the classpath, under a folder named after the current type. The public getters all
 * read the palette currently selected in the palette box: they return it, hand it to MapUtil for a
 * color array, or report its color-count limits.
 */
package fr.lanvatia.ssm.ui.views;

import fr.lanvatia.ssm.model.data.map.MapUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.brewer.color.BrewerPalette;
import org.geotools.brewer.color.ColorBrewer;
import org.geotools.brewer.color.PaletteType;

public class ViewPalette extends JPanel {

    private static Log logger = LogFactory.getLog(ViewPalette.class);
    /**
     * Icon paths are built as this prefix plus type name, "/", palette name and ICON_EXT, so type
     * T and palette P give "/icons/palettes/T/P.png".
     */
    private static String PALETTE_ICON_PATH = "/icons/palettes/";
    private static String ICON_EXT = ".png";
    /**
     * A single shared ColorBrewer instance, from which every panel reads its palette lists.
     */
    private static ColorBrewer brewer = ColorBrewer.instance();

    public ViewPalette() {
        initComponents();
        // These names are the only values the type handler maps to a PaletteType.
        String[] types = {ColorBrewer.DIVERGING.getName(), ColorBrewer.SEQUENTIAL.getName()};
        typeComboBox.setModel(new DefaultComboBoxModel(types));

        ComboBoxRenderer renderer = new ComboBoxRenderer();
        // Sets one fixed cell size, 100 by 30, so every palette row has room for its icon.
        renderer.setPreferredSize(new Dimension(100, 30));
        paletteComboBox.setRenderer(renderer);
        paletteComboBox.setMaximumRowCount(5);
        paletteComboBox.removeAllItems();

        // Initialize the paletteComboBox
        typeComboBoxItemStateChanged(null);
    }

    /**
     * Renders a BrewerPalette cell of the combo box with its icon
     */
    private class ComboBoxRenderer extends JLabel implements ListCellRenderer {

        /**
         * One label serves every cell; getListCellRendererComponent resets its colors, text and
         * icon for each value and returns itself.
         */
        public ComboBoxRenderer() {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        /*
         * This method finds the image and text corresponding
         * to the selected value and returns the label, set up
         * to display the text and image.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            BrewerPalette palette = (BrewerPalette) value;

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // The type is read when the cell is painted, so the icon folder follows whatever type
            // is selected at that moment.
            String typeName = (String) typeComboBox.getSelectedItem();
            String name = palette.getName();

            //Set the icon and text.  If icon was null, say so.
            ImageIcon icon = null;
            try {
                // When the resource is missing, getResource returns null and the ImageIcon
                // constructor fails. The catch logs the path, and icon stays null, so the cell
                // falls through to the text-only branch.
                icon = new ImageIcon(getClass().getResource(PALETTE_ICON_PATH + typeName + "/" + name + ICON_EXT));
            } catch (Exception ex) {
                logger.error(PALETTE_ICON_PATH + typeName + "/" + name + ICON_EXT);
                logger.error(ex);
            }
            if (icon != null) {
                setText(name);
                setIcon(icon);
                setIconTextGap(20);
                setFont(list.getFont());
            } else {
                setIcon(null);
                setText(name + " (no image available)");
            }

            return this;
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        typeLabel = new javax.swing.JLabel();
        typeComboBox = new javax.swing.JComboBox();
        paletteLabel = new javax.swing.JLabel();
        paletteComboBox = new javax.swing.JComboBox();

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("bundles/ui/UIResources");
        setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("viewpalette.palette.title"))); // NOI18N

        typeLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        typeLabel.setText(bundle.getString("viewpalette.palette.type")); // NOI18N

        typeComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                typeComboBoxItemStateChanged(evt);
            }
        });

        paletteLabel.setText(bundle.getString("viewpalette.palette.palette")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(paletteLabel)
                    .addComponent(typeLabel))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(typeComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(paletteComboBox, 0, 198, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(typeLabel)
                    .addComponent(typeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(paletteLabel)
                    .addComponent(paletteComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void typeComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_typeComboBoxItemStateChanged
        // Runs for both the deselect and the select event of a type change; each run rebuilds the
        // list from the current selection, so the last run decides the contents.
        paletteComboBox.removeAllItems();
        PaletteType type = null;
        String typeName = (String) typeComboBox.getSelectedItem();

        if (ColorBrewer.DIVERGING.getName().equals(typeName)) {
            type = ColorBrewer.DIVERGING;
        } else if (ColorBrewer.SEQUENTIAL.getName().equals(typeName)) {
            type = ColorBrewer.SEQUENTIAL;
        }

        // Sort the palettes by name
        TreeMap<String, BrewerPalette> map = new TreeMap<String, BrewerPalette>();
        BrewerPalette[] palettes = brewer.getPalettes(type);
        for (int i = 0; i < palettes.length; i++) {
            map.put(palettes[i].getName(), palettes[i]);
        }

        for (String key : map.keySet()) {
            paletteComboBox.addItem(map.get(key));
        }

        // Selects the last name in sorted order: with names A, B and C, index 2 picks C. An empty
        // map gives index -1, which leaves nothing selected.
        paletteComboBox.setSelectedIndex(map.size() - 1);
    }//GEN-LAST:event_typeComboBoxItemStateChanged

    /**
     * Returns the current Brewer palette
     * @return the current Brewer palette
     */
    public BrewerPalette getPalette() {
        // Gives null when the palette box has no selection.
        BrewerPalette palette = (BrewerPalette) paletteComboBox.getSelectedItem();
        return palette;
    }

    /**
     * Returns the current Colors in this palette
     * @return the current Colors in this palette
     */
    public Color[] getColors(int length) {
        BrewerPalette palette = (BrewerPalette) paletteComboBox.getSelectedItem();
        // The palette and the requested length are passed on to MapUtil unchanged.
        return MapUtil.getColorsPalette(palette, length);
    }

    /**
     * Reports the selected palette's own upper limit on color count.
     */
    public int getMaxColors() {
        BrewerPalette palette = (BrewerPalette) paletteComboBox.getSelectedItem();
        return palette.getMaxColors();
    }

    /**
     * Reports the selected palette's own lower limit on color count.
     */
    public int getMinColors() {
        BrewerPalette palette = (BrewerPalette) paletteComboBox.getSelectedItem();
        return palette.getMinColors();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox paletteComboBox;
    private javax.swing.JLabel paletteLabel;
    private javax.swing.JComboBox typeComboBox;
    private javax.swing.JLabel typeLabel;
    // End of variables declaration//GEN-END:variables
}
