/*
 * Static path and file helpers: checking that a path exists, making a file's parent folder,
 * splitting a name at its last dot, collecting files under a folder by extension, building a
 * target path inside another folder, and copying one file. getNewFilePathByFolder builds on
 * createFile, and getFiles builds on getExtension. Most methods report bad input by returning null
 * or false rather than throwing, printing the stack trace through the platform's Exceptions helper
 * where an exception was raised.
 */
package com.zenridor.graphlibrary.util;

import com.zenridor.common.LWEI18N;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.openide.util.Exceptions;

public class FileUtils {

    /**
     * Separator searched for with lastIndexOf by getExtension and getPathNoExtension; it is public
     * and not final, so assigning it changes both.
     */
    public static String DOT = ".";

    /**
     * 根据文件路径获取文件
     *
     * @param path file path
     * @return file
     */
    public static File getFile(String path) {
        // Returns the File only when the path is non-empty and exists; otherwise the localized
        // message is thrown, caught at once and printed, and null is returned, so callers must
        // check for null.
        try {
            if (null == path || path.length() <= 0) {
                throw new Exception(LWEI18N.getInstance().getProperty("i18n.Exception.FileNoteExist", "File does not exist!"));
            } else {
                File file = new File(path);
                file.canRead();
                if (file.exists()) {
                    return file;
                } else {
                    throw new Exception(LWEI18N.getInstance().getProperty("i18n.Exception.FileNoteExist", "File does not exist!"));
                }
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
            return null;
        }
    }

    /**
     * 创建文件的上级目录并返回文件对象
     *
     * @param path
     * @return File
     */
    public static File createFile(String path) {
        // Returns a File for any non-empty path whether or not it exists; the file itself is never
        // created, and for a bare name with no parent no folder is made.
        try {
            if (null == path || path.length() <= 0) {
                throw new Exception(LWEI18N.getInstance().getProperty("i18n.Exception.FileNoteExist", "File does not exist!"));
            } else {
                File file = new File(path);
                if (null != file.getParent()) {
                    // mkdir makes only the last missing level and its result is not checked, so
                    // the File is returned even when the folder was not made.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdir();
                    }
                }
                return file;
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
            return null;
        }
    }

    /**
     * 获取文件名后缀
     *
     * @param path path
     * @return suffix
     */
    public static String getExtension(String path) {
        if (null != path && path.length() > 0) {
            int dot = path.lastIndexOf(DOT);
            // The dot must exist and not be the last character: "a/b.png" gives "png", while
            // "name." and "noext" give null. The search spans the whole path, so "dir.v1/file"
            // gives "v1/file".
            if ((dot > -1) && (dot < (path.length() - 1))) {
                return path.substring(dot + 1, path.length());
            }
        }
        return null;
    }

    /**
     * 去除文件路径的后缀名
     *
     * @return
     */
    public static String getPathNoExtension(String path) {
        if (null != path && path.length() > 0) {
            int dot = path.lastIndexOf(DOT);
            // Uses the same dot rule as getExtension: "a/b.png" gives "a/b"; when there is no
            // usable dot, and for null or empty input, the path comes back unchanged.
            if ((dot > -1) && (dot < (path.length() - 1))) {
                return path.substring(0, dot);
            }
        }
        return path;
    }

    /**
     * 获取路径下指定后缀的所有文件
     *
     * @param path    路径
     * @param suffixs 后缀集合
     * @param files   路径下的所有文件名称
     * @return 后缀符合的所有文件
     */
    public static List<String> getFiles(String path, List<String> suffixs, List<String> files) {
        // Recurses into folders before testing the path itself, so a folder's entries precede it,
        // and folders are added too when no suffix filter is given. The files list must be
        // non-null and mutable; it is filled in place and returned.
        File file = new File(path);
        if (file.isDirectory()) {
            File[] fs = file.listFiles();
            for (File f : fs) {
                files = getFiles(f.getPath(), suffixs, files);
            }
        }
        String suffix = FileUtils.getExtension(path);
        // Matching uses List.contains, so it is exact and case-sensitive: "png" does not match
        // a.PNG, and a name with no extension has a null suffix.
        if (null != suffixs && !suffixs.isEmpty()) {
            // 后缀集合是否为空，为空则获取路径下所有文件
            if (suffixs.contains(suffix)) {
                // 获取路径下指定文件名后缀文件
                files.add(file.getAbsolutePath());
            }
        } else {
            files.add(file.getAbsolutePath());
        }
        return files;
    }

    /**
     * Returns null, after printing the trace, when path is empty or the trimmed source file does
     * not exist; only the source file's name is kept, for example a.png from /x/a.png.
     */
    public static String getNewFilePathByFolder(String path, String newFolder) {
        try {
            if (null == path || path.length() <= 0) {
                throw new Exception(LWEI18N.getInstance().getProperty("i18n.Exception.FileNoteExist", "File does not exist!"));
            } else {
                // 原文件
                File file = new File(path.trim());
                // The result is newFolder's absolute path plus the system path separator and the
                // source file name. createFile only makes newFolder's parent, not newFolder itself.
                if (file.exists()) {
                    // 文件名称
                    String fileName = file.getName();
                    // 新路径
                    File newFile = createFile(newFolder.trim());
                    return newFile.getAbsolutePath() + File.separator + fileName;
                } else {
                    throw new Exception(LWEI18N.getInstance().getProperty("i18n.Exception.FileNoteExist", "File does not exist!"));
                }
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
            return null;
        }
    }

    /**
     * 单个文件复制
     *
     * @param srcFilePath  原文件路径
     * @param destFilePath 需要拷贝到的路径
     * @param overlay      是否覆盖目标文件
     * @return
     */
    public static boolean copyFile(String srcFilePath, String destFilePath, boolean overlay) {
        // 原文件是否存在
        File srcFile = new File(srcFilePath);
        // Only an existing regular file is copied; a missing source or a directory yields false
        // before the target is touched.
        if (!srcFile.exists()) {
            return false;
        } else if (!srcFile.isFile()) {
            return false;
        }
        // 目标文件是否存在
        File destFile = new File(destFilePath);
        // With overlay true an existing target is deleted first, and the delete result is not
        // checked; with overlay false the copy is refused.
        if (destFile.exists()) {
            if (overlay) {
                new File(destFilePath).delete();
            } else {
                return false;
            }
        } else {
            // A missing parent chain is made with mkdirs; if that fails, false is returned before
            // any stream is opened.
            if (null != destFile.getParentFile() && !destFile.getParentFile().exists()) {
                if (!destFile.getParentFile().mkdirs()) {
                    return false;
                }
            }
        }
        // 文件复制
        int byteread = 0;
        InputStream in = null;
        OutputStream out = null;
        // Copies in 1024-byte chunks until read returns -1; any I/O failure yields false and may
        // leave a partly written target.
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            while ((byteread = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteread);
            }
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // The output is closed before the input; a failure while closing is only printed and
            // does not change the value already being returned.
            try {
                if (out != null) {
                    out.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Exceptions.printStackTrace(e);
            }
        }
    }
}
