package com.zenridor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenridor.common.unittest.AbstractUdwUnitTest;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The language and scale options stored in the launcher conf, as the options panels store them.
 */
public class LWEConfUtilsTest extends AbstractUdwUnitTest {

    @Test
    public void optionsAreSetOrReplacedInDefaultOptions() throws Exception {
        Path conf = Paths.get(LWECommonUtils.getConfFilePath());
        Files.write(conf, ("default_userdir=\"x\"\ndefault_options=\"--branding swe -J-Duser.language=de --fontsize 12 -J-Xms256m\"\n")
                .getBytes(StandardCharsets.UTF_8));
        Map<String, String> options = new LinkedHashMap<String, String>();
        options.put(LWEConstants.LANGUAGE_KEY, "zh");
        options.put(LWEConstants.COUNTRY_KEY, "CN");
        options.put(LWEConstants.FONT_SIZE_KEY, "16");
        LWEConfUtils.storeProperties2DefaultOptions(options);

        String written = new String(Files.readAllBytes(conf), StandardCharsets.UTF_8);
        assertTrue(written.startsWith("default_userdir=\"x\"\n"));
        assertTrue(written.contains("default_options=\"--branding swe -J-Xms256m -J-Duser.language=zh -J-Duser.country=CN --fontsize 16\""));
        assertEquals("16", LWEConfUtils.getFontSize());
        assertEquals("120", LWECommonUtils.getScale());
    }
}
