package de.zenlatro.core.helper;

/**
 * Receives the progress of a running job: a message alone, or a message with a value of 0 to 100.
 */
public interface IProgressHandler
{
	void SendIntermediate(String msg);

	/**
	 * value is a percentage from 0 to 100.
	 */
	void SendProgress(String msg, int value);
}
