/*
 * Typed accessors for this package's action labels; each returns the message whose key equals the
 * method's own name, read by NbBundle from the Bundle resource beside this class, which throws
 * MissingResourceException when a key is absent.
 */
package com.zenridor.project.action;

import org.openide.util.NbBundle;

class Bundle {

  static String CTL_CloseLWEProjectAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_CloseLWEProjectAction");
  }

    static String CTL_OpenComponentWindowAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenComponentWindowAction");
    }

    static String CTL_OpenProjectWindowAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenProjectWindowAction");
    }

    static String CTL_OpenPropertiesWindowAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenPropertiesWindowAction");
    }

    static String CTL_OpenStartpageAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenStartpageAction");
    }

    static String LBL_NewProjectAction_Name() {
        return NbBundle.getMessage(Bundle.class, "LBL_NewProjectAction_Name");
    }

    static String LBL_OpenProjectAction_Name() {
        return NbBundle.getMessage(Bundle.class, "LBL_OpenProjectAction_Name");
    }

  /**
   * Only static accessors exist, so the private constructor blocks instantiation.
   */
  private Bundle() {
  }
}
