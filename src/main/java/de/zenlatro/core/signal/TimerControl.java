package de.zenlatro.core.signal;

import javax.swing.Timer;

/**
 * Calls its connected slots on the Swing event thread every interval while it runs.
 */
public class TimerControl
{
	private final Timer m_timer;

	public TimerControl(int milliseconds)
	{
		// The delay is both the wait before the first call and the interval; a Swing Timer repeats
		// until stopped.
		m_timer = new Timer(milliseconds, null);
	}

	public void ConnectTimer(Object receiver, String slot)
	{
		Slot timer_slot = new Slot(receiver, slot);
		// Every call adds one more listener, so a slot connected twice runs twice per tick.
		m_timer.addActionListener(e -> timer_slot.Call());
	}

	public void Start()
	{
		m_timer.start();
	}

	public void Stop()
	{
		m_timer.stop();
	}
}
