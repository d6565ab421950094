/*
 * Base for customizable components, keeping a map from property id to ComponentProperty that
 * getProperty reads and addProperty fills. addProperty replaces any property already stored under
 * the same id, and getProperty returns null for an id that was never added.
 */
package com.zenridor.editor.component.customize;

import com.zenridor.editor.component.ComponentAPI;
import com.zenridor.editor.component.property.ComponentProperty;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCustomizeComponent implements ComponentAPI {
    protected boolean resizeAble = false;
    protected  String htmlTemplate;
    protected String TemplateFolder = "component/";
    protected String TemplateFile;
    protected Map<String, ComponentProperty> properties = new HashMap<String, ComponentProperty>();
    
    public AbstractCustomizeComponent(String xmlFileName){
        initDefaultProperties();
    }

    private void initDefaultProperties(){
        
    }
   
    
    @Override
    public ComponentProperty getProperty(String propertyId){
        return properties.get(propertyId);
    }

    public void addProperty(String propertyId,ComponentProperty property) {
        properties.put(propertyId, property);
    }
    
   
    
}
