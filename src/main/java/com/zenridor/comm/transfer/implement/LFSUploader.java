/*
 * Copies a project stored on a device into a local folder named by newProjectName, reading it
 * through LFS remote file handles. upload resolves the device's RPC address, then walks the remote
 * directory listing recursively from a fixed root. During that walk it records the project name
 * from any project.xml it finds. It then recreates the local project folder, sets the total byte
 * count on the progress handler, and copies each listed file in listing order, stopping early on
 * cancel. The projectName field is reset at the start of each upload and filled during the walk,
 * so the walk must run before the copy loop.
 */
package com.zenridor.comm.transfer.implement;

import com.zenridor.comm.transfer.TransferProgressHandler;
import com.zenridor.comm.transfer.TransferUtil;
import com.zenridor.comm.transfer.UDWTransferLogger;
import com.zenridor.comm.transfer.intf.IUploader;
import com.zenridor.comm.transfer.lfs.TDir;
import com.zenridor.comm.transfer.lfs.TFile;
import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TProjectObj;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import lfsclient.LFSFile;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import rpcclient.RPCAddress;

/**
 * 从Logo设备实施下载的程序, 其通过LFS获取Logo设备中的工程文件
 *
 */
public class LFSUploader implements IUploader
{
    private String projectName;

    final private static UDWTransferLogger log = UDWTransferLogger.getInstance();

    /**
     * <p/>
     * 从Logo设备中下载工程到本地
     * @param remoteAddress
     *            远端地址
     * @param localAddress
     *            本地地址
     * @param projectDir
     *            项目文件本地路径
     * @throws Exception
     *             异常
     */
    @Override
    public String upload(String localAddress, String remoteAddress, String projectDir, String newProjectName,
            TransferProgressHandler progressHandler) throws Exception
    {
        log.info(">>>>LFSUploader>>>>upload");
        log.info("localAddress: " + localAddress + ", remoteAddress: " + remoteAddress + ", projectDir: " + projectDir);
        projectName = "";
        RPCAddress lfsRemoteAddress = TransferUtil
                .getRemoteRPCAddress(localAddress, remoteAddress, 135, 8080);
        List<TFile> allFiles = getAllLFSFiles(lfsRemoteAddress, projectDir);
        createLocalDir(projectDir, newProjectName);
        progressHandler.setTotalSize(getToalSize(allFiles));
        for (TFile tFile : allFiles)
        {
            // The last argument is this file's own size, not the overall total, so the handler's
            // progress call receives each file's byte count.
            uploadFile(lfsRemoteAddress, projectDir, newProjectName, tFile, progressHandler,
                    Long.parseLong(tFile.getSize()));
            // Cancel is checked only after a whole file is written, so the current file always
            // completes and files already copied stay on disk; a null return is how callers see
            // the cancel.
            if (progressHandler.isCancel())
            {
                return null;
            }
        }
        // Stays empty when no listed path contains project.xml.
        return projectName;
    }

    private long getToalSize(List<TFile> allFiles)
    {
        long s = 0;
        for (TFile allFile : allFiles)
        {
            s += Long.parseLong(allFile.getSize());
        }

        return s;
    }

    private long totalSize = 0;

    private List<TFile> getAllLFSFiles(RPCAddress lfsRemoteAddress, String localProjectDir) throws Exception
    {
        LFSFile projDirFile = openLFSFile(lfsRemoteAddress, "/dev/sdcard/webroot/");
        List<TFile> allFiles = parseLFSDirInfo(lfsRemoteAddress, localProjectDir, projDirFile);
        return allFiles;
    }

    private List<TFile> parseLFSDirInfo(RPCAddress lfsRemoteAddress, String localProjectDir, LFSFile dirFile)
            throws Exception
    {
        List<TFile> allFiles = new ArrayList<TFile>();
        // Every handle from openLFSFile reaches getLFSFileContent, which closes it, so no handle
        // stays open after this read.
        byte[] dirInfo = getLFSFileContent(dirFile);

        // The listing comes from the device; external entities are not resolved
        SAXReader reader = new SAXReader();
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The listing bytes are decoded with the platform default charset and trimmed before
        // parsing.
        Document document = reader.read(new StringReader(new String(dirInfo).trim()));
        Element root = document.getRootElement();
        List<Element> files = root.elements("file");
        for (Element file : files)
        {
            TFile tFile = parseXml2TFile(file);
            allFiles.add(tFile);

            // project.xml carries the project name
            if (tFile.getPath().contains("project.xml"))
            {
                // A plain substring match, so a path such as "a/project.xml.bak" also counts; if
                // several match, the last one seen overwrites the name.
                projectName = getProjectName(lfsRemoteAddress, tFile.getPath());
            }
        }
        // Subdirectories are handled after all files of this level, so the list holds a
        // directory's files first, then its descendants depth-first, and recursion depth equals
        // directory depth.
        List<Element> dirs = root.elements("dir");
        for (Element dir : dirs)
        {
            TDir tDir = parseXml2TDir(dir);
            LFSFile oneDirFile = openLFSFile(lfsRemoteAddress, tDir.getPath());
            allFiles.addAll(parseLFSDirInfo(lfsRemoteAddress, localProjectDir, oneDirFile));
        }

        return allFiles;
    }

    private byte[] getLFSFileContent(LFSFile lfsFile) throws Exception
    {
        byte[] fileContent;
        try
        {
            fileContent = new byte[getLFSFileSize(lfsFile)];
            lfsFile.read(fileContent, 0, -1);

        }
        finally
        {
            // Closing in finally releases the remote handle even when stat or read throws.
            lfsFile.close();
        }
        return fileContent;
    }

    private TFile parseXml2TFile(Element file)
    {
        TFile tFile = new TFile();
        tFile.setPath(file.attributeValue("path"));

        tFile.setSize(file.attributeValue("size"));
        tFile.setLast_modified(file.attributeValue("last_modified"));
        return tFile;
    }

    private TDir parseXml2TDir(Element dir)
    {
        TDir tDir = new TDir();
        tDir.setPath(dir.attributeValue("path"));
        return tDir;
    }

    private LFSFile openLFSFile(RPCAddress rpcAddress, String path) throws Exception
    {
        LFSFile lfsFile = new LFSFile(rpcAddress, path);
        lfsFile.open(0x800000);
        return lfsFile;
    }

    private int getLFSFileSize(LFSFile lfsFile) throws Exception
    {
        LFSFile.LFSFileInfo lfsFileInfo = lfsFile.stat();
        long mSize = lfsFileInfo.m_lSize;
        // Converts through a string, so a size beyond int range raises NumberFormatException
        // instead of wrapping.
        int size = Integer.valueOf(String.valueOf(mSize));
        return size;
    }

    private String getProjectName(RPCAddress rpcAddress, String path) throws Exception
    {
        LFSFile lfsProjectFile = openLFSFile(rpcAddress, path);
        byte[] projecContent = getLFSFileContent(lfsProjectFile);
        TProjectObj projectObj = ConverterUtil.converyToJavaBean(new String(projecContent), TProjectObj.class);
        return projectObj.getName();
    }

    private void createLocalDir(String localProjectDir, String path) throws Exception
    {
        // mkdir creates only the last level, so localProjectDir must already exist.
        File localDir = new File(localProjectDir + File.separator + path);
        if (localDir.exists())
        {
            localDir.delete();
        }
        localDir.mkdir();
    }

    private void uploadFile(RPCAddress lfsRemoteAddress, String localProjectDir, String newProjectName, TFile tFile,
            TransferProgressHandler progressHandler, long totalSize) throws Exception
    {
        LFSFile lfsFile = openLFSFile(lfsRemoteAddress, tFile.getPath());
        byte[] fileContent = getLFSFileContent(lfsFile);

        File file = createLocalFile(localProjectDir, newProjectName, tFile);
        progressHandler.progress(tFile.getPath(), totalSize);
        FileOutputStream out = new FileOutputStream(file);
        try
        {
            out.write(fileContent);
            out.flush();
        }
        finally
        {
            out.close();
        }
    }

    private File createLocalFile(String localProjectDir, String newProjectName, TFile tFile) throws Exception
    {
        String lfsPath = tFile.getPath();
        // Strips the fixed root, then replaces every "lwe": "/dev/sdcard/webroot/lwe/page1.lwe"
        // becomes "lwe/page1.lwe", then "html/page1.html".
        String path = lfsPath.substring("/dev/sdcard/webroot/".length());
        String fileName;
        if (path.contains("lwe"))
        {
            path = path.replace("lwe", "html");
        }
        // A path with no slash skips the rename and lands directly in the project root.
        if (path.lastIndexOf("/") != -1)
        {
            // The file name may need renaming before it is created locally
            fileName = path.substring(path.lastIndexOf("/")+1);
            fileName = fixFileNameWhenUploadFromBM(fileName);
            path = path.substring(0, path.lastIndexOf("/"));
            File parentDir = new File(localProjectDir + File.separator + newProjectName + File.separator + path);
            // Checked before mkdirs, so no directory is created outside the project root.
            checkInsideProject(localProjectDir, newProjectName, parentDir);
            parentDir.mkdirs();
            path = path + File.separator + fileName;
        }
        File file = new File(localProjectDir + File.separator + newProjectName + File.separator + path);
        checkInsideProject(localProjectDir, newProjectName, file);
        // If the file already exists this returns false, and the FileOutputStream in uploadFile
        // then overwrites it.
        file.createNewFile();
        return file;
    }

    private void checkInsideProject(String localProjectDir, String newProjectName, File target) throws IOException
    {
        // getCanonicalFile resolves ".." and symbolic links, and Path.startsWith compares whole
        // name elements, so a root "proj" does not match "proj2"; a path like "../x" resolves
        // outside and throws.
        File projectRoot = new File(localProjectDir + File.separator + newProjectName).getCanonicalFile();
        if (!target.getCanonicalFile().toPath().startsWith(projectRoot.toPath()))
        {
            throw new IOException("File path outside project directory: " + target.getPath());
        }
    }

    private String fixFileNameWhenUploadFromBM(String fileName)
    {
        // The match is exact and case-sensitive; any other name is returned unchanged.
        if("DEFAULT.png".equals(fileName))
            fileName = "Default.png";
        return fileName;
    }
}
