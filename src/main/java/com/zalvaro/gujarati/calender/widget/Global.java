/*
 * Holds the calendar widget's Gujarati lookup data as static members and the helpers that read it.
 * Month and rashi names are kept in shared static collections that each getter fills on first call
 * when the collection is null or empty. Later calls reuse the same collections. Digit conversion
 * shifts each ASCII or Gujarati digit by a fixed code-point offset and leaves all other characters
 * alone. The rashi description is built on top of getRashiName, so all rashi helpers share one
 * 1..12 numbering.
 */
package com.zalvaro.gujarati.calender.widget;

import java.util.ArrayList;
import java.util.HashMap;

public class Global {

	public static HashMap<Integer, String> monthNames = new HashMap<Integer, String>();
	public static HashMap<Integer, String> keyedNamesAlt = new HashMap<Integer, String>();
	public static HashMap<Integer, String> keyedNamesExtra = new HashMap<Integer, String>();
	/**
	 * Shared by indexOfRashiName and getRashiName, so a rashi's position here is the number both
	 * methods use.
	 */
	public static ArrayList<String> rashiNames = new ArrayList<String>();
    

	// Gregorian month names in Gujarati, keyed 1..12; filled on first use
	public static String getMonthName(int month) {
		// A null or empty map is rebuilt, so callers can clear it and it will be filled again on
		// the next call.
		if (monthNames == null || monthNames.size() <= 0) {
			monthNames = new HashMap<Integer, String>();
			monthNames.put(1, "\u0a9c\u0abe\u0aa8\u0acd\u0aaf\u0ac1\u0a86\u0ab0\u0ac0");
			monthNames.put(2, "\u0aab\u0ac7\u0aac\u0acd\u0ab0\u0ac1\u0a86\u0ab0\u0ac0");
			monthNames.put(3, "\u0aae\u0abe\u0ab0\u0acd\u0a9a");
			monthNames.put(4, "\u0a8f\u0aaa\u0acd\u0ab0\u0abf\u0ab2");
			monthNames.put(5, "\u0aae\u0ac7");
			monthNames.put(6, "\u0a9c\u0ac2\u0aa8");
			monthNames.put(7, "\u0a9c\u0ac1\u0ab2\u0abe\u0a88");
			monthNames.put(8, "\u0a93\u0a97\u0ab8\u0acd\u0a9f");
			monthNames.put(9, "\u0ab8\u0aaa\u0acd\u0a9f\u0ac7\u0aae\u0acd\u0aac\u0ab0");
			monthNames.put(10, "\u0a91\u0a95\u0acd\u0a9f\u0acb\u0aac\u0ab0");
			monthNames.put(11, "\u0aa8\u0ab5\u0ac7\u0aae\u0acd\u0aac\u0ab0");
			monthNames.put(12, "\u0aa1\u0abf\u0ab8\u0ac7\u0aae\u0acd\u0aac\u0ab0");
		}
		// A month outside 1..12 has no key, so HashMap.get returns null rather than throwing.
		return monthNames.get(month);
	}

	// Zodiac sign names in Gujarati, indexed 1..12 (index 0 is empty); filled on first use
	public static int indexOfRashiName(String rashiName) {
		if (rashiNames == null || rashiNames.size() <= 0) {
            
            // This list must match the one built in getRashiName entry for entry, since
            // whichever method runs first fills the shared list for both.
            rashiNames = new ArrayList<String>();
            rashiNames.add("");
            rashiNames.add("\u0aae\u0ac7\u0ab7");
            rashiNames.add("\u0ab5\u0ac3\u0ab7\u0aad");
            rashiNames.add("\u0aae\u0abf\u0aa5\u0ac1\u0aa8");
            rashiNames.add("\u0a95\u0ab0\u0acd\u0a95");
            rashiNames.add("\u0ab8\u0abf\u0a82\u0ab9");
            rashiNames.add("\u0a95\u0aa8\u0acd\u0aaf\u0abe");
            rashiNames.add("\u0aa4\u0ac1\u0ab2\u0abe");
            rashiNames.add("\u0ab5\u0ac3\u0ab6\u0acd\u0a9a\u0abf\u0a95");
            rashiNames.add("\u0aa7\u0aa8\u0ac1");
            rashiNames.add("\u0aae\u0a95\u0ab0");
            rashiNames.add("\u0a95\u0ac1\u0a82\u0aad");
            rashiNames.add("\u0aae\u0ac0\u0aa8");
		}
		// A name not in the list gives -1, so callers must check for a negative result before
		// using it as a rashi number.
		return rashiNames.indexOf(rashiName);
	}
    
    public static String getRashiName(int index) {
        if (rashiNames == null || rashiNames.size() <= 0) {
            
            rashiNames = new ArrayList<String>();
            rashiNames.add("");
            rashiNames.add("\u0aae\u0ac7\u0ab7");
            rashiNames.add("\u0ab5\u0ac3\u0ab7\u0aad");
            rashiNames.add("\u0aae\u0abf\u0aa5\u0ac1\u0aa8");
            rashiNames.add("\u0a95\u0ab0\u0acd\u0a95");
            rashiNames.add("\u0ab8\u0abf\u0a82\u0ab9");
            rashiNames.add("\u0a95\u0aa8\u0acd\u0aaf\u0abe");
            rashiNames.add("\u0aa4\u0ac1\u0ab2\u0abe");
            rashiNames.add("\u0ab5\u0ac3\u0ab6\u0acd\u0a9a\u0abf\u0a95");
            rashiNames.add("\u0aa7\u0aa8\u0ac1");
            rashiNames.add("\u0aae\u0a95\u0ab0");
            rashiNames.add("\u0a95\u0ac1\u0a82\u0aad");
            rashiNames.add("\u0aae\u0ac0\u0aa8");
        }
        
        // An index below 0 or above 12 makes ArrayList.get throw IndexOutOfBoundsException.
        return rashiNames.get(index);
    }

    public static String toGujaratiDigits(String text) {
        return mapDigits(text, '0', '\u0ae6');
    }

    public static String toEnglishDigits(String text) {
        return mapDigits(text, '\u0ae6', '0');
    }

    /**
     * Rewrites any character within the ten code points starting at zero by adding the distance
     * between the two zero digits. A null text throws NullPointerException at toCharArray.
     */
    private static String mapDigits(String text, char zero, char newZero) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= zero && chars[i] <= zero + 9) {
                // For example, toGujaratiDigits turns '1' (0x31) into 0x31 + (0x0AE6 - 0x30) =
                // 0x0AE7. toEnglishDigits applies the negative of that offset to undo the change.
                chars[i] += newZero - zero;
            }
        }
        return new String(chars);
    }

    // The traditional first letters of names for each rashi, indexed like rashiNames
    public static String getRashiLetters(int rashi) {
        // The array is indexed directly by rashi, so any value outside 0..12 throws
        // ArrayIndexOutOfBoundsException.
        return new String[]{"", "અ, લ, ઈ", "બ, વ, ઉ", "ક, છ, ઘ", "ડ, હ", "મ, ટ", "પ, ઠ, ણ", "ર, ત", "ન, ય",
                "ભ, ધ, ફ, ઢ", "ખ, જ", "ગ, શ, સ, ષ", "દ, ચ, ઝ, થ"}[rashi];
    }

    public static String getRashiDescription(int rashi) {
        // Joins the name from getRashiName with the trait phrase at the same index, so both
        // lookups must stay in the same 1..12 order.
        return getRashiName(rashi) + " રાશિના જાતકો " + new String[]{"", "સાહસી અને ઉત્સાહી", "ધીરજવાન અને વિશ્વાસુ",
                "બુદ્ધિશાળી અને વાચાળ", "લાગણીશીલ અને કુટુંબપ્રેમી", "આત્મવિશ્વાસુ અને ઉદાર", "વ્યવસ્થિત અને મહેનતુ",
                "ન્યાયપ્રિય અને મિલનસાર", "દૃઢ અને ઊંડા વિચારક", "આશાવાદી અને સ્વતંત્ર", "શિસ્તબદ્ધ અને જવાબદાર",
                "નવીન વિચારો વાળા અને પરોપકારી", "દયાળુ અને કલ્પનાશીલ"}[rashi] + " હોય છે.";
    }
}
