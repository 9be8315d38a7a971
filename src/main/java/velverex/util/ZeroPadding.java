/*
 * Converts ints to zero-padded decimal strings and parses them back, returning -1 for text that is
 * not an integer.
 */
package velverex.util;

import java.text.DecimalFormat;

public class ZeroPadding {

	public static String zeroPadding(int num /* eg.1 */, int digit /* 2 */){
	    //eg.1 woth dgit=2 -> "01" "04" "10" "55" "99" "100"
		final String ZERO = "0";
	    StringBuffer format = new StringBuffer();

	    // Builds one "0" per requested digit, so digit 3 gives pattern "000", which formats 7 as
	    // "007" while 1234 keeps all four digits.
	    while (digit > format.length()) {
	        format.append(ZERO);
	    }
	    DecimalFormat df = new DecimalFormat(format.toString());
	    return df.format(num);
	}

	public static int getInt(String padded){
	    try {
		    return Integer.parseInt(padded);
	    } catch (NumberFormatException ne) {
	    	return -1; //cannot even get a number !!
	    }
		
	}

}
