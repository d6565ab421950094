package com.zenridor.common.zoom;

import com.zenridor.common.LWEProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * 1.Manage the service of zoom property.
 * 2.Load all zoom property.
 * 
 */

public class ZoomScaleConfig {

	private Map<String, Integer[]> configs = new HashMap<String, Integer[]>();
	private static ZoomScaleConfig instance;
	
	private ZoomScaleConfig() {
		initZoomScaleConfig();
	}
	
	public static ZoomScaleConfig getInstance() {
		if (instance == null) {
			synchronized (ZoomScaleConfig.class) {
				if (instance == null)
					instance = new ZoomScaleConfig();
			}
		}
		return instance;
	}
	
	/**
	 * A key missing from configs yields 0. Otherwise the value for the current zoom is used, e.g.
	 * font 16 gives 820 for the dialog width.
	 */
	public int getValue(String key) {
		int index = getZoomIndex();
		Integer[] values = configs.get(key);
		if (values == null) {
			return 0;
		}
		return values[index];
		
	}
	
	/**
	 * Return the true install zoom with setting Default 12,Large is 16,Extra Large is 20
	 * 
	 * @return the index of the zoom level: 0 for 12, 1 for 16, 2 for 20
	 */
	private int getZoomIndex() {
		// Any unlisted size, such as "14", falls back to index 0 and uses the font-12 values.
		String fontSize = LWEProperties.getInstance().getOriginalFront();
		if (fontSize == null || "".equals(fontSize) || "12".equals(fontSize)) {
			return 0;
		} else if ("16".equals(fontSize)) {
			return 1;
		} else if ("20".equals(fontSize)) {
			return 2;
		}
		return 0;
	}
	

	/**
	 * Keys must be registered here; getValue returns 0 for any key not added.
	 */
	private void initZoomScaleConfig() {
			configs.put(ZoomConstants.DYNAMICCOLORSETTING_DIALOG_WIDTH_KEY, ZoomConstants.DYNAMICCOLORSETTING_DIALOG_WIDTH_VALUES);
			configs.put(ZoomConstants.DYNAMICCOLORSETTING_DIALOG_JTEXTFIELDWIDTH_KEY, ZoomConstants.DYNAMICCOLORSETTING_DIALOG_JTEXTFIELDWIDTH_VALUES);
		
	}

}
