/*
 * Adapter operations for the transfer code, built on NetworkAdapterSuseUtil. It lists adapters,
 * checks that one is up, and adds an address to one by running netsh on Windows or ip elsewhere.
 * addAdapterAddress returns {status, address}, and a failed status can be given to
 * processErrorCode, which maps 5 to a rights message and any other code to a generic message.
 */
package com.zenridor.comm.transfer.dipmgr;

import com.sun.jna.Platform;
import com.zenridor.comm.transfer.IPV4Utils;
import com.zenridor.common.LWEI18N;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * The network adapters of this PC.
 */
public final class NetworkAdapterUtil implements INetworkAdapterUtil {

    private static final NetworkAdapterUtil INSTANCE = new NetworkAdapterUtil();

    public static INetworkAdapterUtil getInstance() {
        return INSTANCE;
    }

    public static List<NetworkAdapterInfoBase> getAdapters() {
        return NetworkAdapterSuseUtil.getAdapters();
    }

    @Override
    public boolean checkNIAvailable(NetworkAdapterInfoBase nai) {
        try {
            // Only adapters of getAdapters' wrapper type qualify, and an interface that cannot be
            // queried counts as unavailable.
            return nai instanceof NetworkAdapterSuseUtil.LinuxNetworkAdapterInfo
                    && ((NetworkAdapterSuseUtil.LinuxNetworkAdapterInfo) nai).getNi().isUp();
        } catch (SocketException ex) {
            return false;
        }
    }

    /**
     * Adds the address with the system's command: on Windows netsh, for an address of the device's
     * subnet that it chooses itself and tells back (first octet in the lowest byte); elsewhere ip,
     * for the given address. Status 0 when added, 5 when rights are missing, -2 when no address is
     * free, else the command's status.
     */
    @Override
    public int[] addAdapterAddress(NetworkAdapterInfoBase nai, String ip, String mask) {
        try {
            // Expects an adapter made by NetworkAdapterSuseUtil and an ip and mask that parse,
            // since neither a failed cast nor a parse error is caught below.
            NetworkInterface ni = ((NetworkAdapterSuseUtil.LinuxNetworkAdapterInfo) nai).getNi();
            if (Platform.isWindows()) {
                String free = IPV4Utils.getInstance().getSubnetInfo(ip, mask).findFreeIP(ni, new ArrayList<String>());
                if ("all".equals(free)) {
                    return new int[]{-2, 0};
                }
                int status = run("netsh", "interface", "ipv4", "add", "address", String.valueOf(ni.getIndex()), free, mask);
                return new int[]{status, Integer.reverseBytes(IPV4Utils.getInstance().formatToInt(free))};
            }
            String prefix = IPV4Utils.getInstance().toBitNumberFormat(ip, mask).split("/")[1];
            return new int[]{run("ip", "addr", "add", ip + "/" + prefix, "dev", nai.getName()), 0};
        } catch (IOException | InterruptedException | ExecutionException ex) {
            // -1 marks a command that could not be started or waited on, or a probe that failed.
            return new int[]{-1, 0};
        }
    }

    /**
     * Runs the command: 0 when it succeeds, 5 when it is refused for want of rights, else its exit
     * status.
     */
    private static int run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Stderr is merged into this one stream and read to its end before waitFor, so a command
        // with a lot of output cannot block on a full pipe.
        String output = new String(process.getInputStream().readAllBytes(), Charset.defaultCharset());
        int status = process.waitFor();
        // A failed command whose output mentions a missing permission or elevation maps to 5, the
        // code that processErrorCode treats as a rights problem.
        if (status != 0 && (output.contains("not permitted") || output.contains("elevation"))) {
            return 5;
        }
        return status;
    }

    @Override
    public void processErrorCode(int code) {
        // Any code other than 5 fills the "%" of the generic text: -1 gives "The network adapter
        // could not be changed: -1".
        String message = code == 5
                ? LWEI18N.getInstance().getProperty("i18n.alert.ip.permission", "Administrator rights are needed to change the network adapter.")
                : LWEI18N.getInstance().getProperty("i18n.alert.ip.failed", "The network adapter could not be changed: %", new String[]{String.valueOf(code)});
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
    }
}
