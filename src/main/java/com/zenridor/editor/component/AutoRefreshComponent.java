/*
 * Builds a resizable auto-refresh component with two animation images, a refresh interval and text
 * styling properties. It renders "autoRefresh.html" once and caches the result in htmlStr. It can
 * reset either image property to its default when the referenced image file is missing.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.PropertyUtils;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Dimension;
import java.util.HashMap;

public class AutoRefreshComponent extends Component implements IComponentWithImages {
    private static String COMPONENT_KEY = "AutoRefresh";
    private Dimension widgetMinSize =  new Dimension(190, 38);
    private Dimension widgetDefaultSize =  new Dimension(190, 38);

    private AnimationProperty.ManualRefreshTriggerImage manualRefreshTriggerImage = new AnimationProperty.ManualRefreshTriggerImage(this);
    private AnimationProperty.ManualRefreshingImage manualRefreshingImage = new AnimationProperty.ManualRefreshingImage(this);
    private AnimationProperty.AutoRefreshIntervalTimeProperty refreshIntervalTime = new AnimationProperty.AutoRefreshIntervalTimeProperty(this);

    private TextStyleProperty.TextColor textColor = new TextStyleProperty.TextColor(this);
    private TextStyleProperty.FontStyle fontStyle = new TextStyleProperty.FontStyle(this);

    public AutoRefreshComponent() {
        this(COMPONENT_KEY);
    }

    public AutoRefreshComponent(String name) {
        super(name);
        minSize.setValue(widgetMinSize);
        getSize().setValue(widgetDefaultSize);
        resizeAble= true;
        TemplateFile = "autoRefresh.html";
        iconFileName = "AutoRefreshComponent";
        nameProp.setValue(COMPONENT_KEY);

        // Default images for the idle trigger and the running refresh state;
        // checkReferencedImageFileIsExist can later fall back to these defaults when a file is
        // missing.
        manualRefreshTriggerImage.setValue(ImageObj.createDefaultImage("control_loop_green_stat.gif"));
        manualRefreshingImage.setValue(ImageObj.createDefaultImage("control_loop_green_ani.gif"));

        // The interval is stored as text, not as a number; the default is "5".
        refreshIntervalTime.setValue("5");
       
        // Component keeps properties in a LinkedHashMap, so the order of these puts fixes the
        // order in which the properties are iterated, after the base properties.
        properties.put(manualRefreshTriggerImage.getId(), manualRefreshTriggerImage);
        properties.put(manualRefreshingImage.getId(),manualRefreshingImage);
        properties.put(refreshIntervalTime.getId(),refreshIntervalTime);

        properties.put(fontStyle.getId(),fontStyle);
        properties.put(textColor.getId(), textColor);
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            // Template placeholders {0}, {1} and {2} receive the htmlTemplate field and the full
            // width and height. Unlike CircleComponent, no SWING_HTML_OFFSET is subtracted, so a
            // default 190x38 component passes 190 and 38.
            Object[] replaceArgs = {htmlTemplate, ((Dimension) this.getSize().getValue()).width, ((Dimension) this.getSize().getValue()).height};
            htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        Component newInstance = new AutoRefreshComponent();
        return newInstance;
    }

    @Override
    public String GetHelpID() {
        return "Component.AutoRefresh";
    }
    
    @Override
    public void checkReferencedImageFileIsExist() {
        // Looks each image property up by id in the property map, so the check acts on the
        // instance that is registered there.
        PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(this.getProperty(this.manualRefreshTriggerImage.getId()));
        PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(this.getProperty(this.manualRefreshingImage.getId()));        
    }

}
