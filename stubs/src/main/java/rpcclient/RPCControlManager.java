package rpcclient;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's RPC client library: keeps one connection per device address, so that a
 * login holds for every call to it, and hands each reply to the call that waits for it, by the
 * call's id (the first line of request and reply).
 */
public final class RPCControlManager {

    private static final RPCControlManager INSTANCE = new RPCControlManager();

    private final Map<String, CompletableFuture<String[]>> pending = new ConcurrentHashMap<String, CompletableFuture<String[]>>();
    private final Map<RPCAddress, RPCConnection> connections = new ConcurrentHashMap<RPCAddress, RPCConnection>();

    public static RPCControlManager Instance() {
        return INSTANCE;
    }

    RPCConnection connection(RPCAddress address) {
        return connections.computeIfAbsent(address, RPCAddress::createConnection);
    }

    CompletableFuture<String[]> expect(String id) {
        CompletableFuture<String[]> reply = new CompletableFuture<String[]>();
        pending.put(id, reply);
        return reply;
    }

    public void OnRPCResponse(byte[] response) {
        String[] lines = new String(response, StandardCharsets.UTF_8).split("\n", -1);
        CompletableFuture<String[]> reply = pending.remove(lines[0]);
        if (reply != null) {
            reply.complete(lines);
        }
    }
}
