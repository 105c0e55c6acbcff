package de.zenlatro.swing.widget.base;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A page shown in its own modal window, with a toolbar strip above it.
 */
public class SwingMyFramePage extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * No owner. Application modal blocks all other windows, and setVisible(true) returns only when
	 * this one is closed.
	 */
	private final JDialog m_window = new JDialog((Window) null, Dialog.ModalityType.APPLICATION_MODAL);
	private final JPanel m_toolbar = new JPanel();

	public SwingMyFramePage()
	{
		// Closing by the title bar also disposes the window and so ends the modal wait in Exec.
		m_window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		m_window.getContentPane().add(m_toolbar, BorderLayout.NORTH);
		m_window.getContentPane().add(this, BorderLayout.CENTER);
	}

	public void SetFrameTitel(String titel)
	{
		m_window.setTitle(titel);
	}

	public JDialog GetParent()
	{
		return m_window;
	}

	public Window GetWindow()
	{
		return m_window;
	}

	public void SetToolbarHeight(int height)
	{
		// In the north of a BorderLayout the width is stretched to the window, so only the height
		// counts.
		m_toolbar.setPreferredSize(new Dimension(0, height));
	}

	public void HideToolbar()
	{
		m_toolbar.setVisible(false);
	}

	/**
	 * Called right before the window is shown.
	 */
	public void OnPageActivate()
	{
	}

	/**
	 * Shows the window and returns when it is closed.
	 */
	public void Exec()
	{
		// Called before pack, so what the page adds here is included in the window size.
		OnPageActivate();
		m_window.pack();
		m_window.setLocationRelativeTo(null);
		m_window.setVisible(true);
	}

	/**
	 * Closes the window after the page is done.
	 */
	public void Accept()
	{
		// Accept and Reject both just dispose; the page must keep its own state to tell them
		// apart.
		m_window.dispose();
	}

	/**
	 * Closes the window without the page being done.
	 */
	public void Reject()
	{
		m_window.dispose();
	}

	/**
	 * Releases the window and its resources.
	 */
	public void FreeAll()
	{
		m_window.dispose();
	}
}
