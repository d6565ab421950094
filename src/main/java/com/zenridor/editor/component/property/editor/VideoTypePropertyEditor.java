/*
 * Supplies the fixed list of five video format names as the drop-down choices for a property, by
 * returning the shared ITEMS array from initTagItems.
 */
package com.zenridor.editor.component.property.editor;

public class VideoTypePropertyEditor  extends BaseDorpdownListPropertyEditor {

	public static final String MJPEG = "MJPEG";
	public static final String OGG = "OGG";
	public static final String MP4 = "MP4(h.264)";
	public static final String WEBM = "WebM";
	public static final String MPEG = "MPEG";
	
	public static final String[] ITEMS = new String[]{
		MJPEG,
		OGG,
		MP4,
		WEBM,
		MPEG
	};
	
	@Override
	public String[] initTagItems() {
		return ITEMS;
	}

}
