/*
 * One colour condition with start/end values, start/end percentages and a colour, written to JSON
 * through Gson.
 */
package com.zenridor.editor.component.property.model;

import com.google.gson.Gson;

import java.awt.Color;

public class DynamicScopeColor {

	/**
	 * 条件起始值
	 */
	private double startVal;
	/**
	 * 条件结束值
	 */
	private double endVal;
	
	/**
	 * 条件起始百分比
	 */
	private double startPercentage;
	/**
	 * 条件结束百分比
	 */
	private double endPercentage;
	
	/**
	 * 条件颜色
	 */
	private Color color;
	
	/**
	 * Leaves both values and both percentages at 0 and the colour null; Gson can use this
	 * constructor when reading JSON back.
	 */
	public DynamicScopeColor(){
		
	}
	
	public DynamicScopeColor(double startVal, double endVal,double startPercentage, double endPercentage,Color color){
		this.startVal = startVal;
		this.endVal = endVal;
		this.startPercentage = startPercentage;
		this.endPercentage = endPercentage;
		this.color = color;
	}

	public double getEndVal() {
		return endVal;
	}

	public void setEndVal(double endVal) {
		this.endVal = endVal;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public double getStartVal() {
		return startVal;
	}

	public void setStartVal(double startVal) {
		this.startVal = startVal;
	}
	
	public double getStartPercentage() {
		return startPercentage;
	}

	public void setStartPercentage(double startPercentage) {
		this.startPercentage = startPercentage;
	}

	public double getEndPercentage() {
		return endPercentage;
	}

	public void setEndPercentage(double endPercentage) {
		this.endPercentage = endPercentage;
	}

	/**
	 * JSON object with the fields startVal, endVal, startPercentage, endPercentage and color.
	 */
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
