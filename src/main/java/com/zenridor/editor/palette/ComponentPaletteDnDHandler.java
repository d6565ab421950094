/*
 * Called by the palette when an item is dragged. It adds the item's Component to the drag's
 * transferable under ComponentFlavor.COMPONENT_FLAVOR.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentFlavor;

import org.netbeans.spi.palette.DragAndDropHandler;
import org.openide.util.Lookup;
import org.openide.util.datatransfer.ExTransferable;

/**
 * Puts the component of a dragged palette item on the transferable, for the page to drop.
 */
public class ComponentPaletteDnDHandler extends DragAndDropHandler {

    @Override
    public void customize(ExTransferable t, Lookup item) {
        final Component comp = item.lookup(Component.class);
        // Items without a Component in their lookup add nothing, so the drop target finds no
        // component flavor.
        if (comp != null) {
            t.put(new ExTransferable.Single(ComponentFlavor.COMPONENT_FLAVOR) {
                @Override
                protected Object getData() {
                    // The same instance found when the drag started is handed out, not a copy.
                    return comp;
                }
            });
        }
    }
}
