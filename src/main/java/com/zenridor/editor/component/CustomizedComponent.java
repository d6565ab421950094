/*
 * Builds a two-state image button on top of DigitalComponent, so it also carries the bit block
 * format registered there. The constructor sets a 100 by 100 size, empty on and off texts, default
 * on and off images and the mode default. It then registers eight properties by id. getHtmlStr
 * fills the template once with the width and height each reduced by 18 and keeps the result in
 * htmlStr. In-place text editing goes to the off text only.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.BasicStringProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.PropertyUtils;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Dimension;
import java.util.HashMap;

public class CustomizedComponent extends DigitalComponent
		implements IInplaceEditorComponent, IComponentWithImages {

	/**
	 * The key "SwitchButton" is used as the component name, and with a "Component." prefix as the
	 * help id.
	 */
	private static String COMPONENT_KEY = "SwitchButton";
	private AnimationProperty.OnImage onImage = new AnimationProperty.OnImage(this);
	private AnimationProperty.OffImage offImage = new AnimationProperty.OffImage(this);
	private AnimationProperty.OnText onText = new AnimationProperty.OnText(this);
	private AnimationProperty.OffText offText = new AnimationProperty.OffText(this);
	/**
	 * The mode is created with true as its second argument. The constructor later sets only its
	 * default to false, not its value.
	 */
	private LogoBindingProperty.Mode mode = new LogoBindingProperty.Mode(this, true);
	private TextStyleProperty.TextAlgin textAlgin = new TextStyleProperty.TextAlgin(this);
	private TextStyleProperty.TextColor textColor = new TextStyleProperty.TextColor(this);
	private TextStyleProperty.FontStyle fontStyle = new TextStyleProperty.FontStyle(this);

	public CustomizedComponent() {
		this(COMPONENT_KEY);
	}

	public CustomizedComponent(String name) {
		super(name);
		this.getSize().setValue(new Dimension(100, 100));
		this.resizeAble = true;

		// With both texts empty, a new button shows only its images until the texts are edited.
		onText.setValue("");
		onText.setDefaultValue("");
		offText.setValue("");
		offText.setDefaultValue("");

		this.TemplateFile = "customized.html";
		this.iconFileName = "CustomizedComponent";

		this.nameProp.setValue(COMPONENT_KEY);
		this.nameProp.setDefaultValue(COMPONENT_KEY);

		// Value and default use the same file names, so checkReferencedImageFileIsExist has these
		// images to fall back to.
		onImage.setValue(ImageObj.createDefaultImage("switch_button_on.png"));
		onImage.setDefaultValue(ImageObj.createDefaultImage("switch_button_on.png"));
		offImage.setValue(ImageObj.createDefaultImage("switch_button_off.png"));
		offImage.setDefaultValue(ImageObj.createDefaultImage("switch_button_off.png"));

		mode.setDefaultValue(false);

		properties.put(onImage.getId(), onImage);
		properties.put(offImage.getId(), offImage);
		properties.put(onText.getId(), onText);
		properties.put(offText.getId(), offText);
		properties.put(mode.getId(), mode);
		properties.put(fontStyle.getId(), fontStyle);
		properties.put(textColor.getId(), textColor);
		properties.put(textAlgin.getId(), textAlgin);

	}

	/**
	 * @return  HashMap<String,String> String of script & head in html
	 */
    @Override
    public HashMap<String, String> getHtmlStr() {
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            // 18 is taken from each side. At the default 100 by 100 the template receives 82 and
            // 82.
            Object[] replaceArgs = new Object[] { this.htmlTemplate, ((Dimension) getSize().getValue()).width - 18, ((Dimension) getSize().getValue()).height - 18 };
            
            htmlStr.setValue(this.parseTemplate(replaceArgs));
        }

        return htmlStr.getValue();
    }

	@Override
	public Component createNewInstance() {
		// The copy is built with the no-argument constructor, so a name given to this instance, as
		// the factory does, is not carried over.
		Component newInstance = new CustomizedComponent();
		return newInstance;
	}

	@Override
	public BasicStringProperty getInplaceTextProperty() {
		// Only the off text is edited in place. The on text can be changed only through its
		// property.
		return offText;
	}

	@Override
	public String GetHelpID() {
		return "Component.SwitchButton";
	}

	@Override
	public void checkReferencedImageFileIsExist() {
		PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(getProperty(onImage.getId()));
		PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(getProperty(offImage.getId()));
	}

	/**
	 * @return whether set this property to be true or false
	 */
	public boolean getModevalue() {
		// Returns the mode property's current value, not its default.
		return mode.getValue();
	}
}
