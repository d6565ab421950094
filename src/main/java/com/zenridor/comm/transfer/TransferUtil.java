/*
 * Collects static helpers for reaching a remote device over RPC: subnet matching between local
 * adapters and a target address, connection probing, firmware and device-state checks, and lookup
 * of localized error text. getRemoteRPCAddress, doGetFWVersion and alertIP each run their slow
 * step inside a Callable handed to a LogoProgressBar, dispose the bar in the callable's finally
 * block, then read the value back with getResult. doGetRemoteRPCAddress tries TCP, then HTTPS,
 * then HTTP, and records why it failed in the static tempConnectionErrorStr. isDownloadable also
 * resets and fills that field, and checkAndShowSSLException later shows it in an error dialog, so
 * the dialog reflects the most recent probe.
 */
package com.zenridor.comm.transfer;

import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.lfsclient.extension.LogoRPCClient;
import com.zenridor.comm.transfer.lfsclient.extension.RPCHTTPAddress;
import com.zenridor.comm.transfer.lfsclient.extension.RPCHTTPConnection;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.ui.dialog.AbstractDataPanel;
import com.zenridor.core.ui.dialog.LWEDialogDescriptor;
import com.zenridor.libs.LogoProgressBar;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Callable;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;

import rpcclient.RPCAddress;
import rpcclient.RPCCaller;
import rpcclient.RPCTCPAddress;

public class TransferUtil {

    public static final String LWE_ROOT = "webroot";

    /**
     * Compared with the tcpPort argument in doGetRemoteRPCAddress: the NFS access test runs only
     * when the two are equal. connectToRemote passes TCP_PORT, so that test is skipped there.
     */
    public static final int LFS_PORT = 135;
    public static final int HTTP_PORT = 8080;
    public static final int HTTPS_PORT = 8443;
    public static final int TCP_PORT = 10005;
    /**
     * Concatenated when the class is initialized, so it resolves to "/dev/sdcard/webroot/";
     * changing LWE_ROOT changes this path too.
     */
    public static final String LFS_LWE_DIR = "/dev/sdcard/" + LWE_ROOT + "/";
    public static final String PROJECT_FILE_NAME = "project.xml";
    public static final String LFS_XML_FILE = "file";
    public static final String LFS_XML_DIR = "dir";
    public static final String LFS_XML_PATH = "path";
    public static final String LFS_XML_SIZE = "size";
    public static final String LFS_XML_LASTMODIFIED = "last_modified";
    public static final String LFS_XML_FILE_SEPARATOR = "/";
    public static final String NETBEANS_FILE_SEPARATOR = "/";
    public static final String LFS_HTML_EXTENSION = "lwe";
    public static final String HTML_EXTENSION = "html";

    // last connection error message, empty when none
    public static String tempConnectionErrorStr = "";

    /**
     * Wraps the panel in an LWEDialogDescriptor with the OK/Cancel option set and OK as the
     * initial value, passing null for the last two arguments; the dialog is only built here, not
     * shown.
     */
    public static DialogDescriptor getTransferDesciptior(AbstractDataPanel transferPanel, String title) {
        DialogDescriptor transferDialog = new LWEDialogDescriptor(transferPanel, title, true,
                DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, null, null);
        return transferDialog;
    }

    /**
     * Returns the first local address whose subnet contains remoteIP. Returns null when none
     * matches, when there are no addresses, or when the address and mask lists differ in length.
     * An empty netMask means each local address's own mask is also used for the remote side.
     */
    public static String getLocalIPAddress(NetworkAdapterInfoBase nai, String remoteIP, String netMask) throws IOException {
        String result = null;
        List<String> cur_ips = nai.getIpaddrs(true);
        List<String> cur_masks = nai.getNetmasks();
        int dstAddr = IPV4Utils.getInstance().formatToInt(remoteIP);
        int dstMsk = 0;
        if (cur_ips != null && cur_ips.size()== cur_masks.size()) {
            for (int i = 0; i < cur_ips.size(); i++) {
                int srcAddr = IPV4Utils.getInstance().formatToInt(cur_ips.get(i));
                int srcMsk = IPV4Utils.getInstance().formatToInt(cur_masks.get(i));
                dstMsk = IPV4Utils.getInstance().formatToInt(getTargetMask(netMask, cur_masks.get(i)));
                if ((srcAddr & srcMsk) == (dstAddr & dstMsk)) {
                    result = cur_ips.get(i);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Runs doGetRemoteRPCAddress inside a LogoProgressBar callable that catches everything and
     * closes the bar in finally, so a failure to reach any transport comes back as null. display
     * must be called before the value is read with getResult and cast; an exception from that read
     * is printed and also gives null.
     */
    public static RPCAddress getRemoteRPCAddress(final String localIp, final String remoteIP, final int tcpPort, final int httpPort) {
        final LogoProgressBar progressBar = new LogoProgressBar(null, true);
        Callable<Object> callable = new Callable<Object>() {
            @Override
            public RPCAddress call() throws Exception {
                RPCAddress rpcAddress = null;
                try {
                    rpcAddress = doGetRemoteRPCAddress(localIp, remoteIP, tcpPort, httpPort);
                } catch (Exception exp) {
                    exp.printStackTrace();
                } finally {
                    progressBar.dispose();
                }
                return rpcAddress;
            }
        };
        progressBar.display(callable);
        RPCAddress result = null;
        try {
            result = (RPCAddress) progressBar.getResult();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the first transport that connects, in this order: TCP on tcpPort, then HTTPS on
     * HTTPS_PORT, then HTTP on HTTP_PORT, or null if none does. It clears tempConnectionErrorStr
     * first so that a message left by an earlier call cannot be shown for this one.
     */
    public static RPCAddress doGetRemoteRPCAddress(String localIp, String remoteIP, int tcpPort, int httpPort) {
        tempConnectionErrorStr = "";
        RPCAddress tcpAddress;
        try {
            tcpAddress = new RPCTCPAddress(localIp, remoteIP, tcpPort);
            tcpAddress.createConnection().Connect();
            LogoRPCClient rpcClient = LogoRPCClient.buildRPCClient(tcpAddress);
            // On LFS_PORT the TCP link is accepted only after testNFSAccess. Error code -1151
            // becomes a bare RuntimeException, so the catch below treats it like a failed connect
            // and the HTTPS/HTTP fallbacks run. Any other RPCException is swallowed and the TCP
            // address is still returned.
            if (tcpPort == LFS_PORT) {
                try {
                    rpcClient.testNFSAccess();
                } catch (RPCCaller.RPCException ex) {
                    if (ex.getErrorCode() == -1151) {
                        throw new RuntimeException(); // fall back to HTTPS/HTTP
                    }
                }
            }
            return tcpAddress;
        } catch (RuntimeException ex) {
            // The RuntimeException thrown for -1151 has no cause, so this logs "tcp connect fail:
            // [null]".
            System.out.println("tcp connect fail: [" + ex.getCause() + "]");
        }

        // Try HTTPS
        try {
            RPCHTTPAddress httpAddress = new RPCHTTPAddress(remoteIP, HTTPS_PORT);
            System.out.println("Retrying:" + httpAddress.getHostName() + ":" + httpAddress.getPort());
            httpAddress.createConnection().Connect();
            return httpAddress;
        } catch (RuntimeException ex) {
            // Failures other than a handshake fall through to the plain HTTP attempt.
            System.out.println("error [" + ex.getCause() + "]");
            // SSL handshake failure: report a certificate problem
            if ((ex.getCause() + "").contains("SSLHandshakeException")) {
                tempConnectionErrorStr
                        = LWEI18N.getInstance().getProperty("i18n.dialog.connection.certificate.fail",
                                "Connect fail:\nPlease check LOGO! certificate and LOGO! system time.");
                return null;
            }
        }

        // Try HTTP
        try {
            RPCHTTPAddress httpAddress = new RPCHTTPAddress(remoteIP, HTTP_PORT);
            System.out.println("Retrying:" + httpAddress.getHostName() + ":" + httpAddress.getPort());
            httpAddress.createConnection().Connect();
            return httpAddress;
        } catch (RuntimeException ex) {
            // Keeps any message already stored; otherwise stores the localized timeout text that
            // checkAndShowSSLException displays later.
            if (tempConnectionErrorStr.isEmpty()) {
                tempConnectionErrorStr = LWEI18N.getInstance().getProperty("i18n.connect.error.timeout",
                        "Cannot connect to the remote device. Verify the network configuration.");
            }
            System.out.println("[No Available Connection!]");
        }

        return null;
    }

    /**
     * Builds a client, passing -1 as the third argument, and reports whether the firmware version
     * passes is82OrLater. A null client means no connection: the default message is stored unless
     * building the client already left one, and false is returned. Errors while reading the
     * version, and versions that is82OrLater cannot parse, are thrown to the caller.
     */
    public static boolean isDownloadable(String remoteIpAddress, String localIpAddress) throws Exception {
        tempConnectionErrorStr = "";
        LogoRPCClient rpcClient = LogoRPCClient.buildRPCClient(remoteIpAddress, localIpAddress, -1);
        if (rpcClient == null) {
            if (tempConnectionErrorStr.isEmpty()) {
                String errorMsg = LWEI18N.getInstance().getProperty("i18n.connect.error.timeout",
                        "Connect to remote device failed, please check network configuration of"
                        + " remote device and your PC");
                tempConnectionErrorStr = errorMsg;
            }
            return false;
        }
        String fwVersion = doGetFWVersion(rpcClient);
        return is82OrLater(fwVersion);
    }

    /**
     * Unlike the other progress-bar helpers, the callable rethrows after closing the bar and
     * getResult is not wrapped in a try, so failures are left to the caller instead of turning
     * into null.
     */
    private static String doGetFWVersion(final LogoRPCClient rpcClient) throws Exception {
        final LogoProgressBar progressBar = new LogoProgressBar(null, true);
        Callable<Object> callable = new Callable<Object>() {
            @Override
            public String call() throws Exception {
                String fwVersion = null;
                try {
                    fwVersion = rpcClient.getFWVersion();
                } catch (Exception exp) {
                    throw exp;
                } finally {
                    progressBar.dispose();
                }
                return fwVersion;
            }
        };
        progressBar.display(callable);
        String result = null;
        result = (String) progressBar.getResult();
        return result;
    }

    /**
     * Splits on dots and compares only the second field with 82. For "1.83.0" that field is 83,
     * giving true; for "8.2" it is 2, giving false; a string with a single field gives false. A
     * null version throws NullPointerException, and a non-numeric second field throws
     * NumberFormatException.
     */
    private static boolean is82OrLater(String fwVersion) {
        boolean result = false;
        String[] versions = fwVersion.split("\\.");
        if (versions != null && versions.length >= 2) {
            int version = Integer.valueOf(versions[1]);
            if (version >= 82) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Device states 1 and 32 count as running; errors are logged and yield false.
     */
    public static boolean isBMRun(LogoRPCClient rpcClient) throws Exception {
        boolean result = false;
        // The try also covers a null client, so that case is likewise logged and answered with
        // false; no Exception escapes despite the throws clause.
        try {
            int bmState = rpcClient.getDeviceState();
            if ((bmState == 1) || (bmState == 32)) {
                result = true;
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return result;
    }

    /**
     * Only state 2 counts as stopped, and unlike isBMRun, exceptions from getDeviceState reach the
     * caller. A state that is neither running nor stopped makes both methods return false.
     */
    public static boolean isBMStop(LogoRPCClient rpcClient) throws Exception {
        boolean result = false;
        int bmState = rpcClient.getDeviceState();
        if (bmState == 2) {
            result = true;
        }
        return result;
    }

    /**
     * Applies the same subnet test as getLocalIPAddress, but reads [address, mask] pairs from
     * getAddrs and returns only whether any pair matches. If getAddrs throws IOException, the
     * exception is printed and the result is false.
     */
    public static boolean checkInSameNet(NetworkAdapterInfoBase nai, String targetIP, String targetMsk) {

        boolean result = false;
        List<String[]> cur_ips = null;

        try {
            cur_ips = nai.getAddrs();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int dstAddr = IPV4Utils.getInstance().formatToInt(targetIP);
        int dstMsk = 0;
        if (cur_ips != null) {
            for (int i = 0; i < cur_ips.size(); i++) {
                int srcAddr = IPV4Utils.getInstance().formatToInt(cur_ips.get(i)[0]);
                int srcMsk = IPV4Utils.getInstance().formatToInt(cur_ips.get(i)[1]);
                // Index 0 of each pair is the address and index 1 is its mask; that mask also
                // stands in for targetMsk when targetMsk is empty.
                dstMsk = IPV4Utils.getInstance().formatToInt(getTargetMask(targetMsk, cur_ips.get(i)[1]));
                if ((srcAddr & srcMsk) == (dstAddr & dstMsk)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Only the empty string is replaced with the local mask; null fails the equals test and is
     * returned unchanged.
     */
    private static String getTargetMask(String targetMask, String localMask) {
        if ("".equals(targetMask)) {
            targetMask = localMask;
        }
        return targetMask;
    }

    /**
     * Runs AlertIPUtil.alterIpAddress under a progress bar titled with the localized "Alerting IP"
     * text. Returns its string, or null when it throws or getResult fails.
     */
    public static String alertIP(final NetworkAdapterInfoBase nai, final String remoteIP, final String netMask) {
        String alertIPTitle = LWEI18N.getInstance().getProperty("i18n.LogoProgressBar.titile.alertip",
                "Alerting IP");
        final LogoProgressBar progressBar = new LogoProgressBar(null, true, alertIPTitle);
        Callable<Object> callable = new Callable<Object>() {
            @Override
            public String call() throws Exception {
                String alertedIP = null;
                try {                
                    alertedIP = AlertIPUtil.alterIpAddress(nai, remoteIP, netMask);
                } catch (Exception exp) {
                    exp.printStackTrace();
                } finally {
                    progressBar.dispose();
                }
                return alertedIP;
            }
        };
        progressBar.display(callable);
        String result = null;
        try {
            result = (String) progressBar.getResult();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return result;
    }

    /**
     * Probes with TCP_PORT, which differs from LFS_PORT, so no NFS test runs. The
     * RPCHTTPConnection is then closed whether or not a transport was found; the address itself is
     * discarded and only success is reported.
     */
    public static boolean connectToRemote(String remoteIP, String localIP) {
        RPCAddress rpcAddress
                = TransferUtil.getRemoteRPCAddress(localIP, remoteIP,
                        TCP_PORT, HTTP_PORT);
        RPCHTTPConnection.closeConnection();
        return null != rpcAddress;
    }

    /**
     * Shows an error dialog through DialogDisplayer. defaultErrorMsg is used for a null exception
     * and for any exception other than SocketTimeoutException, which gets the localized timeout
     * text instead; the stack trace of a non-null exception is printed first.
     */
    public static void showConnectErrorMsg(Exception exp, String defaultErrorMsg) {
        String errorMsg = defaultErrorMsg;
        if (null != exp) {
            exp.printStackTrace();
            if (exp instanceof SocketTimeoutException) {
                errorMsg = LWEI18N.getInstance().getProperty("i18n.connect.error.timeout",
                        "Connect to remote device failed, please check network configuration of"
                        + " remote device and your PC");
            }
        }

        NotifyDescriptor nd = new NotifyDescriptor.Message(errorMsg, NotifyDescriptor.ERROR_MESSAGE);
        DialogDisplayer.getDefault().notify(nd);
    }

    /**
     * When a probe stored a message, shows it and returns true; the text stays stored until
     * doGetRemoteRPCAddress or isDownloadable clears it. Otherwise nothing is shown and false is
     * returned.
     */
    public static boolean checkAndShowSSLException(Exception ex) {
        if (!tempConnectionErrorStr.isEmpty()) {
            TransferUtil.showConnectErrorMsg(null, tempConnectionErrorStr);
            return true;
        } else {
            tempConnectionErrorStr = "";
            return false;
        }
    }

    /**
     * Maps LFS error codes to localized text, each key with an English default. Any code not
     * listed, such as -2005, -2512 or a positive value, gets the unknown-error text. -2010 and
     * -2011 have different keys but the same default text.
     */
    public static String getLFSErrorMsg(int errorCode) {
        String errMsg = "";
        if (-2001 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.pending",
                    "SD Card operation pending");
        } else if (-2002 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.timeout",
                    "SD Card operation timeout");
        } else if (-2003 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.cancel",
                    "SD Card operation canceled by client");
        } else if (-2004 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.notSupport",
                    "SD Card operation is not support");
        } else if (-2006 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.sycImpossible",
                    "Impossible for SD Card synchronization operation");
        } else if (-2007 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.io.invalidClass",
                    "Invalid class");
        } else if (-2008 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.access.conflict",
                    "File of SD Card is occupied");
        } else if (-2009 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.invalid.parameter",
                    "Parameters aren't correct");
        } else if (-2010 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.invalid.handler",
                    "File doesn't exist");
        } else if (-2011 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.invalid.file",
                    "File doesn't exist");
        } else if (-2012 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.invalid.fileSystem",
                    "Invalid SD Card file system, file system doesn't exist or disk doen't exist");
        } else if (-2013 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.invalid.path",
                    "Invalid SD Card file path name");
        } else if (-2014 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.file.notFound",
                    "SD Card file is not found");
        } else if (-2015 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.fileSystem.notFound",
                    "SD Card file system is not found");
        } else if (-2016 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.path.notFound",
                    "SD Card file path name is not found");
        } else if (-2017 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.dirNode.notEnough",
                    "Too much SD Card directory accesses");
        } else if (-2018 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.fileNode.notEnough",
                    "Too much SD Card file accesses");
        } else if (-2019 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.internal",
                    "SD Card file system internal error");
        } else if (-2500 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.driver",
                    "Start error from SD Card driver");
        } else if (-2501 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.notready",
                    "SD Card isn't ready");
        } else if (-2502 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.nofile",
                    "There is no such file in SD Card");
        } else if (-2503 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.nopath",
                    "There is no such path in SD Card");
        } else if (-2504 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.invalid.name",
                    "Invalid name in SD Card");
        } else if (-2505 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.invalid.drive",
                    "Invalid drive of SD Card");
        } else if (-2506 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.access",
                    "SD Card access denied");
        } else if (-2507 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.file.exist",
                    "File already exist in SD Card");
        } else if (-2508 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.rw",
                    "Read/write error in SD Card");
        } else if (-2509 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.protected",
                    "SD Card is write protected");
        } else if (-2510 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.register",
                    "SD Card file system isn't registered");
        } else if (-2511 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.nofilesystem",
                    "There is no file system in SD Card");
        } else if (-2515 == errorCode) {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.sd.nofreespace",
                    "SD Card is full, please use another SD Card");
        } else {
            errMsg = LWEI18N.getInstance().getProperty("i18n.lfs.error.unknown",
                    "SD Card Unknown error");
        }
        return errMsg;
    }
}
