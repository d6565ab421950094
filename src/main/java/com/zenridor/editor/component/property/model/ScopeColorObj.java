/*
 * One double start/end range with a colour, written as colon-separated text.
 */
package com.zenridor.editor.component.property.model;

import java.awt.Color;

public class ScopeColorObj {

	private double startVal;
	
	private double endVal;
	
	private Color color;
	
	public static final String SEPARATOR=":";
	


	public ScopeColorObj(double start,double end ,Color color){
		this.startVal = start;
		this.endVal = end;
		this.color = color;
	}
	
	/**
	 * Gives "start:end:rgb" with getRGB's packed ARGB int, for example "0.0:30.0:-16777216" for
	 * opaque black. AnalogBarValueObj joins these with commas. A null colour makes this throw
	 * NullPointerException.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("");
		sb.append(startVal);
		sb.append(SEPARATOR);
		sb.append(endVal);
		sb.append(SEPARATOR);
		sb.append(color.getRGB());
		
		return sb.toString();
	}

	public double getStartVal() {
		return startVal;
	}

	public void setStartVal(double startVal) {
		this.startVal = startVal;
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
	
	
}
