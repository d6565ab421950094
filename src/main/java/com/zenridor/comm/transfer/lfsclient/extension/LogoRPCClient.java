/*
 * Controls a device over RPC: the factory methods build an RPCCaller for an address, and the
 * constructor wraps it in a LOGO_BasicModule proxy. The public methods map onto single remote
 * calls, and startLogo adds a state check before switching.
 */
package com.zenridor.comm.transfer.lfsclient.extension;

import com.zenridor.comm.transfer.TransferUtil;
import com.zenridor.comm.transfer.TransmissionFailedException;

import java.lang.reflect.Proxy;

import rpcclient.RPCAddress;
import rpcclient.RPCCaller;

/**
 * LogoRPCClient 设备的RPC交互适配器
 *
 */
public class LogoRPCClient
{
    public static final int RESULT_OK = 0;
    public static final int TS_RUN = 1;
    public static final int TS_STOP = 2;
    public static final int TS_PARAM_MESSAGE = 4;
    public static final int TS_ERROR = 8;
    public static final int TS_ATTEMPT = 16;
    public static final int TS_PARAM = 32;
    /**
     * Equals 3, the state in which both run and stop bits are set.
     */
    public static final int TS_EDITING = TS_RUN | TS_STOP;

    private final LOGO_BasicModule bm_caller;

    private LogoRPCClient(RPCCaller caller)
    {
        // RPCCaller serves as the proxy's InvocationHandler, so every interface method call is
        // handed to it.
        bm_caller = (LOGO_BasicModule) Proxy.newProxyInstance(
                LOGO_BasicModule.class.getClassLoader(),
                new Class[] { LOGO_BasicModule.class },
                caller);
    }

    public String getFWVersion()
    {
        return bm_caller.GetFW();
    }

    public int getDeviceState()
    {
        // The byte is sign-extended, so a state byte above 127 comes back negative.
        return bm_caller.CheckState();
    }

    public void startLogo() throws TransmissionFailedException
    {
        int state = getDeviceState();
        // Only an exact match with 3 is refused; any other state value goes on to SwitchMode.
        if (state == TS_EDITING)
        {
            throw new TransmissionFailedException(246);
        }
        bm_caller.SwitchMode();
    }

    public void stopLogo()
    {
        // Same remote call as startLogo, but without the state check.
        bm_caller.SwitchMode();
    }

    public void testNFSAccess() throws RPCCaller.RPCException
    {
        bm_caller.NFSAccess();
    }

    public static LogoRPCClient buildRPCClient(String remoteIP,String localIP, int port)
    {
        RPCAddress rpcAddress = TransferUtil.getRemoteRPCAddress(localIP, remoteIP, 10005,
                8080);
        // A null address yields a null client, so callers must check the result.
        if (null == rpcAddress)
        {
            return null;
        }
        return buildRPCClient(rpcAddress);
    }

    public static LogoRPCClient buildRPCClient(RPCAddress rpcAddress)
    {
        RPCCaller caller = new RPCCaller();
        caller.setRemoteAddr(rpcAddress);
        return new LogoRPCClient(caller);
    }




}
