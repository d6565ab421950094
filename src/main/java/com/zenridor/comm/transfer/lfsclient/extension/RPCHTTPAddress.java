/*
 * An RPCAddress that fixes host and port at construction and opens RPCHTTPConnection instances for
 * them. Equality and hashing use those two values, so equal addresses can serve as the same map
 * key.
 */
package com.zenridor.comm.transfer.lfsclient.extension;

import java.util.Objects;

import rpcclient.RPCAddress;
import rpcclient.RPCConnection;

public class RPCHTTPAddress extends RPCAddress
{
    private final String hostName;
    private final int remotePort;

    public RPCHTTPAddress(String hostName, int remotePort)
    {
        this.hostName = hostName;
        this.remotePort = remotePort;
    }

    @Override
    public RPCConnection createConnection()
    {
        return new RPCHTTPConnection(this);
    }

    @Override
    public String getHostName()
    {
        return hostName;
    }

    @Override
    public int getPort()
    {
        return remotePort;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals this class.
        if (o == null || getClass() != o.getClass()) return false;
        RPCHTTPAddress address = (RPCHTTPAddress) o;
        return Objects.equals(getHostName(), address.getHostName()) &&
                Objects.equals(getPort(), address.getPort());
    }

    @Override
    public int hashCode()
    {
        int hash = 5;
        // With a null host, Objects.hashCode gives 0: 59*5 = 295, then 59*295 + port = 17405 +
        // port.
        hash = 59 * hash + Objects.hashCode(this.hostName);
        hash = 59 * hash + this.remotePort;
        return hash;
    }
}
