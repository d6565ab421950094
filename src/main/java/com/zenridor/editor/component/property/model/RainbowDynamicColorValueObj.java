/*
 * Holds a list of rainbow colour ranges and gives its JSON form as the display string. The default
 * list has three ranges coloured from RainbowColorDialog's defaults.
 */
package com.zenridor.editor.component.property.model;

import com.google.gson.Gson;
import com.zenridor.editor.component.property.editor.RainbowColorDialog;

import java.util.ArrayList;
import java.util.List;

public class RainbowDynamicColorValueObj {

	private List<RainbowScopeColor> scopeColorList;
	
	
	/**
	 * Ranges 0–20, 21–80 and 81–100 take colours 0, 1 and 2 of DEFAULT_COLORS, so that array needs
	 * at least three entries.
	 */
	public RainbowDynamicColorValueObj(){
		scopeColorList = new ArrayList<RainbowScopeColor>();
		scopeColorList.add(new RainbowScopeColor(0, 20, RainbowColorDialog.DEFAULT_COLORS[0]));
		scopeColorList.add(new RainbowScopeColor(21, 80, RainbowColorDialog.DEFAULT_COLORS[1]));
		scopeColorList.add(new RainbowScopeColor(81, 100, RainbowColorDialog.DEFAULT_COLORS[2]));
	}
	
	public RainbowDynamicColorValueObj(List<RainbowScopeColor> scopeColorList){
		this.scopeColorList = scopeColorList;
	}
	
	public void setScopeColorList(List<RainbowScopeColor> scopeColorList){
		this.scopeColorList = scopeColorList;
	}
	
	/**
	 * The needValidate flag has no effect here; the stored list is returned unchanged.
	 */
	public List<RainbowScopeColor> getScopeColorList(boolean needValidate){
		return this.scopeColorList;
	}

	public String getDisplayString(){
		return this.toString();
	}
	

	
	/**
	 * Gson writes an object whose only field is scopeColorList.
	 */
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	
	
}
