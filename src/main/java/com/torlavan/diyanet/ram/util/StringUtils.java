/*
 * Lowercases a string under Turkish rules, then maps six Turkish letters to plain ASCII ones.
 */
package com.torlavan.diyanet.ram.util;

import java.util.Locale;

public class StringUtils {
    public static String clearTurkishChars(String str){
        // Lowercasing comes first so capitals fold too: "IŞIK" becomes "ışık", then "isik".
        return str.toLowerCase(new Locale("tr")).replaceAll("ç","c")
                .replaceAll("ğ","g")
                .replaceAll("ı","i")
                .replaceAll("ö","o")
                .replaceAll("ş","s")
                .replaceAll("ü","u");
    }
}
