/*
 * Checks the lookup order of LWEI18N.getProperty: a bundle entry wins, then the caller's default,
 * then the key itself; a % in the default is filled from the argument array.
 */
package com.zenridor.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LWEI18NTest {

    @Test
    public void answersFromItsBundleElseTheCallersDefault() {
        LWEI18N i18n = LWEI18N.getInstance();
        assertEquals("Block Format", i18n.getProperty("i18n.PROPERTY_BlockFormat"));
        assertEquals("fallback", i18n.getProperty("i18n.no.such.key", "fallback"));
        assertEquals("i18n.no.such.key", i18n.getProperty("i18n.no.such.key"));
        assertEquals("Adding IP address 1.2.3.4 successful",
                i18n.getProperty("i18n.no.such.key", "Adding IP address % successful", new String[] {"1.2.3.4"}));
    }
}
