package de.zenlatro.swing.control;

import de.zenlatro.core.helper.IProgressHandler;

import java.awt.EventQueue;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A progress bar (0 to 100) with its message label.
 */
public class ProgressbarControl
{
	private final JProgressBar m_bar;
	private final JLabel m_label;

	public ProgressbarControl(JProgressBar bar, JLabel label)
	{
		m_bar = bar;
		m_label = label;
	}

	public void SetCurrentValue(int value)
	{
		// The bar keeps its default range of 0 to 100, so the value is a percentage.
		m_bar.setValue(value);
	}

	public void SetProgressMessage(String msg)
	{
		m_label.setText(msg);
	}

	/**
	 * A handler for jobs on other threads; it shows their progress on the Swing event thread.
	 */
	public IProgressHandler GetProgressHandler()
	{
		return new IProgressHandler()
		{
			@Override
			public void SendIntermediate(String msg)
			{
				EventQueue.invokeLater(() -> SetProgressMessage(msg));
			}

			@Override
			public void SendProgress(String msg, int value)
			{
				// Message and value change in one queued task, so they never show different steps.
				EventQueue.invokeLater(() ->
				{
					SetProgressMessage(msg);
					SetCurrentValue(value);
				});
			}
		};
	}
}
