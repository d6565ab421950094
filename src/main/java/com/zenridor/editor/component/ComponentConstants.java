/*
 * Holds shared constants for the editor's component layer: localized titles for property groups,
 * literal keys that name component properties, resource keys, size limits and a few fixed strings.
 * Every field is public, static and final, and the class declares no methods. The group titles are
 * fetched once through LWEI18N when the class is first initialized. Every other string is a
 * compile-time literal.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;

/**
 * Carries constants only: no methods and no fields that change, so reading a field through the
 * class name is its whole use.
 */
public class ComponentConstants {

	/**
	 * A plain literal outside the PROPERTY_ naming pattern; as a compile-time constant its value
	 * is copied into each class that reads it when that class is compiled.
	 */
	public static final String PROPERTY_EDITOR = "propertyEditor";
	
	/**
	 * Each set title calls LWEI18N.getInstance().getProperty with an i18n key and an English text.
	 * Because the field is static final, the call runs once, during class initialization, and the
	 * resulting text stays fixed afterwards; a different result from LWEI18N later is never seen
	 * through these fields.
	 */
	public static final String BASIC_SET = LWEI18N.getInstance().getProperty("i18n.PROPERTY_BasicSet", "Basic");
	
	public static final String PROPERTIES_SET = LWEI18N.getInstance().getProperty("i18n.PROPERTY_PropertiesSet", "Properties");
	
	public static final String LAYOUT_SET = LWEI18N.getInstance().getProperty("i18n.PROPERTY_LayoutSet", "Layout");
	
	/**
	 * The lookup key i18n.ANIMATION_SET follows the field name rather than the i18n.PROPERTY_
	 * pattern of its neighbours, and USER_DEFINED_SET does the same.
	 */
	public static final String ANIMATION_SET = LWEI18N.getInstance().getProperty("i18n.ANIMATION_SET", "Animation");
	
	public static final String VARIABLE_SET = LWEI18N.getInstance().getProperty("i18n.PROPERTY_VariableSet", "Variable");
	
	public static final String BINDING_SET = LWEI18N.getInstance().getProperty("i18n.PROPERTY_BindingSet", "Binding");
	
	public static final String ACCESSCONTROL_SET = LWEI18N.getInstance().getProperty("i18n.PROPERTY_AccesscontrolSet", "Access Control");
	
	public static final String STYLE_SET = LWEI18N.getInstance().getProperty("i18n.PROPERTY_StyleSet", "Styles");
	
	public static final String VALUES_SET = LWEI18N.getInstance().getProperty("i18n.PROPERTY_ValuesSet", "Values");
	
	public static final String USER_DEFINED_SET = LWEI18N.getInstance().getProperty("i18n.USER_DEFINED_SET", "User Defined");
	
	/**
	 * From here on the property keys are literals, so Java inlines their values into referencing
	 * classes: changing a value means recompiling those classes. The spelling, including mixed
	 * case such as PROPERTY_Component_Id beside PROPERTY_HTML_STR, has to be matched exactly
	 * wherever the string is compared.
	 */
	public static final String PROPERTY_COMPONENT_ID = "PROPERTY_Component_Id";
	
	public static final String PROPERTY_ZINDEX = "PROPERTY_ZIndex";
	
	public static final String PROPERTY_HTML_STR = "PROPERTY_HTML_STR";

	public static final String PROPERTY_ICON_URL = "PROPERTY_Icon_Url";
	
	public static final String PROPERTY_NAME = "PROPERTY_Name";
	
	public static final String PROPERTY_INTX = "PROPERTY_IntX";
	
	public static final String PROPERTY_LOCATION = "PROPERTY_Location";
	
	public static final String PROPERTY_SIZE = "PROPERTY_Size";
	
	public static final String PROPERTY_RESOLUTION = "PROPERTY_Resolution";
	
	public static final String PROPERTY_INTY = "PROPERTY_IntY";

	public static final String PROPERTY_URL = "PROPERTY_Url";
	
	public static final String PROPERTY_LINK_TYPE = "PROPERTY_LINK_TYPE";
	
	public static final String PROPERTY_LINK_RESPONSE_MODE = "PROPERTY_LINK_RESPONSE_MODE";
	
	public static final String PROPERTY_VIDEO_TYPE = "PROPERTY_VIDEO_TYPE";
	
	public static final String PROPERTY_LINK_TARGET = "PROPERTY_LINK_TARGET";
	
	public static final String PROPERTY_LINK_PDF = "PROPERTY_LINK_PDF";

	public static final String PROPERTY_IMAGE = "PROPERTY_Image";
	
	public static final String PROPERTY_VALUE = "PROPERTY_Value";

	public static final String PROPERTY_TEXT = "PROPERTY_Text";
	
	public static final String PROPERTY_WIDTH = "PROPERTY_Width";
	
	public static final String PROPERTY_HEIGHT = "PROPERTY_Height";
	
	public static final String PROPERTY_DEGREE = "PROPERTY_Degree";
	
	public static final String PROPERTY_DRAW_WEIGHT = "PROPERTY_Draw_Weight";
	
	public static final String PROPERTY_DRAW_BEGIN_STYLE = "PROPERTY_Draw_Begin_Style";
	
	public static final String PROPERTY_DRAW_END_STYLE = "PROPERTY_Draw_End_Style";
	
	public static final String PROPERTY_DRAW_COLOR = "PROPERTY_Draw_Color";
	
	public static final String PROPERTY_DRAW_DASHED = "PROPERTY_Draw_Dashed";
	
	public static final String PROPERTY_DRAW_POINTS = "PROPERTY_Draw_Points";

	/**
	 * Border, transparency and fill keys are separate entries; nothing here links them or sets
	 * their defaults.
	 */
	public static final String PROPERTY_BORDER_WIDTH = "PROPERTY_BorderWidth";
	public static final String PROPERTY_BORDER_STYLE = "PROPERTY_BorderStyle";
	public static final String PROPERTY_BORDER_COLOR = "PROPERTY_BorderColor";
	public static final String PROPERTY_TRANSPARENCY = "PROPERTY_Transparency";
	public static final String PROPERTY_NOFILL = "PROPERTY_NoFill";

	/**
	 * Size and position limits are split into min and max keys, and this class does not check that
	 * a min stays below its max.
	 */
	public static final String PROPERTY_MIN_SIZE = "PROPERTY_MIN_SIZE";
	public static final String PROPERTY_MAX_SIZE = "PROPERTY_MAX_SIZE";
	public static final String PROPERTY_MIN_POSITION = "PROPERTY_MIN_POSITION";
	public static final String PROPERTY_MAX_POSITION = "PROPERTY_MAX_POSITION";

	public static final String PROPERTY_FONT = "PROPERTY_Font";
	public static final String PROPERTY_TEXTCOLOR = "PROPERTY_TextColor";
	
	public static final String PROPERTY_TEXT_ALIGN = "PROPERTY_TEXT_ALIGN";
	
	public static final String PROPERTY_ANALOGBAR_BGCOLOR = "PROPERTY_AnalogBarBackgroundColor";

	/**
	 * The value uses a lowercase b after the prefix, PROPERTY_backgroundColor, unlike most keys,
	 * so a case-sensitive comparison must use that exact form.
	 */
	public static final String PROPERTY_BACKGROUNDCOLOR = "PROPERTY_backgroundColor";
	
	/**
	 * canEditAsText and canEdit carry no PROPERTY_ prefix, so code that selects keys by that
	 * prefix would not pick them up.
	 */
	public static final String PROPERTY_CANEDITASTEXT = "canEditAsText";
	
	public static final String PROPERTY_CANEDIT = "canEdit";
	
	public static final String PROPERTY_MODE = "PROPERTY_Mode";
	
	public static final String PROPERTY_FORMAT = "PROPERTY_Format";
	
	public static final String PROPERTY_TAGID = "PROPERTY_Tag_Id";
	public static final String PROPERTY_TAGNAME = "PROPERTY_Tag_Name";
	public static final String PROPERTY_DEVICENAME = "PROPERTY_DeviceName";
	public static final String PROPERTY_BLOCK_FORMAT = "PROPERTY_BlockFormat";
	public static final String PROPERTY_BLOCK_ADDRESS = "PROPERTY_BlockAddress";
	
	/**
	 * ON and OFF keys come in matching pairs for image, text and URL. The URL pair ends in mixed
	 * case, PROPERTY_ON_Url, while the others are upper case.
	 */
	public static final String PROPERTY_ON_IMAGE = "PROPERTY_ON_IMAGE";
	public static final String PROPERTY_OFF_IMAGE = "PROPERTY_OFF_IMAGE";
	public static final String PROPERTY_ON_TEXT = "PROPERTY_ON_TEXT";
	public static final String PROPERTY_OFF_TEXT = "PROPERTY_OFF_TEXT";
	public static final String PROPERTY_ON_URL = "PROPERTY_ON_Url";
	public static final String PROPERTY_OFF_URL = "PROPERTY_OFF_Url";
	public static final String PROPERTY_FREQUENCY = "PROPERTY_FREQUENCY";
	public static final String PROPERTY_MOUSE_MODE = "PROPERTY_MOUSE_MODE";
	public static final String PROPERTY_PAGE_BG_IMAGE = "PROPERTY_PAGE_BG_IMAGE";

	/**
	 * Analog min/max, bar min/max and start/end are independent keys; ordering between each pair
	 * is left to the code that reads them.
	 */
	public static final String PROPERTY_ANALOG_MAX = "PROPERTY_ANALOG_MAX";
	public static final String PROPERTY_ANALOG_MIN = "PROPERTY_ANALOG_MIN";
	
	public static final String PROPERTY_ANALOG_BAR_MAX = "PROPERTY_ANALOG_BAR_MAX";
	public static final String PROPERTY_ANALOG_BAR_MIN = "PROPERTY_ANALOG_BAR_MIN";
	public static final String PROPERTY_ANALOG_BAR_SCALE = "PROPERTY_ANALOG_BAR_SCALE";
	
	public static final String PROPERTY_ANALOG_START = "PROPERTY_ANALOG_START";
	public static final String PROPERTY_ANALOG_END = "PROPERTY_ANALOG_END";
	
	public static final String PROPERTY_ANALOG_VAL_BAR_COLOR = "PROPERTY_ANALOG_VAL_BAR_COLOR";
	
	public static final String PROPERTY_GAIN = "PROPERTY_GAIN";
	public static final String PROPERTY_OFFSET = "PROPERTY_OFFSET";
	public static final String PROPERTY_UNIT = "PROPERTY_UNIT";
	
	public static final String PROPERTY_TIME_FORMAT = "PROPERTY_TIME_FORMAT";
	
	public static final String PROPERTY_SLIDER_BG_IMAGE = "PROPERTY_SLIDER_BG_IMAGE";
	
	public static final String PROPERTY_SLIDER_HDL_IMG = "PROPERTY_SLIDER_HDL_IMG";
	
	public static final String PROPERTY_ANALOG_TEXT_FORMAT = "PROPERTY_ANALOG_TEXT_FORMAT";
	
	public static final String PROPERTY_ANALOG_DATE_TIME_FORMAT = "PROPERTY_ANALOG_DATE_TIME_FORMAT";
	
	/**
	 * The trend view keys that follow are separate entries for tags, step size and title styling.
	 */
	public static final String PROPERTY_TREND_VIEW_TAGS = "PROPERTY_TREND_VIEW_TAGS";
	
	public static final String PROPERTY_INTERVAL_TIME = "PROPERTY_INTERVAL_TIME";
	
	public static final String PROPERTY_DECIMAL_PLACES = "PROPERTY_DECIMAL_PLACES";
	
	public static final String PROPERTY_TREND_VIEW_STEPSIZE = "PROPERTY_TREND_VIEW_STEPSIZE";
	
	public static final String PROPERTY_TREND_TITLE_TEXT_VALUE = "PROPERTY_TREND_TITLE_TEXT_VALUE";
	
	public static final String PROPERTY_TREND_TITLE_FONT = "PROPERTY_TREND_TITLE_FONT";
	
	public static final String PROPERTY_TREND_TITLE_FONT_COLOR = "PROPERTY_TREND_TITLE_FONT_COLOR";
	
	public static final String PROPERTY_TREND_TITLE_ALIGN = "PROPERTY_TREND_TITLE_ALIGN";
	
	public static final String PROPERTY_RAINBOW_COLOR = "PROPERTY_RAINBOW_COLOR";
	
	public static final String PROPERTY_YEARLY_TIMER_TAGS = "PROPERTY_YEARLY_TIMER_TAGS";
	
	public static final String PROPERTY_WEEKLY_TIMER_TAGS = "PROPERTY_WEEKLY_TIMER_TAGS";
	
	public static final String PROPERTY_LINK = "PROPERTY_Link";
	
	public static final String PROPERTY_LINK_TEXT = "PROPERTY_Link_Text";
	
	public static final String PROPERTY_NAV_DISPLAY_STYLE = "PROPERTY_Nav_Display_Style";
	
	public static final String PROPERTY_NAV_TEXT_COLOR = "PROPERTY_NAV_TEXT_COLOR";
	
	public static final String PROPERTY_CONNECTION_IMAGE = "PROPERTY_CONNECTION_IMAGE";
	
	public static final String PROPERTY_CONNECTED_TEXT = "PROPERTY_CONNECTED_TEXT";
	
	public static final String PROPERTY_DISCONNECTED_IMAGE = "PROPERTY_DISCONNECTED_IMAGE";
	
	public static final String PROPERTY_DISCONNECTED_TEXT = "PROPERTY_DISCONNECTED_TEXT";
	
	public static final String PROPERTY_AUTO_REFRESH_INTERVAL_TIME = "PROPERTY_AUTO_REFRESH_INTERVAL_TIME";
	
	public static final String PROPERTY_MANUAL_REFRESH_TRIGGER_IMAGE = "PROPERTY_MANUAL_REFRESH_TRIGGER_IMAGE";
	
	public static final String PROPERTY_MANUAL_REFRESHING_IMAGE = "PROPERTY_MANUAL_REFRESHING_IMAGE";
	
	/**
	 * Named PARAM_ but valued PROPERTY_NAV_LEFT_STYLE, and likewise for the right style below. Any
	 * stored or compared string is the PROPERTY_ form, not the field name.
	 */
	public static final String PARAM_NAV_LEFT_STYLE = "PROPERTY_NAV_LEFT_STYLE";
	
	public static final String PARAM_NAV_RIGHT_STYLE = "PROPERTY_NAV_RIGHT_STYLE";

	/**
	 * Key string used in properties file for VMPropertyEditor
	 */
	public final static String VMPROPERTYEDITOR_VB = "VMPROPERTYEDITOR_Vb";

	/**
	 * Key string used in properties file for VMPropertyEditor
	 */
	public final static String VMPROPERTYEDITOR_BITS = "VMPROPERTYEDITOR_Bits";

	/**
	 * Key string used in properties file for VMPropertyEditor
	 */
	public final static String VMPROPERTYEDITOR_OK = "VMPROPERTYEDITOR_Ok";

	/**
	 * Key string used in properties file for VMPropertyEditor
	 */
	public final static String VMPROPERTYEDITOR_CANCEL = "VMPROPERTYEDITOR_Cancel";
	
	/**
	 * The size bounds are the same on both axes, from 50 to 800. For example, a width of 900
	 * exceeds MAX_DIMENSION_WIDTH and a width of 30 falls below MIN_DIMENSION_WIDTH, while 50 and
	 * 800 themselves sit exactly on the bounds.
	 */
	public static final int MAX_DIMENSION_WIDTH = 800;
	
	public static final int MAX_DIMENSION_HEIGHT = 800;
	
	public static final int MIN_DIMENSION_WIDTH = 50;
	
	public static final int MIN_DIMENSION_HEIGHT = 50;
	
	/**
	 * A single slash. If passed to String.split, which treats its argument as a regular
	 * expression, it needs no escaping because a slash has no special meaning there.
	 */
	public static final String JS_METHOD_SEPARATOR = "/";
	
	/** the file name for customized palette items */
	public static final String CUSTOMIZE_PALETTE_FILE_NAME = "customizePalette.xml";
	
	/**
	 * Unlike the neighbouring key, this value repeats the field name exactly.
	 */
	public static final String PROPERTY_LOGIN_TO_CUSTOMIZED_SITE = "PROPERTY_LOGIN_TO_CUSTOMIZED_SITE"; 

	/**
	 * The value drops LOGIN from the field name, PROPERTY_KEEP_LOGGED_ON, so lookups by this
	 * string must use that shorter form.
	 */
	public static final String PROPERTY_LOGIN_KEEP_LOGGED_ON = "PROPERTY_KEEP_LOGGED_ON";

	/**
	 * Starts with a space so it can be appended straight to a label: "Button" + OLD_VERSION gives
	 * "Button (old version)". It is a fixed English literal, not fetched through LWEI18N like the
	 * set titles.
	 */
	public static final String OLD_VERSION = " (old version)";
}
