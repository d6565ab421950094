/*
 * Serves device requests over HTTP on the loopback address, keeping login state in two concurrent
 * maps that the server's handler threads share. A login takes two /AJAX posts in order: UAMCHAL
 * stores the xor of the client's four keys and a random server key under a fresh reference, and
 * UAMLOGIN must name that reference in the Security-Hint header, which removes it, so each
 * challenge can be tried only once. A matching token adds a random session id to the set, and /RPC
 * answers 403 to any Security-Hint not in that set. An LFS call maps a path under /dev/sdcard/ to
 * a file under the sdCard folder; opening it with any flag beyond reading creates or empties the
 * file, and each write then appends to it.
 */
package standin.device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenridor.comm.transfer.lfsclient.extension.LogoMath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Stand-in for the networked controller, which cannot be had here: an HTTP server on 127.0.0.1
 * that answers what the program's transfer code asks of a device. /main.shtm answers 200; /AJAX
 * takes the login (challenge, then the password token, both in the arithmetic of LogoMath);
 * /RPC takes the calls of the stand-in RPC client (rpcclient in stubs/), from a logged-in session
 * only: the module LOGO_BasicModule (firmware, run state, switch mode, NFS access) and the file
 * module LFS on a folder that stands for the SD card (/dev/sdcard/...).
 */
public final class StandInDevice {

    public static final String FIRMWARE = "1.83.0";
    private static final String SD_CARD = "/dev/sdcard/";
    private static final int OPEN_READ = 0x800000;
    private static final int NO_SUCH_FILE = -2502;
    private static final int INVALID_PATH = -2013;
    private static final int NOT_SUPPORTED = -2004;

    private final File sdCard;
    private final String password;
    private final HttpServer server;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** login reference of a challenge: {the client's keys xor'd, the server key} */
    private final Map<String, long[]> challenges = new ConcurrentHashMap<String, long[]>();
    private final SecureRandom random = new SecureRandom();
    private volatile byte state = 2;

    /**
     * Listens on 127.0.0.1:port; password null: the device asks for none.
     */
    public StandInDevice(File sdCard, String password, int port) throws IOException {
        this.sdCard = sdCard;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/main.shtm", exchange -> reply(exchange, 200, "<html></html>"));
        server.createContext("/AJAX", exchange -> reply(exchange, 200, login(exchange.getRequestHeaders().getFirst("Security-Hint"), body(exchange))));
        server.createContext("/RPC", this::rpc);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String login(String hint, String request) {
        if (request.startsWith("UAMCHAL:")) {
            // 3,4,key11,key12,key21,key22,user
            String[] parts = request.substring("UAMCHAL:".length()).split(",");
            if (password == null) {
                return "710," + newSession();
            }
            long keys = 0;
            for (int i = 2; i < 6; i++) {
                keys ^= LogoMath.parseString2Long(parts[i]);
            }
            long serverKey = random.nextInt() & 0xffffffffL;
            String reference = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            challenges.put(reference, new long[]{keys, serverKey});
            return "700," + reference + "," + serverKey;
        }
        long[] challenge = hint == null ? null : challenges.remove(hint);
        if (request.startsWith("UAMLOGIN:") && challenge != null) {
            // user,password token,server token
            String[] parts = request.substring("UAMLOGIN:".length()).split(",");
            String token = password + "+" + challenge[1];
            long passwordToken = challenge[1] ^ LogoMath.getHashValue(token.length() > 32 ? token.substring(0, 32) : token);
            if (LogoMath.parseString2Long(parts[1]) == passwordToken && LogoMath.parseString2Long(parts[2]) == (challenge[0] ^ challenge[1])) {
                return "700," + newSession();
            }
        }
        return "0";
    }

    private String newSession() {
        String session = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.add(session);
        return session;
    }

    /** Lines id, module, method, the arguments in Base64; reply id, OK and the result in Base64, or id, ERR and the code. */
    private void rpc(HttpExchange exchange) throws IOException {
        if (!sessions.contains(exchange.getRequestHeaders().getFirst("Security-Hint"))) {
            reply(exchange, 403, "Forbidden");
            return;
        }
        String[] lines = body(exchange).split("\n", -1);
        byte[][] args = new byte[lines.length - 3][];
        for (int i = 0; i < args.length; i++) {
            args[i] = Base64.getDecoder().decode(lines[i + 3]);
        }
        String result;
        try {
            result = "OK\n" + Base64.getEncoder().encodeToString(call(lines[1], lines[2], args));
        } catch (DeviceError error) {
            result = "ERR\n" + error.code;
        }
        reply(exchange, 200, lines[0] + "\n" + result);
    }

    private byte[] call(String module, String method, byte[][] args) throws IOException, DeviceError {
        if ("LOGO_BasicModule".equals(module)) {
            switch (method) {
                case "GetFW":
                    return text(FIRMWARE);
                case "CheckState":
                    return text(Byte.toString(state));
                case "SwitchMode":
                    state = (byte) (state == 2 ? 1 : 2);
                    return new byte[0];
                case "NFSAccess":
                    return new byte[0];
            }
        } else if ("LFS".equals(module)) {
            String path = new String(args[0], StandardCharsets.UTF_8);
            if (!path.startsWith(SD_CARD)) {
                throw new DeviceError(INVALID_PATH);
            }
            File file = new File(sdCard, path.substring(SD_CARD.length()));
            switch (method) {
                case "open":
                    if ((Integer.parseInt(new String(args[1], StandardCharsets.UTF_8)) & ~OPEN_READ) != 0) {
                        file.getParentFile().mkdirs();
                        Files.write(file.toPath(), new byte[0]);
                    } else if (!file.exists()) {
                        throw new DeviceError(NO_SUCH_FILE);
                    }
                    return new byte[0];
                case "read":
                    return content(file, path);
                case "stat":
                    return text(Long.toString(file.isFile() ? file.length() : content(file, path).length));
                case "write":
                    try (OutputStream out = new FileOutputStream(file, true)) {
                        out.write(args[2]);
                    }
                    return text(Integer.toString(args[2].length));
                case "delete":
                    if (!file.exists()) {
                        throw new DeviceError(NO_SUCH_FILE);
                    }
                    delete(file);
                    return new byte[0];
            }
        }
        throw new DeviceError(NOT_SUPPORTED);
    }

    /** A file's bytes; for a folder, the listing of what it holds. */
    private byte[] content(File file, String path) throws IOException, DeviceError {
        if (!file.exists()) {
            throw new DeviceError(NO_SUCH_FILE);
        }
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        String folder = path.endsWith("/") ? path : path + "/";
        Document listing = DocumentHelper.createDocument();
        Element root = listing.addElement("dir");
        for (File child : file.listFiles()) {
            if (child.isFile()) {
                root.addElement("file").addAttribute("path", folder + child.getName())
                        .addAttribute("size", Long.toString(child.length()))
                        .addAttribute("last_modified", Long.toString(child.lastModified()));
            } else {
                root.addElement("dir").addAttribute("path", folder + child.getName() + "/");
            }
        }
        return text(listing.asXML());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static byte[] text(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = text(body);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class DeviceError extends Exception {

        private final int code;

        DeviceError(int code) {
            this.code = code;
        }
    }
}
