/*
 * Scales images read from disk in three ways: to a fixed size, by a factor, and by fitting into a
 * box while keeping proportions. It also turns near-white pixels transparent and sets
 * quality-first rendering hints on a Graphics2D. Each scaling method loads the file through
 * FileUtils.getFile and ImageIO, draws into a new BufferedImage and returns it, or returns null
 * after printing the error. When asked, the source file is deleted in a finally block unless a
 * caught exception cleared the flag.
 */
package com.zenridor.graphlibrary.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.openide.util.Exceptions;

public class ImageUtils {

    public static String IMAGE_TYPE_GIF = "gif";// 图形交换格式
    public static String IMAGE_TYPE_JPG = "jpg";// 联合照片专家组
    public static String IMAGE_TYPE_JPEG = "jpeg";// 联合照片专家组
    public static String IMAGE_TYPE_BMP = "bmp";// 英文Bitmap（位图）的简写，它是Windows操作系统中的标准图象文件格式
    public static String IMAGE_TYPE_PNG = "png";// 可移植网络图形

    /**
     * 按指定宽/高缩放图片
     *
     * @param path     file
     * @param width    宽度
     * @param height   高度
     * @param isDelete 是否删除file
     * @return
     */
    public static BufferedImage scaleBySize(String path, int width, int height, boolean isDelete) {
        File file = null;
        // A missing path makes getFile return null, and ImageIO.read then throws
        // IllegalArgumentException, so null is returned. The transparency value is used as the
        // image type: OPAQUE, BITMASK and TRANSLUCENT are 1, 2 and 3, the same numbers as
        // TYPE_INT_RGB, TYPE_INT_ARGB and TYPE_INT_ARGB_PRE.
        try {
            // 原始文件
            file = FileUtils.getFile(path);

            // 原始文件
            BufferedImage inputImage = ImageIO.read(file);

            // 透明度
            int type = inputImage.getColorModel().getTransparency();

            // 将要绘制的图片
            BufferedImage bufferedImage = new BufferedImage(width, height, type);

            // 二维图像到二维上下文的链接
            Graphics2D graphics2d = bufferedImage.createGraphics();

            // 将原图片缩放绘制入
            graphics2d.drawImage(inputImage, 0, 0, width, height, 0, 0, inputImage.getWidth(), inputImage.getHeight(), null);
            // The whole source is stretched to width by height regardless of its aspect ratio, so
            // a 200 by 100 image drawn at 50 by 50 is squeezed horizontally.
            graphics2d.dispose();
            return bufferedImage;
        } catch (Exception e) {
            // Clearing the flag keeps the source file when reading or drawing failed; the finally
            // block deletes it otherwise.
            isDelete = false;
            Exceptions.printStackTrace(e);
        } finally {
            if (null != file && isDelete) {
                file.delete();
            }
        }
        return null;
    }

    /**
     * 按照指定比例压缩图片
     *
     * @param path     file
     * @param percentage 倍数
     * @param isDelete 是否删除file
     * @return
     */
    public static BufferedImage scaleByPercentage(String path, double percentage, boolean isDelete) {
        File file = null;
        try {
            // 原始文件
            file = FileUtils.getFile(path);

            // 原始文件
            BufferedImage inputImage = ImageIO.read(file);
            // The range is checked only after the file is read, and 0 and 10000 themselves pass.
            // Only IOException and ImagingOpException are caught below, so other runtime
            // exceptions leave the method.
            if (0 > percentage || percentage > 10000) {
                throw new ImagingOpException("Error::illegal parameters: percentage->" + percentage
                        + ", percentage shoud between 0 and 10000.");
            }

            // 透明度
            int type = inputImage.getColorModel().getTransparency();

            // 新的图片尺寸
            BigDecimal dw = new BigDecimal(inputImage.getWidth());
            BigDecimal dh = new BigDecimal(inputImage.getHeight());
            BigDecimal per = new BigDecimal(percentage);
            // BigDecimal keeps the product exact and intValue drops the fraction: 333 pixels at
            // 0.5 gives 166.
            int w = dw.multiply(per).intValue();
            int h = dh.multiply(per).intValue();

            // 将要绘制的图片
            BufferedImage bufferedImage = new BufferedImage(w, h, type);

            // 二维图像到二维上下文的链接
            Graphics2D graphics2d = bufferedImage.createGraphics();
            // Resampled with SCALE_SMOOTH through getScaledInstance, instead of the direct
            // stretching drawImage call used in scaleBySize.
            graphics2d.drawImage(
                    inputImage.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0,
                    null);
            graphics2d.dispose();
            return bufferedImage;
        } catch (IOException e) {
            isDelete = false;
            Exceptions.printStackTrace(e);
        } catch (ImagingOpException e) {
            isDelete = false;
            Exceptions.printStackTrace(e);
        } finally {
            if (null != file && isDelete) {
                file.delete();
            }
        }
        return null;
    }

    /**
     * 宽/高按像素等比缩放
     *
     * @param path
     * @param maxWidth
     * @param maxHeight
     * @param isDelete
     * @return
     */
    public static BufferedImage scaleByPixelRate(String path, int maxWidth, int maxHeight, boolean isDelete) {
        File file = null;
        try {
            // 原始文件
            file = FileUtils.getFile(path);

            // 原始文件
            BufferedImage inputImage = ImageIO.read(file);

            // 透明度
            int type = inputImage.getColorModel().getTransparency();

            // 原始图像的宽度和高度
            int width = inputImage.getWidth();
            int height = inputImage.getHeight();
            int newWidth = maxWidth;
            int newHeight = maxHeight;

            // Cross-multiplying compares aspect ratios without division. A 400 by 200 source in a
            // 100 by 100 box gives 40000 > 20000, so the height becomes 100*200/400 = 50 and the
            // result is 100 by 50. Equal ratios keep maxWidth by maxHeight.
            if (width * maxHeight < height * maxWidth) {
                newWidth = newHeight * width / height;
            }
            if (width * maxHeight > height * maxWidth) {
                newHeight = newWidth * height / width;
            }

            // 将要绘制的图片
            BufferedImage bufferedImage = new BufferedImage(newWidth, newHeight, type);

            // 二维图像到二维上下文的链接
            Graphics2D graphics2d = bufferedImage.createGraphics();

            // 将原图片等比压缩的方法绘制入
            graphics2d.drawImage(inputImage, 0, 0, newWidth, newHeight, 0, 0, width, height, null);
            graphics2d.dispose();
            return bufferedImage;
        } catch (Exception e) {
            isDelete = false;
            Exceptions.printStackTrace(e);
        } finally {
            if (null != file && isDelete) {
                file.delete();
            }
        }
        return null;
    }

    /**
     * 将背景色设置为透明色
     *
     * @param bi
     * @return
     */
    public static BufferedImage setBgTransparent(BufferedImage bi) {
        // The copy is TYPE_4BYTE_ABGR so that it has an alpha channel to set.
        ImageIcon imageIcon = new ImageIcon(bi);
        BufferedImage bufferedImage = new BufferedImage(imageIcon.getIconWidth(),
                imageIcon.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);

        Graphics2D g2D = (Graphics2D) bufferedImage.getGraphics();
        g2D.drawImage(imageIcon.getImage(), 0, 0, imageIcon.getImageObserver());
        int alpha = 0;
        // Pixels whose red, green and blue are all above 225 get alpha 1 out of 255, nearly
        // transparent, with their colour kept: 0xFFF0F0F0 becomes 0x01F0F0F0. alpha is never
        // changed, so every matched pixel gets the same value.
        for (int y = bufferedImage.getMinY(); y < bufferedImage.getHeight(); y++) {
            for (int x = bufferedImage.getMinX(); x < bufferedImage.getWidth(); x++) {
                int rgb = bufferedImage.getRGB(x, y);
                int R = (rgb & 0xff0000) >> 16;
                int G = (rgb & 0xff00) >> 8;
                int B = (rgb & 0xff);
                if (((255 - R) < 30) && ((255 - G) < 30) && ((255 - B) < 30)) {
                    rgb = ((alpha + 1) << 24) | (rgb & 0x00ffffff);
                }
                bufferedImage.setRGB(x, y, rgb);
            }
        }
        g2D.drawImage(bufferedImage, 0, 0, imageIcon.getImageObserver());

        return bufferedImage;
    }

    /**
     * 修改canvas属性，使得图片清晰
     */
    public static void setImageQuality(Graphics2D g2d) {
        // 修改canvas属性
        Map<RenderingHints.Key, Object> readeringHint = new HashMap<>();
        // 该参数可以为STROKE_DEFAULT、STROKE_NORMALIZE、STROKE_PURE 。
        readeringHint.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        // 该参数可以为VALUE_ALPHA_INTERPOLATION_DEFAULT、VALUE_ALPHA_INTERPOLATION_QUALITY 、VALUE_ALPHA_INTERPOLATION_SPEED 。
        // 通常情况下，我们选择VALUE_ALPHA_INTERPOLATION_QUALITY。
        readeringHint.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        // 该参数可以为VALUE_ANTIALIAS_OFF、VALUE_ANTIALIAS_ON 、VALUE_ANTIALIAS_DEFAULT 。
        // 通常情况下，渲染质量比性能更重要，所以如果机器的性能足够，则最好选择VALUE_ANTIALIAS_ON。
        readeringHint.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // 该参数可以为VALUE_COLOR_RENDER_DEFAULT、VALUE_COLOR_RENDER_SPEED 、VALUE_COLOR_RENDER_QUALITY 。
        // 通常情况下，我们选择VALUE_COLOR_RENDER_QUALITY。
        readeringHint.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        // 开启抖动
        readeringHint.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        // 插值方式使用双线性插值
        readeringHint.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // RENDER_QUALITY asks for quality-preferring algorithms in general, alongside the specific
        // hints above.
        readeringHint.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // setRenderingHints replaces every hint already on g2d with this map, so hints set before
        // the call are dropped; call it before drawing.
        g2d.setRenderingHints(readeringHint);
    }
}
