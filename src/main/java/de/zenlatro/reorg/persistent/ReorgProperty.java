/*
 * Shared switches that ReorgDB and the dialog set and ReorgManager reads on its own thread. They
 * are volatile so those writes are seen across threads. By default both export and import run.
 */
package de.zenlatro.reorg.persistent;

import de.zenlatro.core.helper.MyCalendar;

import java.util.Date;

public class ReorgProperty
{
	public static volatile boolean EXPORT = true;
	public static volatile Date EXPORT_DATUM = MyCalendar.Beginn().GetDate();
	public static volatile boolean EXPORT_DBCHECK = true;
	public static volatile boolean IMPORT = true;
	public static volatile String IMPORT_EXPORT_DIR = "";
	public static volatile boolean STRICT_XML_IMPORT = false;
	public static volatile boolean MERGE_DB = false;
	public static volatile boolean IGNORE_WRONG_UID = false;
}
