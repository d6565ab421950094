package com.zenridor.comm.transfer.dipmgr;

import com.zenridor.common.LWEI18N;

import java.net.SocketException;
import java.util.List;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * The network adapters of this PC. Only Windows lets the program add an address to an adapter;
 * elsewhere that is refused.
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
            return nai instanceof NetworkAdapterSuseUtil.LinuxNetworkAdapterInfo
                    && ((NetworkAdapterSuseUtil.LinuxNetworkAdapterInfo) nai).getNi().isUp();
        } catch (SocketException ex) {
            return false;
        }
    }

    @Override
    public int[] addAdapterAddress(NetworkAdapterInfoBase nai, String ip, String mask) {
        return new int[]{5, 0};
    }

    @Override
    public void processErrorCode(int code) {
        String message = code == 5
                ? LWEI18N.getInstance().getProperty("i18n.alert.ip.permission", "Administrator rights are needed to change the network adapter.")
                : LWEI18N.getInstance().getProperty("i18n.alert.ip.failed", "The network adapter could not be changed: %", new String[]{String.valueOf(code)});
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
    }
}
