/*
 * Static checks that return true when a string fits a format: email, letters and spaces, exact
 * digit counts for mobile (10) and landline (11), exact or ranged length, or containing non-ASCII
 * or quote characters.
 */
package net.selsavan.eisdigital.util;

import java.util.regex.Pattern;

public class ValidationUtil {
	public static boolean email(String val)
	{
		// Pattern.matches needs the whole string to fit; the domain needs at least one dotted part
		// after its first label.
		return Pattern.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+",val);
	}

	public static boolean alphabet(String value){
		return value.matches("^[a-zA-Z\\s]+");
	}

	public static boolean isSpecialSymbolIn(String s){

		// Matches non-ASCII characters or quote/backtick characters.
		String patternString = "([^\\x00-\\x7F]+|[\\\"'\\`])";
		// A null or empty string returns false before the regex runs; otherwise one match anywhere
		// is enough.
		return StringUtility.isNotEmpty(s) && Pattern.compile(patternString).matcher(s).find();
	}

	public static boolean mobile(String val)
	{
		return val.matches("[0-9]{10}");
	}

	public static boolean landline(String val)
	{
		return val.matches("[0-9]{11}");
	}

	public static boolean length(String val, Integer length)
	{
		return val.length()==length;
	}

	public static boolean range(String val,Integer minVal,Integer maxVal)
	{
		boolean isValid = val.length()>=minVal && val.length()<=maxVal;
		return isValid;
	}
}
