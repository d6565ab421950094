/*
 * Defines a resizable rectangle widget on the basic tool component, with border width, style and
 * color plus background, transparency and fill properties. The constructor creates each property,
 * fixes the size limits, template and icon, then registers every property in the inherited
 * property map under its own id. Markup is built lazily from the template using the current size
 * and cached in the html string property. The typed getters only cast the stored properties back
 * to their concrete classes.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class RectangleComponent extends BasicToolComponent {
   private static String COMPONENT_KEY = "Rectangle";
   protected ComponentProperty borderWidth;
   protected ComponentProperty borderStyle;
   protected ComponentProperty borderColor;
   protected ComponentProperty backgroundColor;
   protected ComponentProperty transparency;
   protected ComponentProperty noFill;
   protected Dimension widgetMinSize;
   protected Dimension widgetDefaultSize;

   public RectangleComponent() {
      this(COMPONENT_KEY);
   }

   public RectangleComponent(String name) {
      super(name);
      this.borderWidth = new BorderProperty.BorderWidth(this);
      this.borderStyle = new BorderProperty.Style(this);
      this.borderColor = new BorderProperty.BorderColor(this);
      this.backgroundColor = new BasicColorProperty.BackgroundColorProperty(this, ComponentConstants.STYLE_SET);
      this.transparency = new BorderProperty.Transparency(this);
      this.noFill = new BorderProperty.NoFill(this);
      // The size may shrink to 30 by 30; new rectangles start at 100 by 50.
      this.widgetMinSize = new Dimension(30, 30);
      this.widgetDefaultSize = new Dimension(100, 50);
      this.resizeAble = true;
      this.TemplateFile = "rectangle.html";
      this.iconFileName = "RectangleComponent";
      // The display name is always the key, whatever name was passed, so copies made with an empty
      // name still show as Rectangle.
      this.nameProp.setValue(COMPONENT_KEY);
      this.getSize().setValue(this.widgetDefaultSize);
      this.minSize.setValue(this.widgetMinSize);
      this.properties.put(this.borderWidth.getId(), this.borderWidth);
      this.properties.put(this.borderStyle.getId(), this.borderStyle);
      this.properties.put(this.borderColor.getId(), this.borderColor);
      this.properties.put(this.backgroundColor.getId(), this.backgroundColor);
      this.properties.put(this.transparency.getId(), this.transparency);
      this.properties.put(this.noFill.getId(), this.noFill);
   }

   @Override
   public HashMap<String, String> getHtmlStr() {
      // The template is parsed only when the html entry is missing or holds the text "null";
      // otherwise cached markup is returned, so a resize does not rebuild it here.
      if (null == this.htmlStr.getValue().get("html") || ((String)this.htmlStr.getValue().get("html")).equals("null")) {
         // Width and height are each reduced by 18; at the default 100 by 50 the template receives
         // 82 and 32.
         Object[] replaceArgs = new Object[]{this.htmlTemplate, ((Dimension)this.getSize().getValue()).width - 18, ((Dimension)this.getSize().getValue()).height - 18};
         this.htmlStr.setValue(this.parseTemplate(replaceArgs));
      }

      return this.htmlStr.getValue();
   }

   @Override
   public Component createNewInstance() {
      // The empty name does not leave the copy unnamed, because the constructor sets the display
      // name itself.
      Component newInstance = new RectangleComponent("");
      return newInstance;
   }

   @Override
   public BorderProperty.BorderWidth getBorderWidth() {
      return (BorderProperty.BorderWidth)this.borderWidth;
   }

   public BorderProperty.Style getBorderStyle() {
      return (BorderProperty.Style)this.borderStyle;
   }

   public BorderProperty.BorderColor getBorderColor() {
      return (BorderProperty.BorderColor)this.borderColor;
   }

   public BasicColorProperty.BackgroundColorProperty getBackgroundColor() {
      return (BasicColorProperty.BackgroundColorProperty)this.backgroundColor;
   }

   public BorderProperty.Transparency getTransparency() {
      return (BorderProperty.Transparency)this.transparency;
   }

   @Override
   public BorderProperty.NoFill getNoFill() {
      return (BorderProperty.NoFill)this.noFill;
   }

@Override
public String GetHelpID() {
	return "Component.Rectangle";
}
}
