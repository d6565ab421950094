package com.zenridor.core.filetype.page;

import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.UDWNavEditorTopComponent;

import org.openide.cookies.CloseCookie;
import org.openide.cookies.OpenCookie;
import org.openide.loaders.OpenSupport;
import org.openide.windows.CloneableTopComponent;

/**
 * Opens a page in its editor: the navigation editor for the page "nav", the page editor for the
 * others.
 */
public class UDWOpenSupport extends OpenSupport implements OpenCookie, CloseCookie {

    private final UdwPageDataObject page;

    public UDWOpenSupport(UdwPageDataObject page) {
        super(page.getPrimaryEntry());
        this.page = page;
    }

    @Override
    protected CloneableTopComponent createCloneableTopComponent() {
        if (UDWProject.NAV_PAGE.equals(page.getName())) {
            return new UDWNavEditorTopComponent(page);
        }
        return new UDWEditorTopComponent(page);
    }
}
