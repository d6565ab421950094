/*
 * Supplies the Miscellaneous palette entries, mixing three fixed widgets with built-in customized
 * components from a shared cache. Which entries survive depends on the page name given at
 * construction: the login page keeps only login entries, other pages lose one. The result is
 * sorted by name before being returned as an array.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.palette.BuildInCustomizeComponentCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MiscellaneousComponentFactory extends BaseComponentFactory implements ComponentFactory {
   /**
    * Created once for the class, so every call hands out these same instances.
    */
   private static final Component[] defaultComps = new Component[]{new AnalogDateTimeComponent(), new ConnectionStatusComponent(), new AutoRefreshComponent()};
   private final boolean isNormalPage;

   public MiscellaneousComponentFactory() {
      this("normalPage");
   }

   public MiscellaneousComponentFactory(String pageName) {
      if ("login".equals(pageName)) {
         this.isNormalPage = false;
      } else {
         this.isNormalPage = true;
      }

   }

   @Override
   public Component[] createDefaultComponents() {
      return this.getComponents();
   }

   private Component[] getComponents() {
      Map<String, List<Component>> map = BuildInCustomizeComponentCache.getInstance().getBuildInComponents();
      List<Component> buildInCustomizeComponenList = map.get("Miscellaneous");
      // Copying into an ArrayList is needed because the fixed-size list from Arrays.asList cannot
      // remove through its iterator.
      List<Component> list = new ArrayList<>(Arrays.asList(defaultComps));
      // A cache with no Miscellaneous group just leaves the three defaults.
      if (null != buildInCustomizeComponenList) {
         list.addAll(buildInCustomizeComponenList);
      }

      Iterator<Component> it = list.iterator();

      // The login page keeps only the login component; other pages drop it
      while (it.hasNext()) {
         Component comp = it.next();
         if (!this.isNormalPage) {
            if (!comp.getName().toLowerCase().equals("login")) {
               it.remove();
            }
            continue;
         }
         if (comp.getName().toLowerCase().equals("login")) {
            it.remove();
            // Only the first login match is removed; the scan stops there, so later entries are
            // not checked.
            break;
         }
      }

      this.sortComponentListByName(list);
      return list.toArray(new Component[list.size()]);
   }
}
