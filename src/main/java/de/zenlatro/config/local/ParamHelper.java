package de.zenlatro.config.local;

import java.util.Arrays;
import java.util.List;

/**
 * Command line arguments of the form "-key [value]".
 */
public class ParamHelper
{
	private final List<String> m_args;

	public ParamHelper(String[] args)
	{
		// Keys match exactly and by case, so "-Key" is not "key".
		m_args = Arrays.asList(args);
	}

	public boolean IsKey(String key)
	{
		return m_args.contains("-" + key);
	}

	/**
	 * The argument after "-key", or "" when there is none.
	 */
	public String GetKeyParam(String key)
	{
		int index = m_args.indexOf("-" + key);
		// A key given as the last argument yields "". The next argument is returned even when it
		// is another "-key".
		return (index >= 0 && index + 1 < m_args.size()) ? m_args.get(index + 1) : "";
	}
}
