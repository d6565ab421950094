/*
 * Drives a local helper service that adds IP addresses to a network interface, using a line-based
 * text protocol over a loopback TCP socket. startService writes a temporary batch file that
 * generates a VBScript, which runs a Java utility with elevated rights, and it waits until the
 * script's output reports that the server has started. A typical exchange is queryIfIndex, which
 * reconnects and waits for a ready greeting, then addIPAddress on that same connection, then
 * endRequest to close it. The socket, reader, writer and port are static, so all callers share one
 * connection.
 */
package com.zenridor.comm.transfer.dipmgr;

import com.zenridor.common.LWEI18N;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;

public class ConnectionManager
{

    private static ConnectionManager instance;
    /**
     * Null whenever no connection is open; prepareConnection creates it, and releaseConnection
     * clears it.
     */
    private static Socket socket;
    private static final int DEFAULT_PORT = 15557;
    private static BufferedReader br;
    private static BufferedWriter bw;
    /**
     * getInstance resets this on every call; the same value is passed to the script as %1 and used
     * for the socket.
     */
    private static int serverPort;
    /**
     * The launched script process, kept so that stopService can destroy it.
     */
    private Process process;

    private ConnectionManager()
    {
    }

    public static ConnectionManager getInstance()
    {
        if (null == instance)
        {
            instance = new ConnectionManager();
        }
        serverPort = DEFAULT_PORT;
        return instance;
    }

    /**
     * The count limits reconnect attempts: counts 0 to 9 each try once and sleep 200 ms after a
     * failure, so about 2 s of waits pass before count 10 logs and throws. Fresh streams wrap the
     * socket, and the result is true only if the first line is "ready" in any case.
     */
    public boolean prepareConnection(int count) throws IOException
    {
        if (count >= 10)
        {
            Exceptions.printStackTrace(new Exception(LWEI18N.getInstance().getProperty("i18n.ConnectionManager.IPError",
                    "Can't add ip due to IP pool stub error.")));
            throw new IOException();
        }
        if (socket == null)
        {
            try
            {
                socket = new Socket("127.0.0.1", serverPort);
            }
            catch (IOException e)
            {
                try
                {
                    Thread.sleep(200);
                }
                catch (InterruptedException ex)
                {                    
                }
                // Clearing the field makes the next attempt open a new socket instead of reusing a
                // failed one.
                socket = null;
                return prepareConnection(++count);
            }
        }
        InputStream is = socket.getInputStream();
        OutputStream os = socket.getOutputStream();
        br = new BufferedReader(new InputStreamReader(is));
        bw = new BufferedWriter(new OutputStreamWriter(os));

        String tmp = br.readLine();
        return tmp.equalsIgnoreCase("ready");
    }

    /**
     * Closing first means the reconnect starts from count 0 with a new socket, so a new greeting
     * is read.
     */
    public boolean resetConnection() throws IOException
    {
        releaseConnection();
        return prepareConnection(0);
    }

    /**
     * Each resource is nulled after closing, so a repeated call does nothing.
     */
    public void releaseConnection() throws IOException
    {
        if (bw != null)
        {
            bw.close();
            bw = null;
        }
        if (br != null)
        {
            br.close();
            br = null;
        }
        if (socket != null)
        {
            socket.close();
            socket = null;
        }
    }

    /**
     * Sends "findindexbymac" and then the MAC on its own line. A reply starting with "error" in
     * any case, a failed connection or an IOException all give -1; otherwise the reply is parsed,
     * so "12" gives 12.
     */
    public int queryIfIndex(String macAddr)
    {
        int ret = -1;
        String command = "findindexbymac\n";
        try
        {
            boolean conReady = resetConnection();
            if (conReady)
            {
                bw.write(command);
                bw.write(macAddr + "\n");
                bw.flush();
                String resp = br.readLine();
                if (!resp.toLowerCase().startsWith("error"))
                {
                    ret = Integer.parseInt(resp);
                }
            }
        }
        catch (IOException e)
        {
            Exceptions.printStackTrace(e);
        }
        return ret;
    }

    /**
     * Does not reconnect; it relies on the open connection left by queryIfIndex.
     */
    public String[] addIPAddress(int ifIndex, String targetIP, String targetMsk)
    {
        if (targetMsk == null || targetMsk.equals(""))
        {
            // A null or empty mask defaults to a /24 mask.
            targetMsk = "255.255.255.0";
        }
        String[] resp = new String[2];
        String command = "addip\n";

        StringBuilder data = new StringBuilder();
        data.append(ifIndex);
        data.append("|");
        data.append(targetIP);
        data.append("|");
        data.append(targetMsk);
        data.append("\n");
        try
        {
            bw.write(command);
            bw.write(data.toString());
            bw.flush();
            String retData = br.readLine();
            // The first two pipe-separated fields of the reply fill the result; after an
            // IOException both entries stay null.
            resp[0] = retData.split("\\|")[0];
            resp[1] = retData.split("\\|")[1];
        }
        catch (IOException e)
        {
            Exceptions.printStackTrace(e);
        }
        return resp;
    }

    /**
     * The finally block releases the connection whatever the reply is; the null checks in
     * releaseConnection make the second release after "endok" harmless.
     */
    public void endRequest()
    {
        String command = "end\n";
        try
        {
            bw.write(command);
            bw.flush();

            String resp = br.readLine();
            if (resp.equalsIgnoreCase("endok"))
            {
                releaseConnection();
            }
        }
        catch (IOException e)
        {
            Exceptions.printStackTrace(e);
        }
        finally
        {
            try
            {
                releaseConnection();
            }
            catch (IOException ex)
            {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    public void startService() throws Exception
    {
        runScript();
    }

    /**
     * Echoes the script's output and stops reading at the first line containing "server started"
     * in any case, or at end of stream; it does not wait for the process to exit.
     */
    private void runScript() throws Exception
    {
        File scriptFile = File.createTempFile("runIPServer", ".bat");
        scriptFile.deleteOnExit();
        BufferedReader script_br = null;
        writeScript(scriptFile);

        String[] cmds = new String[2];
        cmds[0] = scriptFile.getAbsolutePath();
        cmds[1] = "" + serverPort;

        try
        {
            process = Runtime.getRuntime().exec(cmds);

            script_br = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = script_br.readLine()) != null)
            {
                System.out.println(line);
                if (line.toLowerCase().contains("server started"))
                {
                    break;
                }
            }
        }
        finally
        {
            if (script_br != null)
            {
                try
                {
                    script_br.close();
                }
                catch (IOException ex)
                {
                    Exceptions.printStackTrace(ex);
                }
            }
        }

    }

    /***
     * Writes the batch script that launches the IP utility with elevated rights.
     * @param scriptFile target script file
     * @throws Exception if the script file cannot be created or written
     */
    private void writeScript(File scriptFile) throws Exception
    {
        if (!scriptFile.isFile())
        {
            throw new IOException();
        }

        // The path is wrapped in quotes so that the batch echo redirections still work when the
        // temp directory contains spaces.
        File vbsFile = File.createTempFile("sudo", ".tmp.vbs");
        vbsFile.deleteOnExit();
        String vbsPath = "\"" + vbsFile.getAbsolutePath() + "\"";

        // Finds the module's ext directory by the package name, which is where the utility jar is
        // expected.
        File libPath = InstalledFileLocator.getDefault().locate("modules/ext", getClass().getPackage().getName(), false);
        BufferedWriter bw_script = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(scriptFile)));
        try
        {
            bw_script.write("SET IPUTILJAR=" + libPath.getAbsolutePath() + "\\ComfortIPUtil.jar\r\n");
            // Uses the running JRE's java.exe so that the helper runs on the same Java
            // installation.
            String jredir = System.getProperty("java.home");
            String displayConsole = "0";

            /****
             * Write JRE PATH
             */
            bw_script.write("SET JAVAEXE=");
            bw_script.write(jredir + "\\bin\\java.exe\r\n");

            // These echo lines write the VBScript: a Shell.Application object, args built from
            // -Duser.dir, -jar and %1 (the port), and a ShellExecute call with the "runas" verb
            // and window style displayConsole. The doubled quotes become quote characters inside
            // the script.
            bw_script.write("@echo SET objShell = CreateObject(\"Shell.Application\") > " + vbsPath + "\r\n");
            bw_script.write("SET args=\" -Duser.dir=\"\"" + libPath.getAbsolutePath() + "\"\" -jar \"\"%IPUTILJAR%\"\" %1\"\r\n");
            bw_script.write("@echo args=%args% >> " + vbsPath + "\r\n");
            bw_script.write("@echo objShell.ShellExecute \"\"\"%JAVAEXE%\"\"\", args, \"\", \"runas\", ");
            bw_script.write(displayConsole);
            bw_script.write(" >> " + vbsPath + "\r\n");
            bw_script.write("@cscript " + vbsPath + "\r\n");
            bw_script.flush();
        }
        finally
        {
            bw_script.close();
        }
    }

    public void stopService()
    {
        // Does nothing if startService never ran.
        if (process != null)
        {
            process.destroy();
        }
    }
}
