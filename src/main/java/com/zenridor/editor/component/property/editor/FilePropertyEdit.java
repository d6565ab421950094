/*
 * A NetBeans property editor for an ImageObj value; it shows the name of the image's copy file and
 * opens a modal graph-library picker. When the user confirms, the chosen image gets a key built
 * from the first eight characters of Utils.MD5 of its name plus its length. If the key matches a
 * bundled default image or an entry in ImagePropertiesUtil, the existing name is reused; otherwise
 * the file is copied into the project folder named by the filePath feature value, and the key is
 * recorded. The resulting name goes into realPath, and setAsText combines it with the chosen path
 * into a new ImageObj.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.actions.ImagePropertiesUtil;
import com.zenridor.editor.component.Utils;
import com.zenridor.editor.component.property.model.ImageObj;
import com.zenridor.graphlibrary.ImagesPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.Utilities;

public class FilePropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    private String filePath;
    /**
     * Name of the feature-descriptor attribute that attachEnv reads to find the project-relative
     * image folder.
     */
    public static String FILEPATH = "filePath";

    public static String DEFAULT_IMAGE = "DEFAULT_IMAGE";
    
    /**
     * Name of the project copy that the picker chose; it stays null until the user first confirms
     * a selection, and setAsText ignores input until then.
     */
    private String realPath;
    public void attachEnv(PropertyEnv env) {
        // attachEnv must run before the picker confirms, because getNewImgFile builds the copy
        // target from this folder.
        filePath = (String) env.getFeatureDescriptor().getValue(FILEPATH);
    }

    public String getAsText() {

        ImageObj image = (ImageObj) getValue();
        if (image == null) {
            return "";
        }
        // Only the copy file's name is shown, not its folder.
        File file = image.getCopyPath();
        if (file == null) {
            return "";
        }
        String path = file.getName();
        return path;
    }

    public void setAsText(String str) throws IllegalArgumentException {
        if (str == null) {
            throw new IllegalArgumentException("null");
        }
        // Text typed before any picker confirmation is silently ignored.
        if (null == realPath) {
            return;
        }

        ImageObj obj = (ImageObj) getValue();
        if (null == obj) {
            // With no current value, the selected path is discarded and the bundled "Default.png"
            // image is set instead.
            setValue(ImageObj.createDefaultImage("Default.png"));

        } else {
            setValue(new ImageObj(str, realPath, obj.getDefaultPath(), null ));
        }
    }

    public Component getCustomEditor() {

        // The chooser serves as both the dialog body and the button listener passed as the last
        // argument, so dialog button presses reach its actionPerformed.
        CustomizedFileChooser chooser = new CustomizedFileChooser(this);

        DialogDescriptor graphDlgDescriptor = new DialogDescriptor(chooser,
                LWEI18N.getInstance().getProperty("i18n.dialog.graphlibrary.graphlibrary", "Graph Library"), true, null, NotifyDescriptor.CANCEL_OPTION, DialogDescriptor.DEFAULT_ALIGN, null, chooser);

        HelpCtx helpctx = new HelpCtx("DialogDescriptor.GraphLibrary");

        graphDlgDescriptor.setHelpCtx(helpctx);
        Dialog exitDialog = DialogDisplayer.getDefault().createDialog(graphDlgDescriptor);
        return exitDialog;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    /**
     * Wraps the text in double quotes and backslash-escapes every backslash and quote. For
     * example, a"b becomes "a\"b". The capacity 2n+2 covers the case where every character needs
     * escaping.
     */
    static String stringify(String in) {
        StringBuilder buf = new StringBuilder(in.length() * 2 + 2);
        buf.append('"');
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            if (c == '\\' || c == '"') {
                buf.append('\\');
            }
            buf.append(c);
        }
        buf.append('"');
        return buf.toString();
    }
    
    static File lastCurrentDir;
    static String filechooserpath;

    private class CustomizedFileChooser extends JPanel implements ActionListener {

        private FilePropertyEdit edit;
        private ImagesPanel imageChooser;

        public CustomizedFileChooser(FilePropertyEdit fileEdit) {
            edit = fileEdit;
            setMinimumSize(new Dimension(400, 300));
            
            // The picker opens at the current copy when there is one; otherwise it opens at the
            // default image's copy path.
            ImageObj image = (ImageObj) FilePropertyEdit.this.getValue();
            if (image != null && image.getCopyPath() != null) {
                // The picker starts at the current image's copy, or at the default image when
                // there is no value or no copy path.
                imageChooser = new ImagesPanel(image.getCopyPath().getPath());
            } else {
            	imageChooser = new ImagesPanel(ImageObj.createDefaultImage("Default.png").getCopyPath().getPath());
			}
            
            add(imageChooser);
            
            initMenuPanel();

            // Centers the panel on the screen by its preferred size. For example, 400x300 on a
            // 1920x1080 screen gives the location (760, 390).
            Dimension size = getPreferredSize();
            int width = size.width;
            int height = size.height;
            Toolkit kit = Toolkit.getDefaultToolkit();
            Dimension screenSize = kit.getScreenSize();
            int screenWidth = screenSize.width;
            int screenHeight = screenSize.height;
            setLocation(screenWidth / 2 - width / 2, screenHeight / 2 - height / 2);

        }

        private boolean isExist(File directory, String fileName) {
            File[] fileList = directory.listFiles();
            boolean isExist = false;
            if (fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    File file = fileList[i];
                    if (file.getName().equals(fileName)) {
                        isExist = true;
                        break;
                    }
                }
            }
            return isExist;
        }

        private File getNewFile(File file) {
            String fileName = file.getName();
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            fileName = Utils.MD5(fileName);
            UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
            String absolutePath = project.getProjectDirectory().getPath();

            File directory = new File(absolutePath + "/" + filePath);
            if (isExist(directory, fileName + "." + getExtName(file.getName()))) {
                int i = 1;
                do {
                    fileName = fileName + i;
                    i++;
                } while (isExist(directory, fileName + "." + getExtName(file.getName())));
            }

            //判断文件名是否大于8个英文字母
            String originFileName = fileName;
            if (fileName.getBytes().length > 8) {

                int i = 1;
                do {
                    fileName = getSubString(originFileName, 6) + "~" + i;
                    i++;
                } while (isExist(directory, fileName + "." + getExtName(file.getName())));

                if (i > 10) {
                    i--;
                    do {
                        fileName = getSubString(originFileName, 5) + "~" + i;
                        i++;
                    } while (isExist(directory, fileName + "." + getExtName(file.getName())));
                }
            }
            File f = new File(absolutePath + "/" + filePath + fileName + "." + getExtName(file.getName()));
            return f;
        }

        /*
         * 判断文件夹中是否有相同图片
         */
        public File isExistPic(File originalFile, File destfolder) {
            File[] files = destfolder.listFiles();
            File existFile = null;
            if (null != files && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (compareImage(originalFile, files[i])) {
                        existFile = files[i];
                    }
                }
            }
            return existFile;

        }

        private boolean compareImage(File fileA, File fileB) {
            try {
                // 验证两张图片是否是同一图片
                BufferedImage biA = ImageIO.read(fileA);
                DataBuffer dbA = biA.getData().getDataBuffer();
                int sizeA = dbA.getSize();
                BufferedImage biB = ImageIO.read(fileB);
                DataBuffer dbB = biB.getData().getDataBuffer();
                int sizeB = dbB.getSize();
                if (sizeA == sizeB) {
                    for (int i = 0; i < sizeA; i++) {
                        if (dbA.getElem(i) != dbB.getElem(i)) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Copies in 1024-byte chunks. Errors are only reported through Exceptions and are not
         * thrown, so the caller must check the destination afterwards.
         */
        private void copyFile(File source, File dest) {
            int byteread = 0; // 读取的字节数
            int bytesum = 0;
            try {
                InputStream inStream = new FileInputStream(source); //读入原文件
                FileOutputStream fs = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数文件大小
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            } catch (FileNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        private void initMenuPanel() {
            JPanel menuPanel = new JPanel();
            menuPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            menuPanel.setLayout(new BorderLayout());
            
            add(menuPanel, BorderLayout.SOUTH);
        }

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            // Only an event whose source prints as "0" continues; every other button returns
            // without changing the value.
            if(!e.getSource().toString().equals("0")) {
                return;
            }
            String selectedImage = imageChooser.getSelectedFile();
            if (null == selectedImage) {
                return;
            } else if(selectedImage.isEmpty()) {
                return;
            }
            File originalFile = new File(selectedImage);
            
            //判断图片是否存在；将图片的MD5信息写入到properties文件中
            String fielName = isImgExistInProject(originalFile);
            if(null == fielName) {
	        File f = getNewImgFile(originalFile);
	        copyFile(originalFile, f);
	        // copyFile swallows its errors, so a missing file or a length mismatch is the only
	        // sign of failure; returning here leaves both realPath and the value unchanged.
	        if (!f.isFile() || f.length() != originalFile.length()) {
	            return;
	        }
	        
	        // The stored value is the name, the modification time in milliseconds and the length,
	        // joined by hyphens.
	        String value = getImageFileInfoStr(originalFile);
	        ImagePropertiesUtil.getInstance().setProperty(getUniqueFileName(originalFile), value);
	        // Saving right away means that a later pick of a file with the same name and size
	        // reuses this copy instead of copying it again.
	        ImagePropertiesUtil.getInstance().saveProperties();
	        realPath = f.getName();
	    } else {
	        realPath = fielName;
	    }
            
            // setAsText is what builds the new ImageObj from this path and the realPath set just
            // above.
            edit.setAsText(originalFile.getPath());

            // This static field lets later picker panels remember the last chosen file.
            ImagesPanel.USER_LAST_SELECTED_IMAGE_FILE = originalFile.getAbsolutePath();
            setVisible(false);
        }
    }
    
    /**
     * An empty string marks the cache as not yet built; otherwise it holds every bundled image
     * key, each preceded by ';', for example ";k1.png;k2.png". If the folder is empty, the cache
     * stays empty and is rebuilt on each call.
     */
    private String projectDefaultImageUniqueNames = "";
    private String getLweDefaultImageUniqueNames() 
    {
        if (projectDefaultImageUniqueNames.isEmpty())
        {
            // Finds the installed res/web/edit/img folder, using this class's package name as the
            // module code name base.
            File resourceFolder = InstalledFileLocator.getDefault().locate(
                "res" + File.separator + "web" + File.separator + "edit" + File.separator + "img", 
                this.getClass().getPackage().getName(), false);
        
	    File[] files = resourceFolder.listFiles();
            for (File file : files)
            {            
                String key = getUniqueFileName(file);
            
                projectDefaultImageUniqueNames += (";"+ key);
            }
        }
        
        return projectDefaultImageUniqueNames;
        
    }
    
    private boolean isDefaultImg(File originalFile) {
        String key = getUniqueFileName(originalFile);
        // The match is a substring test on the joined key list, not a lookup of whole entries.
        return getLweDefaultImageUniqueNames().contains(key);
    }
    
    private String isImgExistInProject(File originalFile) {
        if(isDefaultImg(originalFile)) {
            return originalFile.getName();
        }
        String key = getUniqueFileName(originalFile);
        if(ImagePropertiesUtil.getInstance().containsKey(key)) {
            return key;
        }
        return null;
    }
    
    private String getUniqueFileName(File originalFile) {
        // The name and the decimal length are joined before hashing. For example, "logo.png" at
        // 2048 bytes hashes "logo.png2048". Two files with the same name and size therefore get
        // the same key, whatever their contents.
        String name = originalFile.getName() + originalFile.length();
        return Utils.MD5(name).substring(0, 8) + "." + getExtName(originalFile.getName());
    }
    
    private String getImageFileInfoStr(File picture) {
        String str = picture.getName() + "-" + picture.lastModified() + "-" + picture.length();
        return str;
    }
    
    private File getNewImgFile(File file) {
        String fileName = getUniqueFileName(file);
        // Needs a UDWProject in the current global action context.
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        String absolutePath = project.getProjectDirectory().getPath();
        // filePath is joined directly to the file name, so it must end with a separator for the
        // copy to land inside that folder.
        File f = new File(absolutePath + File.separator + filePath + fileName);
        return f;
    }


    private String getSubString(String name, int length) {
        int len = 0;
        int len2 = 0;
        String tempStr1 = "";
        String tempStr2 = "";
        for (int i = 0; i < length; i++) {
            tempStr1 = name.substring(i, i + 1);
            len2 = tempStr1.getBytes().length;
            len += len2;
            if (len > length) {
                break;
            }
            tempStr2 = tempStr2 + tempStr1;
        }
        return tempStr2;
    }

    private String getExtName(String name) {
        // Takes the text after the last dot, or the whole name when there is no dot. Any case of
        // "jpeg" becomes "jpg", while other extensions keep their case: "a.JPEG" gives "jpg" and
        // "a.PNG" gives "PNG".
        String ext = name.substring(name.lastIndexOf(".") + 1);
        if ("jpeg".equals(ext.toLowerCase())) {
            ext = "jpg";
        }
        return ext;
    }
}
