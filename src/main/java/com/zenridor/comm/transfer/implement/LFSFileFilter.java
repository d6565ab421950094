/*
 * Builds the ordered list of local project files that LFSDownloader sends. The list is made of
 * fixed js and css assets, the images named in ImagePropertiesUtil plus a fixed image set,
 * per-page and project metadata files, the contents of the "file" and "https" folders, and the
 * files of custom components. Required paths are converted with FileUtil.toFileObject without an
 * existence check, so a missing one becomes a null entry; the downloader turns any null into an
 * InvalidProjectException. Optional files are added only when File.exists() is true. Custom
 * component files are added only when they resolve. Entries are never de-duplicated, so a path
 * reached by two sources is sent twice.
 */
package com.zenridor.comm.transfer.implement;

import com.zenridor.core.project.CustomizeComponentFilesManager;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.model.TPage;
import com.zenridor.editor.actions.ImagePropertiesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

public class LFSFileFilter {

    /**
     * The order of these calls is the order in which files are submitted for writing, because the
     * downloader uses a single worker thread.
     */
    public static List<FileObject> getCheckedFileList(UDWProject udwProject) {
        List<FileObject> checkedFileList = new ArrayList<>();
        FileObject rootFolder = udwProject.getProjectDirectory();

        //Add basic js files and folder, css files
        checkedFileList.addAll(getJSFiles(rootFolder));
        checkedFileList.addAll(getCSSFiles(rootFolder));
        //Add img files
        checkedFileList.addAll(getIMGFiles(udwProject));
        //Add project files
        checkedFileList.addAll(getProjectFiles(udwProject));
        //Add folder files
        checkedFileList.addAll(getFileFolderFiles(rootFolder.getPath()));
        //add Customize component files
        checkedFileList.addAll(getAllCustomizeComponentFiles(rootFolder.getPath()));
        //Add https files and folder files
        checkedFileList.addAll(getHttpsFolderFiles(rootFolder.getPath()));
        return checkedFileList;
    }

    /**
     * 获取并添加固定js文件到下载文件列表中
     */
    private static List<FileObject> getJSFiles(FileObject rootFolder) {
        // These js paths are required: if one is absent, toFileObject yields null and the whole
        // download is refused.
        List<FileObject> resultFiles = new ArrayList<>();
        //js files
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "analog.js")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "edit.js")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jquery.js")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "render.js")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "echart.js")));
        //Map.js文件是可选的，如不存在，无需下载到SD卡
        File mapJsFile = new File(rootFolder.getPath() + File.separator + "js" + File.separator + "map.js");
        // map.js and load.js are optional, so they are checked with exists() first and never
        // contribute a null entry.
        if (mapJsFile.exists()) {
            resultFiles.add(FileUtil.toFileObject(mapJsFile));
        }
        
        //Load.js文件是可选的，如不存在，无需下载到SD卡
        File loadFile = new File(rootFolder.getPath() + File.separator + "js" + File.separator + "load.js");
        if (loadFile.exists()) {
            resultFiles.add(FileUtil.toFileObject(loadFile));
        }
        
        //js/jqueryui files
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "jqueryui.js")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "jqueryui.css")));
        //js/jqueryui/images files
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "juic1.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "juic2.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "juic3.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "juic4.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "juic5.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg1.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg2.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg3.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg4.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg5.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg6.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibg7.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibgb.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "js" + File.separator + "jqueryui" + File.separator + "images" + File.separator + "uibgy.png")));
        return resultFiles;
    }

    /**
     * 获取并添加固定css文件到下载文件列表中
     */
    private static List<FileObject> getCSSFiles(FileObject rootFolder) {
        List<FileObject> resultFiles = new ArrayList<>();
        //css files
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "css" + File.separator + "edit.css")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "css" + File.separator + "nav.css")));
        return resultFiles;
    }

    /**
     * 获取并添加固定img文件到下载文件列表中
     */
    private static List<FileObject> getIMGFiles(UDWProject udwProject) {
        FileObject rootFolder = udwProject.getProjectDirectory();
        List<FileObject> resultFiles = new ArrayList<>();
        // Each key of the project's image properties is taken as a file name under img. A key
        // naming a missing file yields a null entry and blocks the download.
        for (Object k : ImagePropertiesUtil.getInstance(udwProject).keySet()) {
            resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img" + File.separator + k.toString())));
        }

        // These fixed images are appended after the property keys. If a key names one of them too,
        // that file appears twice in the list.
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img" + File.separator + "Default.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img" + File.separator + "uibg2.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img" + File.separator + "uibg5.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img" + File.separator + "pb_go.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img" + File.separator + "pb_stop.png")));
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img" + File.separator + "loading.gif")));
        return resultFiles;
    }

    /**
     * 获取并添加项目文件到下载文件列表中
     */
    private static List<FileObject> getProjectFiles(UDWProject udwProject) {
        List<FileObject> resultFiles = new ArrayList<>();
        FileObject rootFolder = udwProject.getProjectDirectory();
        for (TPage p : udwProject.getProjectInfoObject().getPages()) {
            // Pages named "tagtable" get no page files. The project's tagtable.vm is added below
            // instead.
            if (!(p.getPageName()==null?"tagtable"==null:p.getPageName().equals("tagtable"))) {
                // Every other page must have .htm, .html and .cmp files. On the device, .htm keeps
                // its name, while .html and .cmp become .lwe (see getRemoteFileName).
                resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + p.getPageName() + ".htm")));
                resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + p.getPageName() + ".html")));
                resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + p.getPageName() + ".cmp")));
            }
        }
        //.vm
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "tagtable" + ".vm")));
        //.tm
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "iottable" + ".tm")));
        //img.pts
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "img.pts")));
        //project.xml
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "project.xml")));
        //tag.ref
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "tag.ref")));
        //file.ref
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "file.ref")));
        //iot.ref
        resultFiles.add(FileUtil.toFileObject(new File(rootFolder.getPath() + File.separator + "iot.ref")));
        //forward.htm
        File forwardPage = new File(rootFolder.getPath() + File.separator + "forward" + ".htm");
        // forward.htm and cusFiles.xml are optional, so they are checked with exists() before
        // being added.
        if (forwardPage.exists()) {
            resultFiles.add(FileUtil.toFileObject(forwardPage));
        }
        //add cusFiles.xml if exists
        File cusFiles = new File(rootFolder.getPath() + File.separator + "cusFiles.xml");
        if (cusFiles.exists()) {
            resultFiles.add(FileUtil.toFileObject(cusFiles));
        }
        return resultFiles;
    }

    /**
     * Get and add files in the "file" folder to the download files.
     *
     * @param projectPath project path
     * @return the files under the "file" folder
     */
    private static List<FileObject> getFileFolderFiles(String projectPath) {
        List<FileObject> resultFiles = new ArrayList<>();
        String fileFolder = projectPath + File.separator + "file";
        File fileDir = new File(fileFolder);
        // Only the direct children are listed, with no recursion. listFiles() returns null when
        // the folder is absent or is not a directory, and then the result is empty.
        File[] files = fileDir.listFiles();
        if (null != files) {
            for (int i = 0; i < files.length; i++) {
                resultFiles.add(FileUtil.toFileObject(files[i]));
            }
        }
        return resultFiles;
    }

    /**
     * 获取并添加https文件夹内的文件文件夹中的内容到下载文件列表中
     */
    private static List<FileObject> getHttpsFolderFiles(String projectPath) {
        List<FileObject> resultFiles = new ArrayList<>();
        String fileFolder = projectPath + File.separator + "https";
        File fileDir = new File(fileFolder);
        // Same rules as the "file" folder: only direct children are listed, and a missing "https"
        // folder adds nothing.
        File[] files = fileDir.listFiles();
        if (null != files) {
            for (int i = 0; i < files.length; i++) {
                resultFiles.add(FileUtil.toFileObject(files[i]));
            }
        }
        return resultFiles;
    }

    /**
     * 获取本地工程中所有自定义控件的文件列表
     *
     * @param projectPath 项目路径
     * @return 所有自定义控件的文件列表
     */
    private static List<FileObject> getAllCustomizeComponentFiles(String projectPath) {
        List<FileObject> resultFiles = new ArrayList<>();
        // The names come from the shared CustomizeComponentFilesManager singleton and are resolved
        // relative to this project's path.
        Set<String> allFileNames = CustomizeComponentFilesManager.getInstance().getAllFiles();
        for (String fileName : allFileNames) {
            String fullFileName = projectPath + File.separator + fileName;
            FileObject file = FileUtil.toFileObject(new File(fullFileName));
            // A name that does not resolve to an existing file is skipped instead of added as
            // null. A missing custom component file therefore does not block the download.
            if (null != file) {
                resultFiles.add(file);
            }
        }
        return resultFiles;
    }

}
