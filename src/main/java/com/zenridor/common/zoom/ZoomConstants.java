package com.zenridor.common.zoom;

/**
 * Holds the zoom dependent size values, one per zoom level.
 * 
 */

public class ZoomConstants {
	
	/**
	 * The width of the dynamiccolorsetting_dialog
	 */
	public static final String DYNAMICCOLORSETTING_DIALOG_WIDTH_KEY = "DYNAMICCOLORSETTING_DIALOG_WIDTH_KEY";
	/**
	 * One value per zoom index: 0 for font 12, 1 for 16, 2 for 20. New arrays need all three
	 * entries.
	 */
	public static final Integer DYNAMICCOLORSETTING_DIALOG_WIDTH_VALUES[] = {720,820,920};
	
	/**
     * The width of all text fields in the dynamiccolorsetting_dialog
     */
    public static final String DYNAMICCOLORSETTING_DIALOG_JTEXTFIELDWIDTH_KEY = "DYNAMICCOLORSETTING_DIALOG_JTEXTFIELDWIDTH_KEY";
    public static final Integer DYNAMICCOLORSETTING_DIALOG_JTEXTFIELDWIDTH_VALUES[] = {75,90,105};


}
