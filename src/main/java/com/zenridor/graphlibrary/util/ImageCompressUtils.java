/*
 * Decides whether an imported picture is large enough to compress, asks the user about it, and
 * writes a compressed JPEG plus a 60 by 60 thumbnail. CompressPicture reads the source and
 * flattens it to opaque RGB. It writes that to a temporary file, re-encodes it as jpg at 25%
 * quality in the target folder, and then calls createThumbnailImage on the result.
 * getThumbnailFileBySourceFile finds a thumbnail by the same naming rule, falling back to the
 * default image path in Consts.
 */
package com.zenridor.graphlibrary.util;

import com.zenridor.common.LWEI18N;
import com.zenridor.graphlibrary.Consts;
import com.zenridor.libs.SWELog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.logging.Level;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * 提供导入图片、修改图片时的类。
 */
public class ImageCompressUtils {

    //大于该值(256K)的图片需要进行压缩
    public static final int LWE_UPLOADED_IMG_FILE_COMPRESS_FLAG_SIZE = 256 * 1024;

    //数值越小，图片的质量越低
    //输出质量为25%
    private static final float LWE_IMG_COMPRESS_OUTPUT_QUALITY = (float) 25 / 100;

    // 国际化
    private static final String[] compressPara = {String.valueOf(LWE_UPLOADED_IMG_FILE_COMPRESS_FLAG_SIZE / 1024)};
    /**
     * The dialog texts are looked up once, when the class loads; compressPara passes 256, the
     * threshold in kilobytes, into the message.
     */
    private static final String compressMessage = LWEI18N.getInstance().getProperty("i18n.action.uploadfiles.compress.confirm.message",
            "Do you want to compress the file to improve the project performance?", compressPara);
    private static final String yesOptionText = LWEI18N.getInstance().getProperty("i18n.action.uploadfiles.compress.confirm.yes",
            "Yes, compress it");
    private static final String noOptionText = LWEI18N.getInstance().getProperty("i18n.action.uploadfiles.compress.confirm.no",
            "No, keep the original state");
    private static final String titileText = LWEI18N.getInstance().getProperty("i18n.action.uploadfiles.compress.confirm.title",
            "Compress the picture");

    /**
     * 是否需要对图片执行压缩
     */
    public static boolean isPictureNeedToBeCompressed(long picSize) {
        // Strictly greater: a file of exactly 262144 bytes is not compressed, while one byte more
        // is.
        return picSize > LWE_UPLOADED_IMG_FILE_COMPRESS_FLAG_SIZE;
    }

    /**
     * Asks the user whether a picture over the compression size is to be compressed.
     */
    public static boolean confirmCompress() {
        NotifyDescriptor confirm = new NotifyDescriptor(compressMessage, titileText, NotifyDescriptor.YES_NO_OPTION,
                NotifyDescriptor.QUESTION_MESSAGE, new Object[]{yesOptionText, noOptionText}, yesOptionText);
        // notify returns the chosen option object, so only the yes button gives true; closing the
        // dialog returns some other value and gives false.
        return yesOptionText.equals(DialogDisplayer.getDefault().notify(confirm));
    }

    //前提：图片可以被打开才能进行压缩
    public static void CompressPicture(File sourceFile, String destDirectory) throws Exception {

        // The name must contain a dot; with none, lastIndexOf gives -1 and substring throws. For
        // pic.png the base name is pic.
        String fileName = sourceFile.getName().substring(0, sourceFile.getName().lastIndexOf("."));

        // destPath has no extension; Thumbnailator adds .jpg for the jpg output format, which is
        // why the thumbnail step opens destPath plus .jpg.
        String destPath = destDirectory + File.separator + fileName;

        // The format name is the file name's extension after the last dot, e.g. "png" from
        // "pic.png".
        String fileType = sourceFile.getName().substring(sourceFile.getName().lastIndexOf(".") + 1);

        SWELog.log("fileType is : ", Level.INFO,
                fileType);

        BufferedImage newImage = ImageIO.read(sourceFile.getAbsoluteFile());
        //因为某些图片为32位，直接输出会失真，先转为24位再输出
        newImage = get24BitImage(newImage);
        // The temporary copy is named temp plus the source name and is resolved against the
        // working directory, not the target folder.
        File tempFile = new File("temp" + sourceFile.getName());
        ImageIO.write(newImage, fileType, tempFile);

        SWELog.log("tempFile is : ", Level.INFO,
                tempFile.getAbsolutePath());

        // scale(1) keeps the pixel size, so only the 25% quality setting and the jpg format shrink
        // the file.
        Thumbnails.of(tempFile.getAbsolutePath()).scale(1).outputQuality(LWE_IMG_COMPRESS_OUTPUT_QUALITY).outputFormat("jpg").
                toFile(destPath);
        //删除临时文件，该文件会在应用关闭后删除
        tempFile.deleteOnExit();
        //生成缩略图
        createThumbnailImage(new File(destPath + ".jpg"));
    }

    //在Thumbnail子目录下生成60x60的缩略图
    public static void createThumbnailImage(File sourceImgFile) throws Exception {
        // Thumbnails go in a Thumbnail folder beside the image: /g/My Graph/pic.jpg gives /g/My
        // Graph/Thumbnail/pic.jpg.
        File folder = new File(sourceImgFile.getParent() + File.separator + Consts.THUMBNAIL);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String fileName = sourceImgFile.getName().substring(0, sourceImgFile.getName().lastIndexOf("."));
        String destPath = folder.getPath() + File.separator + fileName;
        String fileType = sourceImgFile.getName().substring(sourceImgFile.getName().lastIndexOf(".") + 1);
        SWELog.log("fileType is : ", Level.INFO,
                fileType);
        BufferedImage newImage = ImageIO.read(sourceImgFile.getAbsoluteFile());

        //因为某些图片为32位，直接输出会失真，先转为24位再输出
        newImage = get24BitImage(newImage);

        File tempFile = new File("temp" + sourceImgFile.getName());
        ImageIO.write(newImage, fileType, tempFile);

        SWELog.log("tempFile is : ", Level.INFO,
                tempFile.getAbsolutePath());

        // The output is exactly 60 by 60, because keepAspectRatio(false) stretches the image
        // instead of fitting it.
        Thumbnails.of(tempFile.getAbsoluteFile()).size(Consts.FILE_SIZE, Consts.FILE_SIZE).keepAspectRatio(false).outputFormat("jpg").toFile(destPath);
        tempFile.deleteOnExit();
    }

    //获取源图片对应的缩略图文件，不存在时返回默认图片
    public static File getThumbnailFileBySourceFile(File sourceImgFile) {
        // Uses the same base-name and Thumbnail-folder rule as createThumbnailImage, so it needs a
        // source name with a dot.
        String fileName = sourceImgFile.getName().substring(0, sourceImgFile.getName().lastIndexOf("."));

        String ThumbnailFolderPath = sourceImgFile.getParent() + File.separator + Consts.THUMBNAIL;
        String destPath = ThumbnailFolderPath + File.separator + fileName + ".jpg";
        File f = new File(destPath);
        if (f.exists()) {
            return f;
        } else {
            return new File(Consts.DEFAULT_IMGPATH);
        }
    }

    /**
     * Draws onto a white-filled TYPE_INT_RGB image, which has no alpha, so transparent pixels come
     * out white and translucent ones blended with white.
     */
    private static BufferedImage get24BitImage(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();

        BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphic = newImage.createGraphics();
        graphic.setColor(Color.white);
        graphic.fillRect(0, 0, w, h);
        graphic.drawRenderedImage(image, null);
        graphic.dispose();
        return newImage;
    }

}
