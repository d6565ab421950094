/*
 * Gives the project a single command, delete, enabled only when the context holds a UDWProject.
 * Invoking it hands the project to the platform's default delete operation.
 */
package com.zenridor.core.project;

import org.netbeans.spi.project.ActionProvider;
import org.netbeans.spi.project.ui.support.DefaultProjectOperations;
import org.openide.util.Lookup;

/**
 * The project commands: delete, through the project's delete support.
 */
public class UdwActionProvider implements ActionProvider {

    @Override
    public String[] getSupportedActions() {
        return new String[]{ActionProvider.COMMAND_DELETE};
    }

    @Override
    public void invokeAction(String command, Lookup context) {
        UDWProject project = context.lookup(UDWProject.class);
        // Any other command, or a context without the project, does nothing.
        if (ActionProvider.COMMAND_DELETE.equals(command) && project != null) {
            DefaultProjectOperations.performDefaultDeleteOperation(project);
        }
    }

    @Override
    public boolean isActionEnabled(String command, Lookup context) {
        return ActionProvider.COMMAND_DELETE.equals(command) && context.lookup(UDWProject.class) != null;
    }
}
