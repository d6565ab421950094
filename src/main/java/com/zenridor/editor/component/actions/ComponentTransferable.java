/*
 * Puts one component on the clipboard under one flavor, either copyFlavor or cutFlavor, so a paste
 * can tell a copy from a cut by the flavor the clipboard offers.
 */
package com.zenridor.editor.component.actions;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentFlavor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A copied or cut component on the clipboard.
 */
public class ComponentTransferable implements Transferable {

    public static final DataFlavor copyFlavor = ComponentFlavor.create("copy");
    public static final DataFlavor cutFlavor = ComponentFlavor.create("cut");

    /**
     * The only flavor offered; any other flavor is refused.
     */
    private final DataFlavor flavor;
    private final Component component;

    public ComponentTransferable(DataFlavor flavor, Component component) {
        this.flavor = flavor;
        this.component = component;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{flavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor f) {
        return flavor.equals(f);
    }

    @Override
    public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(f)) {
            throw new UnsupportedFlavorException(f);
        }
        // Returns the same object that was given to the constructor, not a copy, so changes made
        // to it after copying show up when it is pasted.
        return component;
    }
}
