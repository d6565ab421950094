/*
 * Shows a library of images and lets the user pick one or import one, keeping the picked absolute
 * path for getSelectedFile. A tree of the library's folders drives the thumbnail list: choosing a
 * folder fills the list with its image files, and choosing an image records its path. The root is
 * UdwLocalFileSystem.GRAPH_FOLDER, or the start image's folder when that is null. The start image
 * is the last one picked, else initialImagePath. Browse copies a file into the import folder under
 * the root through importImage, rebuilds the tree and selects the imported image.
 */
package com.zenridor.graphlibrary;

import com.zenridor.common.LWEI18N;
import com.zenridor.graphlibrary.util.FileUtils;
import com.zenridor.graphlibrary.util.ImageCompressUtils;
import com.zenridor.graphlibrary.util.ImageConvert;
import com.zenridor.libs.UdwLocalFileSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.Arrays;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.openide.util.Exceptions;

/**
 * The graph library: the folders of the library on the left, their images as thumbnails on the
 * right; an image from elsewhere is imported into the library with Browse.
 */
public class ImagesPanel extends JPanel {

    /** the last image picked, where the next picker starts */
    public static String USER_LAST_SELECTED_IMAGE_FILE = null;

    /**
     * Matched case-insensitively; wmf and svg are not here, so only their png conversions are
     * listed.
     */
    private static final String[] IMAGE_EXTENSIONS = {"png", "jpg", "jpeg", "gif", "bmp"};

    private final DefaultListModel<File> images = new DefaultListModel<File>();
    private final JList<File> imageList = new JList<File>(images);
    /**
     * Only a non-null list selection updates this, so it survives a change of folder.
     */
    private String selectedFile;

    public ImagesPanel(String initialImagePath) {
        super(new BorderLayout(5, 5));
        // The last image picked takes precedence over the path the caller passes.
        File start = new File(USER_LAST_SELECTED_IMAGE_FILE != null ? USER_LAST_SELECTED_IMAGE_FILE : initialImagePath);
        File root = UdwLocalFileSystem.GRAPH_FOLDER;
        DefaultMutableTreeNode rootNode = folderNode(root == null ? start.getParentFile() : root);
        final JTree folders = new JTree(rootNode);
        // Every node is made by folderNode and holds a File, so the cast holds, also after the
        // tree's model is replaced on import.
        folders.addTreeSelectionListener(e -> {
            Object node = e.getPath().getLastPathComponent();
            showFolder((File) ((DefaultMutableTreeNode) node).getUserObject());
        });
        imageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Horizontal wrap with a visible row count of -1 lays the cells out in rows as wide as the
        // view.
        imageList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        imageList.setVisibleRowCount(-1);
        imageList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, ((File) value).getName(), index, isSelected, cellHasFocus);
                // an imported image has its thumbnail, others are scaled down here
                File thumbnail = ImageCompressUtils.getThumbnailFileBySourceFile((File) value);
                // When the thumbnail lookup answers with Consts.DEFAULT_IMGPATH, the image file
                // itself is loaded as the icon.
                String icon = thumbnail.getPath().equals(Consts.DEFAULT_IMGPATH) ? ((File) value).getPath() : thumbnail.getPath();
                // Both sides become Consts.FILE_SIZE, whatever the image's proportions.
                setIcon(new ImageIcon(new ImageIcon(icon).getImage().getScaledInstance(Consts.FILE_SIZE, Consts.FILE_SIZE, Image.SCALE_FAST)));
                setVerticalTextPosition(BOTTOM);
                setHorizontalTextPosition(CENTER);
                return this;
            }
        });
        imageList.addListSelectionListener(e -> {
            if (imageList.getSelectedValue() != null) {
                selectedFile = imageList.getSelectedValue().getAbsolutePath();
            }
        });
        JButton browse = new JButton(LWEI18N.getInstance().getProperty("i18n.graphlibrary.browse", "Browse..."));
        browse.addActionListener(e -> {
            // The chooser starts in the start image's folder and also accepts wmf and svg, which
            // importImage turns into png.
            JFileChooser chooser = new JFileChooser(start.getParentFile());
            chooser.setFileFilter(new FileNameExtensionFilter("Images", "png", "jpg", "jpeg", "gif", "bmp", "wmf", "svg"));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                try {
                    File imported = importImage(chooser.getSelectedFile(), new File(root, Consts.IMPORTGRAPH));
                    // The tree is rebuilt from the root so that a folder made by the import shows
                    // up.
                    folders.setModel(new DefaultTreeModel(folderNode(root)));
                    showFolder(imported.getParentFile());
                    // Selecting the imported file also records its path through the list's
                    // selection listener.
                    imageList.setSelectedValue(imported, true);
                } catch (Exception ex) {
                    // A failed import is reported, and the panel keeps its current folder and
                    // selection.
                    Exceptions.printStackTrace(ex);
                }
            }
        });
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(folders), new JScrollPane(imageList));
        split.setDividerLocation(180);
        split.setPreferredSize(new Dimension(640, 400));
        add(split, BorderLayout.CENTER);
        add(browse, BorderLayout.SOUTH);
        // Lists the start image's folder and selects the start image when it is there, which
        // records it as the pick.
        showFolder(start.getParentFile());
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).equals(start)) {
                imageList.setSelectedIndex(i);
            }
        }
    }

    /**
     * Brings an image into the folder of the library: a wmf or svg drawing as png, a picture
     * over the compression size compressed if the user agrees (a gif made smaller, others as jpg),
     * each with its thumbnail. Returns the image in the library.
     */
    static File importImage(File source, File folder) throws Exception {
        // The extension is compared in lower case, so "Logo.SVG" counts as svg.
        String extension = String.valueOf(FileUtils.getExtension(source.getName())).toLowerCase();
        boolean drawing = "wmf".equals(extension) || "svg".equals(extension);
        // The user is asked only for a picture that is not a drawing and is over the size
        // ImageCompressUtils allows.
        boolean compress = !drawing && ImageCompressUtils.isPictureNeedToBeCompressed(source.length())
                && ImageCompressUtils.confirmCompress();
        File target = new File(folder, source.getName());
        // A compressed picture other than a gif is written into the folder by CompressPicture, and
        // the jpg of the same base name is returned.
        if (compress && !"gif".equals(extension)) {
            folder.mkdirs();
            ImageCompressUtils.CompressPicture(source, folder.getPath());
            return new File(FileUtils.getPathNoExtension(target.getPath()) + FileUtils.DOT + "jpg");
        }
        FileUtils.copyFile(source.getPath(), target.getPath(), true);
        if (drawing) {
            // The drawing is copied first and converted next to the copy, so the folder keeps
            // both; "a/Logo.svg" returns "a/Logo.png".
            File png = new File(FileUtils.getPathNoExtension(target.getPath()) + FileUtils.DOT + "png");
            if ("wmf".equals(extension)) {
                ImageConvert.wmfToImage(target.getPath(), png.getPath(), "png", true);
            } else {
                ImageConvert.svgToPng(target.getPath(), png.getPath(), true);
            }
            target = png;
        } else if (compress) {
            // A compressed gif is copied and then limited in place, with the flag size divided by
            // 1024 before it goes to setLimitSize.
            ImageConvert.setLimitSize(ImageCompressUtils.LWE_UPLOADED_IMG_FILE_COMPRESS_FLAG_SIZE / 1024);
            ImageConvert.limitPicSize(target.getPath());
        }
        ImageCompressUtils.createThumbnailImage(target);
        return target;
    }

    private static DefaultMutableTreeNode folderNode(File folder) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(folder) {
            @Override
            public String toString() {
                return ((File) getUserObject()).getName();
            }
        };
        // listFiles gives null for a folder that cannot be read or is not a directory, which
        // leaves the node without children.
        File[] children = folder == null ? null : folder.listFiles(File::isDirectory);
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                // Thumbnail folders are left out, so their small copies are never browsed.
                if (!Consts.THUMBNAIL.equals(child.getName())) {
                    node.add(folderNode(child));
                }
            }
        }
        return node;
    }

    private void showFolder(File folder) {
        File[] files = folder == null ? null : folder.listFiles(f -> f.isFile() && isImage(f));
        // An unreadable folder leaves the list as it was instead of emptying it.
        if (files == null) {
            return;
        }
        images.clear();
        Arrays.sort(files);
        for (File file : files) {
            images.addElement(file);
        }
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase();
        for (String extension : IMAGE_EXTENSIONS) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The path of the image picked, or null.
     */
    public String getSelectedFile() {
        return selectedFile;
    }
}
