package com.zenridor.libs;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Some validation methods
 */

public class SWEValidation {
    /**
     * Validate address
     * @param blockAddress The input address by user
     * @return false for not pass validation, true for pass
     */
    public static boolean validateAddressWithBitFormat(String blockAddress, boolean mode) {
        // blockAddress must not be null. Trimming and upper-casing make " q2.3" valid as "Q2.3".
        String addressValue = blockAddress.trim().toUpperCase();
        HashMap<String, Integer> intRange = new HashMap<>(); // hashmap for block range
        
        // set address range
        if(true == mode) {
            if(false == Pattern.matches("[QVM]\\d+\\.[01234567]", addressValue)) return false;
            
            // intRange
            intRange.put("Q", 1279);
            // Limits are inclusive bounds on the number before the dot, e.g. V20479.7 passes and
            // V20480.0 fails.
            intRange.put("V", 20479);
            intRange.put("M", 31);
        }
        else {
            if(false == Pattern.matches("[IQVM]\\d+\\.[01234567]", addressValue) 
                    && false == Pattern.matches("SM\\d+\\.[01234567]", addressValue) 
                    && false == Pattern.matches("[CT]\\d+", addressValue)) return false;
            
            // intRange
            intRange.put("I", 1279);
            intRange.put("Q", 1279);
            intRange.put("V", 20479);
            intRange.put("M", 31);
            intRange.put("T", 255);
            intRange.put("C", 255);
            intRange.put("S", 2047);
        }
        
        // address format check pass, then continue to check other logic
        String firstChar = addressValue.substring(0, 1); // first character, "I", "Q", etc.
        
        // get address value
        Pattern p = Pattern.compile("(\\d+)"); // get value part
        // The first digit run is the number before the dot; the bit was already checked by the
        // pattern. For "SM10.3", firstChar is "S", which is why the SM limit is keyed "S".
        Matcher m = p.matcher(addressValue);
        if(m.find()) {
            String intStr = m.group(1);
            Integer intValue = -1;

            try{
               // A number beyond int range, such as V99999999999.0, fails parsing and is rejected.
               intValue = Integer.parseInt(intStr);
            }
            catch (Exception e){
                return false;
            }

            Integer range = intRange.get(firstChar);
            // range cannot be null here, because the pattern only lets through first letters that
            // have a key for the chosen mode.
            if (intValue < 0 || intValue > range) return false;
        }
        else {
            return false;
        }
        
        return true;
    }
    
    /**
     * Validate floating address
     * @param blockAddress The floating address
     * @param mode Logo mode
     * @return True/False
     */
    public static boolean validateAddressWithFloatingFormat(String blockAddress, boolean mode) {
        String addressValue = blockAddress.trim().toUpperCase();
        // matches() needs the whole string, so the letters may be followed by digits only: "VD4"
        // passes and "VD4.0" fails.
        if(false == Pattern.matches("^[A-Z]+\\d+", addressValue)) return false;

        HashMap<String, Integer> intRange = new HashMap<>(); // hashmap for block range
        
        if(true == mode) {
            // Limits step down with item width: QB 1279, QW 1278, QD 1276. This keeps the last
            // byte covered at the area end, e.g. VD20476 ends at 20479.
            intRange.put("QD", 1276);
            intRange.put("VD", 20476);
            intRange.put("MD", 28);
        }
        else {
            intRange.put("ID", 1276);
            intRange.put("QD", 1276);
            intRange.put("VD", 20476);
            intRange.put("MD", 28);
            intRange.put("SMD", 2044);
        }

        return validateAddressPerRange(intRange, addressValue);
    }

    /**
     * Validate word address
     * @param blockAddress The word address
     * @param mode Logo mode
     * @return True/False
     */
    public static boolean validateAddressWithWordFormat(String blockAddress, boolean mode) {
        String addressValue = blockAddress.trim().toUpperCase();
        // The letter prefix must equal a key exactly, so "V10" fails here while "VB10" passes.
        if(false == Pattern.matches("^[A-Z]+\\d+", addressValue)) return false;

        HashMap<String, Integer> intRange = new HashMap<>(); // hashmap for block range

        if(true == mode) {
            intRange.put("AQW", 110);
            intRange.put("T", 255);
            intRange.put("C", 255);
            intRange.put("QB", 1279);
            intRange.put("QW", 1278);
            intRange.put("QD", 1276);
            intRange.put("VB", 20479);
            intRange.put("VW", 20478);
            intRange.put("VD", 20476);
            intRange.put("MB", 31);
            intRange.put("MW", 30);
            intRange.put("MD", 28);
        }
        else {
            intRange.put("AIW", 110);
            intRange.put("AQW", 110);
            intRange.put("T", 255);
            intRange.put("C", 255);
            intRange.put("IB", 1279);
            intRange.put("IW", 1278);
            intRange.put("ID", 1276);
            intRange.put("QB", 1279);
            intRange.put("QW", 1278);
            intRange.put("QD", 1276);
            intRange.put("VB", 20479);
            intRange.put("VW", 20478);
            intRange.put("VD", 20476);
            intRange.put("MB", 31);
            intRange.put("MW", 30);
            intRange.put("MD", 28);
            intRange.put("SMB", 2047);
            intRange.put("SMW", 2046);
            intRange.put("SMD", 2044);
            // HC is accepted only when mode is false, from 0 to 5.
            intRange.put("HC", 5);
        }

        return validateAddressPerRange(intRange, addressValue);
    }

    /**
     * Validate address in range
     * @param rangeMap The range map
     * @param address The input address
     * @return True/False
     */
    private static boolean validateAddressPerRange(HashMap<String, Integer> rangeMap, String address) {
        // address must already be upper case and of the form letters then digits, as the callers
        // check. All its letters together form the key.
        String startChars = address.replaceAll("[^A-Z]", ""); // extract leading string

        if (startChars.length() == 0) return false;
        if(!rangeMap.containsKey(startChars)) return false;

        // continue to check address number
        String digits = address.replaceAll("[^0-9]", ""); // extract digit string

        if(digits.length() == 0) return false;

        Integer intValue = -1;

        try{
           // A digit string that overflows int makes parseInt throw, and the address is rejected.
           intValue = Integer.parseInt(digits);
        }
        catch (Exception e){
            return false;    // invalid input
        }

        Integer range = rangeMap.get(startChars);
        if (intValue < 0 || intValue > range) return false;

        // AIW and AQW must be even, e.g. AIW4 passes and AIW5 fails.
        if((startChars.equals("AIW") || startChars.equals("AQW")) && (intValue % 2) == 1) {
            return false;       // for AIW/AQW, address is odd
        }

        return true;
    }

    /**
     * Replace empty/enter/tab in a string
     * @param str The input string
     * @return A string without whitespace and enter and tab
     */
    public static String replaceUnusedChars(String str) {
        // A null input gives "".
        String dest = "";
        if (str != null) {
            str = str.trim();
            // \s already covers tab, CR and LF, so every whitespace character anywhere is removed:
            // " V 1 0\t" gives "V10".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }

        return dest;
    }

    /**
     * Validate string address
     * @param blockAddress The input address
     * @return True/False
     */
    public static boolean validateAddressWithStringType(String blockAddress) {
        String addressValue = blockAddress.trim().toUpperCase();
        if(false == Pattern.matches("^[A-Z]+\\d+", addressValue)) {
            return false;
        }

        HashMap<String, Integer> intRange = new HashMap<String, Integer>();
        // Only VB0 to VB20479 are accepted.
        intRange.put("VB", 20479);

        return validateAddressPerRange(intRange, addressValue);
    }

    /**
     * Validate address in trendview range
     * @param rangeMap The range map
     * @param address The input address
     * @return True/False
     */
    public static boolean validateTrendviewAddressPerRange(HashMap<String, Integer> rangeMap, String address) {
        // This applies the same rules as validateAddressPerRange to a caller-supplied map. address
        // must already be upper case.
        String startChars = address.replaceAll("[^A-Z]", ""); // extract leading string

        if (startChars.length() == 0) return false;
        if(!rangeMap.containsKey(startChars)) return false;

        // continue to check address number
        String digits = address.replaceAll("[^0-9]", ""); // extract digit string

        if(digits.length() == 0) return false;

        Integer intValue = -1;

        try{
           intValue = Integer.parseInt(digits);
        }
        catch (Exception e){
            return false;    // invalid input
        }

        Integer range = rangeMap.get(startChars);
        if (intValue < 0 || intValue > range) return false;

        if((startChars.equals("AIW") || startChars.equals("AQW")) && (intValue % 2) == 1) {
            return false;       // for AIW/AQW, address is odd
        }

        return true;
    }

    /**
     * Validate block address in trendview
     * @param blockFormat The Block format
     * @param blockAddress The input address
     * @return True/False
     */
    public static boolean validateTrendviewBlockAddress(String blockFormat, String blockAddress) {
        String addressValue = blockAddress.trim().toUpperCase();
        // The bit patterns are enforced only for the bit format. blockFormat must not be null.
        if(false == Pattern.matches("[IQVM]\\d+\\.[01234567]", addressValue)
                && false == Pattern.matches("SM\\d+\\.[01234567]", addressValue)
                && false == Pattern.matches("[CT]\\d+", addressValue)
                && blockFormat.equals(Logo8.BLOCK_FORMAT_BIT)) {
            return false;
        }

        // Every other format must be letters followed by digits, with no dot.
        if(!blockFormat.equals(Logo8.BLOCK_FORMAT_BIT)
                && false == Pattern.matches("^[A-Z]+\\d+", addressValue)) {
            return false;
        }

        HashMap<String, Integer> intRange = new HashMap<String, Integer>();

        if(blockFormat.equals(Logo8.BLOCK_FORMAT_FLOATING)) {
            intRange.put("ID", 1276);
            intRange.put("QD", 1276);
            intRange.put("VD", 20476);
            intRange.put("MD", 28);
            intRange.put("SMD", 2044);

            return validateTrendviewAddressPerRange(intRange, addressValue);
        }

        if(blockFormat.equals(Logo8.BLOCK_FORMAT_UNSIGNED)
                || blockFormat.equals(Logo8.BLOCK_FORMAT_SIGNED)){
            intRange.put("AIW", 110);
            intRange.put("AQW", 110);
            intRange.put("T", 255);
            intRange.put("C", 255);
            intRange.put("IB", 1279);
            intRange.put("IW", 1278);
            intRange.put("ID", 1276);
            intRange.put("QB", 1279);
            intRange.put("QW", 1278);
            intRange.put("QD", 1276);
            intRange.put("VB", 20479);
            intRange.put("VW", 20478);
            intRange.put("VD", 20476);
            intRange.put("MB", 31);
            intRange.put("MW", 30);
            intRange.put("MD", 28);
            intRange.put("SMB", 2047);
            intRange.put("SMW", 2046);
            intRange.put("SMD", 2044);
            intRange.put("HC", 5);

            return validateTrendviewAddressPerRange(intRange, addressValue);
        }

        //  below line of code is for bit block type
        intRange.put("I", 1279);
        intRange.put("Q", 1279);
        intRange.put("V", 20479);
        intRange.put("M", 31);
        intRange.put("T", 255);
        intRange.put("C", 255);
        intRange.put("S", 2047);
        
        // For "SM10.3" this is "S", matching the key above.
        String firstChar = addressValue.substring(0, 1); // first character, "I", "Q", etc.
        
        // get address value
        Pattern p = Pattern.compile("(\\d+)"); // get value part
        Matcher m = p.matcher(addressValue);
        if(m.find()) {
            String intStr = m.group(1);
            Integer intValue = -1;

            try{
               intValue = Integer.parseInt(intStr);
            }
            catch (Exception e){
                return false;
            }

            Integer range = intRange.get(firstChar);
            if (intValue < 0 || intValue > range) return false;
        }
        else {
            return false;
        }
        
        return true;
    }

    /**
     * Check if address needs refactor
     * @param inputAddress The input address
     * @return If need refactor, true; otherwise, false;
     */
    public static boolean isAddressNeedRefactor(String inputAddress) {
        // Only the part before the first dot is checked. The bit part may stay as typed.
        String[] addressArray = inputAddress.split("\\.");
        String firstAddr = addressArray[0];

        // check if contain lower case
        String regex = ".*[a-z]+.*";
        Matcher m = Pattern.compile(regex).matcher(firstAddr);
        if (m.matches()) {
            return true;
        }
        
        // check if there's 0 at front
        String digits = firstAddr.replaceAll("[^(0-9)]","");
        // A lone "0" counts as normal, so V0 needs nothing while V03 and v3 need refactoring.
        if(digits.startsWith("0") && !digits.equals("0")) {
            return true;
        }
        
        return false;
    }

    /**
     * Convert an address to normal form, for example, change 'v03' to 'V3', 'q2.2' to 'Q2.2'
     * @param inputAddress The input address
     * @return A normal address format
     */
    public static String refactorAddress(String inputAddress) {
        String[] addressArray = inputAddress.split("\\.");
        
        // Letters and digits are pulled apart, so all letters come before the digits in the
        // result.
        String digits = addressArray[0].replaceAll("[^(0-9)]","");
        String chars = addressArray[0].replaceAll("[^(A-Za-z)]","");
        
        // replace chars to uppercase
        String newChars = chars.trim().toUpperCase();
        
        // remove '0' before digits
        String newDigits = digits.replaceAll("^(0+)", "");

        // An all-zero number such as M000 becomes M0 instead of M.
        if(newDigits.equals("")) {
            newDigits = "0";
        }
        
        // The part after the dot is appended unchanged, with no upper-casing or trimming, and only
        // when the input has exactly one dot.
        if(addressArray.length == 2) {
            return newChars+newDigits+"."+addressArray[1];
        }
        else {
            return newChars+newDigits;
        }
    }

}
