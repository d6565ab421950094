/*
 * Adds the navigation page's calls to the base engine, again passing each text argument through
 * quote. It also replaces the runtime page writer with one that keeps only the menu html.
 */
package com.zenridor.editor.browser.jsEngine;

import com.zenridor.core.project.PageFileGenerator;
import com.zenridor.editor.browser.UDWWebEngine;

/**
 * The calls from the navigation scene to the navigation page: its items are rows of a list.
 */
public class NavJsEngine extends JsEngine {

    public NavJsEngine(UDWWebEngine webEngine) {
        super(webEngine);
    }

    public void insertFromCopiedDiv(String html, String id) {
        // A pasted item is inserted with -1 as its position, where insertNavItem otherwise
        // receives a row number.
        excute("editJs.insertNavItem(" + quote(id) + ",-1," + quote(html) + ")");
    }

    /**
     * Moves the item to the row at position, counting the rows other than the moved one.
     */
    public void sortNavItems(String id, int position, boolean isMoveDown) {
        excute("editJs.sortNavItems(" + quote(id) + "," + position + "," + isMoveDown + ")");
    }

    public void updateNavDisplayStyle(boolean isRight) {
        // The style is always sent for the element id nav, as the string "1" when isRight and "0"
        // otherwise.
        excute("editJs.updateNavDisplayStyle(\"nav\",\"" + (isRight ? "1" : "0") + "\")");
    }

    public void updateNavItemLink(String id, String linkPage, String text) {
        excute("editJs.updateNavItemLink(" + quote(id) + "," + quote(linkPage) + "," + quote(text) + ")");
    }

    public void updateBgColor(String id, String color) {
        excute("editJs.updateBgColor(" + quote(id) + "," + quote(color) + ")");
    }

    public void insertNavItem(String id, int position, String html) {
        excute("editJs.insertNavItem(" + quote(id) + "," + position + "," + quote(html) + ")");
    }

    /**
     * The navigation's runtime page holds the menu only.
     */
    @Override
    public void generateRuntimeHtml(String path) {
        Object html = excuteAndWait("editJs.getNavigatorHtml()");
        // Unlike the base method, a missing result still writes a page, with empty menu html, and
        // no customized files are added.
        PageFileGenerator.getIncetence().generatNavHtml(path, html == null ? "" : html.toString());
    }
}
