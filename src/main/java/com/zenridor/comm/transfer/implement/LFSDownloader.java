/*
 * Sends a project's files to a remote device over LFS, writing each one under the device's webroot
 * folder. The only full path is the four-argument download: it builds an RPC address, asks
 * LFSFileFilter for the file list, rejects the project if any entry is null, deletes the remote
 * webroot and then writes the files one at a time on a single worker thread. A second thread
 * watches for cancel while the progress dialog is visible, and it closes any files still open.
 * Both threads share the list of open files. Write failures are collected and the first one is
 * rethrown after all tasks finish, unless the user cancelled.
 */
package com.zenridor.comm.transfer.implement;

import com.zenridor.comm.transfer.TransferProgressHandler;
import com.zenridor.comm.transfer.TransferUtil;
import com.zenridor.comm.transfer.UDWTransferLogger;
import com.zenridor.comm.transfer.intf.IDownloader;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.UDWProject;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import lfsclient.LFSFile;

import org.openide.filesystems.FileObject;
import org.openide.util.Exceptions;

import rpcclient.RPCAddress;

public class LFSDownloader implements IDownloader {

    /**
     * Static, so it is shared by every instance and reassigned on each downloadProject call.
     */
    private static ExecutorService executor;
    private static final UDWTransferLogger log = UDWTransferLogger.getInstance();

    @Override
    public void download(final String localAddress, final String remoteAddress, final UDWProject udwProject, final TransferProgressHandler progressHandler) throws Exception {
        // The two port numbers are passed through to TransferUtil, which builds the address from
        // the local and remote strings.
        RPCAddress lfsRemoteAddress = TransferUtil.getRemoteRPCAddress(localAddress, remoteAddress, 135, 8080);
        downloadProject(lfsRemoteAddress, udwProject, progressHandler);
    }

    @Override
    public void download(final String remoteAddress, final UDWProject udwProject, final TransferProgressHandler progressHandler) throws Exception {
        log.info("LFS downloader");
    }

    private void downloadProject(RPCAddress lfsRemoteAddress, final UDWProject udwProject, final TransferProgressHandler progressHandler) throws Exception {
        log.info("=====Start download project=======ip=> " + lfsRemoteAddress.getHostName() + ":" + lfsRemoteAddress.getPort());
        final FileObject project = udwProject.getProjectDirectory();
        // A required file that is missing comes back from LFSFileFilter as a null entry. That null
        // stops the download here, before anything on the device is deleted.
        List<FileObject> allFiles = LFSFileFilter.getCheckedFileList(udwProject);
        long totleSize = 0;
        for (FileObject f : allFiles) {
            if (f == null) {
                throw new InvalidProjectException();
            }
            totleSize += f.getSize();
        }

        progressHandler
                .progress(LWEI18N.getInstance().getProperty("i18n.action.download.clearfolder", "Clearing webroot folder..."));
        // The remote webroot is deleted before any file is written, so files left over from an
        // earlier project do not survive a download.
        clearSDCardWebRoot(lfsRemoteAddress);
        // The total is the sum of local file sizes. Each finished file reports its own size
        // through progress(path, size), so the bar reaches the total only when every file
        // succeeds.
        progressHandler.setTotalSize(totleSize);

        long startTime = System.currentTimeMillis();
        // With one thread, tasks run in submission order and only one LFS file is written at a
        // time.
        executor = Executors.newFixedThreadPool(1);
        // Holds the files currently open, so that a cancel from either thread can close them. A
        // file is removed only after a successful write. A file that fails stays in the list but
        // is closed by the finally block.
        final Vector<LFSFile> excutedLFSFile = new Vector<>();
        // The files that could not be written, with why; the first is thrown once all are done.
        final Vector<Exception> failures = new Vector<>();
        for (final FileObject file : allFiles) {
            if (progressHandler.isCancel()) {
                return;
            }
            //定义用于执行的文件名
            final String downloadFileName = getRemoteFileName(project.getName(), file);
            executor.execute(() -> {
                LFSFile lfsFile = null;
                try {
                    if (progressHandler.isCancel()) {
                        closeLfsFiles(excutedLFSFile);
                        return;
                    }
                    lfsFile = new LFSFile(lfsRemoteAddress, downloadFileName);
                    // combined open mode flags
                    lfsFile.open(213909504);
                    excutedLFSFile.addElement(lfsFile);
                    downloadFile(lfsFile, file, progressHandler);
                    progressHandler.progress(file.getPath(), file.getSize());
                    excutedLFSFile.removeElement(lfsFile);

                } catch (LFSFile.LFSException e1) {
                    log.warning("[==Transfer Error File==]: " + file.getNameExt() + "===" + e1.toString());
                    failures.add(e1);
                } catch (Exception ex) {
                    log.warning("[===Transfer_Error File===]: " + file.getNameExt() + "===" + ex.toString());
                    failures.add(ex);
                } finally {
                    // Closes the file whether the write succeeded or failed, so no remote handle
                    // is left open by a task.
                    if (lfsFile != null && lfsFile.isOpen()) {
                        try {
                            lfsFile.close();
                        } catch (LFSFile.LFSException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                }
            });
        }

        // Busy-polls the cancel flag while the progress dialog is visible. The method never waits
        // for this thread.
        final ExecutorService monitor = Executors.newFixedThreadPool(1);
        monitor.execute(() -> {
            while (progressHandler.getInternalHandler().isVisible()) {
                if (progressHandler.isCancel() == true) {
                    closeLfsFiles(excutedLFSFile);
                    monitor.shutdown();
                    return;
                }
            }
            monitor.shutdown();
        });

        try {
            executor.shutdown();
            // Loops until every queued task has run, however long the transfer takes. Timing and
            // the failure check come after it.
            while (!executor.awaitTermination(1, TimeUnit.HOURS)) {
                log.info("Awaiting completion of threads.");
            }
        } catch (InterruptedException e) {
            log.warning(e.getStackTrace() + "");
        }

        long totalTime = System.currentTimeMillis() - startTime;
        log.info("===Download project completed=== total time: " + totalTime + ", speed: " + project.getSize() / totalTime);
        // A cancel closes the open files, so what fails after it is not a failure of the download.
        if (!failures.isEmpty() && !progressHandler.isCancel()) {
            throw failures.get(0);
        }
    }

    /**
     * Synchronized because the worker task and the monitor thread can both call it. Files that are
     * already closed are skipped.
     */
    private synchronized void closeLfsFiles(List<LFSFile> list) {
        for (Iterator it = list.iterator(); it.hasNext();) {
            LFSFile lfsFile = (LFSFile) it.next();
            if (lfsFile != null && lfsFile.isOpen()) {
                try {
                    lfsFile.close();
                } catch (LFSFile.LFSException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * 清空目标SDCard的webroot文件夹
     */
    private void clearSDCardWebRoot(RPCAddress lfsRemoteAddress) throws Exception {
        try {
            String wedRootDir = "/dev/sdcard/webroot/";
            LFSFile webRootDirLfs = new LFSFile(lfsRemoteAddress, wedRootDir);
            webRootDirLfs.delete();
        } catch (LFSFile.LFSException ex) {
            // Only error code -2502 is tolerated, for example when there is no webroot to delete.
            // Any other LFS error aborts the download before the files are written.
            if (ex.getErrorCode() != -2502) {
                throw ex;
            }
        }

    }

    /**
     * 得到待下载的文件名
     */
    private String getRemoteFileName(String projectName, FileObject file) {
        // Maps a local path to a device path under /dev/sdcard/webroot/, keeping the part after
        // "/<project>/". For example, project "demo" with file /home/u/demo/js/edit.js gives
        // /dev/sdcard/webroot/js/edit.js.
        String localProjectDir = "/" + projectName + "/";
        int projectNameIndex = file.getPath().lastIndexOf(localProjectDir);
        String fileName = "";
        fileName = fileName + "/dev/sdcard/webroot/";
        if (file.getExt().length() <= 3) {
            fileName = fileName + file.getPath().substring(projectNameIndex + localProjectDir.length());
        } else {
            int fileNameIndex = file.getPath().lastIndexOf(file.getNameExt());
            fileName = fileName + file.getPath().substring(projectNameIndex + localProjectDir.length(), fileNameIndex + file.getName().length() + 1) + "lwe";
        }
        return fileName;
    }

    /**
     *
     * 下载文件
     *
     * @throws Exception
     */
    private void downloadFile(LFSFile lfsFile, final FileObject file, final TransferProgressHandler progressHandler) throws Exception {
        // Checks cancel again right before writing, since the flag can change after the task
        // starts.
        if (progressHandler.isCancel()) {
            lfsFile.close();
            return;
        }
        downloadFile(lfsFile, file);
    }

    /**
     *
     * 下载文件
     *
     * @throws Exception
     */
    private void downloadFile(LFSFile lfsFile, final FileObject file) throws Exception {
        byte[] fileContents = getFileBytes(file);
        log.info(file.getNameExt() + " lfsFile.write : " + fileContents.length);
        // The whole file is read into memory and sent in one write call. The returned count is
        // then compared with the array length.
        int result = lfsFile.write(fileContents, 0, -1);
        log.info(file.getNameExt() + " lfsFile.return: " + result);
        // A short write fails the file, so the caller does not report it as done.
        if (fileContents.length != result) {
            log.warning("===lfsFile write wrong===> " + file.getNameExt());
            throw new Exception("lfsFile write wrong: " + file.getNameExt());
        }

    }

    private byte[] getFileBytes(FileObject file) throws Exception {
        return file.asBytes();
    }
}
