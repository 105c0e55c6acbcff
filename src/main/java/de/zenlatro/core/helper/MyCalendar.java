package de.zenlatro.core.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A point in time; Beginn() is the fixed start of the calendar, 01.01.1900.
 */
public class MyCalendar
{
	/**
	 * Uses the default time zone and locale.
	 */
	private final Calendar m_calendar = Calendar.getInstance();

	public MyCalendar(Date date)
	{
		m_calendar.setTime(date);
	}

	public static MyCalendar Beginn()
	{
		// Only the date is set; TagAnfang then clears the current time of day.
		MyCalendar beginn = new MyCalendar(new Date());
		beginn.m_calendar.set(1900, Calendar.JANUARY, 1);
		return beginn.TagAnfang();
	}

	/**
	 * The date of a text "dd.MM.yyyy".
	 */
	public static MyCalendar Parse(String datum) throws ParseException
	{
		SimpleDateFormat format = new SimpleDateFormat(StringHelper.DATUM_FORMAT);
		// Strict, so "31.02.2020" is rejected instead of rolling over into March.
		format.setLenient(false);
		return new MyCalendar(format.parse(datum.trim()));
	}

	public Date GetDate()
	{
		return m_calendar.getTime();
	}

	/**
	 * The start of this day, 00:00:00.000.
	 */
	public MyCalendar TagAnfang()
	{
		// Works on a copy, so this object keeps its time.
		MyCalendar anfang = new MyCalendar(GetDate());
		anfang.m_calendar.set(Calendar.HOUR_OF_DAY, 0);
		anfang.m_calendar.set(Calendar.MINUTE, 0);
		anfang.m_calendar.set(Calendar.SECOND, 0);
		anfang.m_calendar.set(Calendar.MILLISECOND, 0);
		return anfang;
	}
}
