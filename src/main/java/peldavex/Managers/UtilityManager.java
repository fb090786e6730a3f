/*
 * Static helpers whose only shared state is one SecureRandom: they give the current date and time
 * as java.sql values, parse date strings, make random codes, remove duplicates while keeping
 * order, and sort by value.
 */
package peldavex.Managers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Small helpers the managers share: today's date and time, date parsing, random codes, list
 * de-duplication and sorting.
 */
public class UtilityManager {

    private static final String ALPHA_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static java.sql.Date CurrentDate() {
        return java.sql.Date.valueOf(java.time.LocalDate.now());
    }

    public static java.sql.Time CurrentTime() {
        return java.sql.Time.valueOf(java.time.LocalTime.now().withNano(0));
    }

    /**
     * Trims, then keeps only the first ten characters, so a yyyy-mm-dd hh:mm:ss string yields just
     * its date. Null, empty or "none" give null. Text shorter than ten characters after trimming,
     * or not in yyyy-mm-dd form, throws.
     */
    public static java.sql.Date getSqlDateFromString(String date) {
        if (date == null || date.isEmpty() || date.equals("none")) {
            return null;
        }
        return java.sql.Date.valueOf(date.trim().substring(0, 10));
    }

    public static String randomAlphaNumeric(int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(ALPHA_NUMERIC.charAt(RANDOM.nextInt(ALPHA_NUMERIC.length())));
        }
        return text.toString();
    }

    /**
     * Rewrites the given list in place, keeping first occurrences, so [3, 1, 3, 2] becomes [3, 1,
     * 2]. The String variant below returns a new list and leaves its input untouched.
     */
    public static ArrayList<Integer> removeDuplicatesIntegerArrayList(ArrayList<Integer> list) {
        ArrayList<Integer> unique = new ArrayList<>(new LinkedHashSet<>(list));
        list.clear();
        list.addAll(unique);
        return list;
    }

    public static ArrayList<String> removeDuplicatesStringArrayList(ArrayList<String> list) {
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    /**
     * Returns a LinkedHashMap, so iteration follows ascending value order. Null values compare as
     * the text "null".
     */
    public static HashMap<Integer, String> SortHashMapIntStringByValues(HashMap<Integer, String> map) {
        List<Map.Entry<Integer, String>> entries = new ArrayList<>(map.entrySet());
        Collections.sort(entries, (a, b) -> String.valueOf(a.getValue()).compareTo(String.valueOf(b.getValue())));
        HashMap<Integer, String> sorted = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }

    public static String ConvertStringArrayListToString(ArrayList<String> list) {
        return String.join(",", list);
    }
}
