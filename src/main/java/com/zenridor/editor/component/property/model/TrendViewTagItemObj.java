/*
 * One start/end range stored as longs with a colour, written as colon-separated text.
 */
package com.zenridor.editor.component.property.model;

import java.awt.Color;

public class TrendViewTagItemObj {

	private long startVal;
	
	private long endVal;
	
	private Color color;
	
	public static final String SEPARATOR=":";
	


	public TrendViewTagItemObj(long start,long end ,Color color){
		this.startVal = start;
		this.endVal = end;
		this.color = color;
	}
	
	/**
	 * Gives "start:end:rgb", for example "5:10:-16777216" for opaque black; a null colour throws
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

	public long getStartVal() {
		return startVal;
	}

	/**
	 * Takes an int that widens into the long field, so values beyond the int range can only come
	 * in through the constructor.
	 */
	public void setStartVal(int startVal) {
		this.startVal = startVal;
	}

	public long getEndVal() {
		return endVal;
	}

	public void setEndVal(int endVal) {
		this.endVal = endVal;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
	
	
}
