/*
 * Formats dates as dd.MM.yyyy, building a new formatter on each call, and formats ints as decimal
 * text.
 */
package de.zenlatro.core.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringHelper
{
	public static final String DATUM_FORMAT = "dd.MM.yyyy";

	public static String datum(Date date)
	{
		return new SimpleDateFormat(DATUM_FORMAT).format(date);
	}

	public static String Int(int value)
	{
		return Integer.toString(value);
	}
}
