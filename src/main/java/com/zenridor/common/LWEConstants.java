/*
 * Holds the shared string keys, file names, resource paths and values that the other classes use
 * for settings, branding and file lookup.
 */
package com.zenridor.common;

public class LWEConstants {

   public final static String APP_NAME = "SWE";
   public final static String APP_NAME_IDEC = "FWE";
   public final static String APP_FULL_NAME_KEY = "AppFullName";
   /**
    * LWEProperties reads the first ini name unless the upper-cased branding equals the second
    * application name above.
    */
   public final static String LWE_INI_FILENAME = "SWE.ini";
   public final static String FWE_INI_FILENAME = "FWE.ini";
   public final static String SIEMENS_CONF_FILENAME = "swe.conf";
   public final static String IDEC_CONF_FILENAME = "fwe.conf";
   /**
    * The same key that getCompanyName and getConfFileName pass as a literal.
    */
   public final static String COMPANY_KEY = "company";
   public final static String COMPANY_SIEMENS = "Siemens";
   public final static String COMPANY_IDEC = "Idec";
   /**
    * The directory name searched for in the code location to find the install root. Both the Mac
    * and the Linux branches rely on it.
    */
   public final static String APP_ROOT_PATH_NAME = "swe";
   public final static String APP_PROJECT_VERSION_KEY = "ProjectVersion";
   public final static String PRODUCT = "Smart200";
   public final static String PRODUCT_KEY = "product";
   public final static String LANGUAGE_OPTIONS_KEY = "language_options";
   public final static String TRANSFER_TARGET_IP ="transfer_target_ip";
   public final static String DEFAULT_OPTIONS="default_options";
   public final static String LANGUAGE_KEY = "-J-Duser.language";
   public final static String COUNTRY_KEY = "-J-Duser.country";
   public final static String FONT_SIZE_KEY = "--fontsize";
   /**
    * Font size settings that getScale maps to scales: "12" to 100, "16" to 120, "20" to 150.
    */
   public final static String FONT_SIZE_VALUE_100 = "12";
   public final static String FONT_SIZE_VALUE_120 = "16";
   public final static String FONT_SIZE_VALUE_150 = "20";
   /**
    * Both icon package paths end in a slash, so icon names can be appended directly.
    */
   public final static String ICON_RES_PACKAGE_NAME_SIEMENS = "/com/zenridor/common/images/siemens/";
   public final static String ICON_RES_PACKAGE_NAME_IDEC = "/com/zenridor/common/images/idec/";
   public final static String NETWORK_ADAPTER_KEY = "NetworkAdapter";
   
   public final static String ICON_EXTENSION_PNG = "png";
   
   public final static String DEAFULT_PROJECT_NAME = "swe";
   public final static String DEAFULT_PROJECT_NAME_IDEC = "fwe";
   
   public final static String  ADDRESSBook_IP_ADDRESS= "AddressBookIpAddress";
   
   public final static String COMPONENT_PACKAGE_NAME_KEY = "ComponentPackageName";
   public final static String ORIGINAL_COMPONENT_PACKAGE_NAME_KEY = "OriginalComponentPackageName";
   public final static String DEFAULT_ORIGINAL_COMPONENT_PACKAGE_NAME = "com.siemens.logo.udwp.editor.component";
   
}
