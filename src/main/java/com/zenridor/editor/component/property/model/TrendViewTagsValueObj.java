/*
 * Wraps a list of variables for a trend view and renders it three ways: as a JSON array, as
 * comma-separated block addresses for the property sheet, and as comma-separated ids.
 */
package com.zenridor.editor.component.property.model;

import com.google.gson.Gson;
import com.zenridor.core.filetype.vm.model.TVariable;

import java.util.ArrayList;
import java.util.List;

public class TrendViewTagsValueObj {

	private List<TVariable> tagList;
	
	
	
	public TrendViewTagsValueObj(){
		tagList = new ArrayList<TVariable>();
	}
	
	public TrendViewTagsValueObj(List<TVariable> tagList){
		this.tagList = tagList;
	}
	
	public void setTagList(List<TVariable> tagList){
		this.tagList = tagList;
	}
	
	public List<TVariable> getTagList(){
		return tagList;
	}

	/**
	 * A null or empty list gives an empty string; otherwise Gson writes the list as a JSON array.
	 */
	@Override
	public String toString(){
		if(tagList == null||tagList.isEmpty()){
			return "";
		}
		
		Gson gson = new Gson();
		return gson.toJson(tagList);
	}
	/**
	 * 下拉显示文本
	 * @return
	 */
	public String getDisplayString(){
		return this.toString();
	}
	
	/**
	 * 属性面板上文本显示
	 * @return
	 */
	public String getPropertyTextString(){
		// Joins block addresses with ", " and puts no separator before the first, so addresses A
		// and B give "A, B". A null or empty list gives "".
		String text = "";
		if(null != tagList && !tagList.isEmpty()){
			for(TVariable tag:tagList){
				text += (text.isEmpty()?"":", ")+tag.getBlockAddress();
			}
		}
		return text;
	}
	

	
	/**
	 * 用逗号分割的ID
	 * @return
	 */
	public String getTagIds(){
		// Appends each id with a trailing comma, then cuts the last one: ids 3 and 7 give "3,7". A
		// null or empty list gives "".
		String idArray ="";
		if(null != tagList){
			for(TVariable tag:tagList){
				idArray+=tag.getId()+",";//ids
			}
			idArray = idArray.length() > 0?idArray.substring(0,idArray.length()-1):idArray;
		}
		return idArray;
	}
}
