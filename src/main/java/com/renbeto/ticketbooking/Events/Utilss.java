package com.renbeto.ticketbooking.Events;

/**
 * Formats card numbers for the payment form.
 */
public class Utilss {

    /** The digits of text in space-separated groups of groupLen, e.g. "4084 0840 8408 4081". */
    public static String formatForViewing(String text, int groupLen) {
        String digits = text.replaceAll("\\s", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % groupLen == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }
}
