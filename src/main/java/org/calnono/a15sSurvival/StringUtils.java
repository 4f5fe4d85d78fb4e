/*
 * Splits a string on a literal token using indexOf and keeps empty pieces, so "a,,b" split on ","
 * gives "a", "", "b", and a trailing token adds a final empty piece.
 */
package org.calnono.a15sSurvival;

import java.util.ArrayList;

public class StringUtils {

	/**
	 * Splits str at each token. An empty string gives an empty list.
	 */
	public static ArrayList<String> spliteByToken(String str, String token) {
		ArrayList<String> list = new ArrayList<String>();
		if (str.length() == 0) {
			return list;
		}
		int start = 0;
		int end;
		while ((end = str.indexOf(token, start)) >= 0) {
			list.add(str.substring(start, end));
			start = end + token.length();
		}
		list.add(str.substring(start));
		return list;
	}
}
