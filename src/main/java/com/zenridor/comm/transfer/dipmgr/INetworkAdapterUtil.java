/*
 * Contract for adapter operations, implemented by NetworkAdapterUtil: check that an adapter is
 * usable, add an address to it, and report a failed status to the user.
 */
package com.zenridor.comm.transfer.dipmgr;

/**
 * What the program may do with a network adapter of this PC.
 */
public interface INetworkAdapterUtil {

    boolean checkNIAvailable(NetworkAdapterInfoBase nai);

    /**
     * Adds an address of the device's subnet to the adapter: {status, address}, status 0 when
     * added, -2 when no address is free.
     */
    int[] addAdapterAddress(NetworkAdapterInfoBase nai, String ip, String mask);

    /** Tells the user what a failed change of the adapter means. */
    void processErrorCode(int code);
}
