/*
 * Shows the options panel in a modal OK/Cancel dialog, then prints the configuration file path and
 * the --fontsize value twice: once as read from SWE.ini through LWEProperties and once from the
 * launcher conf through LWEConfUtils. The two can then be compared after OK.
 */
package com.zenridor.examples;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEConfUtils;
import com.zenridor.common.LWEProperties;
import com.zenridor.core.ui.dialog.LWEDialogDescriptor;
import com.zenridor.core.ui.dialog.LWEOptionsPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

/**
 * Shows the options panel in a dialog, as its callers would, on the installed application's
 * settings (see README): OK stores the language into etc/swe.conf and the scale into etc/SWE.ini.
 */
public final class OptionsExample {

    public static void main(String[] args) {
        LWEOptionsPanel panel = new LWEOptionsPanel();
        // The dialog is modal, so notify returns only once it closes, and the printing below sees
        // whatever OK stored.
        DialogDisplayer.getDefault().notify(new LWEDialogDescriptor(panel, panel.getTitle(), true,
                DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, null, null));
        System.out.println("conf: " + LWECommonUtils.getConfFilePath());
        System.out.println("--fontsize in SWE.ini: " + LWEProperties.getInstance().getProperty("--fontsize")
                + ", in the launcher conf: " + LWEConfUtils.getFontSize());
        // The explicit exit ends the run whatever threads the dialog left behind.
        System.exit(0);
    }
}
