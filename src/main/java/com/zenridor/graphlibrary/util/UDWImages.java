/*
 * Static front end for converting and resizing image files by path, handing the work to
 * ImageConvert, ImageUtils and FileUtils. Each conversion and scaling method, apart from the GIF
 * branches of the scaling ones, derives an output path from the input path and the shared
 * targetFolder, then passes the shared isDelFile flag along. The two static fields therefore act
 * as process-wide settings: setTargetFolder or setIsDelFile changes every later call, so set them
 * before converting. The limit setters only forward to ImageConvert and keep no state here.
 */
package com.zenridor.graphlibrary.util;

import java.awt.image.BufferedImage;

public class UDWImages {

    /**
     * Default destination folder, a Windows path; each derived output path is built against it.
     */
    private static String targetFolder = "D:\\temp";
    /**
     * False by default; forwarded unchanged to every non-GIF operation.
     */
    private static boolean isDelFile = false;

    public static void main(String[] args){
        String path = "D:\\test.png";

        // The limit settings are stored on ImageConvert before the conversion and scaling calls
        // below.
        setLimitState(false);
        setLimitSize(100);
        imageToPng(path);
        scaleByPercentage(path, 0.5);
    }


    public static void scaleBySize(String path, int newWidth, int newHeight){
        String suffix = FileUtils.getExtension(path);
        // The extension is lowercased before comparison, so a file ending in ".GIF" also takes the
        // GIF route; a null extension falls through to the else branch.
        if(null != suffix && ImageUtils.IMAGE_TYPE_GIF.equals(suffix.toLowerCase())){//如果是GIF图片
            // The GIF route selects its mode by a constant and receives neither targetFolder nor
            // isDelFile.
            ImageConvert.execGifConvert(path, ImageConvert.GIF_SIZE, newWidth, newHeight);
        }else{
            // The image is scaled in memory first, then the destination is derived and the result
            // written with the source extension.
            BufferedImage bi = ImageUtils.scaleBySize(path, newWidth, newHeight, isDelFile);
            String newFile = FileUtils.getNewFilePathByFolder(path, targetFolder);
            ImageConvert.bufferToImage(bi, suffix, newFile);
        }
    }

    /**
     * For example, main passes 0.5.
     */
    public static void scaleByPercentage(String path, double percentage){
        String suffix = FileUtils.getExtension(path);
        if(null != suffix && ImageUtils.IMAGE_TYPE_GIF.equals(suffix.toLowerCase())){//如果是GIF图片
            ImageConvert.execGifConvert(path, ImageConvert.GIF_PERCENTAGE, percentage);
        }else{
            BufferedImage bi = ImageUtils.scaleByPercentage(path, percentage, isDelFile);
            String newFile = FileUtils.getNewFilePathByFolder(path, targetFolder);
            ImageConvert.bufferToImage(bi, suffix, newFile);
        }
    }

    /**
     * Takes maxWidth and maxHeight as bounds rather than exact sizes.
     */
    public static void scaleByPixelRate(String path, int maxWidth, int maxHeight){
        String suffix = FileUtils.getExtension(path);
        if(null != suffix && ImageUtils.IMAGE_TYPE_GIF.equals(suffix.toLowerCase())){//如果是GIF图片
            ImageConvert.execGifConvert(path, ImageConvert.GIF_PIXELRATE, maxWidth, maxHeight);
        }else{
            BufferedImage bi = ImageUtils.scaleByPixelRate(path, maxWidth, maxHeight, isDelFile);
            String newFile = FileUtils.getNewFilePathByFolder(path, targetFolder);
            ImageConvert.bufferToImage(bi, suffix, newFile);
        }
    }

    public static void svgToPNG(String path){
        String newFile = FileUtils.getNewFilePathByFolder(path, targetFolder);

        // Strips the extension from the derived path and appends DOT plus the PNG type.
        String picFile = FileUtils.getPathNoExtension(newFile) + FileUtils.DOT + ImageUtils.IMAGE_TYPE_PNG;
        ImageConvert.svgToPng(path, picFile, isDelFile);

    }
    public static void svgToJPG(String path){
        String newFile = FileUtils.getNewFilePathByFolder(path, targetFolder);

        // Same path building as svgToPNG but with the JPG type, still passed to svgToPng.
        String picFile = FileUtils.getPathNoExtension(newFile) + FileUtils.DOT + ImageUtils.IMAGE_TYPE_JPG;
        ImageConvert.svgToPng(path, picFile, isDelFile);

    }
    public static void svgToJPEG(String path){
        String newFile = FileUtils.getNewFilePathByFolder(path, targetFolder);

        String picFile = FileUtils.getPathNoExtension(newFile) + FileUtils.DOT + ImageUtils.IMAGE_TYPE_JPEG;
        ImageConvert.svgToPng(path, picFile, isDelFile);

    }

    public static void wmfToPNG(String path){
        String newFile = FileUtils.getNewFilePathByFolder(path, targetFolder);
        // Unlike the SVG methods, the target type is passed as a separate argument instead of
        // being built into the output path here.
        ImageConvert.wmfToImage(path, newFile, ImageUtils.IMAGE_TYPE_PNG, isDelFile);
    }

    public static void wmfToJPG(String path){
        String newFile = FileUtils.getNewFilePathByFolder(path, targetFolder);
        ImageConvert.wmfToImage(path, newFile, ImageUtils.IMAGE_TYPE_JPG, isDelFile);
    }

    public static void wmfToJPEG(String path){
        String newFile = FileUtils.getNewFilePathByFolder(path, targetFolder);
        ImageConvert.wmfToImage(path, newFile, ImageUtils.IMAGE_TYPE_JPEG, isDelFile);
    }

    public static void imageToPng(String path){
        convert(path, ImageUtils.IMAGE_TYPE_PNG);
    }

    public static void imageToJPG(String path){
        convert(path, ImageUtils.IMAGE_TYPE_JPG);
    }

    public static void imageToJPEG(String path){
        convert(path, ImageUtils.IMAGE_TYPE_JPEG);
    }

    public static void imageToBMP(String path){
        convert(path, ImageUtils.IMAGE_TYPE_BMP);
    }

    public static void imageToGIF(String path){
        convert(path, ImageUtils.IMAGE_TYPE_GIF);
    }

    /**
     * Shared by the five imageTo methods, which differ only in the suffix they pass.
     */
    private static void convert(String path, String suffix){
        String newFile = FileUtils.getNewFilePathByFolder(path, targetFolder);
        ImageConvert.convert(path, newFile, suffix, isDelFile);
    }


    public static void setTargetFolder(String targetFolder) {
        UDWImages.targetFolder = targetFolder;
    }

    public static void setIsDelFile(boolean isDelFile) {
        UDWImages.isDelFile = isDelFile;
    }
    /**
     * Only forwards to ImageConvert; nothing is kept in this class.
     */
    public static void setLimitState(boolean limitState) {
        ImageConvert.setLimitState(limitState);
    }
    public static void setLimitSize(double limitSize) {
        ImageConvert.setLimitSize(limitSize);
    }
}
