/*
 * Two static text helpers: one builds a CSS colour string and the other an MD5 hex digest.
 */
package com.zenridor.editor.component;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers for the page's HTML.
 */
public final class Utils {

   private Utils() {
   }

   /**
    * The CSS colour of c, as "rgb(r,g,b)".
    */
   public static String Color2RGBString(Color c) {
      // Alpha is dropped: Color(255, 0, 0, 128) gives rgb(255,0,0).
      return "rgb(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ")";
   }

   /**
    * The MD5 digest of the text, in lower-case hex.
    */
   public static String MD5(String text) {
      try {
         StringBuilder sb = new StringBuilder();
         // The text is hashed as UTF-8, so the same text gives the same digest on every platform.
         for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // %02x prints a byte unsigned and padded, so -1 gives ff and 5 gives 05, and the
            // result is always 32 characters long.
            sb.append(String.format("%02x", b));
         }
         return sb.toString();
      } catch (NoSuchAlgorithmException ex) {
         throw new IllegalStateException(ex);
      }
   }
}
