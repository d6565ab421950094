package com.zenridor.common;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 *
 * Class to provide the utilities for number .
 */
public class NumberUtil {

	/**
	 * Optional minus, digits, an optional point, then optional digits. "1." and "-3.25" match;
	 * ".5", "+1" and "" do not.
	 */
	private static String regex = "-?[0-9]+\\.?[0-9]*";
	/**
	 * Mantissa, then E or e, then an exponent with optional sign, e.g. "1.5E-3" or "2e+10".
	 */
	private static String regexSci = "^([\\+|-]?\\d+(.{0}|.\\d+))[Ee]{1}([\\+|-]?\\d+)$";

	private static Pattern decimalNumP = Pattern.compile(regex);
	private static Pattern scientificP = Pattern.compile(regexSci);

	/**
	 * Decimal pattern, to include number and scientific number
	 * @param value
	 * @return
	 */
	public static boolean isDecimalNum(String value) {
		if (null == value)
			return false;

		return decimalNumP.matcher(value).matches()
				|| scientificP.matcher(value).matches();
	}

	/**
	 * integer pattern
	 * @param str
	 * @return
	 */
	public static boolean isInteger(String str) {
		if (null == str)
			return false;

		// Optional sign, then digits only. There is no range check, so parseInt on a longer digit
		// string still throws NumberFormatException.
		Pattern pattern = Pattern.compile("[-\\+]?[0-9]+");
		return pattern.matcher(str).matches();
	}

	/**
	 * format the double value to specified format according to decimal.
	 * @param newVal
	 * @param decimalNum, string format
	 * @return
	 */
	public static String numberFormat(double newVal, String decimalNum) {
		// Text that is not an integer means 0 decimals.
		int num = 0;
		if (isInteger(decimalNum)) {
			num = Integer.parseInt(decimalNum);
		}

		return numberFormat(newVal, num);
	}

	/**
	 * format the double value to specified format according to decimal.
	 * @param newVal
	 * @param decimalNum, int format
	 * @return
	 */
	public static String numberFormat(double newVal, int decimalNum) {
		// "#0" plus one "0" per decimal: 2 gives "#0.00", and 0 or a negative count gives "#0".
		String format = "#0";
		if (decimalNum > 0)
			format = "#0.";

		for (int i = 0; i < decimalNum; i++) {
			format += "0";
		}

		// DecimalFormat rounds HALF_EVEN by default, e.g. 0.125 with 2 decimals gives "0.12". It
		// uses the root locale's decimal separator, a point.
		DecimalFormat decimalFormat = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ROOT));
		String formatVal = decimalFormat.format(newVal);
		
		return formatVal;
	}

	/**
	 * return the int value of the specified string, if it is not int format, return 0
	 * @param str
	 * @return
	 */
	public static int getIntNumber(String str) {
		// Strings that pass isInteger but exceed int range throw NumberFormatException rather than
		// returning 0.
		if (isInteger(str)) {
			return Integer.parseInt(str);
		}

		return 0;
	}

	/**
	 * calculate the precision for the value, according to decimal.
	 * @param decimalNum, in string format
	 * @return value in string ;
	 */
	public static String calculatePrecision(String decimalNum) {
		int num = 0;
		if (isInteger(decimalNum)) {
			num = Integer.parseInt(decimalNum);
		}

		return calculatePrecision(num);
	}

	/**
	 * calculate the precision for the value, according to decimal. e.g.
	 * 0.01 etc
	 * @param decimalNum, in int format
	 * @return value in string ;
	 */
	public static String calculatePrecision(int decimalNum) {
		// One unit in the last decimal place: 0 or less -> "1", 1 -> "0.1", 3 -> "0.001".
		String precision = "1";

		if (decimalNum < 1)
			return precision;

		for (int i = 0; i < (decimalNum - 1); i++) {
			precision = "0" + precision;
		}

		precision = "0." + precision;
		return precision;
	}

	/**
	 * self add by the precision according to the decimal, and max val, 
	 * precision is same for the self increment or decrement;
	 * @param value, the value to self add, in double format
	 * @param maxVal, the max value is allowed 
	 * @param decimalNum, the decimal of the value, to get the precision
	 * @return the new value;
	 */
	public static double calculateSelfAddByPrecision(double value,
			double maxVal, int decimalNum) {
		// Adds one step and caps the result at maxVal. For example, 1.25 with 2 decimals and max 2
		// gives about 1.26, subject to double rounding.
		double precision = Double.parseDouble(calculatePrecision(decimalNum));
		double newVal = value + precision;
		if (newVal > maxVal)
			newVal = maxVal;

		return newVal;
	}

	/**
	 * self decrement by the precision according to the decimal, and min val,
	 * precision is same for the self increment or decrement;
	 * @param value, the value to self decrement, in double format
	 * @param minVal, the min value is allowed 
	 * @param decimalNum, the decimal of the value, to get the precision
	 * @return the new value;
	 */
	public static double calculateSelfDecrementByPrecision(double value,
			double minVal, int decimalNum) {
		// Subtracts one step and floors the result at minVal. For example, 0.005 with 2 decimals
		// and min 0 gives 0.
		double precision = Double.parseDouble(calculatePrecision(decimalNum));
		double newVal = value - precision;
		if (newVal < minVal)
			newVal = minVal;

		return newVal;
	}

	/**
	 * format the double value to specified format according to decimal,
	 * and does not round the value.
	 * @param newVal
	 * @param decimalNum, string format
	 * @return
	 */
	public static String numberFormatWithoutRounding(double newVal,
			String decimalNum) {
		int num = 0;
		if (isInteger(decimalNum)) {
			num = Integer.parseInt(decimalNum);
		}

		return numberFormatWithoutRounding(newVal, num);
	}

	/**
	 * format the double value to specified format according to decimal, 
	 * and does not round the value.
	 * e.g. 1.1906976744186047 -> 1.19
	 * @param newVal
	 * @param decimalNum
	 * @return
	 */
	public static String numberFormatWithoutRounding(double newVal,
			int decimalNum) {
		String format = "#0";
		if (decimalNum > 0)
			format = "#0.";

		for (int i = 0; i < decimalNum; i++) {
			format += "0";
		}

		DecimalFormat decimalFormat = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ROOT));
		// DOWN truncates toward zero: 1.199 -> "1.19" and -1.199 -> "-1.19".
		decimalFormat.setRoundingMode(RoundingMode.DOWN);
		String formatVal = decimalFormat.format(newVal);

		return formatVal;
	}
}
