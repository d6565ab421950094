/*
 * Returns localized action display strings, each read by NbBundle.getMessage from the resource
 * bundle beside this class under the key matching the method's name.
 */
package com.zenridor.saveas;

import org.openide.util.NbBundle;

class Bundle {
    static String CTL_SaveAsAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_SaveAsAction");
    }

    static String CTL_PackUserWebAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_PackUserWebAction");
    }

    static String CTL_PackCurrentProjectAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_PackCurrentProjectAction");
    }

    private Bundle() {
    }
}
