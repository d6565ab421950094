/*
 * A resizable text label with font, color, background, fill and alignment, whose text value is
 * also the in-place editing target. The constructor creates each property, sets a localized
 * default text, template and icon, registers every property in the inherited map, and sets the
 * display name last. Markup is built lazily from the template with only the height as argument and
 * then cached.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.TextStyleProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class TextComponent extends Component implements IInplaceEditorComponent {
   private static String COMPONENT_KEY = "Text";
   private TextStyleProperty.FontStyle fontStyle;
   private TextStyleProperty.TextColor textColor;
   private BasicColorProperty.BackgroundColorProperty backgroundColor;
   private TextStyleProperty.TextValue textVal;
   private ComponentProperty noFill;
   private TextStyleProperty.TextAlgin textAlgin;

   public TextComponent() {
      this(COMPONENT_KEY);
   }

   public TextComponent(String name) {
      super(name);
      this.fontStyle = new TextStyleProperty.FontStyle(this);
      this.textColor = new TextStyleProperty.TextColor(this);
      // Built without the style set argument, unlike the fill property just below, which receives
      // it.
      this.backgroundColor = new BasicColorProperty.BackgroundColorProperty(this);
      this.textVal = new TextStyleProperty.TextValue(this);
      this.noFill = new BorderProperty.NoFill(this, ComponentConstants.STYLE_SET);
      this.textAlgin = new TextStyleProperty.TextAlgin(this);
      // New labels start at 100 by 57 and may be resized.
      this.getSize().setValue(new Dimension(100, 57));
      this.resizeAble = true;
      this.textVal.setValue(LWEI18N.getInstance().getProperty("i18n.TextComponent.DefaultValue", "Text"));
      this.textVal.setDefaultValue(LWEI18N.getInstance().getProperty("i18n.TextComponent.DefaultValue", "Text"));
      this.TemplateFile = "text_lable.html";
      this.iconFileName = "TextComponent";
      this.properties.put(this.fontStyle.getId(), this.fontStyle);
      this.properties.put(this.textColor.getId(), this.textColor);
      this.properties.put(this.backgroundColor.getId(), this.backgroundColor);
      this.properties.put(this.noFill.getId(), this.noFill);
      this.properties.put(this.textAlgin.getId(), this.textAlgin);
      this.properties.put(this.textVal.getId(), this.textVal);
      // The display name is always Text, whatever name was passed, so copies made with an empty
      // name still show it.
      this.nameProp.setValue(COMPONENT_KEY);
   }

   @Override
   public HashMap<String, String> getHtmlStr() {
      // Parsed only when the html entry is missing or holds the text "null"; otherwise the cached
      // markup is reused.
      if (null == this.htmlStr.getValue().get("html") || ((String)this.htmlStr.getValue().get("html")).equals("null")) {
         // Only the height less 18 is passed; at the default 57 the template receives 39.
         Object[] replaceArgs = new Object[]{((Dimension)this.getSize().getValue()).height - 18};
         this.htmlStr.setValue(this.parseTemplate(replaceArgs));
      }

      return this.htmlStr.getValue();
   }

   @Override
   public Component createNewInstance() {
      Component newInstance = new TextComponent("");
      return newInstance;
   }

   @Override
   public TextStyleProperty.TextValue getInplaceTextProperty() {
      return this.textVal;
   }

@Override
public String GetHelpID() {
	return "Component.Text";
}
}
