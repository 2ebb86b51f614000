/*
 * Serializable page of ParsedItem objects together with a total count.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class ParsedList implements Serializable {
	public int total;
	public ArrayList<ParsedItem> items;
}
