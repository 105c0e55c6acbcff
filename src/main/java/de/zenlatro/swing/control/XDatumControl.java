package de.zenlatro.swing.control;

import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.swing.components.JPopTextField;

import java.text.ParseException;
import java.util.Date;

/**
 * A date in a text field as dd.MM.yyyy; a deletable one may be left empty.
 */
public class XDatumControl
{
	private final JPopTextField m_field;
	private boolean m_deletable = false;

	public XDatumControl(JPopTextField field)
	{
		m_field = field;
	}

	public void SetDeletable()
	{
		m_deletable = true;
	}

	public void Delete()
	{
		// Without SetDeletable this does nothing. IsDeleted checks only the text, so an empty
		// field counts as deleted in any case.
		if (m_deletable)
			m_field.setText("");
	}

	public boolean IsDeleted()
	{
		return m_field.getText().trim().isEmpty();
	}

	public void SetDate(Date date)
	{
		m_field.setText(StringHelper.datum(date));
	}

	/**
	 * The date in the field; the calendar start when the text is no date.
	 */
	public MyCalendar GetMyDate()
	{
		try
		{
			return MyCalendar.Parse(m_field.getText());
		}
		catch (ParseException e)
		{
			// Empty or invalid text gives 01.01.1900, the same as that date typed in; check
			// IsDeleted first to tell them apart.
			return MyCalendar.Beginn();
		}
	}

	public void SetEnabled(boolean enabled)
	{
		m_field.setEnabled(enabled);
	}
}
