/*
 * Builds a resizable text link with a default size of 100 by 50. The constructor sets the text and
 * the template and icon names, then registers ten properties by id. The URL and link type stay in
 * the map but are hidden, and the link type also has its property sheet disabled. getHtmlStr fills
 * the template once with the height less 18 and keeps the result in htmlStr. refreshFileReference
 * re-applies the current link target and then updates the link text through the link type.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.LinkProperty;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.component.property.UrlProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class LinkComponent extends Component implements IInplaceEditorComponent {
    private static final String COMPONENT_KEY = "Link";
    private final TextStyleProperty.FontStyle fontStyle = new TextStyleProperty.FontStyle(this);
    private final TextStyleProperty.TextColor textColor = new TextStyleProperty.TextColor(this);
    private final BasicColorProperty.BackgroundColorProperty backgroundColor = new BasicColorProperty.BackgroundColorProperty(this);
    private final TextStyleProperty.TextValue textVal = new TextStyleProperty.TextValue(this);
    /**
     * The no-fill property is created with ComponentConstants.STYLE_SET as its second argument.
     */
    private final ComponentProperty noFill = new BorderProperty.NoFill(this, ComponentConstants.STYLE_SET);
    private final UrlProperty url = new UrlProperty(this);
    private final LinkProperty.LinkType linkType = new LinkProperty.LinkType(this);
    private final LinkProperty.LinkResponseMode responseMode = new LinkProperty.LinkResponseMode(this);
    private final LinkProperty.LinkTargetProperty linkTarget = new LinkProperty.LinkTargetProperty(this);
    private final TextStyleProperty.TextAlgin textAlgin = new TextStyleProperty.TextAlgin(this);

    public LinkComponent() {
        this(COMPONENT_KEY);
    }

    public LinkComponent(String name) {
        super(name);
        getSize().setValue(new Dimension(100, 50));
        this.resizeAble = true;

        // Only the value is set, so the text has no default set by this class.
        textVal.setValue(LWEI18N.getInstance().getProperty("i18n.LinkComponent.TextVal", "Link"));

        this.TemplateFile = "link.html";
        this.iconFileName = "LinkComponent";

        properties.put(fontStyle.getId(), fontStyle);
        properties.put(textColor.getId(), textColor);
        properties.put(backgroundColor.getId(), backgroundColor);
        properties.put(noFill.getId(), noFill);
        properties.put(url.getId(), url);
        // The URL is hidden after being registered, so it stays in the map but is not visible.
        url.setVisible(false);
        properties.put(textVal.getId(), textVal);
        properties.put(linkType.getId(), linkType);
        properties.put(linkTarget.getId(), linkTarget);
        properties.put(responseMode.getId(), responseMode);
        properties.put(textAlgin.getId(), textAlgin);
        // The link type is both cut off from the property sheet and hidden, yet it stays in the
        // map for refreshFileReference to use.
        linkType.disablePropertySheet();
        linkType.setVisible(false);
        // This is set last, so the name is always COMPONENT_KEY, whatever name the constructor was
        // given.
        nameProp.setValue(COMPONENT_KEY);
    }

    /**
     * Re-applies the link target and updates the link text value.
     */
    public void refreshFileReference() {
        // Setting the target to its own current value runs the property's setValue again without
        // changing the target. The link text is updated only after that.
        linkTarget.setValue(linkTarget.getValue());
        linkType.updateLinkTextValue();
    }

    /**
     * get the html information.
     */
    @Override
    public HashMap<String, String> getHtmlStr() {
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            // The only argument is the height less 18. At the default 100 by 50 this gives 32.
            Object[] replaceArgs = new Object[] { ((Dimension) getSize().getValue()).height - 18 };
            htmlStr.setValue(this.parseTemplate(replaceArgs));
        }

        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        // The copy gets an empty name, but the constructor still sets its name property to "Link".
        Component newInstance = new LinkComponent("");
        return newInstance;
    }

    @Override
    public TextStyleProperty.TextValue getInplaceTextProperty() {
        // In-place editing changes the visible link text, not the URL or the target.
        return textVal;
    }

    @Override
    public String GetHelpID() {
        return "Component.Link";
    }

}
