/*
 * Static helpers for null-tolerant string checks and number parsing, Chinese character counting,
 * nickname and password rules, whitespace removal and regex match extraction. The empty checks
 * differ: isEmptyOrNull also treats blank text and the literal "null" as empty, while
 * isNotEmptyOrNull only rejects null and "".
 */
package com.valsalio.didi.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	/**
	 * One character in the U+4E00 to U+9FA5 block of CJK ideographs.
	 */
	private static String regEx="[\u4e00-\u9fa5]";  

	//一个强大免疫NULL的解析工具方法！
	public static String parse(String text){
		if (TextUtils.isEmpty(text)){
			return "";
		}
		return text;
	}
	
	/**
	 * 字符串为空或是null
	 * @param string
	 * @return true为空 false非空
	 */
	public static boolean isEmptyOrNull(String string) {
		// Blank text such as "  " and the exact text "null" count as empty too.
		if (string == null || string.trim() == null || ""
				.equals(string.trim()) || "null"
				.equals(string)) {
			return true;
		}
		return false;
	}
	
	/**空或是空字符串*/
	public static String parseString(String string){
		return isEmptyOrNull(string) ? "" : string;
	}
	
	/**字符串不为空或是null
	 * @param string
	 * @return*/
	public static boolean isNotEmptyOrNull(String string) {
		if (string != null && !"".equals(string)) {
			return true;
		}
		return false;
	}

	/**
	 * 字符串转化为int类型
	 * <p>
	 * 传入字符串为null或是“”返0值
	 * 
	 * @param string
	 * @return 转化之后的int型
	 */
	public static int stringToInt(String string) {
		// Non-numeric text such as "12a" is not caught and throws NumberFormatException.
		return StringUtil.isEmptyOrNull(string) ? 0 : Integer.parseInt(string);
	}

	public static int stringToInt1(String string) {
		return StringUtil.isEmptyOrNull(string) ? 1 : Integer.parseInt(string);
	}

	/**
	 * 字符串转化为long类型
	 * <p>
	 * 传入字符串为null或是“”返0值
	 * 
	 * @param string
	 * @return 转化之后的long值
	 */
	public static Long stringToLong(String string) {
		Long valueLong = 0l;
		if (!StringUtil.isEmptyOrNull(string)) {
			try {
				// Unparseable or out-of-range text leaves the 0 default.
				valueLong = Long.parseLong(string);
			} catch (NumberFormatException e) {

			}
		}
		return valueLong;
	}

	/**
	 * 把字符串转换为int值
	 * 
	 * @param string
	 *            int的字符串值
	 * @return
	 */
	public static Integer toInt(String string) {
		Integer value = new Integer(0);
		if (isEmptyOrNull(string)) {
			return value;
		}
		try {
			value = Integer.parseInt(string);
		} catch (NumberFormatException e) {
			// 这里用0记录
		}
		return value;
	}

    /**
     * 把long值转换为int值
     */
    public static Integer toInt(long params) {
        Integer value = new Integer(0);
        try {
            // intValue keeps only the low 32 bits, so 4294967297L becomes 1.
            value = Long.valueOf(params).intValue();
        } catch (Exception e) {
            // 这里用0记录
        }
        return value;
    }

	public static boolean isContainsDiDi(String s) {
		if (TextUtils.isEmpty(s))
			return false;
		String reg = "\\s*";
		// Whitespace is removed before the case-insensitive check, so "Di Di" matches.
		if (s.replaceAll(reg, "").toUpperCase().contains("DIDI"))
			return true;
		else
			return false;
	}

	public static boolean isNotNickNameLength(String nickname) {
		int strlen;
		try {
			// Counts UTF-8 bytes rather than characters, so six Chinese characters give 18 and
			// still pass; the result is true when the count is outside 3 to 18, and a null
			// nickname throws.
			strlen = nickname.getBytes("utf-8").length;
		} catch (UnsupportedEncodingException e) {
			strlen = nickname.getBytes().length;
		}

		if (strlen < 3 || strlen > 18) {
			return true;
		} else {
			return false;
		}

	}
	
	public static int getChineseCount(String str){
		
		Pattern p = Pattern.compile(regEx);  
	    Matcher m = p.matcher(str);  
	    int count = 0;   
		while (m.find()) {  
		    // The pattern has no groups, so groupCount is 0 and each match adds exactly one.
		    for (int i = 0; i <= m.groupCount(); i++) {  
		        count = count + 1;  
		      }  
		    }  
		return count;
	}

	public static boolean isAllChinese(String exp) {
		if (exp == null)
			return false;
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]+");
		Matcher matcher = pattern.matcher(exp);
		// matches needs the whole text to be ideographs, so an empty string returns false.
		if (matcher.matches())
			return true;
		else
			return false;
	}
	
	public static boolean isLegalPwd(String passWord){
		if (TextUtils.isEmpty(passWord)) {
			return false;
		}
		// Needs 8 to 32 ASCII letters or digits with at least one uppercase letter, lowercase
		// letter and digit; "Abcdefg1" passes.
		return passWord.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[a-zA-Z0-9]{8,32}");
	}
	
	public static boolean isLegalPwdNot(String passWord){
		if (TextUtils.isEmpty(passWord)) {
			return false;
		}
		// True when any listed character appears.
		if (passWord.contains("\\")||passWord.contains("/")||passWord.contains("?")||
				passWord.contains("*")||passWord.contains(":")||passWord.contains("<")||
				passWord.contains(">")||passWord.contains("\"")||passWord.contains("|")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 过滤字符串中的空格等字符
	 * @param str
	 * @return
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str!=null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			// Removes every whitespace character, so "a b\tc" becomes "abc".
			dest = m.replaceAll("");
		}
		return dest;
	}
	
	public static String[] patternStrArr(String str,String pattern_split){
		// Collects every match in order; no match, a null str or an invalid pattern gives null,
		// not an empty array.
		try {
			Pattern p = Pattern.compile(pattern_split);
			Matcher m = p.matcher(str);
			
			List<String> datalist = new ArrayList<String>();
			while (m.find()) {
				datalist.add(m.group());
			}
			if(datalist.size() > 0){
				String[] data = new String[datalist.size()];
				return datalist.toArray(data);
			}
		} catch (Exception e) {
		}
		return null;
	}
	
}
