/*
 * Maps the root CustomizeComponent XML element onto fields through JAXB field access. This gives
 * the editor the component's type, group, names, HTML template, size, properties and resource
 * lists. Getters return the stored values, except that the group and the display name are resolved
 * when read.
 */
package com.zenridor.editor.component.customize;

import com.zenridor.common.LWEI18N;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "CustomizeComponent")
public class TCustomizeComponentObj {

    @XmlAttribute(name = "type", required = true)
    private String type;
    @XmlAttribute(name = "group", required = false)
    private String group;
    @XmlElement(required = true)
    private String name;
    @XmlElement(required = true)
    private String displayName;
    @XmlElement(required = true)
    private String htmlFileName;
    @XmlElement(name = "size", required = true)
    private TComoponentSize size;
    @XmlElementWrapper(name = "properties", required = true)
    @XmlElement(name = "ComponentProperty", required = true)
    private List<TCustomizePropertyObj> properties;
    /**
     * Read from a customizeJS wrapper with one file child per entry, e.g. a customizeJS element
     * holding file "js/app.js". The entries are paths relative to the component's directory,
     * written with '/' separators.
     */
    @XmlElementWrapper(name = "customizeJS", required = true)
    @XmlElement(name = "file", required = false)
    private List<String> jsFiles;
    /**
     * Uses the same layout under a customizeCSS wrapper; both lists use the element name file.
     */
    @XmlElementWrapper(name = "customizeCSS", required = true)
    @XmlElement(name = "file", required = false)
    private List<String> cssFiles;

    /**
     * A missing or empty group is replaced by "Customiz" and written back to the field, so later
     * calls return it directly.
     */
    public String getGroup() {
        if (group == null || group.equals("")) {
            group = "Customiz";
        }
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        // Looks up the key "i18n.Component.Customize.Name." plus the name, passing the XML display
        // name as the fallback; for the name "Gauge" the key is
        // "i18n.Component.Customize.Name.Gauge". setDisplayName therefore changes only that
        // fallback.
        return LWEI18N.getInstance().getProperty("i18n.Component.Customize.Name." + name, displayName);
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

    public TComoponentSize getSize() {
        return size;
    }

    public void setSize(TComoponentSize size) {
        this.size = size;
    }

    public List<String> getJsFiles() {
        return jsFiles;
    }

    public void setJsFiles(List<String> jsFiles) {
        this.jsFiles = jsFiles;
    }

    public List<String> getCssFiles() {
        return cssFiles;
    }

    public void setCssFiles(List<String> cssFiles) {
        this.cssFiles = cssFiles;
    }

    /**
     * CustomizeComponentFactory compares this value case-insensitively to choose the component
     * class.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
