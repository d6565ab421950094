/*
 * For any widget, opens the window registered under the "properties" TopComponent id, and does
 * nothing when no such window is found.
 */
package com.zenridor.editor.widget.action;

import org.netbeans.api.visual.action.EditProvider;
import org.netbeans.api.visual.widget.Widget;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LogoEditProvider implements EditProvider {

    public void edit(Widget wgt) {
        TopComponent tc = WindowManager.getDefault().findTopComponent("properties"); //NOI18N
        if (tc != null) {
            tc.open();
        }
    }
}
