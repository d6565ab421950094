/*
 * A push button widget bound to a tag, drawn from on and off images and texts, with text style
 * properties and a hidden mode and frequency. The mouse mode is created in the hook the superclass
 * constructor calls, while every other property is created in this constructor after super
 * returns. Markup is built lazily from the template using the size less 18 per axis and then
 * cached. On request, image properties whose files are gone fall back to their defaults.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.comm.transfer.BundleUtil;
import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.PropertyUtils;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.component.property.model.ImageObj;
import com.zenridor.libs.Logo8;

import java.awt.Dimension;
import java.util.HashMap;

public class PushButtonComponent extends DigitalComponent implements IComponentWithImages {
   private static String COMPONENT_KEY = "COMPONENT_PushButton";
   private final AnimationProperty.OnImage onImage;
   private final AnimationProperty.OffImage offImage;
   private final AnimationProperty.OnText onText;
   private final AnimationProperty.OffText offText;
   /**
    * This field has an initializer, so it is created only after the superclass constructor returns
    * and cannot be used from preAddProperties.
    */
   private final LogoBindingProperty.Mode mode = new LogoBindingProperty.Mode(this, true);
   private final AnimationProperty.Frequency frequency;
   /**
    * Left non-final and without an initializer because it is assigned during the superclass
    * constructor; an initializer would run afterwards and replace that object.
    */
   private LogoBindingProperty.MouseMode mouseMode;
   private TextStyleProperty.TextAlgin textAlgin;
   private TextStyleProperty.TextColor textColor;
   private TextStyleProperty.FontStyle fontStyle;

   public PushButtonComponent() {
      // The bundled string is only the constructor name; the display name is set below from an
      // i18n lookup.
      this(BundleUtil.getString("COMPONENT_PushButton"));
   }

   // Called from the superclass constructor, before this class's fields are set
   @Override
   protected void preAddProperties() {
      this.mouseMode = new LogoBindingProperty.MouseMode(this);
      // The constructor later replaces this with click as both value and default.
      this.mouseMode.setValue(Logo8.MOUSEMODE_HOLD);
      this.properties.put(this.mouseMode.getId(), this.mouseMode);
   }

   public PushButtonComponent(String name) {
      super(name);
      this.onImage = new AnimationProperty.OnImage(this);
      this.offImage = new AnimationProperty.OffImage(this);
      this.onText = new AnimationProperty.OnText(this);
      this.offText = new AnimationProperty.PushButtonOffText(this);
      this.frequency = new AnimationProperty.Frequency(this);
      this.textAlgin = new TextStyleProperty.TextAlgin(this);
      this.textColor = new TextStyleProperty.TextColor(this);
      this.fontStyle = new TextStyleProperty.FontStyle(this);
      this.getSize().setValue(new Dimension(100, 100));
      this.resizeAble = true;
      this.onText.setValue(LWEI18N.getInstance().getProperty("i18n.CustomizedComponent.DefaultValue.On", "ON"));
      this.onText.setDefaultValue(LWEI18N.getInstance().getProperty("i18n.CustomizedComponent.DefaultValue.On", "ON"));
      this.offText.setValue(LWEI18N.getInstance().getProperty("i18n.CustomizedComponent.DefaultValue.Off", "OFF"));
      this.offText.setDefaultValue(LWEI18N.getInstance().getProperty("i18n.CustomizedComponent.DefaultValue.Off", "OFF"));
      this.TemplateFile = "pushButton.html";
      this.iconFileName = "PushButtonComponent";
      this.nameProp.setValue(LWEI18N.getInstance().getProperty("i18n.COMPONENT_PushButton", "Push Button"));
      this.onImage.setValue(ImageObj.createDefaultImage("pb_go.png"));
      this.onImage.setDefaultValue(ImageObj.createDefaultImage("pb_go.png"));
      this.offImage.setValue(ImageObj.createDefaultImage("pb_stop.png"));
      this.offImage.setDefaultValue(ImageObj.createDefaultImage("pb_stop.png"));
      // Mode is forced true and then hidden from the sheet; frequency is hidden too and holds
      // 1000.
      this.mode.setValue(Boolean.valueOf(true));
      this.properties.put(this.onImage.getId(), this.onImage);
      this.properties.put(this.offImage.getId(), this.offImage);
      this.properties.put(this.onText.getId(), this.onText);
      this.properties.put(this.offText.getId(), this.offText);
      this.properties.put(this.mode.getId(), this.mode);
      this.properties.put(this.frequency.getId(), this.frequency);
      this.properties.put(this.fontStyle.getId(), this.fontStyle);
      this.properties.put(this.textColor.getId(), this.textColor);
      this.properties.put(this.textAlgin.getId(), this.textAlgin);
      this.mode.setVisible(false);
      this.frequency.setVisible(false);
      this.frequency.setValue(Integer.valueOf(1000));
      this.mouseMode.setValue(Logo8.MOUSEMODE_CLICK);
      this.mouseMode.setDefaultValue(Logo8.MOUSEMODE_CLICK);
   }

   @Override
   public Component createNewInstance() {
      Component newInstance = new PushButtonComponent("");
      return newInstance;
   }

   @Override
   public HashMap<String, String> getHtmlStr() {
      Object[] replaceArgs;
      // Rebuilt only when the html entry is missing or holds the text "null".
      if (null == this.htmlStr.getValue().get("html") || ((String)this.htmlStr.getValue().get("html")).equals("null")) {
         // At the default 100 by 100 size the template receives 82 and 82.
         replaceArgs = new Object[]{this.htmlTemplate, ((Dimension)this.getSize().getValue()).width - 18, ((Dimension)this.getSize().getValue()).height - 18};
         this.htmlStr.setValue(this.parseTemplate(replaceArgs));
      }

      return this.htmlStr.getValue();
   }

@Override
public String GetHelpID() {
	return "Component.PushButton";
}

@Override
public void checkReferencedImageFileIsExist() {
	// Each image is looked up by id in the property map, so the registered objects are checked,
	// and each is reset only if its file is missing.
	PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(getProperty(onImage.getId()));
	PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(getProperty(offImage.getId()));
}
}
