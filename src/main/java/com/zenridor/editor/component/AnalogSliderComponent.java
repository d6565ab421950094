/*
 * Defines a read/write analog slider. It has background and handle images, a mode flag and a
 * hidden decimal-places property, and uses the inherited max (1000) and min (0). getHtmlStr fills
 * analogSlider.html with max, min and a spinner height, and keeps the result in htmlStr until the
 * "html" entry is null or the text "null". refreshMaxMinProperty clamps max and min to the block's
 * computed range and writes both with the current decimal-place count.
 * refreshDecimalMaxMinProperty only rewrites them. checkReferencedImageFileIsExist resets either
 * image to its default when its file is missing.
 */
package com.zenridor.editor.component;

import com.zenridor.common.NumberUtil;
import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.PropertyUtils;
import com.zenridor.editor.component.property.model.ImageObj;
import com.zenridor.libs.DataBindingUtils;

import java.awt.Dimension;
import java.util.HashMap;

/**
 * Slider widget whose two image properties take part in image-file checks.
 */
public class AnalogSliderComponent extends AnalogComponent implements IComponentWithImages
{
    
    /**
     * Component key. Used for creating component instance.
     */
    private static String COMPONENT_KEY = "AnalogSlider";
    
    /**
     * Minimum widget size
     */
    private Dimension widgetMinSize = new Dimension(40, 40);

    /**
     * Default widget size
     */
    private Dimension widgetDefaultSize = new Dimension(50, 200);
    
    /**
     * Background image, defaulting to uibg5.png.
     */
    private AnimationProperty.SliderBgImageProperty sliderBgImage = new AnimationProperty.SliderBgImageProperty(this);
    
    /**
     * Handle image, defaulting to uibg2.png.
     */
    private AnimationProperty.SliderHandlerImageProperty sliderHdlImage = new AnimationProperty.SliderHandlerImageProperty(this);
    
    /**
     * Mode property created with true. Its value is exposed by getModevalue.
     */
    private LogoBindingProperty.Mode mode = new LogoBindingProperty.Mode(this, true);
    
    /**
     * Decimal-place count used when formatting max and min. It is registered but hidden.
     */
    private ComponentProperty decimalPalces = new AnalogFormatProperty.AnalogSliderDecimalPalcesProperty(this);
    public AnalogSliderComponent()
    {
        this(COMPONENT_KEY);
    }

    @Override
    public String[] getModeTypes() {
        return new String[] { "read/write" };
    }
    
    /**
     * Sets a 50x200 starting size and a 40x40 minimum. No maximum size is set here.
     */
    public AnalogSliderComponent(String name)
    {
        super(name);
        this.getSize().setValue(widgetDefaultSize);
        resizeAble = true;

        TemplateFile = "analogSlider.html";
        this.iconFileName = "AnalogSliderComponent";

        this.nameProp.setValue(COMPONENT_KEY);
		this.minSize.setValue(this.widgetMinSize);
		
        this.sliderBgImage.setValue(ImageObj.createDefaultImage("uibg5.png"));
        this.sliderBgImage.setDefaultValue(ImageObj.createDefaultImage("uibg5.png"));
        
        this.sliderHdlImage.setValue(ImageObj.createDefaultImage("uibg2.png"));
        this.sliderHdlImage.setDefaultValue(ImageObj.createDefaultImage("uibg2.png"));
        // Takes the inherited max/min out of the map and puts the same objects back after the
        // decimal-places entry.
        this.removeMaxMinProperty();
        this.decimalPalces.setVisible(false);
        this.properties.put(this.decimalPalces.getId(), this.decimalPalces);
        this.properties.put(this.maxVal.getId(), this.maxVal);
        this.properties.put(this.minVal.getId(), this.minVal);
        this.properties.put(this.mode.getId(), mode);
        this.properties.put(this.sliderBgImage.getId(), sliderBgImage);
        this.properties.put(this.sliderHdlImage.getId(), sliderHdlImage);
        
    }

    /**
     * Same clamp-and-format sequence as the bar widget, applied to the inherited max/min, with the
     * address read through getBlockAddress. For example, with a computed range of 0..100 and max
     * "1000", max becomes 100.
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
                    , this.getBlockAddress().getValue());
            minimumValue = DataBindingUtils.updateMinRangeAddress(blockFormat.getValue()
                    , this.getBlockAddress().getValue());
            this.getMaxVal().setMaximumMinimum(maximumValue, minimumValue);
            this.getMinVal().setMaximumMinimum(maximumValue, minimumValue);
            
            int decimalNum = 0;
            if(null != this.getDecimalPalces()){
                // A non-String decimal-places value would throw ClassCastException at this cast.
                decimalNum = NumberUtil.getIntNumber((String)this.getDecimalPalces().getValue());
            }
            // Only a max above the range and a min below it are clamped.
            if(Double.parseDouble(this.getMaxVal().getValue()) > maximumValue)
                this.getMaxVal().setValue(NumberUtil.numberFormat(maximumValue, Integer.toString(decimalNum)));
            
            if(Double.parseDouble(this.getMinVal().getValue()) < minimumValue)
                this.getMinVal().setValue(NumberUtil.numberFormat(minimumValue, Integer.toString(decimalNum)));
            
            // Both values are rewritten even when unchanged, so they always show decimalNum
            // places. A non-numeric value throws NumberFormatException.
            double maxValid = Double.parseDouble(this.getMaxVal().getValue());
            double minValid = Double.parseDouble(this.getMinVal().getValue());
            this.getMaxVal().setValue(NumberUtil.numberFormat(maxValid, Integer.toString(decimalNum)));
            this.getMinVal().setValue(NumberUtil.numberFormat(minValid, Integer.toString(decimalNum)));
        }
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
    
    /**
     * Return the value of HtmlStr.
     * @return Value of HtmlStr.
     */
    @Override
    public HashMap<String, String> getHtmlStr() {
        if(null == this.htmlStr.getValue().get("html")
                || this.htmlStr.getValue().get("html").equals("null")){
            // The spinner is 20 pixels shorter than the widget, so 180 at the default 200 height.
            int spinnerHeight = getSize().getValue().height - 20;
            // Max and min are passed as stored values, followed by the spinner height.
            Object [] replaceArgs = { this.maxVal.getValue(), this.minVal.getValue(), spinnerHeight };
            this.htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return this.htmlStr.getValue();
    }

    /**
     * Create new component instance.
     *
     * @return New instance of component.
     */
    @Override
    public Component createNewInstance()
    {
        // Returns a default-configured slider rather than a copy of this one.
        Component newInstance = new AnalogSliderComponent();

        return newInstance;
    }

    /**
     * Return the value of maxVal.
     * @return Value of maxVal.
     */
    public AnimationProperty.MaxValueProperty getMaxVal()
    {
        return maxVal;
    }

    /**
     * Return the value of minVal.
     * @return Value of minVal.
     */
    public AnimationProperty.MinValueProperty getMinVal()
    {
        return minVal;
    }
    
    @Override
    public String GetHelpID()
    {
        // Help topic id for this widget.
        return "Component.DataSlider";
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
    public void checkReferencedImageFileIsExist() {
        // Each image property whose file cannot be found is set back to its default image.
        PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(getProperty(sliderBgImage.getId()));
        PropertyUtils.SetImagePropertyToDefaultValueIfImageFileNotExist(getProperty(sliderHdlImage.getId()));
    }
    
    public boolean getModevalue(){
        // Returns the boolean held by the mode property.
        return mode.getValue();
    }
}
