package com.zenridor.comm.transfer.intf;

import com.zenridor.comm.transfer.TransferProgressHandler;
import com.zenridor.core.project.UDWProject;

/**
 *
 * 从远端设备的下载接口
 *
 */
public interface IDownloader
{
    /**
     * @param remoteAddress
     *            远端地址
     * @param localAddress
     *            本地地址
     * @param project
     *            项目
     */
    public void download(String remoteAddress, String localAddress, UDWProject project,TransferProgressHandler progressHandler) throws Exception;
    
    /**
     * @param remoteAddress
     *            远端地址
     * @param project
     *            项目
     */
    public void download(String remoteAddress, UDWProject project,TransferProgressHandler progressHandler) throws Exception;
}
