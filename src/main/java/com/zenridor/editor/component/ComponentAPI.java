/*
 * Contract the editor uses for every component: resize flag, property map and listeners, identity,
 * location and size, rotation, z-order, HTML generation, fresh instances for the palette, and
 * whether pasting into a scene is allowed. Component implements all of it.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.property.BasicProperty;
import com.zenridor.editor.component.property.BoundsProperty;
import com.zenridor.editor.component.property.ComponentProperty;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

public interface ComponentAPI {
    /**
     * Subtracted from width and height before HTML rendering, in Component.getHtmlStr and
     * CircleComponent, so a 100-pixel side becomes 82.
     */
    public final static int SWING_HTML_OFFSET= 18;
    
    public boolean isResizeAble();    
    public void setResizeAble(boolean resizeAble);
    public Map<String,ComponentProperty> getProperties();
    public void addPropertyListener(PropertyChangeListener wgt);    
    public void removePropertyListener(PropertyChangeListener wgt);
    public String getId();    
    public void setId(String id);
    public String getName();
    public void setName(String name);
    public BoundsProperty.Location getLocation();   
    public void setLocation(Point point);
    public BoundsProperty.Size getSize();

    public BasicProperty.Degree getDegree();
    
    public BasicProperty.ZIndex getZIndex();    
    public ComponentProperty getProperty(String id);
    public Dimension getComponentMinSize();
    public Dimension getComponentMaxSize();   
    public void setMaxPosition(Point pos);
    /**
     * The implementations shown return a map with "html" and, from template parsing, "script"
     * entries.
     */
    public HashMap<String, String> getHtmlStr();      
    public void setHtmlStr(String htmlStr);
    public String getHtml();
    /**
     * The implementations shown return a new object built with the no-argument constructor, so
     * none of this instance's property values carry over.
     */
    public Component createNewInstance();
    public boolean isAllowedToPaste(BasicScene scene);
    
}
