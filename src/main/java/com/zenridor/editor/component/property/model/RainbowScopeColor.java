/*
 * One float start/end range with a colour, written to JSON through Gson.
 */
package com.zenridor.editor.component.property.model;

import com.google.gson.Gson;

import java.awt.Color;

public class RainbowScopeColor {

	/**
	 * 条件起始值
	 */
	private float startVal;
	/**
	 * 条件结束值
	 */
	private float endVal;
	
	
	/**
	 * 条件颜色
	 */
	private Color color;
	
	
	/**
	 * Int arguments such as 0 and 20 widen to float here.
	 */
	public RainbowScopeColor(float startVal, float endVal,Color color){
		this.startVal = startVal;
		this.endVal = endVal;
		this.color = color;
	}

	public float getEndVal() {
		return endVal;
	}

	public void setEndVal(float endVal) {
		this.endVal = endVal;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public float getStartVal() {
		return startVal;
	}

	public void setStartVal(float startVal) {
		this.startVal = startVal;
	}

	/**
	 * JSON object with the fields startVal, endVal and color.
	 */
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
}
