/*
 * Holds a list of value/percentage colour conditions together with min, max, decimal places,
 * default rows and default colours. It is serialised whole to JSON through Gson. The list is built
 * either from the default rows paired with the default colours, or taken as given.
 */
package com.zenridor.editor.component.property.model;

import com.google.gson.Gson;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class DynamicColorValueObj {

	private List<DynamicScopeColor> scopeColorList;
	
	/**最小值*/
	private double minVal = 0;
	/**最大值*/
	private double maxVal = 100;
	/**小数位*/
	private int decimalNum = 0;
	/**默认条件*/
	private double[][] defaultValues = {{0,20,0,20},{21,80,21,80},{81,100,81,100}};
	
	/**默认颜色*/
	private Color[] defaultColors = {Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY,Color.GRAY};
	
	
	/**
	 * Each default row is {startVal, endVal, startPercentage, endPercentage}; three gray
	 * conditions are built, covering 0–20, 21–80 and 81–100.
	 */
	public DynamicColorValueObj(){
		scopeColorList = new ArrayList<DynamicScopeColor>();
		scopeColorList.add(new DynamicScopeColor(defaultValues[0][0], defaultValues[0][1],defaultValues[0][2], defaultValues[0][3], defaultColors[0]));
		scopeColorList.add(new DynamicScopeColor(defaultValues[1][0], defaultValues[1][1],defaultValues[1][2], defaultValues[1][3], defaultColors[1]));
		scopeColorList.add(new DynamicScopeColor(defaultValues[2][0], defaultValues[2][1],defaultValues[2][2], defaultValues[2][3], defaultColors[2]));
	}
	
	/**
	 * Uses the given list as is; defaultValues keeps its built-in rows.
	 */
	public DynamicColorValueObj(List<DynamicScopeColor> scopeColorList,double minVal ,double maxVal ,Color[] defaultColors){
		this.scopeColorList = scopeColorList;
		this.minVal = minVal;
		this.maxVal = maxVal;
		this.defaultColors =  defaultColors;
	}
	
	/**
	 * Pairs rows and colours by index, stopping at the shorter array: 5 colours and 3 rows give 3
	 * conditions. Each row needs at least 4 entries.
	 */
	public DynamicColorValueObj(double minVal,double maxVal,Color[] defaultColors,double[][] defaultValues){
		this.minVal = minVal;
		this.maxVal = maxVal;
		this.defaultColors =  defaultColors;
		this.defaultValues = defaultValues;
		
		int length = Math.min(defaultColors.length, defaultValues.length);
		scopeColorList = new ArrayList<DynamicScopeColor>();
		for(int i=0;i<length;i++){
			scopeColorList.add(new DynamicScopeColor(defaultValues[i][0], defaultValues[i][1],defaultValues[i][2], defaultValues[i][3], defaultColors[i]));
		}
	}
	
	public void setScopeColorList(List<DynamicScopeColor> scopeColorList){
		this.scopeColorList = scopeColorList;
	}
	
	public List<DynamicScopeColor> getScopeColorList(){
		return this.scopeColorList;
	}

	public double getMinVal() {
		return minVal;
	}

	public void setMinVal(double minVal) {
		this.minVal = minVal;
	}

	public double getMaxVal() {
		return maxVal;
	}

	public void setMaxVal(double maxVal) {
		this.maxVal = maxVal;
	}

	public int getDecimalNum() {
		return decimalNum;
	}

	public void setDecimalNum(int decimalNum) {
		this.decimalNum = decimalNum;
	}

	public Color[] getDefaultColors() {
		return defaultColors;
	}

	public void setDefaultColors(Color[] defaultColors) {
		this.defaultColors = defaultColors;
	}

	public String getDisplayString(){
		return this.toString();
	}
	
	/**
	 * Lists each condition's packed ARGB int, each followed by a space, inside brackets, for
	 * example "[-8355712 -8355712 ]".
	 */
	public String getTooltipDisplayString(){
		StringBuilder val = new StringBuilder("[");
		for(DynamicScopeColor scopeColor:scopeColorList){
			val.append(scopeColor.getColor().getRGB()).append(" ");
		}
		val.append("]");
		return val.toString();
	}
	
	/**
	 * Gson writes every non-static field, including defaultValues, defaultColors and decimalNum,
	 * not just the list.
	 */
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
