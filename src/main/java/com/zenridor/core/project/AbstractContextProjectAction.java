/*
 * Keeps project actions enabled only while the first open project's directory exists on disk. The
 * constructor works out the enabled state, takes the name, tooltip and icon from the subclass, and
 * registers with LWEProjectEventListenerManager. A later close event recomputes the enabled state.
 * Subclasses supply the display name, the icon and a context-aware copy.
 */
package com.zenridor.core.project;

import java.io.File;

import javax.swing.Action;
import javax.swing.Icon;

import org.netbeans.api.project.Project;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.netbeans.modules.project.ui.actions.ProjectAction;
import org.openide.util.Lookup;

public abstract class AbstractContextProjectAction extends ProjectAction implements ILWEProjectEventListener {

    /**
     * getDisplayName and getIcon are called from here through initUI, so subclass overrides run
     * before the subclass's own field initializers.
     */
    protected AbstractContextProjectAction(Lookup context) {
        super((String) null, "", "", null, context);
        refresh(getLookup(), true);
        initUI();
        LWEProjectEventListenerManager.getInstance().addLWEProjectEventObserver(this);
    }

    public abstract Action createContextAwareInstance(Lookup context);

    /**
     * Both arguments are ignored; the state comes only from the open project list.
     */
    @Override
    public final void refresh(Lookup context, boolean immediate) {
        updateStatus();
    }

    private void enable(final boolean enable) {
        setEnabled(enable);
    }

    protected void updateStatus() {
        Project[] projects = OpenProjectList.getDefault().getOpenProjects();

        if (projects.length == 0) {
            enable(false);
        } else {
            // Only the first open project is checked, and any exception while resolving its
            // directory leaves the action disabled.
            try {
                final File projectDir = new File(projects[0].getProjectDirectory().getPath());
                enable(projectDir.exists());
            } catch (Exception e) {
                enable(false);
            }
        }
    }

    protected UDWProject getUDWProject() {
        UDWProject udwProject = null;
        Project[] projects = OpenProjectList.getDefault().getOpenProjects();
        if (projects.length > 0) {
            // Returns null when no project is open, and throws ClassCastException if the first
            // open project is not a UDWProject.
            udwProject = (UDWProject) projects[0];
        }
        return udwProject;
    }

    private void initUI() {
        String displayName = getDisplayName();
        setDisplayName(displayName);
        putValue(Action.SHORT_DESCRIPTION, displayName);
        setSmallIcon(getIcon());
    }

    protected abstract String getDisplayName();

    protected abstract Icon getIcon();

    @Override
    public void handleCloseEvent() {
        updateStatus();
    }
}
