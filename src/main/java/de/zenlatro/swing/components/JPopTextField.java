package de.zenlatro.swing.components;

import javax.swing.JTextField;

/**
 * The text field of a date: the date is typed as dd.MM.yyyy.
 */
public class JPopTextField extends JTextField
{
	/**
	 * Has no behavior of its own; XDatumControl reads and writes its date text.
	 */
	private static final long serialVersionUID = 1L;
}
