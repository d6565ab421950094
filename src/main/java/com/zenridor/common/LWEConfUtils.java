/*
 * Edits the launcher conf's default_options line as a list of whitespace-separated tokens.
 * parseOptions strips the quotes and splits the value, and getFontSize reads the token that
 * follows the font-size key. storeProperties2DefaultOptions removes each key in either form,
 * appends it anew and rewrites the whole file in UTF-8.
 */
package com.zenridor.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the options of the launcher conf (default_options="..."). An option is keyed by
 * its launcher text: "-J-Duser.language" is written as "-J-Duser.language=en", "--fontsize" as
 * "--fontsize 16".
 */
public class LWEConfUtils {

   public static String getFontSize() {
      List<String> options = getDefaultOptions();
      int i = options.indexOf(LWEConstants.FONT_SIZE_KEY);
      // null when the key is missing, or when it is the last token with no value after it.
      return i >= 0 && i + 1 < options.size() ? options.get(i + 1) : null;
   }

   /**
    * Sets or replaces each option in default_options. A conf that cannot be written throws
    * java.nio.file.AccessDeniedException.
    */
   public static void storeProperties2DefaultOptions(Map<String, String> properties) throws IOException {
      Path conf = Paths.get(LWECommonUtils.getConfFilePath());
      List<String> lines = Files.readAllLines(conf, StandardCharsets.UTF_8);
      for (int i = 0; i < lines.size(); i++) {
         if (!lines.get(i).startsWith(LWEConstants.DEFAULT_OPTIONS + "=")) {
            continue;
         }
         List<String> options = parseOptions(lines.get(i));
         for (Map.Entry<String, String> entry : properties.entrySet()) {
            String key = entry.getKey();
            int at = options.indexOf(key);
            if (at >= 0) {
               options.remove(at);
               // Removes the value token that followed the key, and is skipped when the key was
               // the last token.
               if (at < options.size()) {
                  options.remove(at);
               }
            }
            // Also drops every key=value token of this key.
            options.removeIf(option -> option.startsWith(key + "="));
            if (key.startsWith("-J-D")) {
               // Updated options move to the end: with "--fontsize 16 -J-Duser.language=en",
               // setting --fontsize to 18 gives "-J-Duser.language=en --fontsize 18".
               options.add(key + "=" + entry.getValue());
            } else {
               options.add(key);
               options.add(entry.getValue());
            }
         }
         // Every default_options line is rewritten and quoted again, with its tokens joined by
         // single spaces.
         lines.set(i, LWEConstants.DEFAULT_OPTIONS + "=\"" + String.join(" ", options) + "\"");
      }
      Files.write(conf, lines, StandardCharsets.UTF_8);
   }

   private static List<String> getDefaultOptions() {
      try {
         for (String line : Files.readAllLines(Paths.get(LWECommonUtils.getConfFilePath()), StandardCharsets.UTF_8)) {
            if (line.startsWith(LWEConstants.DEFAULT_OPTIONS + "=")) {
               return parseOptions(line);
            }
         }
      } catch (IOException | RuntimeException ex) {
         // no conf: no options
      }
      // A missing file, an unreadable path or the lack of a default_options line all give an empty
      // list.
      return new ArrayList<String>();
   }

   private static List<String> parseOptions(String line) {
      String value = line.substring(line.indexOf('=') + 1).trim();
      if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
         value = value.substring(1, value.length() - 1);
      }
      // An empty value splits into one empty token.
      return new ArrayList<String>(Arrays.asList(value.trim().split("\\s+")));
   }
}
