package com.zenridor.editor.component.property;

import static org.junit.Assert.assertEquals;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.editor.component.PageComponent;

import java.awt.Dimension;
import java.util.Locale;

import org.junit.Test;

/**
 * A size reaches the page as plain digits, whatever the locale groups them with.
 */
public class BoundsPropertyTest extends AbstractUdwUnitTest {

    @Test
    public void aLargePageSizeReachesThePageWithoutDigitGrouping() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("editJs.resizePageDiv(\"main\",\"1400\",\"1024\")",
                    new PageComponent().getSize().getJSInterface("main", new Dimension(1400, 1024)));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
