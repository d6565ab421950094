/*
 * Holds a bar's value range and a list of start/end/colour segments, and turns them into a
 * comma-separated text form. When asked to validate, it checks that the segments span the range
 * from min to max. If they don't, it replaces them with evenly divided segments whose bounds are
 * rounded to a precision taken from the range. Those rebuilt segments all use the default colour.
 */
package com.zenridor.editor.component.property.model;

import com.zenridor.editor.component.property.AnalogBarDynamicColorProperty;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnalogBarValueObj {

	private List<ScopeColorObj> scopeColorList;
	
	private double maxVal = 100;
	private double minVal = 0;
	
	public static String SEPARATOR = ",";
	
	/**
	 * Default range is 0 to 100, split into 0–30, 31–60 and 61–100, all in the default colour.
	 */
	public AnalogBarValueObj(){
		scopeColorList = new ArrayList<ScopeColorObj>();
		scopeColorList.add(new ScopeColorObj(0,30,AnalogBarDynamicColorProperty.DEFAULT_COLOR));
		scopeColorList.add(new ScopeColorObj(31,60,AnalogBarDynamicColorProperty.DEFAULT_COLOR));
		scopeColorList.add(new ScopeColorObj(61,100,AnalogBarDynamicColorProperty.DEFAULT_COLOR));
	}
	
	public AnalogBarValueObj(double maxVal,double minVal ,List<ScopeColorObj> scopeColorList){
		this.maxVal = maxVal;
		this.minVal = minVal;
		this.scopeColorList = scopeColorList;
	}
	
	public void setScopeColorList(List<ScopeColorObj> scopeColorList){
		this.scopeColorList = scopeColorList;
	}
	
	/**
	 * With validation on and a failing check, the stored list is replaced by the rebuilt one, so
	 * earlier colours are lost. Without validation the list is returned as is.
	 */
	public List<ScopeColorObj> getScopeColorList(boolean needValidate){
		if(needValidate){
			if(!validateColorList()){
				scopeColorList = resortColorList();
			}
		}
		
		return scopeColorList;
	}
	
	/**
	 * Keeps the segment count and splits min to max evenly. Later segments start one hundredth of
	 * the range after the previous end. Example: 0 to 100 with 3 segments gives stage 33.33 and
	 * segments 0.0–33.3, 34.3–66.7 and 67.7–100.0. An empty list yields an empty list.
	 */
	private List resortColorList(){
		List<ScopeColorObj> newColorList = new ArrayList<ScopeColorObj>();
		//最大值和最小值区间平均分
		double size = scopeColorList.size();
		double scalValue =  (maxVal-minVal)/100;
		//精度0.1
		if((maxVal-minVal)/10 > 1){
			if(maxVal-minVal<size){
				size = maxVal-minVal;
			}
		}
		double stage = (maxVal-minVal)/size;
		
		for(int i=0; i<size; i++){
			//第一段色块
			if(i==0){
				newColorList.add(new ScopeColorObj(getValueFixed(minVal),getValueFixed(stage+minVal),AnalogBarDynamicColorProperty.DEFAULT_COLOR));
			}
			//最后一段
			else if(i == size-1){
				newColorList.add(new ScopeColorObj(getValueFixed(stage*i+minVal+scalValue),getValueFixed(maxVal),AnalogBarDynamicColorProperty.DEFAULT_COLOR));
			}
			//其他段
			else{
				newColorList.add(new ScopeColorObj(getValueFixed(stage*i+minVal+scalValue),getValueFixed(stage*(i+1)+minVal),AnalogBarDynamicColorProperty.DEFAULT_COLOR));
			}
		}
		
		return newColorList;
	}
	
	
	/**
	 * Decimal places come from the digits after the point in Double.toString of one tenth of the
	 * range. Range 100 gives "10.0", so one place and 33.333 becomes 33.3. Range 1 gives "0.1",
	 * also one place. Locale.ROOT keeps the decimal mark a dot so parseDouble can read the result
	 * back.
	 */
	private double getValueFixed(double value){
		BigDecimal max = new BigDecimal(Double.toString(maxVal)); 
		BigDecimal min = new BigDecimal(Double.toString(minVal));
		String scaleValue = max.subtract(min).divide(new BigDecimal(Double.toString(10))).doubleValue()+"";//0.1精度下，最小精度
		int decimalIndex = scaleValue.indexOf(".");
		int decimalNum = scaleValue.length() - decimalIndex - 1;
		if(decimalIndex == -1) decimalNum = 0;
		String p = "";
		
		if(decimalNum == 0){
			p = "#0";
		}else{
			p = "#0.";
			for(int i = 0;i<decimalNum;i++){
				p += "0";
			}
		}
		DecimalFormat f = new DecimalFormat(p, new DecimalFormatSymbols(Locale.ROOT));
		String s = f.format(value);
		return Double.parseDouble(s);
	}
	
	/**
	 * The first segment must start exactly at min and not end below it. The last must end exactly
	 * at max. Every segment needs start ≤ end. With a single segment, only the first-segment
	 * checks apply; an empty list passes.
	 */
	private boolean validateColorList(){
		int i=0;
		for(ScopeColorObj obj:scopeColorList){
			 if(i==0){
				 if(this.getMinVal()>obj.getEndVal()){
					 return false;
				 }
				 if(this.getMinVal()!=obj.getStartVal()){
					 return false;
				 }
			 }else if(i==scopeColorList.size()-1){
				 if(obj.getEndVal()>this.getMaxVal()){
					 return false;
				 }
				 if(this.getMaxVal()!= obj.getEndVal()){
					 return false;
				 }
			 }
			 if(obj.getStartVal()>obj.getEndVal()){
				 return false;
			 }
			 i++;
		}
		
		return true;
		
	}
	
	/**
	 * Produces "max,min,seg,seg,…" with each segment in ScopeColorObj form, skipping nulls. The
	 * trailing comma is cut, so an empty list gives "100.0,0.0".
	 */
	@Override
	public String toString(){
		StringBuilder colorString = new StringBuilder("");
		
		colorString.append(maxVal);
		colorString.append(SEPARATOR);
		colorString.append(minVal);
		colorString.append(SEPARATOR);
		
		for(ScopeColorObj scopeColor:scopeColorList){
			if(null != scopeColor){
				colorString.append(scopeColor.toString());
				colorString.append(SEPARATOR);
			}
		}
		return colorString.substring(0, colorString.lastIndexOf(SEPARATOR));
	}
	
	
	public String getDisplayString(){
		return this.toString();
	}

	
	
	public void setMaxVal(double maxVal) {
		this.maxVal = maxVal;
	}

	public void setMinVal(double minVal) {
		this.minVal = minVal;
	}

	public double getMaxVal() {
		return maxVal;
	} 



	public double getMinVal() {
		return minVal;
	}
	
}
