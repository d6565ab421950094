package com.zenridor.comm.transfer.intf;

import com.zenridor.comm.transfer.TransferProgressHandler;

/**
 * 从远端设备获取工程文件的接口
 *
 */
public interface IUploader
{
    /**
     * @param localAddress 本地地址
     * @param remoteAddress 远端地址
     * @param projectDir 项目文件本地路径
     * @param progressHandler 进度监听
     * @throws Exception 异常
     */
    public String upload(String localAddress, String remoteAddress, String projectDir, String newProjectName, TransferProgressHandler progressHandler)
            throws Exception;
}
