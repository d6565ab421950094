/*
 * NetBeans open support for a page data object. The platform calls createCloneableTopComponent
 * when the page is opened, and that method picks the editor by page name and puts the project that
 * owns the page's file into the editor's lookup.
 */
package com.zenridor.core.filetype.page;

import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.UDWNavEditorTopComponent;
import com.zenridor.libs.UdwpTopComponent;

import org.netbeans.api.project.FileOwnerQuery;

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

    /**
     * The editor carries the page's project in its lookup: the page's code finds its project in
     * the global context.
     */
    @Override
    protected CloneableTopComponent createCloneableTopComponent() {
        // Only a page name exactly equal to NAV_PAGE selects the navigation editor, and the
        // comparison is case-sensitive.
        UdwpTopComponent editor = UDWProject.NAV_PAGE.equals(page.getName()) ? new UDWNavEditorTopComponent(page) : new UDWEditorTopComponent(page);
        // FileOwnerQuery finds the project that contains the page's primary file.
        editor.getUdwLkp().add(FileOwnerQuery.getOwner(page.getPrimaryFile()));
        return editor;
    }
}
