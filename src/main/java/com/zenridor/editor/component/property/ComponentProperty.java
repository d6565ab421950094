/*
 * Abstract base of each editor property: a FeatureDescriptor that holds a typed value and default,
 * the owning component, a localized display name and property-sheet attributes. Subclasses
 * implement setValue and call fire when a value changes, and fire passes a PropertyChangeEvent
 * synchronously to each registered listener. Listeners are held through NetBeans weak wrappers, so
 * registration alone does not keep them alive. Subclasses also convert values to editJs script
 * strings and to and from XML text.
 */
package com.zenridor.editor.component.property;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenridor.common.LWEI18N;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.property.model.ImageObj;

import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.openide.util.WeakListeners;

public abstract class ComponentProperty<T> extends FeatureDescriptor {

    /**
     * Stores the weak wrappers rather than the listeners; the synchronized list guards each add,
     * remove and toArray call.
     */
    private List listeners =
            Collections.synchronizedList(new LinkedList());
    /**
     * Maps each listener to its wrapper so removeListener finds the same object addListener
     * stored; weak keys let an entry go once its listener is collected.
     */
    private final Map<PropertyChangeListener, PropertyChangeListener> weakWrappers =
            Collections.synchronizedMap(new WeakHashMap<PropertyChangeListener, PropertyChangeListener>());
    protected String filePath = "";
    protected String propertyGroup;
    protected T propertyValue;
    protected final String FILEPATH = "img/";
    private String id;
    /**
     * 属性名称，用于匹配国际化属性
     */
    protected String propertyName;
    protected Component component;
    protected Boolean enabled = true;
    protected Class valueClassType;
    protected T propertyDefaultValue;
    protected Boolean visible = true;
    protected String jsMethod = "";

    /**
     * 设置属性值
     *
     * @param val
     */
    public abstract void setValue(T val);
    
    public void setDefaultValue(T val) {
        this.propertyDefaultValue = val;
    }

    public abstract String getJSInterface(String wgtID, T newVal);

    public abstract String getXmlValueFromPropertyValue();

    public abstract T getPropertyValueFromXmlString(String xmlValue);

    public ComponentProperty() {
    }

    /**
     * The id keeps the raw key while propertyName gets the localized form. initialPropertyItem
     * runs last and is overridable, so a subclass override runs before that subclass's own field
     * initializers and constructor body.
     */
    public ComponentProperty(String propName, Component compObj, Class valueType, String groupKey, boolean isEnable, T defaultValue, boolean isVisible) {
        setId(propName);
        this.propertyName = this.getCompNodeName(propName);
        component = compObj;
        propertyGroup = groupKey;
        valueClassType = valueType;
        enabled = isEnable;
        visible = isVisible;
        propertyDefaultValue = defaultValue;
        this.initialPropertyItem(valueType);
    }

    public ComponentProperty(String propName, Component compObj, Class valueType, String groupKey, boolean isEnable) {
        this(propName, compObj, valueType, groupKey, isEnable, null, true);
    }

    public ComponentProperty(String propName, Component compObj, Class valueType, String groupKey, boolean isEnable, boolean isVisible) {
        this(propName, compObj, valueType, groupKey, isEnable, null, isVisible);
    }

    public void initialPropertyItem(Class valueType) {
        setName(this.propertyName);
    }

    public String getPropertyGroup() {
        return propertyGroup;
    }

    public void setPropertyGroup(String propertyGroup) {
        this.propertyGroup = propertyGroup;
    }

    public Class getValueClassType() {
        return valueClassType;
    }

    /**
     * 设置文件路径，并触发属性值变更事件
     */
    public void setFileUrl(String fileUrl) {
        String oldPath = this.filePath;
        this.filePath = fileUrl;
        // The path starts as the empty string, so the first real path fires; the event values are
        // ImageObj wrappers around the paths, not strings.
        if ((oldPath != null) && !oldPath.equals(this.filePath)) {
            fire(propertyName, new ImageObj(oldPath), new ImageObj(fileUrl));
        }
    }

    /**
     * 获取文件路径
     *
     * @return 路径
     */
    public String getFileUrl() {
        return this.filePath;
    }

    /**
     * 设置属性在属性面板中禁用
     */
    public void disablePropertySheet() {
        enabled = false;
        setValue("canEditAsText", Boolean.valueOf(false));// NOI18N
        setValue("canEdit", Boolean.valueOf(false));// NOI18N
        setName(propertyName);
    }

    /**
     * 设置属性在属性面板中启用
     */
    public void enablePropertySheet() {
        // Enabling delegates to disableEditAsText, so the property ends up editable but not as
        // text.
        this.disableEditAsText();
    }

    /**
     * 设置属性值不可按文本编辑
     */
    public void disableEditAsText() {
        enabled = true;
        setValue("canEditAsText", Boolean.valueOf(false));// NOI18N
        setValue("canEdit", Boolean.valueOf(true));// NOI18N
        setName(propertyName);
    }

    /**
     * 设置属性值可按文本编辑
     */
    public void enableEditAsText() {
        enabled = true;
        setValue("canEditAsText", Boolean.valueOf(true));// NOI18N
        setValue("canEdit", Boolean.valueOf(true));// NOI18N
        setName(propertyName);
    }

    /**
     * 返回属性值
     *
     * @return 属性值
     */
    public T getValue() {
        return propertyValue;
    }

    /**
     * 获得属性值的启用状态
     *
     * @return 启用状态
     */
    public Boolean isEnabled() {
        return enabled;
    }

    /**
     * 返回属性默认值
     *
     * @return 默认值
     */
    public T getDefaultValue() {
        return propertyDefaultValue;
    }

    /**
     * 返回组件名称
     *
     * @return 组件名称
     */
    public String getComponentName() {
        return component.getName();
    }

    public final String getCompNodeName(String key) {
        // Looks up i18n. followed by the key and falls back to the key itself; PROPERTY_Size reads
        // i18n.PROPERTY_Size and returns PROPERTY_Size when no entry exists.
        String name = (String) LWEI18N.getInstance().getProperty("i18n." + key, key);
        return name;
    }

    public void addListener(PropertyChangeListener pcl) {
        // An existing wrapper for the same listener is reused, but it is still appended again, so
        // adding twice delivers each event twice and each removeListener call removes one entry.
        PropertyChangeListener weak = weakWrappers.get(pcl);
        if (weak == null) {
            weak = WeakListeners.propertyChange(pcl, this);
            weakWrappers.put(pcl, weak);
        }
        listeners.add(weak);
    }

    public void removeListener(PropertyChangeListener pcl) {
        PropertyChangeListener weak = weakWrappers.get(pcl);
        if (weak != null) {
            listeners.remove(weak);
        }
    }

    protected void fire(String propertyName, Object old, Object nue) {
        // Copying to an array first lets listeners add or remove registrations during dispatch;
        // there is no old-versus-new check here, so each subclass decides when to call it.
        PropertyChangeListener[] pcls = (PropertyChangeListener[]) listeners.toArray(new PropertyChangeListener[0]);
        for (int i = 0; i < pcls.length; i++) {
            pcls[i].propertyChange(new PropertyChangeEvent(this, propertyName, old, nue));
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        this.visible = isVisible;
        setHidden(false);
    }

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public String getJsMethod() {
        return jsMethod;
    }

    public void setJsMethod(String jsMethod) {
        this.jsMethod = jsMethod;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * 组装自定义js方法，将计算好的参数set进js
     */
    protected String getCustomizeJSMethod(String wgtID, Map<String, String> paraMap) {
        String js = this.getJsMethod();
        // Keeps the text between the last slash and the first opening parenthesis, so jsMethod
        // must contain an opening parenthesis after any slash. Example: jsMethod
        // lib/resizeBox(w,h) with width 120 and height 80 yields
        // resizeBox('wgt1','{"width":"120","height":"80"}'), though HashMap order may swap the two
        // keys.
        js = js.substring(js.lastIndexOf("/") + 1, js.indexOf("("));
        Gson gson2 = new GsonBuilder().enableComplexMapKeySerialization().create();
        String json = gson2.toJson(paraMap);
        return js + "('" + wgtID + "','" + json + "')";
    }
}
