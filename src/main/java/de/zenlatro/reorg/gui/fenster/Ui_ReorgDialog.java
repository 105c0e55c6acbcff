/*
 * Builds the main page of a data reorganisation run: a red bold heading, a wrapped read-only
 * message, a status panel with a text label and a progress bar, and a row with Einstellung,
 * Abbruch and Start buttons. initComponents creates every widget and places it in a single
 * MigLayout column; the constructor then adjusts a background colour and button styles. The fields
 * are protected and no listeners or progress values are set here, so a subclass drives the page by
 * updating the status label and bar and handling the buttons.
 */
package de.zenlatro.reorg.gui.fenster;

import de.zenlatro.swing.helper.SwingBasic;
import de.zenlatro.swing.widget.base.SwingMyFramePage;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * @brief Hauptfenster (UI)
 **/
public abstract class Ui_ReorgDialog extends SwingMyFramePage {
	private static final long serialVersionUID = 1L;

	public Ui_ReorgDialog() {
		super();
		initComponents();

		// Runs after initComponents, so this replaces the white background set there with the
		// colour looked up under the Dialog.background.color key.
		fm_UnterschriftLabel.setBackground(SwingBasic.GetPropertyColor("Dialog.background.color"));
		// The buttonType client property is read by the macOS Aqua look and feel to draw textured
		// buttons, and other look and feels ignore it; Start keeps its default style.
		fm_AbbruchButton.putClientProperty("JButton.buttonType", "textured");
		fm_EinstellungButton.putClientProperty("JButton.buttonType", "textured");
		HideToolbar();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		fm_UeberschriftLabel = new JLabel();
		fm_UnterschriftLabel = new JTextArea();
		fm_ProgressPanel = new JPanel();
		fm_label5 = new JLabel();
		fm_ProgressTextLabel = new JLabel();
		fm_label6 = new JLabel();
		fm_ProgressBar = new JProgressBar();
		fm_panel2 = new JPanel();
		fm_EinstellungButton = new JButton();
		fm_AbbruchButton = new JButton();
		fm_StartButton = new JButton();

		//======== this ========
		setBackground(Color.white);
		setName("this");
		// Rows: heading, a fixed 130pt text row, a growing spacer, the progress panel at index 3,
		// another spacer, and the button bar at index 5. Spacer rows 2 and 4 hold no component.
		setLayout(new MigLayout(
			"insets 0,hidemode 3,gap 0 0",
			// columns
			"24pt[576pt,grow,fill]" +
			"24pt",
			// rows
			"12pt[shrink 0,center]" +
			"12pt[130pt,shrink 0,center]" +
			"0[12pt,grow,center]" +
			"0[117:n,grow,center]" +
			"0[12pt,grow]" +
			"0[shrink 0,fill]" +
			"12pt"));

		//---- fm_UeberschriftLabel ----
		fm_UeberschriftLabel.setText("Daten reorganisieren");
		fm_UeberschriftLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Keeps any existing style bits while adding bold and raises the size by 8, so a 12pt base
		// font becomes 20pt bold.
		fm_UeberschriftLabel.setFont(fm_UeberschriftLabel.getFont().deriveFont(fm_UeberschriftLabel.getFont().getStyle() | Font.BOLD, fm_UeberschriftLabel.getFont().getSize() + 8f));
		fm_UeberschriftLabel.setForeground(new Color(0xad000f));
		fm_UeberschriftLabel.setName("UeberschriftLabel");
		add(fm_UeberschriftLabel, "cell 0 0");

		//---- fm_UnterschriftLabel ----
		fm_UnterschriftLabel.setBackground(Color.white);
		// The text area acts as a multi-line label: it wraps at word boundaries and is not
		// editable or focusable, with no border and no opaque fill, so only the text shows.
		fm_UnterschriftLabel.setWrapStyleWord(true);
		fm_UnterschriftLabel.setLineWrap(true);
		fm_UnterschriftLabel.setText("Die Datenreorganisation wurde erfolgreich durchgef\u00fchrt. Sie k\u00f6nnen jetzt Zenlatro wie gewohnt starten. \n");
		fm_UnterschriftLabel.setOpaque(false);
		fm_UnterschriftLabel.setDoubleBuffered(true);
		fm_UnterschriftLabel.setEditable(false);
		fm_UnterschriftLabel.setFocusable(false);
		fm_UnterschriftLabel.setBorder(null);
		fm_UnterschriftLabel.setForeground(new Color(0x3c3c3c));
		// If the named family is not installed, Java falls back to a default font but keeps the
		// plain style and size 16.
		fm_UnterschriftLabel.setFont(new Font("Nunito", Font.PLAIN, 16));
		fm_UnterschriftLabel.setName("UnterschriftLabel");
		add(fm_UnterschriftLabel, "cell 0 1");

		//======== fm_ProgressPanel ========
		{
			fm_ProgressPanel.setBackground(Color.white);
			fm_ProgressPanel.setOpaque(false);
			fm_ProgressPanel.setName("ProgressPanel");
			// Column 0 has a minimum of 138 so both captions line up; column 1 grows to hold the
			// status text and the bar; column 2 stays empty.
			fm_ProgressPanel.setLayout(new MigLayout(
				"insets 0,hidemode 3",
				// columns
				"[138:n,fill]" +
				"[grow,fill]" +
				"[fill]",
				// rows
				"0[shrink 0,center]" +
				"6pt[shrink 0,center]" +
				"0"));

			//---- fm_label5 ----
			fm_label5.setText("Status:");
			fm_label5.setForeground(Color.darkGray);
			fm_label5.setName("label5");
			fm_ProgressPanel.add(fm_label5, "cell 0 0");

			//---- fm_ProgressTextLabel ----
			fm_ProgressTextLabel.setFont(fm_ProgressTextLabel.getFont().deriveFont(fm_ProgressTextLabel.getFont().getSize() + 2f));
			fm_ProgressTextLabel.setForeground(Color.darkGray);
			fm_ProgressTextLabel.setName("ProgressTextLabel");
			fm_ProgressPanel.add(fm_ProgressTextLabel, "cell 1 0");

			//---- fm_label6 ----
			fm_label6.setText("Fortschritt:");
			fm_label6.setForeground(Color.darkGray);
			fm_label6.setName("label6");
			fm_ProgressPanel.add(fm_label6, "cell 0 1");

			//---- fm_ProgressBar ----
			fm_ProgressBar.setName("ProgressBar");
			fm_ProgressPanel.add(fm_ProgressBar, "cell 1 1");
		}
		add(fm_ProgressPanel, "cell 0 3");

		//======== fm_panel2 ========
		{
			fm_panel2.setBackground(Color.white);
			fm_panel2.setOpaque(false);
			fm_panel2.setName("panel2");
			// Einstellung sits alone at the left; the empty growing column 1 pushes Abbruch and
			// Start to the right, 12pt apart, with 24pt after Start.
			fm_panel2.setLayout(new MigLayout(
				"insets 0,hidemode 3",
				// columns
				"12pt[shrink 0,fill]" +
				"0[grow,fill]" +
				"0[shrink 0,fill]" +
				"12pt[shrink 0,fill]" +
				"24pt",
				// rows
				"12pt[shrink 0,center]" +
				"12pt"));

			//---- fm_EinstellungButton ----
			fm_EinstellungButton.setText("Einstellung");
			// Not default-capable, so the root pane never makes this button the default that Enter
			// triggers.
			fm_EinstellungButton.setDefaultCapable(false);
			fm_EinstellungButton.setName("EinstellungButton");
			fm_panel2.add(fm_EinstellungButton, "cell 0 0");

			//---- fm_AbbruchButton ----
			fm_AbbruchButton.setText("Abbruch");
			fm_AbbruchButton.setName("AbbruchButton");
			fm_panel2.add(fm_AbbruchButton, "cell 2 0");

			//---- fm_StartButton ----
			fm_StartButton.setText("Start");
			// Not focusable, so focus traversal skips Start and it cannot be pressed with the
			// space key while focused.
			fm_StartButton.setFocusable(false);
			fm_StartButton.setName("StartButton");
			fm_panel2.add(fm_StartButton, "cell 3 0");
		}
		add(fm_panel2, "cell 0 5");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	protected JLabel fm_UeberschriftLabel;
	protected JTextArea fm_UnterschriftLabel;
	protected JPanel fm_ProgressPanel;
	protected JLabel fm_label5;
	protected JLabel fm_ProgressTextLabel;
	protected JLabel fm_label6;
	protected JProgressBar fm_ProgressBar;
	protected JPanel fm_panel2;
	protected JButton fm_EinstellungButton;
	protected JButton fm_AbbruchButton;
	protected JButton fm_StartButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
