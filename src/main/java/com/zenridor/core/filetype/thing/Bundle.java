/*
 * Reads the localized loader label for things from this package's NbBundle resources.
 */
package com.zenridor.core.filetype.thing;

import org.openide.util.NbBundle;

class Bundle {
    static String LBL_Udw_LOADER_thing() {
        return NbBundle.getMessage(Bundle.class, "LBL_Udw_LOADER_thing");
    }

    private Bundle() {
    }
}
