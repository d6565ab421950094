/*
 * Binds an editor's clipboard and delete actions to explorer actions that work on the selected
 * nodes of its own ExplorerManager. createExplorerLookup binds them first and then builds a lookup
 * from the same manager and map. The map is remembered, so updatePasteAction can reach its paste
 * action later.
 */
package com.zenridor.editor.actions;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.text.DefaultEditorKit;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.util.Lookup;

/**
 * The explorer of an editor: its manager holds one node per component, and copy, cut, paste and
 * delete act on the selected nodes.
 */
public class ContextActionController {

    private final ExplorerManager explorerManager = new ExplorerManager();
    private ActionMap actionMap;

    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    /**
     * The lookup of the selected nodes, with the editor's actions.
     */
    public Lookup createExplorerLookup(ActionMap map) {
        setupActionMap(map);
        return ExplorerUtils.createLookup(explorerManager, map);
    }

    public void setupActionMap(ActionMap map) {
        actionMap = map;
        // These DefaultEditorKit names are the keys that Swing text bindings use for copy, cut and
        // paste, so those keystrokes run the explorer actions. The true argument makes delete ask
        // for confirmation.
        map.put(DefaultEditorKit.copyAction, ExplorerUtils.actionCopy(explorerManager));
        map.put(DefaultEditorKit.cutAction, ExplorerUtils.actionCut(explorerManager));
        map.put(DefaultEditorKit.pasteAction, ExplorerUtils.actionPaste(explorerManager));
        map.put("delete", ExplorerUtils.actionDelete(explorerManager, true));
    }

    /**
     * Lets the paste action re-read the clipboard before a paste key is handled.
     */
    public void updatePasteAction() {
        Action paste = actionMap == null ? null : actionMap.get(DefaultEditorKit.pasteAction);
        if (paste != null) {
            paste.isEnabled();
        }
    }
}
