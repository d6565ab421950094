/*
 * Switches the default locale to Germany, where grouping would print 1400 as 1.400, and checks the
 * JS call strings built by a page size property and an analog text offset. The old locale is
 * restored in finally so later tests run under it.
 */
package com.zenridor.editor.component.property;

import static org.junit.Assert.assertEquals;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.editor.component.AnalogTextComponent;
import com.zenridor.editor.component.PageComponent;

import java.awt.Dimension;
import java.util.Locale;

import org.junit.Test;

/**
 * A size or an offset reaches the page as plain digits, whatever the locale groups them with.
 */
public class BoundsPropertyTest extends AbstractUdwUnitTest {

    @Test
    public void largeNumbersReachThePageWithoutDigitGrouping() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("editJs.resizePageDiv(\"main\",\"1400\",\"1024\")",
                    new PageComponent().getSize().getJSInterface("main", new Dimension(1400, 1024)));
            assertEquals("editJs.updateAnalogTextOffset(\"a1\",\"1500\")",
                    new AnalogTextComponent().getProperty("PROPERTY_OFFSET").getJSInterface("a1", 1500));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
