/*
 * Finds the application's install root once, when the class loads, and builds the etc and
 * configuration file paths from it. Other helpers read company, language and font-size settings
 * through LWEProperties and LWEConfUtils. On Mac and Linux the root comes from the location of
 * this code; elsewhere it is user.dir, or the test root when isInUnitTesting is true.
 * LWEProperties builds its file path from getEtcPath, so the root must be known before the
 * properties load.
 */
package com.zenridor.common;

import java.awt.Image;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.openide.util.ImageUtilities;

public class LWECommonUtils {

   public final static String ICON_16 = "org/netbeans/core/startup/frame.gif";
   public final static String ICON_32 = "org/netbeans/core/startup/frame32.gif";
   public final static String ICON_48 = "org/netbeans/core/startup/frame48.gif";

   /**
    * Set only by the static block below and never changed afterwards.
    */
   private static String lweAppPath = null;
   public static final List LWE_DEFAULT_ICON_LIST = Arrays.asList(new Image[] {
           ImageUtilities.loadImage(ICON_16, true),
           ImageUtilities.loadImage(ICON_32, true),
           ImageUtilities.loadImage(ICON_48, true)
   });
   
   static { 
         // Boolean.parseBoolean gives false for a missing property, so only "true" in any case
         // selects the test root.
         String isTest = System.getProperty("isInUnitTesting");
         Boolean isTesting = Boolean.parseBoolean(isTest);
         if(isTesting){
            lweAppPath = getLWETestRootPath();
         }else{
            lweAppPath = getLWERootPath();
         }
      
      
   }
   
   public static String getCompanyName() {
      return LWEProperties.getInstance().getProperty("company");
   }

   public static String[] getLanguageOptions() {
      String options = LWEProperties.getInstance().getProperty(LWEConstants.LANGUAGE_OPTIONS_KEY);
      // The property must be present. The split does not trim, so "en, de" yields "en" and " de".
      return options.split(",");
   }

   public static String getScale() {
      String scale = "100";
      String fontSize = LWEConfUtils.getFontSize();
      // A missing or unrecognised font size falls back to 100. For example, "16" gives "120" and
      // "14" gives "100".
      if (fontSize == null || LWEConstants.FONT_SIZE_VALUE_100.equals(fontSize)) {
         scale = "100";
      } else if (LWEConstants.FONT_SIZE_VALUE_120.equals(fontSize)) {
         scale = "120";
      } else if (LWEConstants.FONT_SIZE_VALUE_150.equals(fontSize)) {
         scale = "150";
      }

      return scale;
   }

   public static String getLWEAppPath() {
     
      return lweAppPath;
   }

   public static String getEtcPath() {
      String etcPath = getLWEAppPath() + File.separator + "etc" + File.separator;
      return etcPath;
   }

   public static String getConfFilePath() {
      String confFilePath = getLWEAppPath() + File.separator + "etc" + File.separator + getConfFileName();
      return confFilePath;
   }

   private static String getConfFileName() {
      // Only one company value selects the first file name; any other value, including none,
      // selects the second.
      String confFileName = LWEConstants.COMPANY_SIEMENS.equals(LWEProperties.getInstance().getProperty("company")) ? LWEConstants.SIEMENS_CONF_FILENAME : LWEConstants.IDEC_CONF_FILENAME;
      return confFileName;
   }

   private static String getLWERootPath() {
      String appPath = System.getProperty("user.dir");
      if (System.getProperty("os.name").toUpperCase().startsWith("MAC")) {
         //for mac
         String fullPath = LWECommonUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath();
         System.out.println("fullPath: " + fullPath);
         String sep = "/";
         String lweDir = sep + LWEConstants.APP_ROOT_PATH_NAME + sep;
         // The root is the path up to and including the app directory. For example,
         // "/Applications/x/swe/lib/a.jar" gives "/Applications/x/swe".
         int lweIndex = fullPath.indexOf(lweDir);
         String tempPath = fullPath.substring(0, lweIndex + lweDir.length() - 1);
         System.out.println("tempPath: " + tempPath);

         // Jump file prefix if exist.
         String filePrefix = "file:";
         if (tempPath.toLowerCase().startsWith(filePrefix)) {
            tempPath = tempPath.substring(filePrefix.length());
         }
         tempPath = decodePath(tempPath);
         System.out.println("path: " + tempPath);

         if (tempPath != null) {
            // change user.dir as fullPath if path not null
            appPath = tempPath;
         }
      } else if (System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
         //for linux
         String fullPath = LWECommonUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath();
         System.out.println("fullPath: " + fullPath);
         String sep = "/";
         String debugLweDir = sep + LWEConstants.APP_ROOT_PATH_NAME + sep;
         String lweDir = sep + LWEConstants.APP_ROOT_PATH_NAME + sep + "modules" + sep;
         // Installed code sits under "/swe/modules/", and the root is the part before it:
         // "/opt/swe/modules/a.jar" gives "/opt". Otherwise the code is taken to run from a build
         // tree, and the root ends with the swe directory itself.
         int lweIndex = fullPath.indexOf(lweDir);
         String tempPath = "";
         if (lweIndex == -1) {
            lweIndex = fullPath.indexOf(debugLweDir);
            tempPath = fullPath.substring(0, lweIndex + debugLweDir.length() - 1);
         } else {
            tempPath = fullPath.substring(0, lweIndex);
         }
         System.out.println("tempPath: " + tempPath);
         // Jump file prefix if exist.
         String filePrefix = "file:";
         if (tempPath.toLowerCase().startsWith(filePrefix)) {
            tempPath = tempPath.substring(filePrefix.length());
         }
         tempPath = decodePath(tempPath);
         System.out.println("path: " + tempPath);

         if (tempPath != null) {
            // change user.dir as fullPath if path not null
            appPath = tempPath;
         }

      }
      return appPath;
   }

   private static String decodePath(String path) {
      // Pluses are escaped first because URLDecoder turns a bare + into a space. This way "%20"
      // becomes a space but a literal + survives.
      return URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
   }

   private static String getLWETestRootPath() {
      String testPath = System.getProperty("user.dir");
      String udwPath = File.separator + "udw" + File.separator;
      int udwIndex = testPath.indexOf(udwPath);
      // Keeps the path up to and including the udw directory. For example, user.dir
      // "/src/udw/test" gives "/src/udw".
      String rootTestPath = testPath.substring(0, udwIndex + 4);
      return rootTestPath;
   }

}
