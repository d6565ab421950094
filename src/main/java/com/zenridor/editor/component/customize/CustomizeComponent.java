/*
 * Holds a customize component's name, display name, HTML file name and property list as a plain
 * bean. Setting the name also derives the icon file name as the name plus "Component", e.g.
 * "Gauge" gives "GaugeComponent", the same rule BasicCustomizeComponent applies to its icon.
 */
package com.zenridor.editor.component.customize;

import java.util.List;

public class CustomizeComponent {

    private String name;
    private String displayName;
    private String htmlFileName;
    private List<TCustomizePropertyObj> properties;
    protected String iconFileName = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.setIconFileName(name + "Component");
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHtmlFileName() {
        return htmlFileName;
    }

    public void setHtmlFileName(String htmlFileName) {
        this.htmlFileName = htmlFileName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<TCustomizePropertyObj> getProperties() {
        return properties;
    }

    public void setProperties(List<TCustomizePropertyObj> properties) {
        this.properties = properties;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }
}
