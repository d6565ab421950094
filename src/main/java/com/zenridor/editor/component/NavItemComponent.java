/*
 * A fixed-size navigation entry drawn as a link with a text label and font. The constructor pins
 * the size at 200 by 57, hides size and location from the property sheet and turns off resizing,
 * then registers font, link and text properties. The link text also serves as the in-place editing
 * target, and markup is built once from the template with no size arguments.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.NavEditScene;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.NavItemProperty;
import com.zenridor.editor.component.property.TextStyleProperty;

import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;

public class NavItemComponent extends Component implements IInplaceEditorComponent {
   private ComponentProperty font;
   private ComponentProperty link;
   private NavItemProperty.ItemText linkText;
   private static String COMPONENT_KEY = "NavItem";

   public NavItemComponent() {
      this(COMPONENT_KEY);
   }

   public NavItemComponent(String name) {
      super(name);
      this.font = new TextStyleProperty.FontStyle(this);
      this.link = new NavItemProperty.ItemLink(this);
      this.linkText = new NavItemProperty.ItemText(this);
      this.nameProp.setValue(COMPONENT_KEY);
      this.getSize().setValue(new Dimension(200, 57));
      this.getSize().disablePropertySheet();
      this.getLocation().disablePropertySheet();
      this.resizeAble = false;
      this.TemplateFile = "navItem.html";
      this.iconFileName = "NavItemComponent";
      // Style 0 is plain; one font object serves as both value and default.
      Font tFont = new Font("Arial", 0, 14);
      this.font.setValue(tFont);
      this.font.setDefaultValue(tFont);
      // New items start with no link target.
      this.link.setValue("");
      this.linkText.setValue(LWEI18N.getInstance().getProperty("i18n.NavItemComponent.TextVal", "Link"));
      this.properties.put(this.font.getId(), this.font);
      this.properties.put(this.link.getId(), this.link);
      this.properties.put(this.linkText.getId(), this.linkText);
   }

   @Override
   public HashMap<String, String> getHtmlStr() {
      // Rebuilt only when the html entry is missing or holds the text "null"; otherwise the cached
      // markup is reused.
      if (null == this.htmlStr.getValue().get("html") || ((String)this.htmlStr.getValue().get("html")).equals("null")) {
         this.htmlStr.setValue(this.parseTemplate());
      }

      return this.htmlStr.getValue();
   }

   @Override
   public Component createNewInstance() {
      Component newInstance = new NavItemComponent();
      return newInstance;
   }

   public TextStyleProperty.FontStyle getFont() {
      return (TextStyleProperty.FontStyle)this.font;
   }

   public NavItemProperty.ItemLink getLink() {
      return (NavItemProperty.ItemLink)this.link;
   }

   public NavItemProperty.ItemText getLinkText() {
      return this.linkText;
   }

   @Override
   public NavItemProperty.ItemText getInplaceTextProperty() {
      return this.linkText;
   }

   @Override
   public boolean isAllowedToPaste(BasicScene scene) {
      // Pasting needs a navigation edit scene whose main layer holds at most 20 children before
      // the paste; with exactly 20 it is still allowed.
      return scene instanceof NavEditScene && scene.getMainLayer().getChildren().size() <= 20;
   }
}
