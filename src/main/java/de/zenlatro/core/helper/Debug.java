/*
 * A global debug flag, off by default; it is volatile, so all threads see changes.
 */
package de.zenlatro.core.helper;

public class Debug
{
	public static volatile boolean DEBUG = false;
}
