/*
 * Holds a component's URL as a string. A value is accepted only when the whole string matches an
 * http, https, ftp or file URL pattern; rejected input leaves everything unchanged. Each accepted
 * value also updates the component's link properties. Those properties are looked up by ID on the
 * owning component and cached after the first non-null lookup.
 */
package com.zenridor.editor.component.property;

import com.zenridor.core.filetype.pdf.LinkObj;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;

import java.text.MessageFormat;
import java.util.regex.Pattern;

public class UrlProperty extends BasicStringProperty {

    /**
     * Referenced the linkValue property
     *
     */
    private LinkProperty.LinkTargetProperty linkValueProperty;
    /**
     * Referenced the linkType property
     *
     */
    private LinkProperty.LinkType linkTypeProperty;
    /**
     * Referenced the linkResponseMode property
     *
     */
    private LinkProperty.LinkResponseMode linkResponseMode;
    /**
     * Const text
     *
     */
    private final String DEFAULT_HTTP_TEXT = "http://";

    public UrlProperty(Component compObj) {
        super("PROPERTY_Url", compObj, ComponentConstants.VALUES_SET, true);
        this.propertyValue = DEFAULT_HTTP_TEXT;
        setDefaultValue(DEFAULT_HTTP_TEXT);
    }

    private String urlCheck(String url) {
        if (url.indexOf("http://") == -1) {
            url = "http://" + url;

        }
        return url;
    }

    private boolean checkFormat(String url) {
        String pattern = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        return Pattern.matches(pattern, url);
    }

    @Override
    public void setValue(String val) {
         // Invalid input returns silently, with no event and no change to the link properties.
         if (!this.checkFormat(val)) {
            return;
        }
        String oldVal = this.propertyValue;
        this.propertyValue = val;
        if (oldVal != null && !val.equals(oldVal)) {
            fire(propertyName, oldVal, val);
        }

        // Runs for each accepted value, even one equal to the current value.
        this.compatibilityForLinkComponent(val);
    }

    /**
     * Keeps the link properties in step with this URL: resets the link
     * response mode and link type, and puts the URL into the link target when
     * that one is still empty or the default text.
     *
     * @param val
     */
    private void compatibilityForLinkComponent(String val) {
        if (null != this.getLinkResponseMode()) {
            // Link response mode and link type are both reset to "0" whenever a URL is accepted.
            this.getLinkResponseMode().setValue("0");
        }
        if (null != this.getLinkType()) {
            this.getLinkType().setValue("0");
        }
        if (null != this.getLinkValueProperty()) {
            LinkObj linkObj = this.getLinkValueProperty().getValue();
            if (null == linkObj.getUrl()
                    || linkObj.getUrl().isEmpty()
                    || linkObj.getUrl().trim().equals(DEFAULT_HTTP_TEXT)) {
                linkObj.setUrl(val);
                this.getLinkValueProperty().setValue(linkObj);
            }
        }
    }

    @Override
    public String getValue() {
        return this.propertyValue;
    }

    @Override
    public String getJSInterface(String wgtID, String url) {
        String template = "editJs.updateUrl(\"{0}\",\"{1}\")";
        String js_api = MessageFormat.format(template, wgtID, url);
        return js_api;
    }

    /**
     * Get the Link Property
     *
     * @return
     */
    private LinkProperty.LinkTargetProperty getLinkValueProperty() {
        // The result is cached only when non-null, so a missing property is looked up again on the
        // next call; the cast fails if the ID maps to another property type.
        if (null == this.linkValueProperty) {
            this.linkValueProperty = (LinkProperty.LinkTargetProperty) this.component.getProperty("PROPERTY_LINK_TARGET");
        }
        return this.linkValueProperty;
    }

    /**
     * Get the LinkType Property
     *
     * @return
     */
    private LinkProperty.LinkType getLinkType() {
        if (null == this.linkTypeProperty) {
            this.linkTypeProperty = (LinkProperty.LinkType) this.component.getProperty("PROPERTY_LINK_TYPE");
        }
        return this.linkTypeProperty;
    }

    /**
     * Get the LinkResponseMode Property
     *
     * @return
     */
    private LinkProperty.LinkResponseMode getLinkResponseMode() {
        if (null == this.linkResponseMode) {
            this.linkResponseMode = (LinkProperty.LinkResponseMode) this.component.getProperty("PROPERTY_LINK_RESPONSE_MODE");
        }
        return this.linkResponseMode;
    }
}
