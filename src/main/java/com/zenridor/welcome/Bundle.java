package com.zenridor.welcome;

import org.openide.util.NbBundle;

/**
 * Accessors for localized strings. Each method looks up its key in this package's resource bundle,
 * so every key must exist there.
 */
class Bundle {
    /**
     * @return the value of CTL_StartUpAction
     */
    static String CTL_StartUpAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_StartUpAction");
    }
    /**
     * @return the value of CTL_StartUpTopComponent
     */
    static String CTL_StartUpTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_StartUpTopComponent");
    }
    /**
     * @return the value of HINT_StartUpTopComponent
     */
    static String HINT_StartUpTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_StartUpTopComponent");
    }
    private Bundle() {
    }


    
}
