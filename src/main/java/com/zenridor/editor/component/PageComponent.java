/*
 * The root page of the editor, with a background image property and a size shown under a
 * resolution label. Location is fixed at the origin and hidden, and the page may be resized up to
 * 3000 by 3000.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.property.BasicProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Point;
import java.util.HashMap;

public class PageComponent extends Component {
   private static String COMPONENT_KEY = "Page";
   protected ComponentProperty image;

   public PageComponent() {
      this.image = new BasicProperty.PageBackgroundImage(this);
      this.id.setValue("main");
      this.nameProp.setValue(COMPONENT_KEY);
      this.maxDimension.setSize(3000, 3000);
      this.setResizeAble(true);
      this.getLocation().setValue(new Point(0, 0));
      // Value and default are two separate ImageObj instances, both built from empty strings.
      this.image.setValue(new ImageObj("", ""));
      this.image.setDefaultValue(new ImageObj("", ""));
      this.properties.put(this.image.getId(), this.image);
      this.getLocation().setHidden(true);
      this.getSize().setName(LWEI18N.getInstance().getProperty("i18n.PROPERTY_Page_Resolution", "Resolution"));
   }

   @Override
   public HashMap<String, String> getHtmlStr() {
      // Rebuilt only when the cached html text equals "null".
      if (((String)this.htmlStr.getValue().get("html")).equals("null")) {
         this.htmlStr.setValue(this.parseTemplate());
      }

      return this.htmlStr.getValue();
   }

   @Override
   public Component createNewInstance() {
      Component newInstance = new PageComponent();
      return newInstance;
   }

   public ComponentProperty getImage() {
      return this.image;
   }

   @Override
   public boolean isAllowedToPaste(BasicScene scene) {
      // Pages are never pasted into a scene.
      return false;
   }
}
