/*
 * Supplies the global action context by wrapping the platform's own provider. createGlobalContext
 * finds the other provider once and returns a proxy that calls getLookup each time the proxy is
 * used. getLookup answers with the platform's context when the active window has nodes of its own.
 * Otherwise it answers with that context combined with the lookups of the nodes selected before.
 */
package com.zenridor.libs;

import java.util.Arrays;

import org.openide.nodes.Node;
import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.TopComponent;

/**
 * The global action context: the platform's, that of the active window. A window without nodes of
 * its own, such as the property sheet, shows the nodes selected before; while it is active the
 * context also holds their lookups, so that the property editors find the page's project there
 * as they do while the editor is active.
 */
public final class PropertySheetActionContext implements ContextGlobalProvider, Lookup.Provider {

    private Lookup platform = Lookup.EMPTY;
    private Node[] nodes;
    private Lookup withNodes;

    @Override
    public Lookup createGlobalContext() {
        for (ContextGlobalProvider provider : Lookup.getDefault().lookupAll(ContextGlobalProvider.class)) {
            // Skips itself, so the wrapped context is never this proxy; with no other provider the
            // context stays empty.
            if (provider != this) {
                platform = provider.createGlobalContext();
                break;
            }
        }
        return Lookups.proxy(this);
    }

    @Override
    public synchronized Lookup getLookup() {
        TopComponent active = TopComponent.getRegistry().getActivated();
        // A window whose activated nodes are set, even to an empty array, has its own selection;
        // with no active window there are no nodes to add.
        if (active == null || active.getActivatedNodes() != null) {
            return platform;
        }
        Node[] selected = TopComponent.getRegistry().getActivatedNodes();
        // The combined lookup is rebuilt only when the selection changes, so repeated calls return
        // the same instance.
        if (!Arrays.equals(selected, nodes)) {
            Lookup[] lookups = new Lookup[selected.length + 1];
            lookups[0] = platform;
            for (int i = 0; i < selected.length; i++) {
                lookups[i + 1] = selected[i].getLookup();
            }
            nodes = selected;
            withNodes = new ProxyLookup(lookups);
        }
        return withNodes;
    }
}
