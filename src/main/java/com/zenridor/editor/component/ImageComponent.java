/*
 * Provides a resizable picture component with a single background image property that defaults to
 * "Default.png". The constructor sets a 100 by 100 size, raises the maximum to 3000 by 3000, and
 * registers the image property by id. getHtmlStr parses the template once, with no arguments, and
 * keeps the result in htmlStr. checkReferencedImageFileIsExist puts the default image back when
 * the chosen file is missing.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.property.BasicProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.PropertyUtils;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Dimension;
import java.util.HashMap;

public class ImageComponent extends Component implements IComponentWithImages {

    private static String COMPONENT_KEY = "Image";
    /**
     * Declared protected and typed as ComponentProperty, so subclasses can reach the image through
     * the general property interface.
     */
    protected ComponentProperty image = new BasicProperty.BackgroundImage(this);

    public ImageComponent() {
        this(COMPONENT_KEY);
    }

    public ImageComponent(String name) {
        super(name);
        this.getSize().setValue(new Dimension(100, 100));
        // Changes the inherited maximum Dimension in place, rather than replacing the object.
        maxDimension.setSize(3000, 3000);

        this.resizeAble = true;

        this.TemplateFile = "image.html";
        this.iconFileName = "ImageComponent";

        // Only the name's value is set here. Unlike the other components, its default is left as
        // the base class sets it.
        this.nameProp.setValue(COMPONENT_KEY);

        image.setValue(ImageObj.createDefaultImage("Default.png"));
        image.setDefaultValue(ImageObj.createDefaultImage("Default.png"));
        properties.put(image.getId(), image);
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            // No replacement arguments are passed, so this template takes nothing from the size.
            htmlStr.setValue(this.parseTemplate());
        }

        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        // The copy gets an empty name, but its name property still becomes COMPONENT_KEY in the
        // constructor.
        Component newInstance = new ImageComponent("");
        return newInstance;
    }

    @Override
    public boolean isAllowedToPaste(BasicScene scene) {
        return super.isAllowedToPaste(scene);

    }

    @Override
    public void checkReferencedImageFileIsExist() {
        PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(getProperty(image.getId()));
    }

    @Override
    public String GetHelpID() {
        return "Component.Image";
    }
}
