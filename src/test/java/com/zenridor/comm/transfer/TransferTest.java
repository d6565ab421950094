/*
 * Runs transfers against a device object started once for the class on the loopback address, which
 * serves a temporary sdcard folder and requires a password. Each test queues the answers that the
 * code under test will ask for in the shared Answers lists, and those lists are emptied before
 * every test so that leftovers from one test cannot feed the next. The tests cover a login retry,
 * switching the remote run state, a download then an upload of the same project, and picking the
 * local address in the device's subnet.
 */
package com.zenridor.comm.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.implement.LFSDownloader;
import com.zenridor.comm.transfer.lfsclient.extension.LogoRPCClient;
import com.zenridor.comm.transfer.lfsclient.extension.RPCHTTPAddress;
import com.zenridor.comm.transfer.lfsclient.extension.RPCHTTPConnection;
import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.core.project.UDWProject;
import com.zenridor.test.Answers;
import com.zenridor.test.Pages;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.ProjectManager;
import org.openide.filesystems.FileUtil;

import standin.device.StandInDevice;

/**
 * Transfer to and from the stand-in device on this machine, with a password set on it.
 */
public class TransferTest extends AbstractUdwUnitTest {

    /**
     * The loopback address lets the tests reach the device started in startDevice without a
     * network.
     */
    private static final String DEVICE = "127.0.0.1";
    private static final String PASSWORD = "secret";

    /**
     * As a class rule, the folder exists before startDevice runs and is removed only after
     * stopDevice, so the sdcard folder outlives every test.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();
    /**
     * Static because one device and its folder serve all tests in the class.
     */
    private static File sdCard;
    private static StandInDevice device;

    @BeforeClass
    public static void startDevice() throws Exception {
        sdCard = FOLDER.newFolder("sdcard");
        // The device listens on TransferUtil.HTTP_PORT, the same port the tests connect to.
        device = new StandInDevice(sdCard, PASSWORD, TransferUtil.HTTP_PORT);
    }

    @AfterClass
    public static void stopDevice() {
        device.stop();
    }

    @Before
    public void clearAnswers() {
        // Answers are consumed in order, so an unused queued password would be handed to the next
        // test's prompt.
        Answers.PASSWORDS.clear();
        Answers.MESSAGES.clear();
    }

    @Test
    public void loginRefusesAWrongPasswordAndAsksAgain() {
        // The first answer is refused and the second accepted; the assertions expect both to be
        // consumed and exactly one message shown.
        Answers.PASSWORDS.addAll(Arrays.asList("wrong", PASSWORD));
        ((RPCHTTPConnection) new RPCHTTPAddress(DEVICE, TransferUtil.HTTP_PORT).createConnection()).obtainAccess();
        assertTrue(Answers.PASSWORDS.isEmpty());
        assertEquals(1, Answers.MESSAGES.size());
    }

    @Test
    public void startAndStopSwitchTheRunState() throws Exception {
        Answers.PASSWORDS.add(PASSWORD);
        // Only one password is queued, for the single login this client makes.
        LogoRPCClient client = LogoRPCClient.buildRPCClient(TransferUtil.doGetRemoteRPCAddress(null, DEVICE, TransferUtil.TCP_PORT, TransferUtil.HTTP_PORT));
        // The device starts stopped, so checking before, after start and after stop covers both
        // transitions.
        assertTrue(TransferUtil.isBMStop(client));
        client.startLogo();
        assertTrue(TransferUtil.isBMRun(client));
        client.stopLogo();
        assertTrue(TransferUtil.isBMStop(client));
    }

    /** Shows the progress of both (needs a display). */
    @Test(timeout = 120000)
    public void downloadThenUploadBringsTheProjectBack() throws Exception {
        // Skipped without a display, because the progress handlers show their progress.
        assumeFalse(GraphicsEnvironment.isHeadless());
        File dir = Pages.newProject(FOLDER.newFolder("demo"));
        new File(dir, "main.htm").createNewFile();
        new File(dir, "nav.htm").createNewFile();
        UDWProject project = (UDWProject) ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir));
        Answers.PASSWORDS.add(PASSWORD);

        // After the download, the generated main.html in the project must match webroot/main.lwe
        // on the device byte for byte.
        new LFSDownloader().download(DEVICE, DEVICE, project, new TransferProgressHandler(project, "Download"));
        byte[] page = Files.readAllBytes(new File(dir, "main.html").toPath());
        assertArrayEquals(page, Files.readAllBytes(new File(sdCard, "webroot/main.lwe").toPath()));

        File local = FOLDER.newFolder("local");
        // The upload returns the project name, demo, and writes the project under local/copy.
        assertEquals("demo", new UploaderProxy().upload(DEVICE, DEVICE, local.getPath(), "copy", new TransferProgressHandler("Upload")));
        assertArrayEquals(page, Files.readAllBytes(new File(local, "copy/main.html").toPath()));
        // Besides the page, library files such as this jQuery UI image come back with the upload.
        assertTrue(new File(local, "copy/js/jqueryui/images/uibg1.png").isFile());

        // a file that can't be sent fails the download
        new File(dir, "file/sub").mkdirs();
        // fail() keeps a download that succeeds from passing; only an IOException is accepted.
        try {
            new LFSDownloader().download(DEVICE, DEVICE, project, new TransferProgressHandler(project, "Download"));
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void theLocalAddressIsTheOneInTheDevicesSubnet() throws Exception {
        NetworkAdapterInfoBase nic = new NetworkAdapterInfoBase() {
            @Override
            public String getName() {
                return "eth0";
            }

            @Override
            public List<String> getIpaddrs(boolean refresh) {
                return Arrays.asList("192.168.0.5", "10.0.0.2");
            }

            @Override
            public List<String> getNetmasks() {
                return Arrays.asList("255.255.255.0", "255.0.0.0");
            }
        };
        // an empty mask: each address's own
        assertEquals("10.0.0.2", TransferUtil.getLocalIPAddress(nic, "10.1.2.3", ""));
        assertNull(TransferUtil.getLocalIPAddress(nic, "10.1.2.3", "255.255.255.0"));
        assertTrue(TransferUtil.checkInSameNet(nic, "192.168.0.77", ""));
        assertFalse(TransferUtil.checkInSameNet(nic, "192.168.1.77", ""));
    }
}
