/*
 * Builds and copies image data for the https export of a project, using a single shared instance
 * that holds two folder paths. init derives the source folder (project/img/) and the target folder
 * (project/https/img) and must run before any method that uses them; clear resets both to null.
 * Every method keeps only the file name of the path it is given and looks that name up in the
 * source folder. Images of 32000 bytes or less are inlined as base64 data URIs in a _imageMap.put
 * script line, and other images are copied into the target folder.
 */
package com.zenridor.core.project.security;

import com.zenridor.core.project.UDWProject;
import com.zenridor.libs.UdwUtils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class Base64ImageManager{
    private final static Logger log = Logger.getLogger("MessageUtil");
    
    /**
     * Holder class: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static class Base64ImageManagerInstance {
        private static final Base64ImageManager instance = new Base64ImageManager();
    }
        
    private String imageSourceFolderPath;
    private String imageTargetFolderPath;    
    
    private Base64ImageManager(){
        
    }

    public static Base64ImageManager getInstance() {
        return Base64ImageManagerInstance.instance;
    }  
    
    /**
     * Example: "pages/logo.png" copies project/img/logo.png to project/https/img/logo.png,
     * creating the target folder and its parents first if needed. init must have run, because the
     * target path is null before it and after clear.
     */
    public void copyNoMergeImageToTargetFolder(String imagePath)throws IOException{
        try {
            String imageName = UdwUtils.getFileNameFromPathString(imagePath);
            String srcImagePath = imageSourceFolderPath + imageName;

            File tarImageFolder = new File(imageTargetFolderPath);
            if (!tarImageFolder.exists()) {
                tarImageFolder.mkdirs();
            }
            File srcFile = new File(srcImagePath);
            File targetFile = new File(tarImageFolder + File.separator + imageName);
            UdwUtils.copyFile(srcFile, targetFile);
        } catch (IOException ex) {

        }        
        
    }  
    
    /**
     * The source path ends with a separator so a bare file name can be appended directly, while
     * the target path has none, which is why the copy method adds File.separator itself.
     */
    public void init(UDWProject udwProject){
        imageSourceFolderPath = udwProject.getProjectDirectory().getPath() + File.separator + 
                "img" + File.separator;
        imageTargetFolderPath = udwProject.getProjectDirectory().getPath() + File.separator + 
                HttpsProjectService.HTTPS_PROJECT_FOLDER_NAME + File.separator + HttpsProjectService.IMAGE_FOLDER;
    }
    
    /**
     * The 32000-byte limit is inclusive: a 32000-byte file returns true and a 32001-byte file
     * returns false. A file missing from the source folder also returns false.
     */
    public boolean isImageNeedBase64(String imagePath){
        boolean needBase64 = false;
        String imageName = UdwUtils.getFileNameFromPathString(imagePath);
        String filePath = imageSourceFolderPath + imageName;
        File imageFile = new File(filePath);
        if(imageFile.exists()){
            if(imageFile.length()<=32000){
                needBase64 = true;
            }
        }
        return needBase64;
    }
    
    /**
     * A read failure returns a marker text instead of throwing, so the caller still gets a script
     * line for the image.
     */
    private String getBase64StrByImageName(String imageName){
        String baseStr = "";
        try {
            baseStr = UdwUtils.getImageBase64Str(imageSourceFolderPath + imageName);
        } catch (IOException ex) {
            baseStr = "[Error Base64Str]: " + imageName;
        }
        return baseStr;        
    }
    
    /**
     * Example: "x/logo.png" gives "_imageMap.put('img/logo.png','data:image/png;base64,...');". If
     * the name has no dot, lastIndexOf returns -1 and the whole name becomes the MIME subtype.
     */
    public String generateRuntimeImageBase64Content(String imagePath){
        String imageName = UdwUtils.getFileNameFromPathString(imagePath);
        String base64 = getBase64StrByImageName(imageName);
        String key = "img/" + imageName;
        String suffix = imageName.substring(imageName.lastIndexOf(".")+1);
        String value = "data:image/"+suffix+";base64," + base64;
        String data = "_imageMap.put('" + key + "','" + value + "');";
        return data;
    }
    
    /**
     * Reads from projectPath/js/jqueryui/images instead of the init folders, so it works without
     * init, and it always labels the data as PNG.
     */
    public String getJqueryUiImage64Content(String imageName, String projectPath){
        String juqeryUiImageFolderPath = projectPath + File.separator + "js" +
                File.separator + "jqueryui" + File.separator + "images" + File.separator;
        String baseStr = "";
        try {
            baseStr = UdwUtils.getImageBase64Str(juqeryUiImageFolderPath + imageName);
        } catch (IOException ex) {
            baseStr = "[Error Base64Str]: " + imageName;
        }   
        return "data:image/png;base64," + baseStr;
    }
    
    /**
     * After this, the path-based methods need init again.
     */
    public void clear(){
        this.imageSourceFolderPath = null;
        this.imageTargetFolderPath = null;
    }
}
