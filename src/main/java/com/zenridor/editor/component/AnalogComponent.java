/*
 * Base class for widgets bound to an analog block. It sets the block format to unsigned and
 * registers block format, max (1000) and min (0) in the property map. The two refresh methods are
 * empty hooks that subclasses override to keep max and min in range. getHtmlStr throws, so a
 * subclass must supply the rendering.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.BasicStringProperty;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.libs.Logo8;

import java.util.HashMap;

public class AnalogComponent extends LogoComponent {

    /**
     * Max value property.
     */
    protected AnimationProperty.MaxValueProperty maxVal = new AnimationProperty.MaxValueProperty(this);
    
    /**
     * Min value property.
     */
    protected AnimationProperty.MinValueProperty minVal = new AnimationProperty.MinValueProperty(this);
    
    /**
     * Unsigned block format is both the value and the default for every analog subclass unless the
     * subclass changes it.
     */
    public AnalogComponent(String name)
    {
        super(name);
        this.blockFormat.setValue(Logo8.BLOCK_FORMAT_UNSIGNED);
        this.blockFormat.setDefaultValue(Logo8.BLOCK_FORMAT_UNSIGNED);
        this.maxVal.setValue("1000");
        this.maxVal.setDefaultValue("1000");
        this.minVal.setValue("0");
        this.minVal.setDefaultValue("0");
        this.properties.put(this.blockFormat.getId(), this.blockFormat);
        this.properties.put(this.maxVal.getId(), this.maxVal);
        this.properties.put(this.minVal.getId(), this.minVal);

    }
    
    /**
     * Throws UnsupportedOperationException. Each concrete subclass overrides this to render its
     * own template.
     */
    @Override
    public HashMap<String, String> getHtmlStr() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Create new component instance.
     *
     * @return New instance of component.
     */
    @Override
    public Component createNewInstance()
    {
        // Created with an empty name, unlike the subclasses, which pass their keys.
        Component newInstance = new AnalogComponent("");

        return newInstance;
    }
    
    /**
     * Return the value of blockFormat.
     *
     * @return Value of blockFormat.
     */
    @Override
    public AnalogFormatProperty.BlockFormatProperty getBlockFormat()
    {
        return blockFormat;
    }
    
    /**
     * Return the value of blockAddress.
     *
     * @return Value of blockAddress.
     */
    public TextStyleProperty.BlockAddress getBlockAddress()
    {
        return blockAddress;
    }
    
    /**
     * Removes entries by the ids of this class's max/min fields. Subclasses call it before
     * registering their own range properties.
     */
    public void removeMaxMinProperty(){
        properties.remove(maxVal.getId());
        properties.remove(minVal.getId());
    }
    
    public BasicStringProperty getMaxVal(){
        return this.maxVal;
    }
    
    public BasicStringProperty getMinVal(){
        return this.minVal;
    }
    
    /**
     * No-op here. Subclasses override it to clamp max/min to the block's range.
     */
    public void refreshMaxMinProperty(){
        
    }
    
    /**
     * No-op here. Subclasses override it to re-format max/min when the decimal count changes.
     */
    public void refreshDecimalMaxMinProperty(String oldDecimalNum, String newDecimalNum){
        
    }
    
}
