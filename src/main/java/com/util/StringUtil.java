package com.util;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * string을 조작할 때 사용하는 util 함수들
 *
 */
public class StringUtil {
	/**
	 * Cut the string according to the specified length
	 * 지정한 길이에 맞춰 문자열을 자름
	 * @param _s
	 * 원본 문자열
	 * @param len 
	 * 문자열의 길이
	 */
	public static String CutStr(String _s, int len) {
		// A null _s throws. The result can be len + 2 chars long, e.g. ("abcdef", 3) gives
		// "abc..".
		if (_s.length() > len) {
			_s = _s.substring(0, len) + "..";
		}
		return _s;
	}

	/**
	 * String --> Integer Converter
	 * String을 integer 값으로 
	 * @param _s
	 * @return
	 */
	public static int ToInt(String _s) {
		if (_s == null || _s.equals(""))
			return 0;

		// Text that is not a whole int, or has surrounding spaces, throws NumberFormatException.
		return Integer.parseInt(_s);
	}

	/**
	 * Change specific Character
	 */
	public static String Chg(String s, String fromChg, String toChg) {
		return s.replace(fromChg, toChg);
	}
	
	/**
	 * Converter prints a comma in a monetary unit
	 * String을 금액 단위에 콤마를 찍음
	 * 
	 * @param String
	 * 변환할 문자열
	 * @return 금액 화폐 
	 * 
	 */
	public static String moneyComma(String _m) {
		long int_m = 0;

		if (_m != null && !_m.equals("")) {
			// Only plain digits parse; "1,000" or "12.5" throws NumberFormatException.
			int_m = Long.parseLong(_m);
		}

		DecimalFormat df = new DecimalFormat("###,###");
		String str_m = df.format(int_m);

		// The result follows the device locale, e.g. 1234567 gives "1,234,567" in an English
		// locale.
		str_m = NumberFormat.getNumberInstance().format(int_m);

		return str_m;
	}

	/**
	 * Divides the value by 1000 and rounds it to pos decimal places
	 * (pos 0 returns the original string)
	 * 값을 1000으로 나누고 소수 pos 자리로 반올림
	 * 
	 * @param String
	 * 변환할 문자열
	 * @return 반올림 된 문자열 
	 * 
	 */
	public static String sosuJari(String _m, int pos) {
		if (_m == null)
			_m = "0";
		String str_m = "";
		if (_m.equals(""))
			_m = "0";
		double int_mv = Double.parseDouble(_m);
		// Example: "1500" with pos 1 gives "1.5", and "2000" with pos 2 gives "2" because trailing
		// zeros are dropped.
		int_mv = int_mv / 1000;

		// A pos outside 0 to 5 returns "".
		if (pos == 0) {
			str_m = _m;
		} else if (pos == 1) {
			DecimalFormat df = new DecimalFormat("###.#");
			str_m = df.format(int_mv);
		} else if (pos == 2) {
			DecimalFormat df = new DecimalFormat("###.##");
			str_m = df.format(int_mv);
		} else if (pos == 3) {
			DecimalFormat df = new DecimalFormat("###.###");
			str_m = df.format(int_mv);
		} else if (pos == 4) {
			DecimalFormat df = new DecimalFormat("###.####");
			str_m = df.format(int_mv);
		} else if (pos == 5) {
			DecimalFormat df = new DecimalFormat("###.#####");
			str_m = df.format(int_mv);
		}

		return str_m;
	}
	
	/**
	* 사용자 입장에서 소수로 표현 할 수 있는 미터값 생성함 
	* @param _m
	* @param pos
	* @return
	*/
	public static String sosuJariMeter(String _m,int pos){
		if ( _m == null )_m = "0";
		String str_m = "";
		if(_m.equals("")){
			_m = "0";
		}
		// Same as sosuJari but without dividing, e.g. "3.14159" with pos 2 gives "3.14". A pos
		// outside 0 to 5 returns "".
		double int_mv = Double.parseDouble(_m);
		
		if(pos==0){
			str_m = _m ;
		} else if( pos ==1 ){
			DecimalFormat df = new DecimalFormat("###.#");
			str_m = df.format(int_mv);			
		} else if( pos ==2 ){
			DecimalFormat df = new DecimalFormat("###.##");
			str_m = df.format(int_mv);			
		} else if( pos ==3 ) {
			DecimalFormat df = new DecimalFormat("###.###");
			str_m = df.format(int_mv);			
		} else if( pos ==4 ) {
			DecimalFormat df = new DecimalFormat("###.####");
			str_m = df.format(int_mv);			
		} else if( pos ==5 ) {
			DecimalFormat df = new DecimalFormat("###.#####");
			str_m = df.format(int_mv);			
		}
		
		return str_m ;
	}
	
	/**
	 * Trims the string and replaces each double quote with &quot;
	 * 더블 크옷테이션을 &quot; 로 바꿈
	 * 
	 * @param String
	 * 
	 * @return replace("\"" --> "&quot;") 한 문자열
	 * 
	 */
	public static String DoubleQuoteExcept(String s) {
		// A null s throws on trim.
		s = "" + s.trim();
		s = s.replace("\"", "&quot;");
		return s;
	}

	/**
	 * If the string Null Then return to empty string, otherwise the trimmed string
	 * String 이 Null 일 경우 빈값 리턴 
	 * @param String
	 * @return null 일 경우 "" 리턴 
	 * 
	 */
	public static String Nvl(String _s) {
		return (_s == null) ? "" : _s.trim();
	}
	
	/**
	 * Reinterprets the ISO-8859-1 bytes of the string as EUC-KR
	 * 
	 * @param _s
	 * @return new String(_s.getBytes("8859_1"), "euc-kr")
	 * 
	 */
	public static String A2k(String _s) {
		String rv = null;
		try {
			// Each char's low byte is reread as EUC-KR. An unsupported charset leaves null, while
			// a null input gives "".
			rv = (_s == null) ? "" : new String(_s.getBytes("8859_1"),
					"euc-kr");
		} catch (UnsupportedEncodingException e) {
		}
		return rv;
	}

	public static String A2Utf8(String _s) {
		String rv = null;
		try {
			rv = (_s == null) ? "" : new String(_s.getBytes("8859_1"),
					"utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return rv;
	}

	public static String K2a(String _s) {
		String rv = null;
		try {
			// Reverse of A2k: EUC-KR bytes are carried one per char. An unsupported charset
			// returns null.
			rv = (_s == null) ? "" : new String(_s.getBytes("euc-kr"),
					"8859_1");
		} catch (UnsupportedEncodingException e) {
		}
		return rv;
	}

	public static String Utf2a(String _s) {
		String rv = null;
		try {
			rv = (_s == null) ? "" : new String(_s.getBytes("utf-8"), "8859_1");
		} catch (UnsupportedEncodingException e) {
		}
		return rv;
	}

	/**
	 * Get the "first", "second" or "third" part of a '-' separated phone number
	 * 전화번호 얻음..
	 * @param s
	 * @param pos
	 * @return
	 */
	public static String GetPhoneNumberSelected(String s, String pos) {
		// A null s throws. A missing part or an unknown pos gives "", e.g. ("010-1234", "third")
		// gives "".
		String[] temp = s.split("-");
		int length = temp.length;
		String result = "";
		for (int i = 0; i < length; i++) {
			if (i == 0 && "first".equals(pos)) {
				result = temp[i];
			} else if (i == 1 && "second".equals(pos)) {
				result = temp[i];
			} else if (i == 2 && "third".equals(pos)) {
				result = temp[i];
			}
		}

		return result;
	}
}
