/*
 * Device operations that LogoRPCClient calls through a dynamic proxy, with each call forwarded to
 * its RPCCaller.
 */
package com.zenridor.comm.transfer.lfsclient.extension;

import rpcclient.RPCCaller;

/**
 * RPC-Bridge
 * basic features implementation
 */


public interface LOGO_BasicModule
{
    public void SwitchMode();

    public String GetFW();

    public byte CheckState();

    public void NFSAccess() throws RPCCaller.RPCException;

}
