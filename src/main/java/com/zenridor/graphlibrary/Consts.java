package com.zenridor.graphlibrary;

import com.zenridor.libs.UdwLocalFileSystem;

import java.io.File;

/**
 * 该类存放公用常量
 *
 */
public class Consts {

    /**
     * Graph Library名
     */
    public static final String GRAPHLIBRARY = "Graph Library";
    /**
     * Build-In Graph名
     */
    public static final String BUILDINGRAPH = "Build-In Graph";
    /**
     * My Graph名
     */
    public static final String MYGRAPH = "My Graph";
    /**
     * Thumbnail名
     */
    public static final String THUMBNAIL = "Thumbnail";
    /**
     * 自定义导入Graph名
     */
    public static final String IMPORTGRAPH = "UserDefined Graph";
    /**
     * 更新中心导入Graph名
     */
    public static final String UPDATECENTERGRAPH = "Update Center Graph";

    /**
     * 分割器
     */
    public static final String SEPARATOR = ",";
    /**
     * 图片文件格式
     */
    public static final String FILE_TYPE = "PNG";
    /**
     * 文件大小
     */
    public static final int FILE_SIZE = 60;
    /**
     * 图片预览最大值
     */
    public static final float MAX_PREVIEW_GIF_SIZE = 128;
    /**
     * 默认图片地址
     */
    public static final String DEFAULT_IMGPATH = UdwLocalFileSystem.GRAPH_FOLDER.getPath() + File.separator +
            BUILDINGRAPH + File.separator + "default.jpg";
}
