/*
 * Lists this PC's network adapters through java.net.NetworkInterface and wraps each one as a
 * LinuxNetworkAdapterInfo. getAdapters keeps only interfaces that are up and have an IPv4 address.
 * Each adapter rebuilds its mask list whenever its addresses are read, so getNetmasks reflects the
 * last getIpaddrs call.
 */
package com.zenridor.comm.transfer.dipmgr;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The network adapters of a Linux PC.
 */
public class NetworkAdapterSuseUtil {

    /** The adapters that are up and have an IPv4 address. */
    public static List<NetworkAdapterInfoBase> getAdapters() {
        List<NetworkAdapterInfoBase> adapters = new ArrayList<NetworkAdapterInfoBase>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                LinuxNetworkAdapterInfo info = new LinuxNetworkAdapterInfo(ni);
                // getIpaddrs(false) reads the interface object already at hand, and it also fills
                // that adapter's mask list.
                if (ni.isUp() && !info.getIpaddrs(false).isEmpty()) {
                    adapters.add(info);
                }
            }
        } catch (IOException ex) {
            // no adapters to offer
        }
        // After a failure, the adapters found before it are still returned.
        return adapters;
    }

    /**
     * A network adapter, read from java.net.
     */
    public static class LinuxNetworkAdapterInfo extends NetworkAdapterInfoBase {

        private final NetworkInterface ni;
        /**
         * Filled by getIpaddrs in step with its address list, and empty until that method runs.
         */
        private final List<String> netmasks = new ArrayList<String>();

        public LinuxNetworkAdapterInfo(NetworkInterface ni) {
            this.ni = ni;
        }

        public NetworkInterface getNi() {
            return ni;
        }

        @Override
        public String getName() {
            return ni.getName();
        }

        @Override
        public List<String> getIpaddrs(boolean refresh) throws SocketException {
            List<String> ips = new ArrayList<String>();
            netmasks.clear();
            // With refresh, the interface is looked up again by name to get its current addresses.
            // If the interface is gone, both lists come back empty.
            NetworkInterface current = refresh ? NetworkInterface.getByName(ni.getName()) : ni;
            for (InterfaceAddress address : current == null ? Collections.<InterfaceAddress>emptyList() : current.getInterfaceAddresses()) {
                if (address.getAddress() instanceof Inet4Address) {
                    ips.add(address.getAddress().getHostAddress());
                    int prefix = address.getNetworkPrefixLength();
                    long mask = prefix == 0 ? 0 : (0xffffffffL << (32 - prefix)) & 0xffffffffL;
                    netmasks.add((mask >> 24) + "." + (mask >> 16 & 0xff) + "." + (mask >> 8 & 0xff) + "." + (mask & 0xff));
                }
            }
            return ips;
        }

        @Override
        public List<String> getNetmasks() {
            return netmasks;
        }
    }
}
