/*
 * A page variant that acts as the navigation bar, with a display style, menu background color and
 * font color. The implicit PageComponent constructor runs first, so this one overrides the id and
 * name set there, drops the inherited background image from the property map and registers its own
 * three properties.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.NavItemProperty;

import java.awt.Color;
import java.awt.Point;
import java.util.HashMap;

public class NavPageComponent extends PageComponent {
   private final ComponentProperty navDisplayStyle;
   private final ComponentProperty backgroundColor;
   private final ComponentProperty fontColor;
   private static String COMPONENT_KEY = "NavPage";

   public NavPageComponent() {
      this.navDisplayStyle = new NavItemProperty.NavDisplayStyle(this);
      this.backgroundColor = new BasicColorProperty.NavMenuBackgroundColorProperty(this, ComponentConstants.STYLE_SET);
      this.fontColor = new BasicColorProperty.NavFontColorProperty(this);
      this.id.setValue("nav");
      this.nameProp.setValue(COMPONENT_KEY);
      this.setResizeAble(false);
      this.getSize().disablePropertySheet();
      // Besides hiding size from the sheet, its "canEdit" entry is set false.
      this.getSize().setValue("canEdit", Boolean.valueOf(false));
      this.getLocation().setValue(new Point(0, 0));
      this.navDisplayStyle.setValue(LWEI18N.getInstance().getProperty("i18n.PROPERTY_NAV_LEFT_STYLE", "Left"));
      // The same color object is used as value and default.
      Color bgColor = new Color(208, 211, 218);
      this.backgroundColor.setValue(bgColor);
      this.backgroundColor.setDefaultValue(bgColor);
      this.fontColor.setValue(Color.white);
      this.fontColor.setDefaultValue(Color.white);
      // The image was registered by PageComponent; removing it by id drops it from this page's
      // properties while the field still holds the object.
      this.properties.remove(this.image.getId());
      this.properties.put(this.navDisplayStyle.getId(), this.navDisplayStyle);
      this.properties.put(this.backgroundColor.getId(), this.backgroundColor);
      this.properties.put(this.fontColor.getId(), this.fontColor);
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
      Component newInstance = new NavPageComponent();
      return newInstance;
   }

   public String getNavDisplayStyle() {
      // Returns the stored value cast to String; it starts as the localized left style text.
      return (String)this.navDisplayStyle.getValue();
   }
}
