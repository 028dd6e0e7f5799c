// Stand-in for the host toolset's text helpers.
package costo.graph;

import java.util.Collection;
import java.util.StringJoiner;

public class Spec {
	/** Joins the items' texts with separator, between open and close. */
	public static String listToString(Collection<?> items, String open, String separator, String close) {
		StringJoiner joiner = new StringJoiner(separator, open, close);
		for (Object item : items) {
			joiner.add(String.valueOf(item));
		}
		return joiner.toString();
	}
}
