/*
 * Groups concrete component properties as static nested classes of BasicProperty. These cover a
 * hidden generated widget ID, rotation degree, z-order, icon URL, background images and an
 * HTML/script map. Each class fixes its property name and group in its constructor and decides
 * whether setValue fires a change and which editJs script string getJSInterface builds. The image
 * properties keep a file URL under img/ in step with the stored ImageObj and save its four paths
 * to XML.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.actions.ComponentIdGenerator;
import com.zenridor.editor.component.property.editor.FilePropertyEdit;
import com.zenridor.editor.component.property.model.ImageObj;

import java.awt.Point;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class BasicProperty{

	/**
	 * The Widget ID property
	 * 
	 */
	public static class IDProperty extends BasicStringProperty
	{
		public IDProperty(Component compObj)
		{
			super( "PROPERTY_Component_Id", compObj, ComponentConstants.BASIC_SET, true );
			// The generated ID is written straight into the field, so no change event fires while
			// the property is being constructed.
			this.propertyValue = ComponentIdGenerator.getId();
			this.setHidden(true);
		}
		
		@Override
		public  void setValue (String val)
		{
			// This bypasses BasicStringProperty's escaping and change firing, so IDs are stored
			// exactly as given and silently.
			this.propertyValue = val;
		}

		@Override
		public String getValue()
		{
			return this.propertyValue;
		}
	}
	/**
	 * The degree property of the Widgets
	 */

	public static class Degree extends BasicIntegerProperty
	{
		/**
		 * Acts as a one-shot switch: when it is false, the next setValue stores the value without
		 * firing and then turns the switch back on.
		 */
		private boolean isExecuteJs = true;

		public Degree(Component comp)
		{
			super("PROPERTY_Degree", comp, ComponentConstants.BASIC_SET, true);
			this.setValue(0);
			this.setHidden(true);
		}

		public void setValue(Integer val)
		{
			Integer oldVal = this.propertyValue;
			this.propertyValue = val;

			// Any replacement of a non-null value fires, even if the degree is unchanged.
			if (true == isExecuteJs)
			{
				if (null != oldVal)
				{
					fire(this.propertyName, oldVal, val);
				}
			}else{
				isExecuteJs = true;
			}
		}

		public String getJSInterface(String wgtID, Integer newVal) {
			String template = "editJs.rotate(\"{0}\",\"{1}\")";
			// Concatenating with "" passes the numbers as strings, so MessageFormat does not add
			// grouping separators (1000 stays "1000", not "1,000").
			String js_api =
					MessageFormat.format(template,wgtID,(newVal +""));
			if(this.component instanceof LineComponent){
				LineComponent lineComp = (LineComponent)this.component;
				Point point = new Point(lineComp.getCenterPoint());
				// For lines, the centre is shifted 8 px left and up; for example, a centre of
				// (100,50) is sent as "92","42".
				point.translate(-8,-8);
				template = "editJs.rotateLine(\"{0}\",\"{1}\",\"{2}\",\"{3}\")";
				js_api =
						MessageFormat.format(template,wgtID,(newVal +""),(point.x +""),(point.y +""));
			}
			return js_api;
		}
		/**
		 * Fires the current degree as both old and new value so that listeners re-apply the
		 * rotation.
		 */
		public void refreshDegreeProperty(){
			Integer oldVal = this.propertyValue;
			fire(this.propertyName, oldVal, oldVal);
		}

		public void setIsExecuteJs(boolean isExecuteJs){
			this.isExecuteJs = isExecuteJs;
		}

	}

	public static class ZIndex extends BasicIntegerProperty{

		public ZIndex(Component comp)
		{
			super("PROPERTY_ZIndex", comp, ComponentConstants.BASIC_SET, true);
			this.setValue(0);
			this.setHidden(true);
		}

		@Override
		public String getJSInterface(String wgtID, Integer newVal) {
			return "";
		}

		public  void setValue (Integer val)
		{
			// Negative values are clamped, so -3 is stored as 0, and z-order changes never fire
			// events.
			if ( val < 0 )
			{
				val = 0;
			}
			this.propertyValue = val;
		}
		@Override
		public Integer getValue()
		{
			return this.propertyValue;
		}
	}
	
	public static class IconUrl extends BasicStringProperty
	{
		public IconUrl(Component compObj)
		{
			super( "PROPERTY_Icon_Url", compObj, ComponentConstants.BASIC_SET, true );
			this.setHidden(true);
		}
		
		@Override
		public  void setValue (String val)
		{
			this.propertyValue = val;
		}

		@Override
		public String getValue()
		{
			return this.propertyValue;
		}
	}
	
	public static class BackgroundImage extends ComponentProperty<ImageObj>
	{
		public BackgroundImage()
		{
			this.setPropertyGroup(ComponentConstants.STYLE_SET);
			this.setPropertyName("PROPERTY_Image");
			this.valueClassType = ImageObj.class;
			// The no-argument path sets the name and group by hand and then applies the
			// file-editor settings directly.
			initialPropertyItem(ImageObj.class);
		}
		
		public BackgroundImage(Component compObj)
		{
			this(compObj, "PROPERTY_Image");
		}
		
		public BackgroundImage(Component compObj, String propertyName)
		{
			this(compObj, propertyName, ComponentConstants.VALUES_SET);
			
		}
		
		public BackgroundImage(Component compObj, String propertyName, String propertyGroup)
		{
			super( propertyName, compObj, ImageObj.class, propertyGroup, true );
		}
		
		public void initialPropertyItem(Class valueType)
		{
			this.setValue("propertyEditor", FilePropertyEdit.class);
			// Uses the file editor with the base path img/, which matches the prefix setValue adds
			// to the file URL.
			this.setValue(FilePropertyEdit.FILEPATH,"img/");
    		this.disableEditAsText();   
    		this.setName(this.propertyName); 
		}
		

		
		public String getJSInterface(String wgtID, ImageObj newVal) {
			// A configured custom JS method receives the image's real path as newValue; otherwise
			// updateBgImg is given the stored file URL instead of newVal.
			String js_api = getJsMethod();
			if(null != js_api && !js_api.isEmpty()){
				Map<String,String> paraMap = new HashMap<String,String>();
				paraMap.put("newValue",newVal.getRealPath());
				js_api = getCustomizeJSMethod(wgtID, paraMap);

			}else{
				String template = "editJs.updateBgImg(\"{0}\",\"{1}\")";
				js_api =
						MessageFormat.format(template,wgtID,getFileUrl());
			}
			return js_api;
		}
		
		@Override
		public  void setValue (ImageObj val)
		{
			// A null image is ignored and the previous image and URL remain; a real path of
			// "a.png" gives the URL "img/a.png".
			if (null != val)
			{
				this.propertyValue = val;
				setFileUrl("img/" + val.getRealPath());
			}
		}

		@Override
		public ImageObj getValue()
		{
			return this.propertyValue;
		}

		@Override
		public String getXmlValueFromPropertyValue()
		{
			// Part order is copy, real, default, tree path, and getPropertyValueFromXmlString
			// relies on this order when it reads the parts back.
			return XmlPropertyHander.getXmlValueFromPropertyValues(this.getValue().getCopyPath(),
					this.getValue().getRealPath(),
					this.getValue().getDefaultPath(),
					this.getValue().getTreePath());
		}

		@Override
		public ImageObj getPropertyValueFromXmlString(String xmlValue)
		{
			String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
			
			// Fewer than two parts yields the Default.png image; exactly two parts leave the
			// default and tree paths empty; otherwise the first four parts are used.
			if ( null == arr || arr.length < 2 )
			{
				return ImageObj.createDefaultImage("Default.png");
			}
			
			if ( arr.length == 2 )
			{
				return new ImageObj(arr[0], arr[1], "", "");
			}
			else
			{
				return new ImageObj(arr[0], arr[1], arr[2], arr[3]);
			}
		}
	}
	
	/**
	 * Background image of page property
	 *
	 */
	public static class PageBackgroundImage extends BackgroundImage
	{
		public PageBackgroundImage(Component compObj)
		{
			super(compObj, "PROPERTY_PAGE_BG_IMAGE", ComponentConstants.STYLE_SET);
			
		}

		@Override
		public  String getJSInterface (String wgtID,ImageObj newVal)
		{
			// Page backgrounds ignore wgtID and newVal and send only the stored file URL.
			String template = "editJs.updatePageBgImg(\"{0}\")";
			String js_api = MessageFormat.format(template,getFileUrl() );
			return js_api;
		}

	}





	public static class HtmlStr extends ComponentProperty<HashMap<String,String>>{

		public HtmlStr(Component compObj) {
			super("PROPERTY_HTML_STR", compObj, HashMap.class, ComponentConstants.BASIC_SET,true);
			this.setHidden(true);
			// Starting from an empty map lets setHtml work before any setValue call.
			this.propertyValue = new HashMap<>();
		}

		@Override
		public String getJSInterface(String wgtID, HashMap<String, String> newVal) {
			return "";
		}

		@Override
		public void setValue(HashMap<String,String> val) {
			this.propertyValue = val;
		}

		public void setHtml(String htmlStr){
			// Changes the map in place without firing a change event.
			this.propertyValue.put("html",htmlStr);
		}
		public String getHtml(){
			return this.propertyValue.get("html");
		}

		@Override
		public HashMap<String, String> getValue() {
			if(this.propertyValue == null){
				return  null;
			}else{
				return  this.propertyValue;
			}

		}

		@Override
		public String getXmlValueFromPropertyValue() {
			// The html entry is written first, then script; a missing key contributes null.
			return XmlPropertyHander.getXmlValueFromPropertyValues(this.getValue().get("html"),this.getValue().get("script"));
		}

		@Override
		public HashMap<String, String> getPropertyValueFromXmlString(String xmlValue) {
			String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
			HashMap<String, String> restoreVal = new HashMap<>();
			// Both keys default to empty, so a missing part is read back as "".
			restoreVal.put("html","");
			restoreVal.put("script","");
			if (null == arr)
			{
				return restoreVal;
			}
			if(arr.length > 0){
				restoreVal.put("html",arr[0]);
			}
			if(arr.length > 1){
				restoreVal.put("script",arr[1]);
			}
			return restoreVal;
		}
	}
}
