package lfsclient;

import rpcclient.RPCAddress;
import rpcclient.RPCCaller;

/**
 * Stand-in for the device's file client library: a file or folder on the device, read and written
 * through the device's RPC module "LFS". Reading a folder gives an XML listing of what it holds.
 */
public class LFSFile {

    public static final int OPEN_READ = 0x800000;

    private final RPCAddress address;
    private final String path;
    private boolean open;
    private int flags;

    public LFSFile(RPCAddress address, String path) {
        this.address = address;
        this.path = path;
    }

    public void open(int flags) throws LFSException {
        call("open", Integer.toString(flags));
        this.flags = flags;
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Reads the whole file (len -1) or len bytes into buf; the number of bytes read.
     */
    public int read(byte[] buf, int off, int len) throws LFSException {
        byte[] data = callBytes("read");
        int count = Math.min(len < 0 ? buf.length - off : len, data.length);
        System.arraycopy(data, 0, buf, off, count);
        return count;
    }

    /**
     * Writes len bytes of buf (len -1: all from off); the number of bytes written.
     */
    public int write(byte[] buf, int off, int len) throws LFSException {
        byte[] data = java.util.Arrays.copyOfRange(buf, off, len < 0 ? buf.length : off + len);
        return Integer.parseInt(new String(callBytes("write", Integer.toString(flags), data), java.nio.charset.StandardCharsets.UTF_8));
    }

    public LFSFileInfo stat() throws LFSException {
        LFSFileInfo info = new LFSFileInfo();
        info.m_lSize = Long.parseLong(new String(callBytes("stat"), java.nio.charset.StandardCharsets.UTF_8));
        return info;
    }

    /** Deletes the file, or the folder with all it holds. */
    public void delete() throws LFSException {
        call("delete");
    }

    public void close() throws LFSException {
        open = false;
    }

    private void call(String method, Object... args) throws LFSException {
        callBytes(method, args);
    }

    private byte[] callBytes(String method, Object... args) throws LFSException {
        Object[] all = new Object[args.length + 1];
        all[0] = path;
        System.arraycopy(args, 0, all, 1, args.length);
        try {
            return RPCCaller.callBytes(address, "LFS", method, all);
        } catch (RPCCaller.RPCException ex) {
            throw new LFSException(ex.getErrorCode());
        }
    }

    /**
     * What stat tells of a file: its size (for a folder, the size of its listing).
     */
    public static class LFSFileInfo {
        public long m_lSize;
    }

    /**
     * A failure the device answered, with its code (-2001 to -2515).
     */
    public static class LFSException extends Exception {

        private final int errorCode;

        public LFSException(int errorCode) {
            super("LFS error " + errorCode);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        @Override
        public String toString() {
            return "LFSException: " + errorCode;
        }
    }
}
