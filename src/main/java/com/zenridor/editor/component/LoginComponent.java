/*
 * Defines a resizable login widget for the editor palette, built on the basic tool component with
 * border, background, transparency and fill properties. The constructor creates each property,
 * fixes the size limits, template and icon, then registers every property in the inherited
 * property map under its own id, so property lookups and rendering find them there. Markup is
 * produced lazily from the template and cached in the html string property. The typed getters only
 * cast the stored properties back to their concrete classes.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class LoginComponent extends BasicToolComponent {
   private static String COMPONENT_KEY = "Login";
   protected ComponentProperty borderWidth;
   protected ComponentProperty borderStyle;
   protected ComponentProperty borderColor;
   protected ComponentProperty backgroundColor;
   protected ComponentProperty transparency;
   protected ComponentProperty noFill;
   protected Dimension widgetMinSize;
   protected Dimension widgetDefaultSize;

   public LoginComponent() {
      this(COMPONENT_KEY);
   }

   public LoginComponent(String name) {
      super(name);
      this.borderWidth = new BorderProperty.BorderWidth(this);
      this.borderStyle = new BorderProperty.Style(this);
      this.borderColor = new BorderProperty.BorderColor(this);
      this.backgroundColor = new BasicColorProperty.BackgroundColorProperty(this, ComponentConstants.STYLE_SET);
      this.transparency = new BorderProperty.Transparency(this);
      this.noFill = new BorderProperty.NoFill(this);
      // The minimum bounds how far the size property may shrink; the 420 by 240 default becomes
      // the starting size a few lines below.
      this.widgetMinSize = new Dimension(400, 200);
      this.widgetDefaultSize = new Dimension(420, 240);
      this.resizeAble = true;
      this.TemplateFile = "login.html";
      this.iconFileName = "LoginComponent";
      // The display name is always set to the key, whatever name reached the constructor, so
      // copies made with an empty name still show as Login.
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
      // otherwise the cached markup is returned as is, so a later resize does not rebuild it here.
      if (null == this.htmlStr.getValue().get("html") || ((String)this.htmlStr.getValue().get("html")).equals("null")) {
         // The template receives the width and height each reduced by 18; at the default 420 by
         // 240 it gets 402 and 222.
         Object[] replaceArgs = new Object[]{this.htmlTemplate, ((Dimension)this.getSize().getValue()).width - 18, ((Dimension)this.getSize().getValue()).height - 18};
         this.htmlStr.setValue(this.parseTemplate(replaceArgs));
      }

      return this.htmlStr.getValue();
   }

   @Override
   public Component createNewInstance() {
      // The empty name does not leave the copy unnamed, since the constructor sets the display
      // name itself.
      Component newInstance = new LoginComponent("");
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
   public boolean isAllowedToPaste(BasicScene scene) {
      // Login widgets can never be pasted into any scene.
      return false;
   }

@Override
public String GetHelpID() {
	return "Component.Login";
}
}
