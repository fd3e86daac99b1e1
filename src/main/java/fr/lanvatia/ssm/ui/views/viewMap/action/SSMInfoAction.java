package fr.lanvatia.ssm.ui.views.viewMap.action;

import fr.lanvatia.ssm.ui.views.viewMap.tool.SSMInfoTool;

import java.awt.event.ActionEvent;

import org.geotools.swing.JMapPane;
import org.geotools.swing.action.MapAction;

/**
 * A map pane tool for action as an information tool to show the feature
 * information at the clicked point
 *
 */
public class SSMInfoAction extends MapAction {

    /**
     * Icon-only by default; pass true to show the tool name as well.
     */
    public SSMInfoAction(JMapPane mapPane) {
        this(mapPane, false);
    }

    public SSMInfoAction(JMapPane mapPane, boolean showToolName) {
        String toolName = showToolName ? SSMInfoTool.TOOL_NAME : null;
        super.init(mapPane, toolName, SSMInfoTool.TOOL_TIP,
                "/icons/gnome-icone-theme-3.0.0/24x24/view-restore.png");
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Each click installs a fresh SSMInfoTool on the pane.
        getMapPane().setCursorTool(new SSMInfoTool());
    }

}
