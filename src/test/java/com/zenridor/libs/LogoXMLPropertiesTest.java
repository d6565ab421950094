/*
 * Stores two address entries with selection index 1 through the LogoXMLProperties singleton, then
 * reads them back through getInstance. It checks the count, the second entry's name, ip and
 * gateway, and the selected index, so it covers what the shared instance returns after storing.
 */
package com.zenridor.libs;

import static org.junit.Assert.assertEquals;

import com.zenridor.common.IPConfig;
import com.zenridor.common.unittest.AbstractUdwUnitTest;

import java.util.Vector;

import org.junit.Test;

/**
 * The IP address book in the application's etc folder.
 */
public class LogoXMLPropertiesTest extends AbstractUdwUnitTest {

    @Test
    public void storedEntriesAndSelectionReadBack() {
        Vector<IPConfig> book = new Vector<IPConfig>();
        for (String ip : new String[]{"192.168.0.8", "192.168.0.9"}) {
            IPConfig config = new IPConfig();
            config.name = "device " + ip;
            config.ip = ip;
            config.mask = "255.255.255.0";
            config.gateway = "192.168.0.1";
            book.add(config);
        }
        LogoXMLProperties.getInstance().storeIPAddress(book, 1);

        Vector<IPConfig> read = LogoXMLProperties.getInstance().getIPAddress();
        assertEquals(2, read.size());
        assertEquals("device 192.168.0.9", read.get(1).name);
        assertEquals("192.168.0.9", read.get(1).ip);
        assertEquals("192.168.0.1", read.get(1).gateway);
        assertEquals(1, LogoXMLProperties.getInstance().getSelectedIPIndex());
    }
}
