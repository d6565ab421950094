/*
 * Holds the device constants the editor reads: block counts, block-type codes, access modes, value
 * formats, file and folder names, the format sets offered by the configuration panel and the block
 * types buttons may bind to. Every field is public, static and not final, so any code can reassign
 * it or change array contents. Classes that copy values at load time, such as DataBindingUtils'
 * lookup maps, keep the values they saw then.
 */
package com.zenridor.libs;

public class Logo8 {	
	public static String LOCAL_DEVICE_TEXT = "Local Device";
	
	public static int DIGITALINPUT = 24;
	
	public static int DIGITALOUTPUT = 20;
	
	public static int DIGITALMARKER = 64;
	
	public static int VARIABLE = 851;
			
	public static int ANALOG_INPUT = 8;
	
	public static int ANALOG_OUTPUT = 8;
	
	public static int ANALOG_MARKER = 64;
	
	public static String DIGITAL = "digital";
	
	public static String ANALOG = "analog";
				
	/**
	 * The codes I, Q and M also appear as literals in NON_DECIMAL_BLOCKTYPES, so reassigning a
	 * field here does not change that array.
	 */
	public static String BLOCKTYPE_DIGITAL_INPUT  = "I";
	
	public static String BLOCKTYPE_DIGITAL_OUTPUT  = "Q";
		
	public static String BLOCKTYPE_DIGITAL_MARKER  = "M";
		
	/**
	 * An address like "SMB10" still counts as Byte in DataBindingUtils.parseAddressType, through
	 * the optional leading S in its pattern.
	 */
	public static String BLOCKTYPE_SPECIAL_MEMORY = "SM";
		
	public static String BLOCKTYPE_VARIABLE  = "V";
		
	public static String BLOCKTYPE_ANALOG_INPUT  = "AI";
		
	public static String BLOCKTYPE_ANALOG_OUTPUT   = "AQ";
		
	/**
	 * DataBindingUtils.parseAddressType treats any address starting with this prefix as DWord.
	 */
	public static String BLOCKTYPE_HIGH_SPEED_COUNTER = "HC";
		
	public static String BLOCKTYPE_TIMER   = "T";
		
	public static String BLOCKTYPE_COUNTER = "C";
	
	public static String BLOCKTYPE_PLC_TIME  = "PLCTime";
	
	public static int BLOCKNUMBER_MAX = 850; 
	
	/**
	 * Returns 24, 20 or 64 for I, Q or M. Any other type, including null, gives 0, because equals
	 * is called on the constant rather than on the argument.
	 */
	public  static int getBlockMumberCountByType(String type)
	{ 
		int count = 0;
		if(BLOCKTYPE_DIGITAL_INPUT.equals(type))
			count = DIGITALINPUT;
		else if(BLOCKTYPE_DIGITAL_OUTPUT.equals(type))
			count = DIGITALOUTPUT;
		else if(BLOCKTYPE_DIGITAL_MARKER.equals(type))
			count = DIGITALMARKER;
		
		return count;
	}
	
	/**
	 * The argument is not used; every block type gets BLOCKNUMBER_MAX.
	 */
	public static final int getBlockNumberMaxByBlockType(String blockType)
	{ 
		int max_count = BLOCKNUMBER_MAX;
		return max_count;
	}
	
	/**
	 * Holds the same five strings as the fields below. "Bit" also equals BLOCK_FORMAT_BIT, and
	 * "Address" has no type code in DataBindingUtils.
	 */
	public static String[] ACCESSMODES = {"Bit", "Byte", "Word", "DWord", "Address"};
	public static String ACCESSMODE_BIT = "Bit";
	public static String ACCESSMODE_BYTE = "Byte";
	public static String ACCESSMODE_WORD = "Word";
	public static String ACCESSMODE_DWORD = "DWord";
	public static String ACCESSMODE_ADDRESS = "Address";
	
	/**
	 * DataBindingUtils' range methods compare these with equals and give distinct results only for
	 * Unsigned, Signed and Floating.
	 */
	public static String BLOCK_FORMAT_UNSIGNED = "Unsigned";
	public static String BLOCK_FORMAT_SIGNED = "Signed";
	public static String BLOCK_FORMAT_FLOATING = "Floating";
	public static String BLOCK_FORMAT_STRING = "String";
	public static String BLOCK_FORMAT_BIT = "Bit";
	public static String BLOCK_FORMAT_ASCII = "Ascii";
	public static String BLOCK_FORMAT_HEX = "Hex";
	public static String BLOCK_FORMAT_BINARY = "Binary";
	
	
	public static String RESOURCE_FILE_NAME = "ext_web_resource.bin";
	public static String PACK_EXE_FILE = "kromfs_maker.exe";
	/**
	 * A single double-quote character.
	 */
	public static String QUOTE_MASK ="\"";
	public static String CHECKSUM_FILE = "ext_web.info";
	public static String CSS_FOLDER = "css";
	public static String JS_FOLDER = "js";
	public static String IMG_FOLDER = "img";
	public static String DIST_FOLDER="dist";
	public static String HTM_FILE = "htm";
	public static String HTML_FILE = "html";
	public static String WEB_FILE_FOLDER_NAME = "WEBRESOURCE.S7S";
	public static String S7_JOB_FILE_NAME = "S7_JOB.S7S";

	//properties of configuration panel
	public static String[]  BLOCK_FORMAT_SET = {Logo8.BLOCK_FORMAT_UNSIGNED,Logo8.BLOCK_FORMAT_SIGNED,Logo8.BLOCK_FORMAT_FLOATING,
		Logo8.BLOCK_FORMAT_STRING,Logo8.BLOCK_FORMAT_BIT,Logo8.BLOCK_FORMAT_ASCII,Logo8.BLOCK_FORMAT_HEX,
		Logo8.BLOCK_FORMAT_BINARY};
	
	/**
	 * Leaves out Bit and puts String last, unlike BLOCK_FORMAT_SET.
	 */
	public static String[] ANALOG_VALUE_BLOCK_FORMAT_SET = {Logo8.BLOCK_FORMAT_UNSIGNED,Logo8.BLOCK_FORMAT_SIGNED,
		Logo8.BLOCK_FORMAT_FLOATING, Logo8.BLOCK_FORMAT_ASCII, Logo8.BLOCK_FORMAT_HEX, Logo8.BLOCK_FORMAT_BINARY, Logo8.BLOCK_FORMAT_STRING};
     public static String[] ANALOG_BLOCK_FORMAT_SET = {Logo8.BLOCK_FORMAT_UNSIGNED,Logo8.BLOCK_FORMAT_SIGNED,Logo8.BLOCK_FORMAT_FLOATING};

     /**
      * The three numeric formats plus Bit.
      */
     public static String[] TRENDVIEW_BLOCK_FORMAT_SET = {Logo8.BLOCK_FORMAT_UNSIGNED,Logo8.BLOCK_FORMAT_SIGNED,
		Logo8.BLOCK_FORMAT_FLOATING, Logo8.BLOCK_FORMAT_BIT};
     
     public static String[] DIGITAL_BUTTON_BLOCK_FORMAT_SET = {Logo8.BLOCK_FORMAT_BIT};
	
	public static String COMPONENT_RAINBOW = "Rainbow";
	
	public static String COMPONENT_ANALOGVALUE = "AnalogValue";
	
	// click type by mouse for button component 
	public static String MOUSEMODE_CLICK = "0";
	
	/**
	 * Mouse modes are string codes, with click as "0" and hold as "1".
	 */
	public static String MOUSEMODE_HOLD = "1";
	
	public static String MAIN_HTML_FILE = "main.htm";
	
	// block types which Click mode button can binded to
	public static String[] CLICK_BUTTON_BLOCKTYPES = {BLOCKTYPE_DIGITAL_OUTPUT, BLOCKTYPE_DIGITAL_MARKER, BLOCKTYPE_VARIABLE};
	
	// block types which hold mode button can binded to
	public static String[] HOLD_BUTTON_BLOCKTYPES = {BLOCKTYPE_DIGITAL_OUTPUT, BLOCKTYPE_DIGITAL_MARKER, BLOCKTYPE_VARIABLE};
	
	// block types which non-decimal value but binary
	public static String[] NON_DECIMAL_BLOCKTYPES = {"I", "Q","M"};

}
