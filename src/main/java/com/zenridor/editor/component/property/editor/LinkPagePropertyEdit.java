/*
 * Edits a link-target page name held as a String and offers a pick list of the current project's
 * content pages followed by one system-page label. The project is looked up from the global action
 * context on every tag request, so the list follows whichever project is selected.
 * getSelectedPageByTitle turns a picked title into a static link key by its position in that same
 * list, so it and getTheTags must keep the same order.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.UDWProject;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.List;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.util.Utilities;

/**
 * link page property editor.
 */
public class LinkPagePropertyEdit extends PropertyEditorSupport implements
        ExPropertyEditor {

    private String linkedPage;

    private PropertyEnv env;

    /**
     * key for static page.
     */
    public static final String STATIC_PAGE_KEY = "staticPage";

    /**
     * home page link.
     */
    public static final String HOME_PAGE_LINK = "main";
    
    /**
     * BM Build-in page link.
     */
    public static final String BM_BUILD_IN_PAGE_LINK = "start";
    
    /**
     * Label placed last in the tag list; getSelectedPageByTitle relies on that last position to
     * return BM_BUILD_IN_PAGE_LINK.
     */
    private static final String BM_SYSTEM_PAGE = LWEI18N.getInstance().getProperty("i18n.ItemLink.SystemPage", "SMART Home Page");

    @Override
    public void attachEnv(final PropertyEnv env) {
        this.env = env;
    }

    @Override
    public Object getValue() {
        return this.linkedPage;
    }
    
    @Override
    public void setValue(final Object value) {
        // A null value is ignored: the previous page stays and no change event fires.
        if (value == null) {
            return;
        }

        // Any value that is not a String is rejected, not converted.
        if (value instanceof String) {
            this.linkedPage = (String) value;
            firePropertyChange();
        } else {
            throw new IllegalArgumentException();
        }

    }

    @Override
    public String getAsText() {
        if (this.linkedPage == null) {
            return "";
        } else {
            return this.linkedPage;
        }
    }

    @Override
    public void setAsText(final String value) {
        setValue(value);
    }
    
    /**
     * @param title
     *            The link page title.
     * @return static page name.
     */
    public static String getSelectedPageByTitle(String title) {
        // Position of the title in the current tag list. Example: content pages [A, B] give tags
        // [A, B, system label], so index 0 returns HOME_PAGE_LINK, index 2 returns
        // BM_BUILD_IN_PAGE_LINK and index 1 returns an empty string. With no content pages the
        // single tag has index 0, which meets the first branch, so HOME_PAGE_LINK wins.
        int index = LWEPropertyEditorUtils.getSelectedIndexByTextFromTags(title + "", getTheTags());

        String staticPage = "";
        // first item is home page
        if (index == 0) {
            staticPage = HOME_PAGE_LINK;
        } else if (index == getTheTags().length - 1) {
            // last item is bm build-in home page
            staticPage = BM_BUILD_IN_PAGE_LINK;
        }

        return staticPage;
    }

    @Override
    public String[] getTags() {
        return getTheTags();
    }

    private static String[] getTheTags() {
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        List<String> result = project.getContentPages();
        // One extra slot keeps the system-page label after all content pages, which stay in
        // project order.
        String[] pages = new String[result.size() + 1];
        pages[result.size()] = BM_SYSTEM_PAGE;
        
        for (int i=0; i<result.size(); i++) {
            pages[i] = result.get(i);
        }
        return pages;
    }
    
    @Override
    public boolean isPaintable() {
        // Custom painting is turned on only where the helper reports macOS or Linux, and only then
        // is paintValue requested.
        return LWEPropertyEditorUtils.isMacOs() || LWEPropertyEditorUtils.isLinuxOs();
    }

    @Override
    public void paintValue(Graphics g, Rectangle rectangle) {
        LWEPropertyEditorUtils.paintValue(g, getAsText(), rectangle);

    }

}
