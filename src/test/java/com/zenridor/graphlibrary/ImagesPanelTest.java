/*
 * Checks ImagesPanel.importImage on two inputs against a library folder named Consts.IMPORTGRAPH
 * inside a temporary folder. An SVG rectangle 40 wide must come out as arrow.png in the library at
 * its own width, and a 100 by 80 PNG must be brought in at full width. For each imported file the
 * thumbnail is located through ImageCompressUtils from the imported file: the first must lie under
 * the library, the second must be Consts.FILE_SIZE wide.
 */
package com.zenridor.graphlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.graphlibrary.util.ImageCompressUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Images imported into the graph library: a drawing becomes a png, and each gets its thumbnail.
 */
public class ImagesPanelTest extends AbstractUdwUnitTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void importedImagesArePicturesWithThumbnails() throws Exception {
        // The library is only a path here; nothing in the test creates it before the first import.
        File library = new File(folder.getRoot(), Consts.IMPORTGRAPH);
        File svg = folder.newFile("arrow.svg");
        FileUtils.writeStringToFile(svg, "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"20\">"
                + "<rect width=\"40\" height=\"20\" fill=\"red\"/></svg>", StandardCharsets.UTF_8);
        // The base name is kept and the extension becomes png, while the width of 40 in the svg
        // carries over to the image.
        File png = ImagesPanel.importImage(svg, library);
        assertEquals(new File(library, "arrow.png"), png);
        assertEquals(40, ImageIO.read(png).getWidth());
        assertTrue(ImageCompressUtils.getThumbnailFileBySourceFile(png).getPath().startsWith(library.getPath()));

        File picture = folder.newFile("lamp.png");
        // A blank RGB image is enough, since only widths are compared.
        ImageIO.write(new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB), "png", picture);
        File copy = ImagesPanel.importImage(picture, library);
        assertEquals(100, ImageIO.read(copy).getWidth());
        assertEquals(Consts.FILE_SIZE, ImageIO.read(ImageCompressUtils.getThumbnailFileBySourceFile(copy)).getWidth());
    }
}
