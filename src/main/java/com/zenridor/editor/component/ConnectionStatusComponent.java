/*
 * Builds a resizable status widget that shows one image and text for the connected state and
 * another pair for the disconnected state. The constructor sets the size limits, the texts, the
 * images, and the template and icon names. It then registers six properties in the inherited
 * properties map, each keyed by its own id. getHtmlStr fills the template once with the current
 * width and height and keeps the result in htmlStr. checkReferencedImageFileIsExist resets either
 * image property to its default when its file is missing.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.PropertyUtils;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Dimension;
import java.util.HashMap;

public class ConnectionStatusComponent extends Component implements IComponentWithImages {

    private static String COMPONENT_KEY = "ConnectionStatus";
    /**
     * The minimum is 70 by 38. The default size set in the constructor, 130 by 38, is already at
     * the minimum height, so the widget can grow taller but not shorter.
     */
    private Dimension widgetMinSize = new Dimension(70, 38);
    private AnimationProperty.ConnectedImage connectedImage = new AnimationProperty.ConnectedImage(this);
    private AnimationProperty.DisconnectedImage disconnectedImage = new AnimationProperty.DisconnectedImage(this);
    private AnimationProperty.ConnectedText connectedText = new AnimationProperty.ConnectedText(this);
    private AnimationProperty.DisconnectedText disconnectedText = new AnimationProperty.DisconnectedText(this);
    private TextStyleProperty.TextColor textColor = new TextStyleProperty.TextColor(this);
    private TextStyleProperty.FontStyle fontStyle = new TextStyleProperty.FontStyle(this);

    public ConnectionStatusComponent() {
        // The no-argument form passes COMPONENT_KEY as the name, so both constructors end with the
        // same defaults.
        this(COMPONENT_KEY);
    }

    public ConnectionStatusComponent(String name) {
        super(name);
        minSize.setValue(widgetMinSize);
        this.getSize().setValue(new Dimension(130, 38));
        resizeAble = true;

        // The value and the default come from the same lookup, so the property starts out equal to
        // its default. The disconnected text below follows the same pattern.
        connectedText.setValue(LWEI18N.getInstance().getProperty("i18n.ConnectionStatusComponent.DefaultValue.Connected", "Connected"));
        connectedText.setDefaultValue(LWEI18N.getInstance().getProperty("i18n.ConnectionStatusComponent.DefaultValue.Connected", "Connected"));	
        disconnectedText.setValue(LWEI18N.getInstance().getProperty("i18n.ConnectionStatusComponent.DefaultValue.Disconnected", "Disconnected"));
        disconnectedText.setDefaultValue(LWEI18N.getInstance().getProperty("i18n.ConnectionStatusComponent.DefaultValue.Disconnected", "Disconnected"));
        
        this.TemplateFile = "connectionStatus.html";
        this.iconFileName = "ConnectionStatusComponent";

        // This runs after super(name), so the name property is always COMPONENT_KEY, whatever name
        // the constructor was given.
        this.nameProp.setValue(COMPONENT_KEY);
        this.nameProp.setDefaultValue(COMPONENT_KEY);

        connectedImage.setValue(ImageObj.createDefaultImage("connected.png"));
        connectedImage.setDefaultValue(ImageObj.createDefaultImage("connected.png"));
        disconnectedImage.setValue(ImageObj.createDefaultImage("disconnected.png"));
        disconnectedImage.setDefaultValue(ImageObj.createDefaultImage("disconnected.png"));

        // Only once these six entries are in the shared properties map do they join the base
        // properties looked up by id, as checkReferencedImageFileIsExist does.
        properties.put(connectedImage.getId(), connectedImage);
        properties.put(disconnectedImage.getId(), disconnectedImage);
        properties.put(connectedText.getId(), connectedText);
        properties.put(disconnectedText.getId(), disconnectedText);
        properties.put(fontStyle.getId(), fontStyle);
        properties.put(textColor.getId(), textColor);
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
    	// The template is parsed only when the html entry is null or the literal string "null".
    	// Otherwise the earlier map is returned unchanged.
    	if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
    		// The arguments are the template, then the width, then the height. At the default size
    		// this gives htmlTemplate, 130 and 38.
    		Object[] replaceArgs = new Object[]{htmlTemplate,
    				                            ((Dimension) getSize().getValue()).width,
    			                                ((Dimension) getSize().getValue()).height};
            
            htmlStr.setValue(this.parseTemplate(replaceArgs));
    	}
        
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        // The copy is built with the no-argument constructor, so it gets the defaults rather than
        // this component's current values.
        Component newInstance = new ConnectionStatusComponent();
        return newInstance;
    }

    @Override
    public String GetHelpID() {
        return "Component.ConnectionStatus";
    }

    @Override
    public void checkReferencedImageFileIsExist() {
        // The two image properties are checked one at a time, so one can fall back to its default
        // while the other keeps a custom file.
        PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(getProperty(connectedImage.getId()));
        PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(getProperty(disconnectedImage.getId()));
    }
}
