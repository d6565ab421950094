/*
 * Static accessors look up each action's display-name key in this package's NbBundle resources,
 * one method per action key. Each call resolves the message when it is made, through
 * NbBundle.getMessage keyed on this class. The private constructor keeps the class from being
 * instantiated.
 */
package com.zenridor.editor.widget.action;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_AddNavItemAction() {
        // If the key is absent from the bundle, NbBundle.getMessage throws
        // MissingResourceException instead of returning null.
        return NbBundle.getMessage(Bundle.class, "CTL_AddNavItemAction");
    }

    static String CTL_AntiClockwiseRotateAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_AntiClockwiseRotateAction");
    }

    static String CTL_BringToFrontAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_BringToFrontAction");
    }

    static String CTL_ClockwiseRotateAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ClockwiseRotateAction");
    }

    static String CTL_InsertNavItemAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_InsertNavItemAction");
    }

    static String CTL_SelectAllAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_SelectAllAction");
    }

    static String CTL_SendToBackAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_SendToBackAction");
    }

    private Bundle() {
    }
}
