/*
 * Service through which the tag table editor is opened. getDefault looks in the global lookup for
 * a registered implementation and otherwise uses the built-in one, which reuses or opens a
 * VariableTableTopComponent.
 */
package com.zenridor.core.services.vm;

import com.zenridor.core.filetype.vm.UdwVmDataObject;
import com.zenridor.vmtable.VariableTableTopComponent;

import org.netbeans.api.project.FileOwnerQuery;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Opens the tag table of a project.
 */
public abstract class UdwVariableTableService {

    /**
     * The registered service, else the default one that opens a VariableTableTopComponent.
     */
    public static UdwVariableTableService getDefault() {
        // Looked up on every call. The fallback is a new instance each time and holds no state.
        UdwVariableTableService service = Lookup.getDefault().lookup(UdwVariableTableService.class);
        if (service == null) {
            service = new DefaultUdwVariableTableService();
        }
        return service;
    }

    public abstract void open(UdwVmDataObject vmData);

    /**
     * Brings the table of this file to front if it is open, else opens a new one.
     */
    private static final class DefaultUdwVariableTableService extends UdwVariableTableService {

        @Override
        public void open(UdwVmDataObject vmData) {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                // Matching is by identity with the data object, so there is one table window per
                // UdwVmDataObject.
                if (tc instanceof VariableTableTopComponent && ((VariableTableTopComponent) tc).dataObj() == vmData) {
                    tc.requestActive();
                    return;
                }
            }
            VariableTableTopComponent tc = new VariableTableTopComponent(vmData);
            // The owning project goes into the new window's lookup before the window opens.
            tc.getUdwLkp().add(FileOwnerQuery.getOwner(vmData.getPrimaryFile()));
            tc.open();
            tc.requestActive();
        }
    }
}
