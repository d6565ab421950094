/*
 * Wraps commons-net's SubnetUtils for the address arithmetic of device transfers: dotted addresses
 * to ints, CIDR signatures and subnet details. getSubnetInfo builds a SubnetInfo whose findFreeIP
 * probes every host address of the subnet from one interface and returns the first that is neither
 * in the used list nor answers. The class is a stateless singleton. Each call makes its own
 * SubnetUtils, whose constructor throws IllegalArgumentException for an address or mask it cannot
 * parse.
 */
package com.zenridor.comm.transfer;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.net.util.SubnetUtils;

/**
 * IPv4 arithmetic (commons-net's subnet utilities).
 */
public final class IPV4Utils {

    private static final IPV4Utils INSTANCE = new IPV4Utils();

    public static IPV4Utils getInstance() {
        return INSTANCE;
    }

    /** "a.b.c.d" as an int, a in the high byte. */
    public int formatToInt(String ip) {
        String[] parts = ip.trim().split("\\.");
        int value = 0;
        for (String part : parts) {
            value = value << 8 | Integer.parseInt(part) & 0xff;
        }
        return value;
    }

    public SubnetInfo getSubnetInfo(String ip, String mask) {
        return new SubnetInfo(new SubnetUtils(ip, mask).getInfo());
    }

    /** "a.b.c.d/n". */
    public String toBitNumberFormat(String networkAddress, String mask) {
        return new SubnetUtils(networkAddress, mask).getInfo().getCidrSignature();
    }

    /**
     * A subnet: its addresses, and a free one among them.
     */
    public static final class SubnetInfo {

        private final SubnetUtils.SubnetInfo info;

        SubnetInfo(SubnetUtils.SubnetInfo info) {
            this.info = info;
        }

        public String getNetworkAddress() {
            return info.getNetworkAddress();
        }

        public String getSubnetMask() {
            return info.getNetmask();
        }

        /**
         * An address of the subnet that no host answers and that is not in the used list: probed in
         * parallel from the interface. A SocketException cause means there is no route.
         */
        public String findFreeIP(NetworkInterface ni, List<String> used) throws ExecutionException {
            ExecutorService pool = Executors.newFixedThreadPool(16);
            try {
                List<Future<Boolean>> answers = new ArrayList<Future<Boolean>>();
                String[] all = info.getAllAddresses();
                for (String address : all) {
                    // Each task pings one address through the interface with the default TTL (0)
                    // and a 500 ms timeout, and 16 threads bound how many run at once.
                    answers.add(pool.submit(() -> InetAddress.getByName(address).isReachable(ni, 0, 500)));
                }
                for (int i = 0; i < all.length; i++) {
                    // Results are awaited in address order, so the lowest free address wins even
                    // when a later probe finishes first. A used address is skipped without waiting
                    // on its probe, and a failed probe throws ExecutionException out of the
                    // method.
                    if (!used.contains(all[i]) && !answers.get(i).get()) {
                        return all[i];
                    }
                }
                // Callers test for the marker "all", meaning no address was free. The finally's
                // shutdownNow interrupts any probes still running.
                return "all";
            } catch (InterruptedException ex) {
                throw new ExecutionException(ex);
            } finally {
                pool.shutdownNow();
            }
        }
    }
}
