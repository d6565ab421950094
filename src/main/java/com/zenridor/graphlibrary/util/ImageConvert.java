/*
 * Converts image files between formats and rescales animated GIFs in place, reporting errors
 * through Exceptions.printStackTrace rather than throwing. convert either re-encodes a same-format
 * GIF through execGifConvert or reads the source with ImageIO and hands it to writeImage.
 * wmfToImage chains wmfToSvg, which parses the WMF into an SVG DOM that output serialises, with
 * Batik transcoding of that SVG to PNG or JPG. The three gifToGif methods decode every frame,
 * resize it with Scalr, encode into a "_temp" file and rename that over the source. The static
 * limitSize and limitState are shared by all calls: when the limit is on, written files go through
 * limitPicSize, which shrinks them and can call back into the writers.
 */
package com.zenridor.graphlibrary.util;

import com.madgag.gif.fmsware.AnimatedGifEncoder;
import com.madgag.gif.fmsware.GifDecoder;
import org.imgscalr.Scalr;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImagingOpException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.arnx.wmf2svg.gdi.svg.SvgGdi;
import net.arnx.wmf2svg.gdi.wmf.WmfParser;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.openide.util.Exceptions;
import org.w3c.dom.Document;

/**
 * Image convertor, to support convert image to another format image. such as
 * wmf to svg, svg to png or jpg, gif to resized gif, etc. <br/><br/> like:
 * test.svg convert to test.jpg. <br/><br/> When the size limit is enabled,
 * images larger than the limit are scaled down.
 *
 */
public class ImageConvert {

    /**
     * Size limit in kilobytes: limitPicSize multiplies it by FLOWBYTE, so the default 200 means
     * 204800 bytes.
     */
    private static double limitSize = 200;
    /**
     * When true, writeImage and the gifToGif methods run their output through limitPicSize after
     * writing; changed only through setLimitState.
     */
    private static boolean limitState = false;
    private static final double FLOWBYTE = 1024d;
    /**
     * Type codes for execGifConvert. GIF_PERCENTAGE needs one argument, and GIF_SIZE and
     * GIF_PIXELRATE need two; any other code or argument count resizes nothing.
     */
    public static int GIF_PERCENTAGE = 0;
    public static int GIF_SIZE = 1;
    public static int GIF_PIXELRATE = 2;

    /**
     * A null suffix defaults to PNG, and the suffix is lowercased before it is compared, so "PNG"
     * and "png" behave alike. The source is deleted only when isDelete is set, no exception
     * occurred and writeImage reported success.
     */
    public static void convert(String originalPath, String targetPath, String suffix, boolean isDelete) {
        File file = null;
        try {
            suffix = null == suffix ? ImageUtils.IMAGE_TYPE_PNG : suffix.toLowerCase();
            String srcSuffix = FileUtils.getExtension(originalPath).toLowerCase();

            if (suffix.equals(srcSuffix) && ImageUtils.IMAGE_TYPE_GIF.equals(suffix)) {
                // A GIF converted to GIF is re-encoded in place at 100% scale, so its dimensions
                // are kept, and it is shrunk only if the size limit is on. targetPath is ignored
                // and file stays null, so the source is never deleted on this branch.
                execGifConvert(originalPath, GIF_PERCENTAGE, 1);
            } else {
                // The target keeps its directory and base name but takes the new suffix, for
                // example source "a/test.bmp" with suffix "png" and no target gives "a/test.png",
                // and target "b/out.jpg" gives "b/out.png".
                targetPath = null == targetPath ? FileUtils.getPathNoExtension(originalPath) + FileUtils.DOT + suffix : FileUtils.getPathNoExtension(targetPath) + FileUtils.DOT + suffix;

                file = FileUtils.getFile(originalPath);
                BufferedImage bufferedImage = ImageIO.read(file);
                if (!writeImage(bufferedImage, suffix, targetPath)) {
                    isDelete = false;
                }
            }
        } catch (Exception e) {
            isDelete = false;
            Exceptions.printStackTrace(e);
        } finally {
            if (null != file && isDelete) {
                file.delete();
            }
        }
    }

    /**
     * Convert wmf image to png or jpg <br/><br/> if original path is
     * C:\\photo\\test.wmf, convert to png. <br/><br/> the destination path
     * is defined by customer, if not defined, the path will be the same as
     * the original path <br/><br/>
     *
     * @param originalPath the original picture path, must be defined, such as
     * C:\\photo\\test.wmf
     * @param targetPath the destination picture path. if not defined,
     * will be the same as original path. like C:\\photo\\test.png
     * @param suffix png, jpg
     * @param isDelete if, original file will be deleted after generate new
     * file.
     */
    public static void wmfToImage(String originalPath, String targetPath, String suffix, boolean isDelete) {
        // Unlike convert, the suffix is not lowercased here, so it must match the type constants
        // exactly. The SVG is written beside the original as an intermediate file, and the
        // transcoders below delete it once they succeed.
        try {
            suffix = null == suffix ? ImageUtils.IMAGE_TYPE_PNG : suffix;
            targetPath = null == targetPath ? FileUtils.getPathNoExtension(originalPath) + FileUtils.DOT + suffix : FileUtils.getPathNoExtension(targetPath) + FileUtils.DOT + suffix;
            String svgFile = FileUtils.getPathNoExtension(originalPath) + FileUtils.DOT + "svg";
            // When isDelete is set, the WMF is removed after a successful parse. A missing WMF
            // makes wmfToSvg return silently, and the transcode step then finds no SVG.
            wmfToSvg(originalPath, svgFile, isDelete);

            String picFile = FileUtils.getPathNoExtension(targetPath) + FileUtils.DOT + suffix;
            FileUtils.createFile(picFile);

            // Any suffix other than PNG, JPG or JPEG transcodes nothing, which leaves the
            // intermediate SVG and the file created above in place.
            if (ImageUtils.IMAGE_TYPE_PNG.equals(suffix)) {
                svgToPng(svgFile, picFile, true);
            } else if (ImageUtils.IMAGE_TYPE_JPG.equals(suffix) || ImageUtils.IMAGE_TYPE_JPEG.equals(suffix)) {
                svgToJpg(svgFile, picFile, true);
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }

    }

    /**
     * Returns at once when the source does not exist, so nothing is written and nothing is
     * deleted.
     */
    private static void wmfToSvg(String src, String dest, boolean isDelete) {
        File file = new File(src);
        if (!file.exists()) {
            return;
        }

        boolean compatible = false;
        try {
            InputStream in = new FileInputStream(file);

            WmfParser parser = new WmfParser();

            SvgGdi gdi = new SvgGdi(compatible);

            parser.parse(in, gdi);

            Document doc = gdi.getDocument();

            OutputStream out = new FileOutputStream(dest);
            // A ".svgz" target is gzip-compressed. output closes the stream, which also writes the
            // gzip trailer.
            if (dest.endsWith(".svgz")) {
                out = new GZIPOutputStream(out);
            }

            output(doc, out);
        } catch (Exception e) {
            // Clearing the flag here keeps the source whenever parsing or writing fails, because
            // the finally block reads it.
            isDelete = false;
            Exceptions.printStackTrace(e);
        } finally {
            if (isDelete) {
                file.delete();
            }
        }
    }

    /**
     * Serialises the DOM as indented UTF-8 XML with the SVG 1.0 doctype, then flushes and closes
     * out, so callers must not write to the stream afterwards.
     */
    private static void output(Document doc, OutputStream out) throws Exception {
        TransformerFactory factory = TransformerFactory.newInstance();
        // Secure processing, together with empty access lists for external DTDs and stylesheets,
        // keeps the transformer from fetching external resources while it serialises.
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");

        Transformer transformer = factory.newTransformer();
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD SVG 1.0//EN");
        transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd");

        transformer.transform(new DOMSource(doc), new StreamResult(out));

        out.flush();
        out.close();
    }

    /**
     * Convert svg image to png <br/><br/> if original path is
     * C:\\photo\\test.svg, convert to png. <br/><br/>
     *
     * @param src the original picture path, must be defined, such as
     * C:\\photo\\test.svg
     * @param dest the destination picture path, like C:\\photo\\test.png
     * @param isDelete if, original file will be deleted after generate new
     * file.
     */
    public static void svgToPng(String src, String dest, boolean isDelete) {
        // Returns without creating anything when src is missing. Otherwise dest is opened before
        // transcoding, so a failed transcode still leaves an empty or truncated dest file.
        FileOutputStream out = null;
        FileInputStream svgStream = null;
        ByteArrayOutputStream svgOut = null;
        ByteArrayInputStream svgInputStream = null;
        ByteArrayOutputStream byteOps = null;

        File file = new File(src);
        if (!file.exists()) {
            return;
        }

        try {
            out = new FileOutputStream(dest);
            svgStream = new FileInputStream(file);
            svgOut = new ByteArrayOutputStream();
            int noOfByteRead = 0;
            // Copies the whole SVG into memory one byte at a time, and Batik then reads that
            // buffer.
            while ((noOfByteRead = svgStream.read()) != -1) {
                svgOut.write(noOfByteRead);
            }

            ImageTranscoder it = new PNGTranscoder();
            svgInputStream = new ByteArrayInputStream(svgOut.toByteArray());
            byteOps = new ByteArrayOutputStream();
            TranscoderInput tInput = new TranscoderInput(svgInputStream);
            TranscoderOutput tOut = new TranscoderOutput(byteOps);
            it.transcode(tInput, tOut);
            // The PNG is fully built in memory before any of it reaches dest.
            out.write(byteOps.toByteArray());
        } catch (IOException e) {
            isDelete = false;
            Exceptions.printStackTrace(e);
        } catch (TranscoderException e) {
            isDelete = false;
            Exceptions.printStackTrace(e);
        } finally {
            try {
                if (null != svgInputStream) {
                    svgInputStream.close();
                }
                if (null != byteOps) {
                    byteOps.close();
                }

                if (null != svgStream) {
                    svgStream.close();
                }
                if (null != svgOut) {
                    svgOut.flush();
                    svgOut.close();
                }
                if (null != out) {
                    out.flush();
                    out.close();
                }

                // The source is deleted only when neither catch ran, because both of them clear
                // isDelete.
                if (isDelete) {
                    file.delete();
                }
            } catch (Exception e) {
                Exceptions.printStackTrace(e);
            }

        }
    }

    /**
     * Convert svg image to jpg <br/><br/> if original path is
     * C:\\photo\\test.svg, convert to jpg. <br/><br/>
     *
     * @param src the original picture path, must be defined, such as
     * C:\\photo\\test.svg
     * @param dest the destination picture path, like C:\\photo\\test.jpg
     * @param isDelete if, original file will be deleted after generate new
     * file.
     */
    public static void svgToJpg(String src, String dest, boolean isDelete) {
        // Unlike svgToPng, there is no existence check: a missing src raises
        // FileNotFoundException, which the IOException catch handles, so the source is kept and no
        // dest is written.
        FileOutputStream out = null;
        FileInputStream svgStream = null;
        ByteArrayOutputStream svgOut = null;
        ByteArrayInputStream svgInputStream = null;
        ByteArrayOutputStream byteOps = null;

        File file = new File(src);
        try {
            svgStream = new FileInputStream(file);
            svgOut = new ByteArrayOutputStream();
            int noOfByteRead = 0;
            while ((noOfByteRead = svgStream.read()) != -1) {
                svgOut.write(noOfByteRead);
            }

            ImageTranscoder it = new JPEGTranscoder();
            // Batik's JPEG quality hint is on a 0 to 1 scale, and 0.5 is a medium setting.
            it.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, 0.5f);
            byteOps = new ByteArrayOutputStream();
            svgInputStream = new ByteArrayInputStream(svgOut.toByteArray());
            it.transcode(new TranscoderInput(svgInputStream), new TranscoderOutput(byteOps));

            // dest is opened only after transcoding succeeded, so a failed transcode leaves no
            // output file.
            out = new FileOutputStream(dest);
            out.write(byteOps.toByteArray());
        } catch (IOException e) {
            isDelete = false;
            Exceptions.printStackTrace(e);
        } catch (TranscoderException e) {
            isDelete = false;
            Exceptions.printStackTrace(e);
        } finally {
            try {
                if (null != svgInputStream) {
                    svgInputStream.close();
                }
                if (null != byteOps) {
                    byteOps.close();
                }

                if (null != svgStream) {
                    svgStream.close();
                }
                if (null != svgOut) {
                    svgOut.close();
                }
                if (null != out) {
                    out.flush();
                    out.close();
                }

                if (isDelete) {
                    file.delete();
                }
            } catch (IOException e) {
                Exceptions.printStackTrace(e);
            }

        }
    }

    /**
     * Works only on paths whose extension is GIF in any case. The arguments are parsed from their
     * string form, so GIF_SIZE with (100, "80") gives 100 and 80. A value that does not parse,
     * such as "1.5" for an int, throws out of this method and leaves the backup file on disk.
     */
    public static void execGifConvert(String path, int type, Object... args) {
        String suffix = FileUtils.getExtension(path);

        if (null != suffix && ImageUtils.IMAGE_TYPE_GIF.equals(suffix.toLowerCase())) {
            // The backup is path with "_bak" before the extension, for example a.gif becomes
            // a_bak.gif. Some gifToGif methods delete the original even when they fail, so this
            // copy is the only way back.
            String destFilePath = FileUtils.getPathNoExtension(path) + "_bak" + FileUtils.DOT + FileUtils.getExtension(path);

            // If the backup copy fails, no resize is attempted.
            boolean result = FileUtils.copyFile(path, destFilePath, true);
            if (result) {
                // When the type code or the argument count does not match, result stays true from
                // the copy, so the backup is removed and the file is left as it was.
                if (GIF_PERCENTAGE == type && args.length == 1) {
                    double percentage = Double.parseDouble(args[0] + "");
                    result = gifToGifByPercentage(path, percentage);
                } else if (GIF_SIZE == type && args.length == 2) {
                    int width = Integer.parseInt(args[0] + "");
                    int height = Integer.parseInt(args[1] + "");
                    result = gifToGifBySize(path, width, height);
                } else if (GIF_PIXELRATE == type && args.length == 2) {
                    int maxWidth = Integer.parseInt(args[0] + "");
                    int maxHeight = Integer.parseInt(args[1] + "");
                    result = gifToGifByPixelRate(path, maxWidth, maxHeight);
                }

                // On failure, whatever now sits at path is replaced by the backup.
                if (!result) {
                    if (new File(path).exists()) {
                        new File(path).delete();
                    }
                    new File(destFilePath).renameTo(new File(path));
                } else {
                    new File(destFilePath).delete();
                }
            }
        }
    }

    /**
     * Returns true only when decoding, encoding and any size limiting all succeeded. The temp file
     * replaces the source only on success, and on failure it is discarded.
     */
    public static boolean gifToGifByPercentage(String path, double percentage) {
        FileInputStream in = null;
        FileOutputStream out = null;
        File srcFile = null;
        File destFile = null;
        boolean result = true;

        try {
            srcFile = new File(path);
            // Allowed range is 0.25 to 20. The check comes after srcFile is set; the finally
            // block keeps the original when it throws.
            if (0.25 > percentage || percentage > 20) {
                throw new ImagingOpException("Error::illegal parameters: "
                        + "percentage->" + percentage + ", percentage shoud between 0.25 and 20.");
            }
            destFile = new File(FileUtils.getPathNoExtension(path) + "_temp" + FileUtils.DOT + FileUtils.getExtension(path));
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);

            GifDecoder gd = new GifDecoder();
            int status = gd.read(in);
            // A non-zero decoder status marks failure, but encoding still runs. The finally block
            // then discards the temp file and keeps the source.
            if (status != 0) {
                result = false;
            }

            AnimatedGifEncoder ge = new AnimatedGifEncoder();
            ge.start(out);
            // A repeat count of 0 tells the encoder to loop the animation forever.
            ge.setRepeat(0);

            for (int i = 0; i < gd.getFrameCount(); i++) {
                BufferedImage frame = gd.getFrame(i);  // frame i
                int width = frame.getWidth();
                int height = frame.getHeight();

                // The sizes are truncated toward zero, for example a 300x200 frame at 0.5 gives
                // 150x100, and a 5px side at 0.3 gives 1.
                width = (int) (width * percentage);
                height = (int) (height * percentage);

                BufferedImage rescaled = Scalr.resize(frame, Scalr.Method.QUALITY,
                        Scalr.Mode.FIT_EXACT, width, height, new BufferedImageOp[0]);

                int delay = gd.getDelay(i);   // delay in milliseconds

                // The delay must be set before addFrame, because it applies to the frame being
                // added.
                ge.setDelay(delay);

                ge.addFrame(rescaled);

            }
            ge.finish();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            result = false;
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
                // The source is deleted before the rename, to free its name for renameTo.
                if (null != srcFile && result) {
                    srcFile.delete();
                }
                if (null != destFile && destFile.exists() && !result) {
                    destFile.delete();
                } else if (null != destFile && destFile.exists()) {
                    destFile.renameTo(srcFile);
                    // The limit check runs on the renamed file at path and may rescale it again.
                    if (result && limitState) {
                        result = limitPicSize(path);
                    }
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
                result = false;
            }
        }

        return result;
    }

    /**
     * Resizes every frame to exactly width by height with FIT_EXACT, which ignores the aspect
     * ratio. The source is deleted whatever result is, and any temp file is renamed over it even
     * after a failure, so the backup taken by execGifConvert is what restores it.
     */
    public static boolean gifToGifBySize(String path, int width, int height) {
        FileInputStream in = null;
        FileOutputStream out = null;
        File srcFile = null;
        File destFile = null;
        boolean result = true;

        try {
            srcFile = new File(path);
            destFile = new File(FileUtils.getPathNoExtension(path) + "_temp" + FileUtils.DOT + FileUtils.getExtension(path));
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);

            GifDecoder gd = new GifDecoder();
            int status = gd.read(in);
            if (status != 0) {
                result = false;
            }

            AnimatedGifEncoder ge = new AnimatedGifEncoder();
            ge.start(out);
            ge.setRepeat(0);

            for (int i = 0; i < gd.getFrameCount(); i++) {
                BufferedImage frame = gd.getFrame(i);  // frame i

                BufferedImage rescaled = Scalr.resize(frame, Scalr.Method.QUALITY,
                        Scalr.Mode.FIT_EXACT, width, height, new BufferedImageOp[0]);

                int delay = gd.getDelay(i);   // delay in milliseconds

                ge.setDelay(delay);

                ge.addFrame(rescaled);
            }
            ge.finish();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            result = false;
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
                if (null != srcFile) {
                    srcFile.delete();
                }
                if (null != destFile && destFile.exists()) {
                    destFile.renameTo(srcFile);
                    if (result && limitState) {
                        result = limitPicSize(path);
                    }
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
                result = false;
            }
        }

        return result;
    }

    /**
     * Fits the animation inside maxWidth by maxHeight while keeping the aspect ratio, reading the
     * first image's size through ImageIO. Smaller images are enlarged to fill the box. As in
     * gifToGifBySize, the source is always deleted and the temp file replaces it.
     */
    public static boolean gifToGifByPixelRate(String path, int maxWidth, int maxHeight) {
        FileInputStream in = null;
        FileOutputStream out = null;
        File srcFile = null;
        File destFile = null;
        boolean result = true;

        try {
            srcFile = new File(path);
            BufferedImage inputImage = ImageIO.read(srcFile);
            int width = inputImage.getWidth();
            int height = inputImage.getHeight();
            //计算新的图面宽度或高度
            int newWidth = maxWidth;
            int newHeight = maxHeight;
            // Comparing cross products avoids floating-point division. For 400x200 in a 100x100
            // box, 40000 > 20000, so the height becomes 100*200/400 = 50, giving 100x50. 200x400
            // gives 50x100, and equal ratios keep the box size.
            if (width * maxHeight < height * maxWidth) {
                newWidth = newHeight * width / height;
            }
            if (width * maxHeight > height * maxWidth) {
                newHeight = newWidth * height / width;
            }

            destFile = new File(FileUtils.getPathNoExtension(path) + "_temp" + FileUtils.DOT + FileUtils.getExtension(path));
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);

            GifDecoder gd = new GifDecoder();
            int status = gd.read(in);
            if (status != 0) {
                result = false;
            }

            AnimatedGifEncoder ge = new AnimatedGifEncoder();
            ge.start(out);
            ge.setRepeat(0);

            for (int i = 0; i < gd.getFrameCount(); i++) {
                BufferedImage frame = gd.getFrame(i);  // frame i

                BufferedImage rescaled = Scalr.resize(frame, Scalr.Method.QUALITY,
                        Scalr.Mode.FIT_EXACT, newWidth, newHeight, new BufferedImageOp[0]);

                int delay = gd.getDelay(i);   // delay in milliseconds

                ge.setDelay(delay);

                ge.addFrame(rescaled);
            }
            ge.finish();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            result = false;
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
                if (null != srcFile) {
                    srcFile.delete();
                }
                if (null != destFile && destFile.exists()) {
                    destFile.renameTo(srcFile);
                    if (result && limitState) {
                        result = limitPicSize(path);
                    }
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
                result = false;
            }
        }

        return result;
    }

    /**
     * Discards writeImage's success flag.
     */
    public static void bufferToImage(BufferedImage bufferedImage, String suffix, String targetPath) {
        writeImage(bufferedImage, suffix, targetPath);
    }

    /**
     * Returns what ImageIO.write reported for the first write, which is false when no writer
     * handles the suffix or when anything throws. The suffix is compared case-sensitively against
     * the type constants.
     */
    private static boolean writeImage(BufferedImage bufferedImage, String suffix, String targetPath) {
        try {
            BufferedImage bi = bufferedImage;

            if (ImageUtils.IMAGE_TYPE_JPG.equals(suffix) || ImageUtils.IMAGE_TYPE_JPEG.equals(suffix) || ImageUtils.IMAGE_TYPE_BMP.equals(suffix)) {
                // JPG, JPEG and BMP are written without an alpha channel. Drawing onto a white
                // background turns transparent pixels white.
                bi = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);

                Graphics2D g2d = bi.createGraphics();
                g2d.drawImage(bufferedImage, 0, 0, Color.WHITE, null);
            } else if (ImageUtils.IMAGE_TYPE_PNG.equals(suffix)) {
                bi = ImageUtils.setBgTransparent(bufferedImage);
            }

            ImageUtils.setImageQuality(bi.createGraphics());

            File destFile = FileUtils.createFile(targetPath);
            boolean written = ImageIO.write(bi, suffix, destFile);

            System.err.println("width->" + bi.getWidth() + "  height->" + bi.getHeight());
            System.err.println("Original size->" + destFile.length());

            // The limit result is ignored, so a shrink that fails afterwards does not change the
            // returned value.
            if (limitState) {
                limitPicSize(targetPath);
            }

            return written;
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
            return false;
        }
    }

    /**
     * Returns true untouched when the file is within the limit. Otherwise it scales both sides by
     * the square root of limit/size, so the pixel count, and roughly the file size, drops to the
     * limit. For example, a 409600-byte file with the 200 KB limit gives psc 0.5 and val 0.707107.
     */
    public static boolean limitPicSize(String path) {
        boolean result = true;
        BigDecimal len = new BigDecimal(new File(path).length());
        BigDecimal limit = new BigDecimal(limitSize * FLOWBYTE);

        if (len.compareTo(limit) > 0) {
            System.err.println("Limit size->" + limit);

            double psc = limit.divide(len, 8, BigDecimal.ROUND_HALF_UP).doubleValue();
            double val = new BigDecimal(Math.sqrt(psc)).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

            System.err.println("picture scale->" + psc);
            System.err.println("scale value->" + val);
            System.err.println("==========================================");
            String suffix = FileUtils.getExtension(path);

            // GIFs go through gifToGifByPercentage, which rejects factors below 0.25. A GIF more
            // than 16 times over the limit therefore fails: at 4096 KB against 200 KB, val is
            // about 0.220971, so this returns false.
            if (null != suffix && ImageUtils.IMAGE_TYPE_GIF.equals(suffix.toLowerCase())) {
                result = gifToGifByPercentage(path, val);
            } else {
                // Other formats are scaled and rewritten to the same path. writeImage rechecks the
                // limit, so this repeats while the file is still too large, and result stays true
                // whatever happens.
                BufferedImage bi = ImageUtils.scaleByPercentage(path, val, false);
                bufferToImage(bi, suffix, path);
            }
        }

        return result;
    }

    /**
     * Value in kilobytes. Being static, it applies to every later conversion in the process.
     */
    public static void setLimitSize(double limitSize) {
        ImageConvert.limitSize = limitSize;
    }

    /**
     * Turns size limiting on or off for every later write in the process.
     */
    public static void setLimitState(boolean limitState) {
        ImageConvert.limitState = limitState;
    }

}
