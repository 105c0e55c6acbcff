/*
 * The program's checked exception, carrying a message and optionally a cause.
 */
package de.zenlatro.core.helper;

public class ZenlatroException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ZenlatroException(String message)
	{
		super(message);
	}

	public ZenlatroException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
