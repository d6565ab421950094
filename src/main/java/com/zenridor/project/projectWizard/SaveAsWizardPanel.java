/*
 * Reuses the new-project step for Save As: the same form with a different title and the resolution
 * row hidden, plus a check that refuses the folder of the currently open project. isValid runs
 * that check before the inherited validateInput. The class keeps its own descriptor reference from
 * readSettings because the parent's field is private.
 */
package com.zenridor.project.projectWizard;

import com.zenridor.common.LWEI18N;

import java.awt.Component;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.netbeans.modules.project.ui.OpenProjectList;
import org.netbeans.api.project.Project;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileUtil;

/**
 * The step of Save As: the new folder of the project ("projdir"), which may not be the project's
 * own folder.
 */
public class SaveAsWizardPanel extends NewProjectWizardPanel {

    @Override
    public Component getComponent() {
        NewProjectPanelVisual visual = (NewProjectPanelVisual) super.getComponent();
        visual.setName(LWEI18N.getInstance().getProperty("i18n.action.saveAs.title", "Save As"));
        for (Component c : visual.getComponents()) {
            // Hides the combo box and any label tied to it with setLabelFor; this depends on the
            // form adding both as direct children.
            if (c instanceof JComboBox || (c instanceof JLabel && ((JLabel) c).getLabelFor() instanceof JComboBox)) {
                c.setVisible(false);
            }
        }
        return visual;
    }

    @Override
    public boolean isValid() {
        // the project's own folder is named as such; any other existing folder is refused by the panel
        NewProjectPanelVisual visual = (NewProjectPanelVisual) getComponent();
        // Normalized so it can be compared with the File form of the open project's directory.
        File target = FileUtil.normalizeFile(new File(visual.getProjectLocation(), visual.getProjectName()));
        Project[] projects = OpenProjectList.getDefault().getOpenProjects();
        // Only the first open project is compared; with no open project, the check is skipped.
        if (projects.length > 0 && target.equals(FileUtil.toFile(projects[0].getProjectDirectory()))) {
            setError(LWEI18N.getInstance().getProperty("i18n.projectsaveas.duplicate.name"));
            return false;
        }
        // Reached only when the target differs from that project's folder, so the inherited rules
        // now decide.
        return super.isValid();
    }

    /**
     * Set together with the parent's descriptor in readSettings, so setError shows nothing before
     * that call.
     */
    private WizardDescriptor wizard;

    @Override
    public void readSettings(WizardDescriptor settings) {
        super.readSettings(settings);
        wizard = settings;
    }

    private void setError(String message) {
        if (wizard != null) {
            wizard.putProperty(WizardDescriptor.PROP_ERROR_MESSAGE, message);
        }
    }
}
