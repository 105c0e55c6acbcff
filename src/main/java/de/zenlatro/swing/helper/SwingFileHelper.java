package de.zenlatro.swing.helper;

import java.awt.EventQueue;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;

public class SwingFileHelper
{
	/**
	 * Lets the user choose an existing directory, starting in start; "" when cancelled. It may be
	 * called from any thread.
	 */
	public static String GetExistingDirectory(String titel, String start)
	{
		FutureTask<String> chooser = new FutureTask<String>(() ->
		{
			JFileChooser dialog = new JFileChooser(start);
			dialog.setDialogTitle(titel);
			dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (dialog.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
				return "";
			return dialog.getSelectedFile().getAbsolutePath();
		});
		// On the event thread the dialog runs directly, since waiting there for a queued task
		// would never finish. Any other thread blocks in get until the dialog is closed.
		if (EventQueue.isDispatchThread())
			chooser.run();
		else
			EventQueue.invokeLater(chooser);
		try
		{
			return chooser.get();
		}
		catch (Exception e)
		{
			// Interruption and failures in the dialog reach the caller as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
