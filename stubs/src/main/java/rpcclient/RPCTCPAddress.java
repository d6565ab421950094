package rpcclient;

/**
 * Stand-in for the device's RPC client library: the TCP transport, which the stand-in device does
 * not offer, so that a connection over it always fails and the caller goes on to HTTP.
 */
public class RPCTCPAddress extends RPCAddress {

    private final String remoteIp;
    private final int port;

    public RPCTCPAddress(String localIp, String remoteIp, int port) {
        this.remoteIp = remoteIp;
        this.port = port;
    }

    @Override
    public RPCConnection createConnection() {
        return new RPCConnection(this) {
            @Override
            public void Connect() {
                throw new RuntimeException("connect fail", new java.io.IOException("no TCP transport to " + remoteIp + ":" + port));
            }

            @Override
            public void Disconnect() {
            }

            @Override
            public boolean Send(byte[] request) {
                return false;
            }
        };
    }

    @Override
    public String getHostName() {
        return remoteIp;
    }

    @Override
    public int getPort() {
        return port;
    }
}
