package com.zenridor.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.openide.util.NbBundle;

/**
 * Class LWEProperties provides and manages the default user properties 
 */

public class LWEProperties {

   
   /**
    * Created on the first getInstance call and reused afterwards.
    */
   private static LWEProperties instance = null;
   private Properties properties = null;
   /**
    * Replaced by the --fontsize property at construction. getOriginalFront falls back to "12" when
    * that is null or empty.
    */
   private String front = "12";
   
   
   
   private LWEProperties() {
      
      String propertyFile = getPropertyFileName();
      // A failed load still leaves an empty Properties object, so later lookups return null or
      // their defaults instead of throwing.
      if (!loadProperties(propertyFile)) {
         System.out.println("No properties found!");
      }
      front=getProperty(LWEConstants.FONT_SIZE_KEY);
      
   }

   /**
    * Picks FWE.ini when the NetBeans branding, upper-cased, equals "FWE", and SWE.ini otherwise.
    * Either file lives in the etc directory of the application path.
    */
   static String getPropertyFileName(){
      
      String IniFileName=LWEConstants.LWE_INI_FILENAME;
      //for idec
      if(NbBundle.getBranding() != null && LWEConstants.APP_NAME_IDEC.equals(NbBundle.getBranding().toUpperCase())){
         IniFileName=LWEConstants.FWE_INI_FILENAME;
      }
            
      return LWECommonUtils.getEtcPath() + IniFileName;
   }
   
   /**
    * static method to return the only instance
    */
   public static LWEProperties getInstance() {
      if (instance == null) {
         instance = new LWEProperties();
      }
      return instance;
   }

   /** 
    * finds the given file on the CLASSPATH <br> 
    * @param fileName the file name which is to find 
    * @return the path, where the file is located or null if file not found
    */
   public static String findFileInClassPath(String fileName) {
      String totalString = null;
      int index;
      int lastIndex = 0;
      String helpStr;

	  /** marker for a missing system property */
      final String NOTFOUND = "not found";

      String pathSeparator = System.getProperty("path.separator", NOTFOUND);
      String fileSeparator = System.getProperty("file.separator", "\\");
      String classPath = System.getProperty("java.class.path", NOTFOUND);

      if (!pathSeparator.equals(NOTFOUND) && !classPath.equals(NOTFOUND)) {
         while (true) {
            index = classPath.indexOf(pathSeparator, lastIndex);

            if (index == -1) {

               // no more entries in CLASSPATH
               helpStr = classPath.substring(lastIndex);
               helpStr = helpStr + fileSeparator + fileName;

               if (testFileAvailable(helpStr)) {
                  totalString = helpStr;
               }

               break;
            }
            else {

               // read subString of CLASSPATH
               helpStr = classPath.substring(lastIndex, index);

               // does it contain file name?
               if (testFileAvailable(helpStr)
                   && helpStr.substring(helpStr.length() - fileName.length()).equalsIgnoreCase(fileName)) {
                  totalString = helpStr;

                  break;
               }

               // add fileName and test
               helpStr = helpStr + fileSeparator + fileName;

               if (testFileAvailable(helpStr)) {
                  totalString = helpStr;

                  break;
               }

               lastIndex = index + 1;
            }

         }

      }

      return totalString;
   }

   /**
    * test-method to check, if the given file-name points to a existent file.
    *
    * @param fileName the file to search
    *
    * @return boolean true, if file exists, else false
    *
    */
   private static boolean testFileAvailable(String fileName) {
      // Any exception from the File calls counts as not available.
      try {
         File f = new File(fileName);
         return f.isFile();
      }
      catch (Exception e) {
      }

      return false;
   }

   
   
   
	/** get the value of a boolean property or default value
	 * @param key  key for property
	 * @param defaultValue  default value
	 */
	public boolean getBooleanProperty(String key, boolean defaultValue) {
		String propValue = properties.getProperty(key);
		if (propValue != null) {
			try {
				return new Boolean(propValue).booleanValue();
			} catch (Exception e) { // malformed Boolean
			}
		}

		return defaultValue;
	}

	/** returns value of property as double
	 * @param key key for property
	 * @param defaultValue  default value
	 * @return property value or default value
   */
	public double getDoubleProperty(String key, double defaultValue) {
		// The default is returned when the key is absent or the value does not parse as a double.
		String propValue = properties.getProperty(key);
		if (propValue != null) {
			try {
				return Double.parseDouble(propValue);
			} catch (Exception e) { // malformed double
			}
		}

		return defaultValue;
	}

	/** get value of int property as int 
     * @param key key for property
     * @param defaultValue  default value
     * @return property value or default value
     */
	public int getIntProperty(String key, int defaultValue) {
		// The default covers both an absent key and text that is not an int, including values
		// beyond int range.
		String propValue = properties.getProperty(key);
		if (propValue != null) {

			try {
				return Integer.parseInt(propValue);
			} catch (Exception e) { // malformed int
			}
		}

		return defaultValue;
	}

   
  /** @return the properties as object
   */
    public static Properties getProperties(String fileName) {
        String propertyFile = null;
        if(new File(fileName).isAbsolute()){
            propertyFile = fileName;
        }else{
            propertyFile = findFileInClassPath(fileName);
        }
        if (propertyFile != null){
        try {
            Properties addProps = new Properties();
            FileInputStream appStream = new FileInputStream(propertyFile);
            addProps.load(appStream);
            appStream.close();
            return addProps;
        } catch (IOException e) {
        }
        }
        return null;
    }
  
    public Properties getProperties(){
        return properties;
    }
	
   /**
     * @param key key for property
   * @return string-value of configurable property
   */
	final public String getProperty(String key) {
		return properties.getProperty(key);
	}

   /**
     * @param key key for property, 
     * @param defaultValue  default value
   * @return string-value of configurable property
   */
	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

   /** gets the value of a boolean property or default value
     * @param key for property
     * @param defaultValue default value
   */
	public boolean getProperty(String key, boolean defaultValue) {
		// Same parsing as getBooleanProperty: only "true" in any case gives true.
		String propValue = properties.getProperty(key);
		if (propValue != null) {

			try {
				return new Boolean(propValue).booleanValue();
			} catch (Exception e) { // malformed Boolean
			}
		}

		return defaultValue;
	}

   
   
	/**
	 * The current set is replaced before reading, so after a failure the instance holds an empty
	 * set, not the earlier values.
	 */
	private boolean loadProperties(String propertyFile) {
		
      try {
			properties = new Properties();

			FileInputStream appStream = new FileInputStream(propertyFile);
			properties.load(appStream);
			appStream.close();
		}
		catch (IOException ioe) {
			System.out.println("loading " + propertyFile + " failed");

			return false;
		}
		

		return true;
	}

   
  /** remove the property key from property list
   * @param propertyKey the property key
   * @return  the value of the removed key, or null if nothing was removed
   */
	public Object removePropertyKey(String propertyKey) {
		return properties.remove(propertyKey);
	}
	
	
   /**  Saves the current Properties. Writes current properties in the property 
	* file, overwriting its old content.<br>
	* 
    *  @throws FileNotFoundException, IOException
	*/
	public void saveProperties() throws FileNotFoundException, IOException {
		// Writes back to the same file the constructor read, overwriting it, and creates missing
		// parent directories. A relative name is resolved through the class path.
		String propertyFileName = getPropertyFileName();
		File propertyFile = new File(propertyFileName);
		if(!propertyFile.isAbsolute()){
			String foundFileName = findFileInClassPath(propertyFileName);
			propertyFile = (foundFileName != null) ? new File(foundFileName) : null;
		}

		if (propertyFile != null) { 
                      
                          if (!propertyFile.getAbsoluteFile().getParentFile().exists()) {
                              propertyFile.getAbsoluteFile().getParentFile().mkdirs();
                          }

			FileOutputStream appStream = new FileOutputStream(propertyFile);
			properties.store(appStream, "SWE Properties");
			appStream.close();
		}
	}	

	
	/**
	 * saves the properties in a file
    *@param properties the properties 
    *@param fileName the name to store
    *@throws IOException
	 */ 
	public void saveProperties(Properties properties, String fileName) throws IOException 
	{
		File propertyFile = new File(fileName);
		if(!propertyFile.isAbsolute()){
			propertyFile = new File(findFileInClassPath(fileName));
		}
		if (propertyFile != null) {
			try {
				if (!propertyFile.getAbsoluteFile().getParentFile().exists()) {
					propertyFile.getAbsoluteFile().getParentFile().mkdirs();
				}
				FileOutputStream appStream = new FileOutputStream(propertyFile);
				properties.store(appStream, "LWE DefaultProperties");
				appStream.close();
			} catch (IOException e) {
				throw e;
			}
		}
	}
	
	
   /** set a property to value from a boolean parameter 
     * @param key key for the property
    * @param value boolean  value
   * @return old value
   */
	public Object setBooleanProperty(String key, boolean value) {
		// Stored as "true" or "false".
		return properties.setProperty(key, new Boolean(value).toString());
	}

   /** set a property to an int value
    * @param key
    * @param  value
    */
	public void setIntProperty(String key, int value) {
		// Stored as decimal text, e.g. 42 -> "42".
		setProperty(key, String.valueOf(value));
	}	

   /** set a property to a value<br> 
    * if value is == null it just gets a string that looks like null
    * @param key
    * @param  value
    * @return old value
    */
	public Object setProperty(String key, String value) {
		// Properties rejects a null key or value with NullPointerException.
		return properties.setProperty(key, value);
	}
	
	
	/**  Sets the property file1 to the parameter and shifts the previous entries
	 * down (file1 to file2 and so on up to file4), stopping at an empty entry
	 * or at an entry equal to the parameter.
	 * 
    *  @param value   the file name
    *  @return the value displaced last, or null
	 */	
	public Object sortFilenames(String value) {
		// Example: with file1=A, file2=B and file3 unset, value C gives file1=C, file2=A, file3=B
		// and returns null. With value B instead, file1=B and file2=A, and B is returned. When all
		// four are full, the old file4 is dropped and returned.
		String oldKey = value;

		for (int i = 1; i <= 4; ++i) {
			oldKey = (String) properties.setProperty("file" + i, oldKey);

			if ((oldKey == null) || oldKey.equals(value)) {
				break;
			}
		}

		return oldKey;
	}	
	
	/**
	 * setter for properties
	 * @param properties Properties  
	 */
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

    /**
     * @return the front
     */
   public String getOriginalFront() {
        if(front==null ||front.isEmpty()){
            front="12";
        }
        return front;
    }
   
   

}
