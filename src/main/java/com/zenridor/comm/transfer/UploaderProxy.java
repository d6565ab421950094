/*
 * Implements IUploader by handing every call, with its arguments unchanged, to a new LFSUploader
 * and returning its result. Exceptions pass straight through, and no state is kept between calls.
 */
package com.zenridor.comm.transfer;

import com.zenridor.comm.transfer.implement.LFSUploader;
import com.zenridor.comm.transfer.intf.IUploader;

/**
 * Uploads a project from the device: hands on to the device's file transfer.
 */
public class UploaderProxy implements IUploader {

    @Override
    public String upload(String localAddress, String remoteAddress, String projectDir, String newProjectName, TransferProgressHandler progressHandler)
            throws Exception {
        return new LFSUploader().upload(localAddress, remoteAddress, projectDir, newProjectName, progressHandler);
    }
}
