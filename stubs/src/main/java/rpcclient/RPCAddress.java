package rpcclient;

/**
 * Stand-in for the device's RPC client library: the address of a device.
 */
public abstract class RPCAddress {

    public abstract RPCConnection createConnection();

    public abstract String getHostName();

    public abstract int getPort();
}
