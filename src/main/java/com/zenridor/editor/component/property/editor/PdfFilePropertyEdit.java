/*
 * Edits a LinkObj that describes a PDF link target, chosen through a modal file-chooser dialog.
 * attachEnv fetches the owning ComponentProperty from the descriptor key LinkTargetProperty and
 * takes its current LinkObj, and every setValue writes the object back to that property. Approving
 * a file runs saveFile, which checks it, copies it into the project through PdfFileUtils and fills
 * the LinkObj fields before setting it. Any chooser action closes the dialog, and check or copy
 * failures appear as an error message.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.DirectoryRestrictedFileSystemView;
import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.pdf.LinkObj;
import com.zenridor.core.filetype.pdf.PdfFileUtils;
import com.zenridor.editor.component.property.ComponentProperty;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * PDF file property editor to upload pdf file.
 * 
 */
public class PdfFilePropertyEdit extends PropertyEditorSupport implements ExPropertyEditor {

    private UDWFilePanel filePanel;

    private LinkObj linkObj;

    /**
     * Owner of the edited LinkObj; if the descriptor lacks it this stays null and values are kept
     * only in this editor.
     */
    private ComponentProperty<LinkObj> property;

    public static final String pdfFolderName = "file";

    private final static long MAX_FILE_LENGTH = 15 * 1024 * 1024;

    private static final String MESSAGE_FILE_MAX_SIZE = LWEI18N.getInstance().getProperty(
            "i18n.LinkProperty.FileMaxSize", "File size cannot exceed 15 MB.");

    private static final String MESSAGE_INVALID_FILE = LWEI18N.getInstance().getProperty("i18n.LinkProperty.InvalidFile",
            "Invalid File!");

    private static final String MESSAGE_UPLOAD_ERROR = LWEI18N.getInstance().getProperty("i18n.LinkProperty.UploadError",
            "Upload Error!");

    @Override
    public void attachEnv(final PropertyEnv env) {
        property = (ComponentProperty<LinkObj>) env.getFeatureDescriptor().
                getValue("LinkTargetProperty");
        if (null != property) {
            linkObj = property.getValue();
        }
    }

    @Override
    public void setValue(final Object object) {
        super.setValue(object);
        // super.setValue fires the property change; the cast accepts only a LinkObj or null.
        this.linkObj = (LinkObj) object;
        if (null != property) {
            property.setValue(linkObj);
        }
    }

    @Override
    public LinkObj getValue() {
        return linkObj;
    }

    @Override
    public String getAsText() {
        // linkObj must already be set, from attachEnv or setValue, before the property sheet asks
        // for text.
        return linkObj.getOriginalFileName();
    }

    @Override
    public void setAsText(final String value) {
        // Ignores the given text and sets the current LinkObj again, which pushes it to the
        // property and fires another change.
        setValue(linkObj);
    }

    @Override
    public Component getCustomEditor() {
        // The dialog is built once and reused, so the chooser's preselected file is taken from the
        // link as it was at the first opening.
        if (null == filePanel) {
            filePanel = new UDWFilePanel(this);
        }
        return filePanel;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    private final class UDWFilePanel extends JDialog {

        JFileChooser fileChooser;

        PdfFilePropertyEdit editor;

        private JFileChooser initFileChooser() {
            fileChooser =
                    new JFileChooser(new DirectoryRestrictedFileSystemView());
            fileChooser.setFileFilter(new PdfFileFilter());

            // only pdf files can be chosen, so disable the 'All Files' filter.
            fileChooser.setAcceptAllFileFilterUsed(false);

            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setControlButtonsAreShown(true);
            // A path equal to a single space leaves nothing preselected; any other value
            // preselects that file, and the path must not be null.
            if (!linkObj.getOriginalPath().equals(" ")) {
                fileChooser.setSelectedFile(new File(linkObj.getOriginalPath()));
            }

            fileChooser.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        String command = e.getActionCommand();
                        // Only approval saves; cancelling also reaches this listener and, like
                        // every outcome, hides the dialog in the finally block.
                        if ("ApproveSelection".equals(command)) {
                            String errorStr = saveFile(fileChooser
                                    .getSelectedFile());
                            // A non-null result is an error text from saveFile, shown as an error
                            // notification; the dialog still closes.
                            if (errorStr != null) {
                                NotifyDescriptor descriptor = new NotifyDescriptor.Message(
                                        errorStr, NotifyDescriptor.ERROR_MESSAGE);
                                DialogDisplayer.getDefault().notify(descriptor);
                            }
                           
                        }
                    } catch (Exception ex) {
                        // Unexpected exceptions are printed and swallowed so the dialog still
                        // closes.
                        ex.printStackTrace();
                    } finally {
                        setVisible(false);
                    }

                }
            });
            return fileChooser;
        }

        public UDWFilePanel(PdfFilePropertyEdit editor) {
            this.setTitle(LWEI18N.getInstance().getProperty("i18n.Link.Upload_PDF",
                    "Upload PDF"));
            this.setIconImages(LWECommonUtils.LWE_DEFAULT_ICON_LIST);
            this.editor = editor;
            setLayout(new BorderLayout());
            add(initFileChooser(), BorderLayout.CENTER);

            String note = LWEI18N.getInstance().getProperty("i18n.action.pdf.supportVersion",
                    "Note: \nDownload PDF on webpage needs BM 6ED1052-xxx08 0BA0 or later version.");
            JPanel jp = new JPanel();
            jp.setLayout(new BorderLayout());
            // HTML label so the note shows in bold, indented by three non-breaking spaces.
            JLabel lNote = new JLabel("<html><b>&nbsp;&nbsp;&nbsp;" + note + "</b></html>");

            jp.add(lNote, BorderLayout.WEST);
            jp.add(new JLabel("   "), BorderLayout.SOUTH);

            add(jp, BorderLayout.SOUTH);

            // set dialog in the center
            Toolkit kit = Toolkit.getDefaultToolkit();

            Dimension screenSize = kit.getScreenSize();

            int winWidth = (int) this.getPreferredSize().getWidth();
            int winHeight = (int) this.getPreferredSize().getHeight();

            // Centers the dialog from its preferred size: on a 1280x800 screen a 600x400 dialog
            // starts at (340, 200).
            setLocation(screenSize.width / 2 - winWidth / 2, screenSize.height
                    / 2 - winHeight / 2);

            setModal(true);
            setResizable(true);

        }
    }

    /**
     * @param originalFile
     *            pdf file to be saved.
     * @return error message, or null on success.
     */
    public String saveFile(final File originalFile) {
        // Checks run in order: not null, not zero length, and the name ends in ".pdf" in any case,
        // as the chooser's filter lists it.
        if (null == originalFile || originalFile.length() == 0
                || !originalFile.getName().toLowerCase().endsWith(".pdf")) {
            return MESSAGE_INVALID_FILE;
        }
        // The limit is 15 MiB, 15,728,640 bytes; a file of exactly that size passes.
        if (originalFile.length() > 15 * 1024 * 1024) {
            return MESSAGE_FILE_MAX_SIZE;
        }

        // Copies the file into the project; null means the copy failed and the LinkObj is left as
        // it was.
        File newFile = PdfFileUtils.saveFileIntoProject(originalFile);
        if (null == newFile) {
            return MESSAGE_UPLOAD_ERROR;
        }
        linkObj.setOriginalFileName(originalFile.getName());
        linkObj.setOriginalPath(originalFile.getAbsolutePath());

        // the copy inside the project has its own unique name
        linkObj.setUniqueName(newFile.getName());
        // Size is taken from the project copy and stored as a decimal string.
        linkObj.setFileSize(newFile.length() + "");

        // The link type is set before setValue so listeners see a complete object.
        linkObj.setLinkType("1");
        setValue(linkObj);
        // setAsText sets the same LinkObj again, so a second change event fires.
        setAsText(linkObj.getOriginalFileName());

        return null;
    }

    /**
     * Directories are accepted so the user can move between folders; files must end in .pdf in any
     * letter case.
     */
    private class PdfFileFilter extends FileFilter {

        private static final String PDF = ".pdf";

        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            return f.getName().toLowerCase().endsWith(PDF);
        }

        @Override
        public String getDescription() {
            return "*.pdf";
        }
    }
}
