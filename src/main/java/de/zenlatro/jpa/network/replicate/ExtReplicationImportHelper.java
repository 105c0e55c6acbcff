package de.zenlatro.jpa.network.replicate;

import de.zenlatro.core.helper.IProgressHandler;

public class ExtReplicationImportHelper
{
	/**
	 * Imports the XML folder into the database of the data directory on the calling thread;
	 * throws when the import failed.
	 */
	public static void ImportAndWait(String db_dir, String xml_dir, IProgressHandler emitter)
	{
		ExtZenlatroReplicationImportRunnable import_runner = new ExtZenlatroReplicationImportRunnable(db_dir, xml_dir);
		import_runner.SetProgressEmmitter(emitter);
		// Runs on the calling thread; a failure comes out of run as IllegalStateException. No slot
		// is connected, so no finish is emitted.
		import_runner.run();
	}
}
