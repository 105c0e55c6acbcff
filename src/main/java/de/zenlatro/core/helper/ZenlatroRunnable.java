package de.zenlatro.core.helper;

import de.zenlatro.core.signal.Slot;

import java.awt.EventQueue;

/**
 * A job that tells a connected slot, on the Swing event thread, that it has finished.
 */
public abstract class ZenlatroRunnable implements Runnable
{
	/**
	 * Holds one slot only; a second ConnectFinished replaces the first.
	 */
	private volatile Slot m_finished = null;

	public void ConnectFinished(Object receiver, String slot, Class<?> param_class)
	{
		m_finished = new Slot(receiver, slot, param_class);
	}

	protected void EmitFinished(Object param)
	{
		// Read once, so the queued call uses the slot that was set when the finish was emitted.
		Slot finished = m_finished;
		if (finished != null)
			EventQueue.invokeLater(() -> finished.Call(param));
	}
}
