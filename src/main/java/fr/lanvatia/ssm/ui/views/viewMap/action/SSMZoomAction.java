/*
 * Toolbar action that installs a new SSMZoomTool on the map pane each time it fires; the tooltip
 * comes from SSMZoomTool, and the name is shown only when showToolName is true.
 */
package fr.lanvatia.ssm.ui.views.viewMap.action;

import fr.lanvatia.ssm.ui.views.viewMap.tool.SSMZoomTool;

import java.awt.event.ActionEvent;

import org.geotools.swing.JMapPane;
import org.geotools.swing.action.MapAction;

/**
 * A map pane tool for action as a zoom tool
 *
 */
public class SSMZoomAction extends MapAction {

    public SSMZoomAction(JMapPane mapPane) {
        this(mapPane, false);
    }

    public SSMZoomAction(JMapPane mapPane, boolean showToolName) {
        String toolName = showToolName ? SSMZoomTool.TOOL_NAME : null;
        super.init(mapPane, toolName, SSMZoomTool.TOOL_TIP,
                "/icons/gnome-icone-theme-3.0.0/24x24/edit-find.png");
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        getMapPane().setCursorTool(new SSMZoomTool());
    }
}
