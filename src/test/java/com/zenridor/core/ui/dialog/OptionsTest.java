/*
 * Drives LWEOptionsPanel without showing it. The test first writes a conf file, then picks radio
 * buttons and a tree row by walking the panel's component tree, calls okPressed, and reads the
 * result back through the conf file, LWEConfUtils, LWECommonUtils and SWE.ini. Both helpers
 * recurse into every nested Container, so they reach controls at any depth. The test skips itself
 * on a headless machine.
 */
package com.zenridor.core.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEConfUtils;
import com.zenridor.common.LWEProperties;
import com.zenridor.common.unittest.AbstractUdwUnitTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JRadioButton;
import javax.swing.JTree;

import org.junit.Test;

/**
 * OK on the options dialog stores the scale into SWE.ini and the launcher conf, and the language
 * into the conf, keeping its other options.
 */
public class OptionsTest extends AbstractUdwUnitTest {

    /** Clicks the radio button of that text. */
    private static void select(Container container, String text) {
        // The walk goes on after a match, so every radio button with that text gets selected, and
        // a matching button is not searched further.
        for (Component child : container.getComponents()) {
            if (child instanceof JRadioButton && text.equals(((JRadioButton) child).getText())) {
                ((JRadioButton) child).setSelected(true);
            } else if (child instanceof Container) {
                select((Container) child, text);
            }
        }
    }

    /** Shows the panel of that row, as clicking it in the dialog's tree does. */
    private static void show(Container container, int row) {
        // Every JTree under the container gets the row; setSelectionRow counts the tree's visible
        // rows from 0.
        for (Component child : container.getComponents()) {
            if (child instanceof JTree) {
                ((JTree) child).setSelectionRow(row);
            } else if (child instanceof Container) {
                show((Container) child, row);
            }
        }
    }

    @Test
    public void okStoresTheScaleAndTheLanguage() throws Exception {
        assumeFalse("the options panel needs a display", GraphicsEnvironment.isHeadless());
        Path conf = Paths.get(LWECommonUtils.getConfFilePath());
        // The options line has language de and fontsize 12 between two other flags. This lets the
        // check below see that the other flags survive, the old size and language go, and the new
        // ones are appended.
        Files.write(conf, ("default_userdir=\"x\"\ndefault_options=\"--branding swe -J-Duser.language=de --fontsize 12 -J-Xms256m\"\n")
                .getBytes(StandardCharsets.UTF_8));
        // a scale other than the one the program started with
        boolean large = !"16".equals(LWEProperties.getInstance().getOriginalFront());
        // Chooses a size other than the starting one: a program started at 16 is moved to Extra
        // Large (20); any other start is moved to Large (16).
        String fontSize = large ? "16" : "20";
        LWEOptionsPanel options = new LWEOptionsPanel();
        select(options, large ? "Large" : "Extra Large");
        // Row 1 is shown before the language button is picked; the scale was picked on the panel
        // shown first.
        show(options, 1);
        select(options, "Simplified Chinese");
        options.okPressed();

        String written = new String(Files.readAllBytes(conf), StandardCharsets.UTF_8);
        // The userdir line must stay first. In the options, the -J-Xms256m flag stays in place,
        // the old language and fontsize are removed, and the new fontsize, language and country
        // are appended in that order.
        assertTrue(written, written.startsWith("default_userdir=\"x\"\n")
                && written.contains("default_options=\"--branding swe -J-Xms256m --fontsize " + fontSize + " -J-Duser.language=zh -J-Duser.country=CN\""));
        assertEquals(fontSize, LWEConfUtils.getFontSize());
        // Scale follows from the size: 16 gives 120, 20 gives 150.
        assertEquals(large ? "120" : "150", LWECommonUtils.getScale());
        String ini = new String(Files.readAllBytes(Paths.get(LWECommonUtils.getEtcPath(), "SWE.ini")), StandardCharsets.UTF_8);
        // SWE.ini under the etc path holds the size as --fontsize=N, with an equals sign rather
        // than the space used in the conf.
        assertTrue(ini, ini.contains("--fontsize=" + fontSize));
    }
}
