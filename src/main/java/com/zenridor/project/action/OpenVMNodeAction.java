/*
 * Node action that, when exactly one node is selected and its lookup holds a UdwVmDataObject, asks
 * UdwVariableTableService to open that object on the Swing event thread; other selections do
 * nothing.
 */
package com.zenridor.project.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.vm.UdwVmDataObject;
import com.zenridor.core.services.vm.UdwVariableTableService;

import javax.swing.SwingUtilities;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

public class OpenVMNodeAction extends CookieAction {
    /**
     * The label is read once when the class loads; the field is static but not final, so any later
     * assignment changes the name for every instance.
     */
    private static String OPEN =  LWEI18N.getInstance().getProperty("i18n.VM_OPEN","Open");//NOI18N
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
        // The lookup yields null for nodes that are not variable objects, and the action then does
        // nothing.
        final UdwVmDataObject page = (UdwVmDataObject) activatedNodes[0].getLookup().lookup(UdwVmDataObject.class);
        if (page != null) {
            // The open is queued on the event thread because the variable table service works with
            // Swing windows.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    UdwVariableTableService.getDefault().open(page);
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
