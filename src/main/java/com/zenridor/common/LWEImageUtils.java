/*
 * Builds classpath icon paths under a per-company package, optionally with a font-scale suffix,
 * and loads them through ImageUtilities, which returns null for a missing resource.
 */
package com.zenridor.common;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;

public class LWEImageUtils {

   

   public static Icon getCompanyScaleIcon(String iconName, String extension) {

      String iconResPath = getIconResouce(iconName, extension);
      ImageIcon icon = ImageUtilities.loadImageIcon(iconResPath, false);
      return icon;
   }

   /**
    * Falls back to the unscaled default icon when no scaled variant exists, so the result is null
    * only if both are missing.
    */
   public static Icon getCompanyScaleIcon(String iconName, String extension,String defaultIconName) {

      String iconResPath = getIconResouce(iconName, extension);
      ImageIcon icon = ImageUtilities.loadImageIcon(iconResPath, false);
      if(icon==null){
         icon= getDefaultIcon(defaultIconName);
      }
      return icon;
   }
   
   public static Icon getCompanyIcon(String iconName, String extension) {

      String iconPath = getIconResPackageName() + iconName + "." + extension;
      ImageIcon icon = ImageUtilities.loadImageIcon(iconPath, false);
      return icon;
   }
   
   public static String getIconResouce(String iconName, String extension) {
      // For example, name "save", extension "png" and scale "120" give the package path followed
      // by "save_120.png".
      String iconPath = getIconResPackageName() + iconName + "_" + LWECommonUtils.getScale() + "." + extension;
      return iconPath;
   }

   public static String getIconResPackageName() {

      String iconPackageName = LWEConstants.ICON_RES_PACKAGE_NAME_SIEMENS;
      String companyName = LWECommonUtils.getCompanyName();
      // A missing or unknown company keeps the first package as the default.
      if (LWEConstants.COMPANY_SIEMENS.equals(companyName)) {
         iconPackageName = LWEConstants.ICON_RES_PACKAGE_NAME_SIEMENS;
      } else if (LWEConstants.COMPANY_IDEC.equals(companyName)) {
         iconPackageName = LWEConstants.ICON_RES_PACKAGE_NAME_IDEC;
      }
      return iconPackageName;
   }
   
   public static ImageIcon getDefaultIcon(String iconName) {

      // Nothing is appended, so the name must already include its extension.
      String iconResPath = getIconResPackageName() + iconName;
      ImageIcon icon = ImageUtilities.loadImageIcon(iconResPath, false);
      return icon;
   }
}
