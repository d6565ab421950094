/*
 * Common view of a PC network adapter. Subclasses supply the name, the IPv4 addresses and a mask
 * list in matching order, and getAddrs pairs them after reading the addresses fresh. toString
 * gives the name, so combo boxes show the name.
 */
package com.zenridor.comm.transfer.dipmgr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A network adapter of this PC: its name and its IPv4 addresses with their masks.
 */
public abstract class NetworkAdapterInfoBase {

    public abstract String getName();

    /** The IPv4 addresses (fresh: read again from the system). */
    public abstract List<String> getIpaddrs(boolean refresh) throws IOException;

    /** The masks of the addresses, in the same order. */
    public abstract List<String> getNetmasks();

    /** Each address with its mask. */
    public List<String[]> getAddrs() throws IOException {
        List<String> ips = getIpaddrs(true);
        List<String> masks = getNetmasks();
        List<String[]> addrs = new ArrayList<String[]>();
        // Pairing stops at the shorter list, so an address without a mask is dropped.
        for (int i = 0; i < ips.size() && i < masks.size(); i++) {
            addrs.add(new String[]{ips.get(i), masks.get(i)});
        }
        return addrs;
    }

    @Override
    public String toString() {
        return getName();
    }
}
