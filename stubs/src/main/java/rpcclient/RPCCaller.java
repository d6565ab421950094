package rpcclient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the device's RPC client library: calls a method of a device module. A request is
 * text lines: id, module, method, then each argument in Base64; the reply is id, then OK and the
 * result in Base64, or ERR and the error code.
 */
public class RPCCaller implements InvocationHandler {

    private static final AtomicLong IDS = new AtomicLong();

    private RPCAddress remoteAddr;

    public void setRemoteAddr(RPCAddress remoteAddr) {
        this.remoteAddr = remoteAddr;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String result = call(remoteAddr, method.getDeclaringClass().getSimpleName(), method.getName(), args == null ? new Object[0] : args);
        Class<?> type = method.getReturnType();
        if (type == void.class) {
            return null;
        } else if (type == byte.class) {
            return Byte.valueOf((byte) Integer.parseInt(result));
        } else if (type == int.class) {
            return Integer.valueOf(result);
        }
        return result;
    }

    /**
     * Calls module.method(args) on the device and waits for its result, as text.
     */
    public static String call(RPCAddress address, String module, String method, Object... args) throws RPCException {
        return new String(callBytes(address, module, method, args), StandardCharsets.UTF_8);
    }

    /**
     * Calls module.method(args) on the device and waits for its result.
     */
    public static byte[] callBytes(RPCAddress address, String module, String method, Object... args) throws RPCException {
        String id = Long.toString(IDS.incrementAndGet());
        StringBuilder request = new StringBuilder(id).append('\n').append(module).append('\n').append(method);
        for (Object arg : args) {
            byte[] bytes = arg instanceof byte[] ? (byte[]) arg : String.valueOf(arg).getBytes(StandardCharsets.UTF_8);
            request.append('\n').append(Base64.getEncoder().encodeToString(bytes));
        }
        java.util.concurrent.CompletableFuture<String[]> reply = RPCControlManager.Instance().expect(id);
        if (!RPCControlManager.Instance().connection(address).Send(request.toString().getBytes(StandardCharsets.UTF_8))) {
            throw new RPCException(-1);
        }
        String[] lines;
        try {
            lines = reply.get(60, TimeUnit.SECONDS);
        } catch (Exception ex) {
            throw new RPCException(-1);
        }
        if ("ERR".equals(lines[1])) {
            throw new RPCException(Integer.parseInt(lines[2]));
        }
        return lines.length > 2 ? Base64.getDecoder().decode(lines[2]) : new byte[0];
    }

    /**
     * An error the device answered, with its code.
     */
    public static class RPCException extends Exception {

        private final int errorCode;

        public RPCException(int errorCode) {
            super("RPC error " + errorCode);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
