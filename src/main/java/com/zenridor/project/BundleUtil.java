/*
 * Localized lookup that falls back to the key, plus a shortcut that closes all open projects.
 */
package com.zenridor.project;

import com.zenridor.project.action.CloseLWEProjectAction;

import java.util.MissingResourceException;

import org.openide.util.NbBundle;

public class BundleUtil {

    public static String getString(String key) {
        String value = null;
        try {
            value = NbBundle.getMessage(BundleUtil.class, key);
        } catch (MissingResourceException ex) {
            // fall back to the key itself below
        }

        // A missing key throws MissingResourceException, so both that case and a null message
        // return the key unchanged.
        if (value == null) {
            return key;
        }

        return value;
    }

   
    public static void closeProjects() {
       
        // Takes the immediate close path, with no exit dialog and none of the cleanup the menu
        // action does.
        CloseLWEProjectAction.executeSaveAndCloseNow();
    }

}
