/*
 * Gives this package's localized loader label, read from its Bundle resources through NbBundle.
 */
package com.zenridor.core.filetype.vm;

import org.openide.util.NbBundle;

class Bundle {
    // not exported
    private Bundle() {}
    static String LBL_Udw_LOADER() {
        return NbBundle.getMessage(Bundle.class,"LBL_Udw_LOADER");
    }
}
