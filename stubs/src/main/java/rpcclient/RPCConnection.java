package rpcclient;

/**
 * Stand-in for the device's RPC client library: a connection that sends requests; the replies
 * come back through RPCControlManager.
 */
public abstract class RPCConnection {

    private final RPCAddress remoteAddr;

    protected RPCConnection(RPCAddress remoteAddr) {
        this.remoteAddr = remoteAddr;
    }

    /** Fails with a RuntimeException whose cause tells why. */
    public abstract void Connect();

    public abstract void Disconnect();

    public abstract boolean Send(byte[] request);

    public RPCAddress getRemoteAddr() {
        return remoteAddr;
    }
}
