/*
 * Supplies the localized loader label, read from this package's resource bundle under the key
 * LBL_Udw_LOADER.
 */
package com.zenridor.core.filetype.page;

import org.openide.util.NbBundle;

class Bundle {

    static String LBL_Udw_LOADER() {
        return NbBundle.getMessage(Bundle.class, "LBL_Udw_LOADER");
    }

    private Bundle() {
    }
}
