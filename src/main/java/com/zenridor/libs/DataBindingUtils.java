/*
 * Translates the device's block types, access modes and address strings into the codes and numeric
 * limits a data binding carries. Two static maps, filled once at class load from Logo8's fields,
 * give a range code per block type and a type code per access mode. getAddressByBlockNumberOrVM
 * turns a block number into a numeric address. The two range methods share parseAddressType, which
 * sorts an address into Byte, Word or DWord before a limit is chosen for the given block format.
 */
package com.zenridor.libs;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class DataBindingUtils {
	
	/**
	 * Keys are the values Logo8's block-type fields held when this class was initialised, and
	 * reassigning those fields later does not rekey the map. Types without an entry, such as SM,
	 * HC, T, C or PLCTime, make getRangeByBlockType return null.
	 */
	private static final Map<String, String> dataBindingRangeMap = new HashMap<String, String>();
	/**
	 * There is no entry for "Address", so getTypeByAccessMode returns null for that mode.
	 */
	private static final Map<String, String> dataBindingTypeMap = new HashMap<String, String>();
	
	/**
	 * Several key strings differ from the constant names: BLOCK_TYPE is "range", BLOCK_NUMBER_VB
	 * is "address" and ACCESSMODE is "type".
	 */
	public static final String DATA_BINDING_MODE = "mode";
	public static final String DATA_BINDING_TAGID = "tag_id";
	public static final String DATA_BINDING_BLOCK_TYPE = "range";
	public static final String DATA_BINDING_BLOCK_NUMBER_VB = "address";
	public static final String DATA_BINDING_ACCESSMODE = "type";
	public static final String DATA_BINDING_LENGTH = "length";
	public static final String DATA_BINDING_ON_TEXT = "on_text";
	public static final String DATA_BINDING_OFF_TEXT = "off_text";
	public static final String DATA_BINDING_ON_IMAGE = "on_image";
	public static final String DATA_BINDING_OFF_IMAGE = "off_image";
	public static final String DATA_BINDING_SHOW_PARAM = "show_param";
	public static final String DATA_BINDING_SHOW_FUNCTION = "show_function";
	
	//Signed Byte range
	public static final int SIGNED_BYTE_MAX = 127;
	public static final int SIGNED_BYTE_MIN = -128;	
	//Signed Word range
	public static final int SIGNED_WORD_MAX = 32767;
	public static final int SIGNED_WORD_MIN = -32768;	
	//signed Dword range
	public static final int SIGNED_DWORD_MAX = 2147483647;
	public static final int SIGNED_DWORD_MIN = -2147483648;	
	//Unsigned range
	public static final int UNSIGNED_BYTE_MAX = 255;
	public static final int UNSIGNED_WORD_MAX = 65535;
	/**
	 * Declared long because 4294967295 is beyond the int range.
	 */
	public static final long UNSIGNED_DWORD_MAX = 4294967295L;
	//Float Range
	public static final float FLOATING_MAX = 3.4e+38f;
	public static final float FLOATING_MIN = -3.4e+38f;
	
	/**
	 * These must stay compile-time constants because they are the case labels in the switches
	 * below; their values equal Logo8's Byte, Word and DWord access-mode strings.
	 */
	public static final String BLOCK_TYPE_BYTE = "Byte";
	public static final String BLOCK_TYPE_WORD = "Word";
	public static final String BLOCK_TYPE_DWORD = "DWord";

	static {

		dataBindingRangeMap.put(Logo8.BLOCKTYPE_DIGITAL_INPUT, "129");
		dataBindingRangeMap.put(Logo8.BLOCKTYPE_DIGITAL_OUTPUT, "130");
		dataBindingRangeMap.put(Logo8.BLOCKTYPE_DIGITAL_MARKER, "131");
		dataBindingRangeMap.put(Logo8.BLOCKTYPE_ANALOG_INPUT, "18");
		dataBindingRangeMap.put(Logo8.BLOCKTYPE_ANALOG_OUTPUT, "19");
		dataBindingRangeMap.put(Logo8.BLOCKTYPE_VARIABLE, "132");
		
		dataBindingTypeMap.put(Logo8.ACCESSMODE_BIT, "1");
		dataBindingTypeMap.put(Logo8.ACCESSMODE_BYTE, "2");
		dataBindingTypeMap.put(Logo8.ACCESSMODE_WORD, "4");
		dataBindingTypeMap.put(Logo8.ACCESSMODE_DWORD, "6");
	}
	public static String getRangeByBlockType(String blockType){
		return dataBindingRangeMap.get(blockType);
			
	}
	public static String getTypeByAccessMode(String accessMode){
		
		return dataBindingTypeMap.get(accessMode);		
	}
	
	/**
	 * The input is trimmed and then branches on its first character. With a leading digit, "2.3"
	 * gives 2*8+3 = 19 and "5" gives 40. Otherwise every character except digits and parentheses
	 * is stripped and one is subtracted, so "I3" gives 2. Empty input throws
	 * StringIndexOutOfBoundsException, null throws NullPointerException, and text that cannot be
	 * parsed throws NumberFormatException.
	 */
	public static String getAddressByBlockNumberOrVM(String bluckNumber) {
		bluckNumber = bluckNumber.trim();
		if (Character.isDigit(bluckNumber.charAt(0))) {
			if (bluckNumber.indexOf(".") != -1) {
				String[] arr = bluckNumber.split("\\.");
				Integer address = (Integer.parseInt(arr[0]) * 8 + Integer.parseInt(arr[1]));
				return address.toString();
			} else {
				return Integer.parseInt(bluckNumber) * 8 + "";
			}
		} else {
		    return (Integer.parseInt(bluckNumber.replaceAll("[^(0-9)]", "")) - 1) + "";
		}	
	}
	
	/**
	 * Unsigned always gives 0. For any other format a Byte address gives -128 and a Word address
	 * gives -32768. A DWord address gives the int minimum for Signed, -3.4e38 for Floating, and 0
	 * for any other format.
	 */
	public static double updateMinRangeAddress(String blockFormat, String blockAddress){
		double returnMin = 0;
		String addressType = parseAddressType(blockAddress);

		if (!blockFormat.equals(Logo8.BLOCK_FORMAT_UNSIGNED)) {
			switch (addressType) {
			case BLOCK_TYPE_BYTE:
				returnMin = (double) SIGNED_BYTE_MIN;
				break;
			case BLOCK_TYPE_DWORD:
				if (blockFormat.equals(Logo8.BLOCK_FORMAT_SIGNED)) {
					returnMin = (double) SIGNED_DWORD_MIN;
				} else if (blockFormat.equals(Logo8.BLOCK_FORMAT_FLOATING)) {
					returnMin = (double) FLOATING_MIN;
				}
				break;
			case BLOCK_TYPE_WORD:
				returnMin = (double) SIGNED_WORD_MIN;
				break;
			}
		}
		return returnMin;
	}
	
	/**
	 * Starts from the signed DWord maximum, which is kept when no branch matches, so Floating with
	 * "VB10" returns 2147483647. "VB10" gives 127 for Signed and 255 for Unsigned, and "VD4" with
	 * Unsigned gives 4294967295.
	 */
	public static double updateMaxRangePerAddress(String blockFormat, String blockAddress){
		double returnMax = (double) SIGNED_DWORD_MAX;
		
		String addressType = parseAddressType(blockAddress);
		
		switch(addressType){
		case BLOCK_TYPE_DWORD:
			if (blockFormat.equals(Logo8.BLOCK_FORMAT_SIGNED)) {
				returnMax = (double) SIGNED_DWORD_MAX;
			} else if (blockFormat.equals(Logo8.BLOCK_FORMAT_UNSIGNED)) {
				returnMax = (double) UNSIGNED_DWORD_MAX;
			} else if (blockFormat.equals(Logo8.BLOCK_FORMAT_FLOATING)) {
				returnMax = (double) FLOATING_MAX;
			}
			break;
		case BLOCK_TYPE_BYTE:
			if (blockFormat.equals(Logo8.BLOCK_FORMAT_SIGNED)) {
				returnMax = (double) SIGNED_BYTE_MAX;
			} else if (blockFormat.equals(Logo8.BLOCK_FORMAT_UNSIGNED)) {
				returnMax = (double) UNSIGNED_BYTE_MAX;
			}
			break;
		case BLOCK_TYPE_WORD:
			if (blockFormat.equals(Logo8.BLOCK_FORMAT_SIGNED)) {
				returnMax = (double) SIGNED_WORD_MAX;
			} else if (blockFormat.equals(Logo8.BLOCK_FORMAT_UNSIGNED)) {
				returnMax = (double) UNSIGNED_WORD_MAX;
			}
			break;
		}
		return returnMax;
	}
	
	/**
	 * The trimmed, upper-cased address is matched as an optional S, then I, Q, V or M, then B or
	 * D, then one to four digits. So "smb10" is Byte and "VD4" is DWord. Anything starting with HC
	 * is also DWord, and everything else, such as "VW2" or "AI1", is Word.
	 */
	private static String parseAddressType(String blockAddress){
		String refinedAddress = blockAddress.trim().toUpperCase();
		String return_type = BLOCK_TYPE_WORD;
		String bytePattern = "(S)?[IQVM]B\\d{1,4}";
		String dwordPattern = "(S)?[IQVM]D\\d{1,4}";
		if (Pattern.matches(bytePattern, refinedAddress)) {
            return_type = BLOCK_TYPE_BYTE;
        } else if (Pattern.matches(dwordPattern, refinedAddress) || refinedAddress.startsWith("HC")) {
           	return_type = BLOCK_TYPE_DWORD;
         }
         return return_type;
	}
}
