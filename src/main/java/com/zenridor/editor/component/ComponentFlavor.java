/*
 * Makes data flavors whose MIME type names the kind and whose class is Component; create("copy")
 * gives application/x-component-copy. The palette flavor is made once here.
 */
package com.zenridor.editor.component;

import java.awt.datatransfer.DataFlavor;

/**
 * The flavors that carry a component: a prototype dragged from the palette, and a component copied
 * or cut to the clipboard. Each has its own MIME type, so they stay apart.
 */
public final class ComponentFlavor {

   public static final DataFlavor COMPONENT_FLAVOR = create("palette");

   private ComponentFlavor() {
   }

   public static DataFlavor create(String kind) {
      try {
         // Component's class loader resolves the class named in the MIME type, and the checked
         // exception is rethrown unchecked.
         return new DataFlavor("application/x-component-" + kind + ";class=" + Component.class.getName(), kind, Component.class.getClassLoader());
      } catch (ClassNotFoundException ex) {
         throw new IllegalStateException(ex);
      }
   }
}
