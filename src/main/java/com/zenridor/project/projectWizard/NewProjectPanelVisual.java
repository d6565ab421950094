/*
 * Builds the form of a new-project wizard step: a name field, a location field with a folder
 * browser, and a resolution choice, laid out in a three-column grid. Every edit of the two text
 * fields makes the owning NewProjectWizardPanel fire a change. The wizard then re-runs isValid,
 * which calls validateInput here. The getters hand trimmed text and the chosen resolution to the
 * panel's storeSettings.
 */
package com.zenridor.project.projectWizard;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.UDWProjectUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.netbeans.spi.project.ui.support.ProjectChooser;

/**
 * Name, location and page resolution of a project. The resolution choice and its label are
 * direct children, so that a wizard that needs no resolution can hide them.
 */
public class NewProjectPanelVisual extends JPanel {

    /**
     * Values are "width*height" strings and the wizard stores the selected one unchanged; the
     * constructor preselects 1024*768, which must stay in this list to be selected.
     */
    static final String[] RESOLUTIONS = {"800*480", "800*600", "1024*600", "1024*768", "1280*800"};

    private final JTextField projectName = new JTextField(24);
    private final JTextField projectLocation = new JTextField(24);
    private final JComboBox<String> resolution = new JComboBox<String>(RESOLUTIONS);
    /**
     * The wizard step that owns this form; every text change is reported through its
     * fireChangeEvent.
     */
    private final NewProjectWizardPanel panel;

    public NewProjectPanelVisual(NewProjectWizardPanel panel) {
        this.panel = panel;
        setName(LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual.name", "Name and Location"));
        setLayout(new GridBagLayout());
        JLabel nameLabel = new JLabel(LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual.ProjectName", "Project Name:"));
        nameLabel.setLabelFor(projectName);
        JLabel locationLabel = new JLabel(LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual.ProjectLocation", "Project Location:"));
        locationLabel.setLabelFor(projectLocation);
        JLabel resolutionLabel = new JLabel(LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual.Resolution", "Resolution:"));
        resolutionLabel.setLabelFor(resolution);
        JButton browse = new JButton(LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual.Browse", "Browse..."));
        // The chooser starts at whatever the location field holds; on approval, the absolute path
        // replaces the field text, which fires the document listener and so revalidates.
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(projectLocation.getText());
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                projectLocation.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        resolution.setSelectedItem("1024*768");
        // The projects folder of ProjectChooser is the default location; when it is null, the
        // user's home directory is used instead.
        File folder = ProjectChooser.getProjectsFolder();
        projectLocation.setText(folder == null ? System.getProperty("user.home") : folder.getAbsolutePath());
        // These initial texts are set before the listeners are attached, so they fire no change
        // event.
        projectName.setText("WebProject");
        // One listener serves both fields; an insert, a removal or an attribute change each fire
        // the wizard panel's change event.
        DocumentListener changed = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                NewProjectPanelVisual.this.panel.fireChangeEvent();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                NewProjectPanelVisual.this.panel.fireChangeEvent();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                NewProjectPanelVisual.this.panel.fireChangeEvent();
            }
        };
        projectName.getDocument().addDocumentListener(changed);
        projectLocation.getDocument().addDocumentListener(changed);
        // Column 0 holds labels, column 1 the inputs and column 2 only the Browse button; the
        // stretching rule in add(c, x, y) depends on these column numbers.
        add(nameLabel, 0, 0);
        add(projectName, 1, 0);
        add(locationLabel, 0, 1);
        add(projectLocation, 1, 1);
        add(browse, 2, 1);
        add(resolutionLabel, 0, 2);
        add(resolution, 1, 2);
    }

    /**
     * Every cell gets 4-pixel insets and left alignment; only column 1 fills horizontally and
     * takes all extra width (weightx 1), so labels and Browse keep their preferred size.
     */
    private void add(java.awt.Component c, int x, int y) {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = x;
        gc.gridy = y;
        gc.insets = new Insets(4, 4, 4, 4);
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = x == 1 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        gc.weightx = x == 1 ? 1 : 0;
        add(c, gc);
    }

    public String getProjectName() {
        // Trimmed, so surrounding spaces never reach validation or the stored folder name.
        return projectName.getText().trim();
    }

    public String getProjectLocation() {
        return projectLocation.getText().trim();
    }

    String getResolution() {
        // The combo box is never made editable here, so the result is one of RESOLUTIONS.
        return (String) resolution.getSelectedItem();
    }

    /**
     * Null when name and location make a new project folder (one that does not exist yet), else why not.
     */
    String validateInput() {
        String name = getProjectName();
        // Checks run in order and the first failure wins: a 129-character name reports the length
        // error even if it is also an invalid folder name.
        if (name.length() > 128) {
            return LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual.ProjectName_Length_Not_Valid", "Project Name length should be limited to 128");
        }
        if (!UDWProjectUtil.isValidProjectName(name)) {
            return LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual.ProjectName_Not_Valid_Folder_Name", "Project Name is not a valid folder name.");
        }
        // An empty location, or one naming a file or a missing path, fails before the target
        // folder is tested.
        if (getProjectLocation().isEmpty() || !new File(getProjectLocation()).isDirectory()) {
            return LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual.ProjectLocation_Not_Valid", "Project Location is not a folder.");
        }
        // Any existing entry with the target name fails, whether file or folder: name "WebProject"
        // under a location that already has a WebProject entry is refused.
        if (new File(getProjectLocation(), name).exists()) {
            return LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual.ProjectFolder_Exists", "Project Folder already exists.");
        }
        // Null tells NewProjectWizardPanel.isValid that the input is valid, and that method also
        // clears the wizard's error message with it.
        return null;
    }
}
