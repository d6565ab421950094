/*
 * Node action that, when exactly one node is selected and its lookup holds a ThingDataObject, asks
 * IOTThingTableService to open that object on the Swing event thread; other selections do nothing.
 */
package com.zenridor.project.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.thing.ThingDataObject;
import com.zenridor.core.services.vm.IOTThingTableService;

import javax.swing.SwingUtilities;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

public class OpenThingNodeAction extends CookieAction {
    /**
     * The label is read once when the class loads, so a later change of language is not reflected
     * in getName.
     */
    private static final String OPEN = LWEI18N.getInstance().getProperty("i18n.VM_OPEN","Open");
    
    @Override
    public String getName() {
        return OPEN;
    }
    
    @Override
    protected Class[] cookieClasses() {
        return new Class[]{DataObject.class};
    }
    
    @Override
    protected void performAction(Node[] activatedNodes) {

        if(null == activatedNodes || activatedNodes.length == 0){
            return;
        }
        // The lookup yields null for nodes that are not thing objects, and the action then does
        // nothing.
        final ThingDataObject page = (ThingDataObject) activatedNodes[0].getLookup().lookup(ThingDataObject.class);
        if (page != null) {
            // The open is queued on the event thread because the table service works with Swing
            // windows.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    IOTThingTableService.getDefault().open(page);
                }
            });
        }
        
    }
    
    @Override
    protected int mode() {
        // The action is enabled only when exactly one node is selected.
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }
}
