/*
 * Defines an analog bar widget. The bar has its own max, min, scale, bar colour, border colour,
 * decimal-places and font properties. These are registered in the inherited property map in place
 * of the base max and min. getHtmlStr renders the widget from analogBar.html. It derives inner bar
 * dimensions from the current size and adds the max and min strings, and the result stays cached
 * in htmlStr until its "html" entry is null or the text "null". refreshMaxMinProperty clamps max
 * and min to the range that DataBindingUtils computes for the block format and address, then
 * rewrites both with the current decimal-place count. refreshDecimalMaxMinProperty only rewrites
 * them.
 */
package com.zenridor.editor.component;

import com.zenridor.common.NumberUtil;
import com.zenridor.editor.component.property.AnalogBarDynamicColorProperty;
import com.zenridor.editor.component.property.AnalogBarProperty;
import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.libs.DataBindingUtils;

import java.awt.Dimension;
import java.util.HashMap;

/**
 * Bar widget bound to an analog block, with read-only mode and its own max/min properties.
 */
public class AnalogBarComponent extends AnalogComponent
{

    /**
     * Component key. Used for creating component instance.
     */
    private static String COMPONENT_KEY = "AnalogBar";
    
    /**
     * Max value property.
     */
    private AnimationProperty.AnalogBarMaxValueProperty maxVal = new AnimationProperty.AnalogBarMaxValueProperty(this);
    
    /**
     * Min value property.
     */
    private AnimationProperty.AnalogBarMinValueProperty minVal = new AnimationProperty.AnalogBarMinValueProperty(this);

    /**
     * Scale property, initialised to 10.0 and hidden from the property list in the constructor.
     */
    private AnimationProperty.AnalogBarScaleValueProperty scaleVal = new AnimationProperty.AnalogBarScaleValueProperty(this);
    
    /**
     * Bar colour property, registered in the property map by the constructor.
     */
    protected AnalogBarDynamicColorProperty barColor = new AnalogBarDynamicColorProperty(this);

    protected BorderProperty.AnalogBarBorderColor borderColor = new BorderProperty.AnalogBarBorderColor(this);
    
    /**
     * Decimal-place count read by both refresh methods. It is registered but hidden.
     */
    private ComponentProperty decimalPalces = new AnalogFormatProperty.AnalogBarDecimalPalcesProperty(this);
    
    private AnalogBarProperty.FontStyle fontStyle = new AnalogBarProperty.FontStyle(this);
    
    private AnalogBarProperty.FontColor fontColor = new AnalogBarProperty.FontColor(this);

    /**
     * Minimum widget size
     */
    private Dimension widgetMinSize = new Dimension(70, 70);

    /**
     * Default widget size
     */
    private Dimension widgetDefaultSize = new Dimension(80, 200);

    /**
     * Maximum widget size
     */
    private Dimension widgetMaxSize = new Dimension(1000, 1000);
    
    /**
     * Subtracted from both width and height to get the inner bar size. At the default 80x200 size
     * the inner bar is 62x182.
     */
    private static int BAR_SIZE_OFFISET = 18;
	
	/**
	 * Subtracted again from the inner height to get the value bar height, so 182 becomes 180 at
	 * the default size.
	 */
	private static int VAL_BAR_SIZE_OFFISET = 2;

    /**
     * Public upper limit on scale count.
     */
    public static final int MAX_SCALE_COUNT = 200;
    
    public AnalogBarComponent()
    {
        // The key "AnalogBar" becomes the component name.
        this(COMPONENT_KEY);
    }
    
    public AnalogBarComponent(String name)
    {
        super(name);
        
        // Max and min start at 65535 and 0. These values shadow the 1000/0 that the superclass
        // gives its own max and min fields.
        maxVal.setValue("65535");
        maxVal.setDefaultValue("65535");
        minVal.setValue("0");
        minVal.setDefaultValue("0");
        
        scaleVal.setValue(10.0);
        scaleVal.setDefaultValue(10.0);
        
        // The widget can be resized between the 70x70 minimum and 1000x1000 maximum sizes set
        // below.
        resizeAble = true;

        TemplateFile = "analogBar.html";
        this.iconFileName = "AnalogBarComponent";
        this.getSize().setValue(widgetDefaultSize);
        
        this.nameProp.setValue(COMPONENT_KEY);
        this.minSize.setValue(this.widgetMinSize);
        this.maxSize.setValue(widgetMaxSize);
        
        // Removes the superclass max/min entries before the bar's own are put below. This order
        // means that, if the ids match, the bar's entries are the ones left.
        this.removeMaxMinProperty();
        // Scale and decimal places stay in the property map but are hidden.
        this.scaleVal.setVisible(false);
        this.decimalPalces.setVisible(false);
        this.properties.put(this.decimalPalces.getId(), this.decimalPalces);
        this.properties.put(this.maxVal.getId(), this.maxVal);
        this.properties.put(this.minVal.getId(), this.minVal);
        this.properties.put(this.scaleVal.getId(), this.scaleVal);
        this.properties.put(this.barColor.getId(), this.barColor);
        this.properties.put(this.fontStyle.getId(), fontStyle);
        this.properties.put(this.fontColor.getId(), fontColor);
        this.properties.put(this.borderColor.getId(), borderColor);
        
    }

    /**
     * Return the value of HtmlStr.
     * @return Value of HtmlStr.
     */
    @Override
    public HashMap<String, String> getHtmlStr() {
        // Re-renders only when no HTML is cached, counting a stored literal "null" string as no
        // HTML. Otherwise the cached map is returned unchanged.
        if(null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")){
            int innerBarHeight = this.getSize().getValue().height - BAR_SIZE_OFFISET;
            int innerBarWidth = this.getSize().getValue().width - BAR_SIZE_OFFISET;
            int valBarHeight = innerBarHeight - VAL_BAR_SIZE_OFFISET;
            // The value bar width equals the inner width but is passed as a double.
            double valueBarWidth = innerBarWidth;
            // Passed to parseTemplate in this order: inner width, inner height, value bar width,
            // value bar height, max string, min string. At the default size these are 62, 182,
            // 62.0 and 180.
            Object [] replaceArgs = {
                innerBarWidth, innerBarHeight, valueBarWidth, valBarHeight
			,	this.maxVal.getValue().toString()
			,	this.minVal.getValue().toString()
            };
            this.htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public String[] getModeTypes() {
        // Offers only read mode, so the bar displays a value and does not write one.
        return new String[] { "read" };
    }


    /**
     * Create new component instance.
     *
     * @return New instance of component.
     */
    @Override
    public Component createNewInstance()
    {
        // Returns a fresh default-configured bar. No property values are copied from this
        // instance.
        Component newInstance = new AnalogBarComponent();

        return newInstance;
    }

    /**
     * Return the value of maxVal.
     * @return Value of maxVal.
     */
    public AnimationProperty.AnalogBarMaxValueProperty getMaxVal()
    {
        return maxVal;
    }

    /**
     * Return the value of minVal.
     * @return Value of minVal.
     */
    public AnimationProperty.AnalogBarMinValueProperty getMinVal()
    {
        return minVal;
    }

    public AnimationProperty.AnalogBarScaleValueProperty getScaleVal() {
        return scaleVal;
    }
    
    public AnalogBarDynamicColorProperty getBarColor() {
        return barColor;
    }


    /**
     * Clamps the bar's max and min to the range DataBindingUtils gives for the block format and
     * block address. Both limits are also set on the max and min properties. For example, with a
     * computed range of 0..255 and max "65535", max becomes 255 written with decimalNum places.
     */
    public void refreshMaxMinProperty() {
        if(null != this.getBlockFormat() 
                && null != getMaxVal()
                && null != getMinVal())
        {
            double maximumValue = 65535;
            double minimumValue = 0;
            AnalogFormatProperty.BlockFormatProperty blockFormat = this.getBlockFormat();
            maximumValue = DataBindingUtils.updateMaxRangePerAddress(blockFormat.getValue()
                    , this.blockAddress.getValue());
            minimumValue = DataBindingUtils.updateMinRangeAddress(blockFormat.getValue()
                    , this.blockAddress.getValue());
            this.getMaxVal().setMaximumMinimum(maximumValue, minimumValue);
            this.getMinVal().setMaximumMinimum(maximumValue, minimumValue);
            int decimalNum = 0;
            if(null != this.getDecimalPalces()){
                // The decimal-places value is cast to String. A non-String value would throw
                // ClassCastException.
                decimalNum = NumberUtil.getIntNumber((String)this.getDecimalPalces().getValue());
            }
            // Only a max above the range and a min below it are clamped here.
            if(Double.parseDouble(this.getMaxVal().getValue()) > maximumValue)
                this.getMaxVal().setValue(NumberUtil.numberFormat(maximumValue, Integer.toString(decimalNum)));
            
            if(Double.parseDouble(this.getMinVal().getValue()) < minimumValue)
                this.getMinVal().setValue(NumberUtil.numberFormat(minimumValue, Integer.toString(decimalNum)));
            
            // Both values are re-parsed and rewritten even when not clamped, so they always carry
            // decimalNum decimal places. A non-numeric stored value makes Double.parseDouble throw
            // NumberFormatException.
            double maxValid = Double.parseDouble(this.getMaxVal().getValue());
            double minValid = Double.parseDouble(this.getMinVal().getValue());
            this.getMaxVal().setValue(NumberUtil.numberFormat(maxValid, Integer.toString(decimalNum)));
            this.getMinVal().setValue(NumberUtil.numberFormat(minValid, Integer.toString(decimalNum)));
        }
    }

    @Override
    public String GetHelpID()
    {
        // Help topic id for this widget.
        return "Component.DataBar";
    }

     /**
     * Return the value of Decimal Places.
     * @return Value of Decimal Places.
     */
    public ComponentProperty getDecimalPalces()
    {
        return decimalPalces;
    }
    
    @Override
    public void refreshDecimalMaxMinProperty(String oldDecimalNum, String newDecimalNum) {
        if(null != this.getBlockFormat() 
                && null != getMaxVal()
                && null != getMinVal())
        {
            int newNum = NumberUtil.getIntNumber(newDecimalNum);
            double maxValue = Double.parseDouble(this.getMaxVal().getValue());
            double minValue = Double.parseDouble(this.getMinVal().getValue());
            this.getMaxVal().setValue(NumberUtil.numberFormat(maxValue, Integer.toString(newNum)));
            this.getMinVal().setValue(NumberUtil.numberFormat(minValue, Integer.toString(newNum)));
        }
    }
    
}
