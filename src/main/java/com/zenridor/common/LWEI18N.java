/*
 * Singleton string lookup over one resource bundle loaded when the class initialises. getProperty
 * falls back to the caller's default, and the three-argument form then fills "%" placeholders from
 * an array.
 */
package com.zenridor.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The application's string table. Texts come from the bundle com/zenridor/common/i18n*.properties
 * of the current locale; a key that is not there gives the caller's default. It never throws, since
 * many classes call it from their static initialisers.
 */
public final class LWEI18N {

   private static final LWEI18N INSTANCE = new LWEI18N();

   private final ResourceBundle bundle;

   private LWEI18N() {
      ResourceBundle found = null;
      try {
         // The bundle is chosen by the default locale at load time. A later locale change does not
         // reload it, though getLocale reports the new locale.
         found = ResourceBundle.getBundle("com.zenridor.common.i18n", Locale.getDefault(), LWEI18N.class.getClassLoader());
      } catch (MissingResourceException ex) {
         // no bundle: every caller gets its default
      }
      bundle = found;
   }

   public static LWEI18N getInstance() {
      return INSTANCE;
   }

   /**
    * The text of the key, or the key itself when the bundle has none.
    */
   public String getProperty(String key) {
      return getProperty(key, key);
   }

   public String getProperty(String key, String defaultValue) {
      // A null key returns the default instead of reaching the bundle, whose containsKey would
      // throw on null.
      if (bundle != null && key != null && bundle.containsKey(key)) {
         return bundle.getString(key);
      }
      return defaultValue;
   }

   /**
    * Replaces each "%" of the text, in order, with the next parameter.
    */
   public String getProperty(String key, String defaultValue, String[] params) {
      String text = getProperty(key, defaultValue);
      if (text == null || params == null) {
         return text;
      }
      StringBuilder sb = new StringBuilder();
      int p = 0;
      for (char c : text.toCharArray()) {
         // Placeholders are filled left to right: "failed: %" with {"-1"} gives "failed: -1". A
         // "%" beyond the parameters stays literal, and extra parameters are ignored.
         if (c == '%' && p < params.length) {
            sb.append(params[p++]);
         } else {
            sb.append(c);
         }
      }
      return sb.toString();
   }

   public Locale getLocale() {
      return Locale.getDefault();
   }
}
