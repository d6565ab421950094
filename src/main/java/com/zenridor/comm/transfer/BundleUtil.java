/*
 * Looks up localized strings in the resource bundle found through BundleUtil's class, using
 * NbBundle. Each overload falls back when the key is missing: the one-argument form returns the
 * key, and the others return a default, formatted with MessageFormat when arguments are given.
 */
package com.zenridor.comm.transfer;

import java.text.MessageFormat;
import java.util.MissingResourceException;

import org.openide.util.NbBundle;

/**
 * Bundle Utility Class
 * 
 */
public class BundleUtil {
	
	/**
	 * When the key is missing, the key itself is returned, so the caller gets a visible
	 * placeholder instead of null.
	 */
	public static String getString(final String key) {
		
		String value = null;
		try {
			// A MissingResourceException is swallowed so that the lookup falls through to the
			// fallback.
			value = NbBundle.getMessage(BundleUtil.class, key);
		} catch (MissingResourceException e) {			
		}
		
		if(value == null) {
			return key;
		}
		
		return value;
	}
	
	public static String getString(final String key, final String defaultValue) {
		
		String value = null;
		try {
			value = NbBundle.getMessage(BundleUtil.class, key);
		} catch (MissingResourceException e) {			
		}
		
		if(value == null) {
			// The default is returned exactly as given, without formatting.
			return defaultValue;
		}
		
		return value;
	}
	
	public static String getString(final String key, final String defaultValue, final Object[] format) {
		
		String value = null;
		try {
			value = NbBundle.getMessage(BundleUtil.class, key, format);
		} catch (MissingResourceException e) {			
		}
		
		if(value == null) {
			// Example: a default of "Copied {0} files" with the arguments {3} gives "Copied 3
			// files".
			return MessageFormat.format(defaultValue, format);
		}
		
		return value;
		
	}
	
	public static String getString(final String key, final String defaultValue, final Object format) {
		
		String value = null;
		try {
			value = NbBundle.getMessage(BundleUtil.class, key, format);
		} catch (MissingResourceException e) {			
		}
		
		if(value == null) {
			// The single argument fills placeholder {0} in the default.
			return MessageFormat.format(defaultValue, format);
		}
		
		return value;
		
	}

}
