/*
 * Builds the fixed Swing layout of the XML import page, the counterpart of the export page: a bold
 * heading, a wrapping description, a progress panel with a label and a bar, and a centred Start
 * button. The parts are protected fields for a subclass to drive, and no listeners are attached
 * here. initComponents must run before the button styling in the constructor, since it is what
 * creates the button.
 */
package de.zenlatro.reorg.gui.fenster;

import de.zenlatro.swing.widget.base.SwingMyFramePage;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class Ui_DBImportDialog extends SwingMyFramePage {
	private static final long serialVersionUID = 1L;
	
	protected JLabel fm_UeberschriftLabel;
	protected JLabel fm_UnterschriftLabel;
	/**
	 * With hidemode 3 on the page layout, hiding this panel removes it from the layout and leaves
	 * its row with no height.
	 */
	protected JPanel fm_ProgressPanel;
	protected JLabel fm_ProgressTextLabel;
	protected JProgressBar fm_ProgressBar;
	protected JPanel fm_panel1;
	/**
	 * Action button; it reads Start after construction.
	 */
	protected JButton fm_StartStopButton;

	
	public Ui_DBImportDialog() {
		initComponents();
		
		// set button type
		fm_StartStopButton.putClientProperty( "JButton.buttonType", "textured" );
	}
	


	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		fm_UeberschriftLabel = new JLabel();
		fm_UnterschriftLabel = new JLabel();
		fm_ProgressPanel = new JPanel();
		fm_ProgressTextLabel = new JLabel();
		fm_ProgressBar = new JProgressBar();
		fm_panel1 = new JPanel();
		fm_StartStopButton = new JButton();

		//======== this ========
		setName("this");
		// Unlike the export page, the progress row here does not grow and the filler row starts at
		// 12pt, so extra height goes below the progress bar.
		setLayout(new MigLayout(
			"insets 0,hidemode 3,gap 0 0",
			// columns
			"24pt[391pt,grow,fill]24pt",
			// rows
			"12pt[center]12pt[72pt:n,center]12pt[shrink 0,top]0[12pt,grow,fill]0[shrink 0,center]12pt"));

		//---- fm_UeberschriftLabel ----
		fm_UeberschriftLabel.setText("Datenbank XML Import");
		fm_UeberschriftLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fm_UeberschriftLabel.setForeground(new Color(0x3399));
		// Bold and 8 points above the inherited size; a 13pt default becomes 21pt bold.
		fm_UeberschriftLabel.setFont(fm_UeberschriftLabel.getFont().deriveFont(fm_UeberschriftLabel.getFont().getStyle() | Font.BOLD, fm_UeberschriftLabel.getFont().getSize() + 8f));
		fm_UeberschriftLabel.setName("UeberschriftLabel");
		add(fm_UeberschriftLabel, "cell 0 0");

		//---- fm_UnterschriftLabel ----
		fm_UnterschriftLabel.setBackground(Color.white);
		// The html paragraph lets the description wrap to several lines, and the 72pt minimum on
		// row 1 reserves room for them.
		fm_UnterschriftLabel.setText("<html><p style=\"margin:0;\">Die gesamte Datenbank (ohne die Dokumente) wird aus einem vorhandenen xml-Verzeichnis neu aufgebaut. Dieser Vorgang kann einige Zeit dauern.</p></html> ");
		// Transparent, so the white background set above is not drawn.
		fm_UnterschriftLabel.setOpaque(false);
		fm_UnterschriftLabel.setDoubleBuffered(true);
		fm_UnterschriftLabel.setFocusable(false);
		fm_UnterschriftLabel.setBorder(null);
		fm_UnterschriftLabel.setForeground(new Color(0x3c3c3c));
		fm_UnterschriftLabel.setName("UnterschriftLabel");
		add(fm_UnterschriftLabel, "cell 0 1");

		//======== fm_ProgressPanel ========
		{
			fm_ProgressPanel.setBackground(Color.white);
			fm_ProgressPanel.setOpaque(false);
			fm_ProgressPanel.setName("ProgressPanel");
			// A label row, a 6pt gap and a 24pt bar row; shrink 0 keeps both at their size.
			fm_ProgressPanel.setLayout(new MigLayout(
				"insets 0,hidemode 3",
				// columns
				"[grow,fill]",
				// rows
				"0[shrink 0,center]6pt[24pt,shrink 0,center]0"));

			//---- fm_ProgressTextLabel ----
			fm_ProgressTextLabel.setForeground(Color.darkGray);
			fm_ProgressTextLabel.setName("ProgressTextLabel");
			// gapx 2 gives the progress text a small horizontal gap.
			fm_ProgressPanel.add(fm_ProgressTextLabel, "cell 0 0,gapx 2");

			//---- fm_ProgressBar ----
			fm_ProgressBar.setName("ProgressBar");
			// The bar fills the panel width through the single growing fill column.
			fm_ProgressPanel.add(fm_ProgressBar, "cell 0 1");
		}
		// Row 2 is "shrink 0,top", so the panel keeps its full height and sits at the top of its
		// row.
		add(fm_ProgressPanel, "cell 0 2");

		//======== fm_panel1 ========
		{
			fm_panel1.setOpaque(false);
			fm_panel1.setName("panel1");
			// The button keeps a fixed 130pt width, does not shrink, and is centred by the two
			// growing outer columns.
			fm_panel1.setLayout(new MigLayout(
				"insets 0,hidemode 3",
				// columns
				"0[grow,fill]0[130pt,shrink 0,fill]0[grow,fill]0",
				// rows
				"0[shrink 0,center]0"));

			//---- fm_StartStopButton ----
			fm_StartStopButton.setText("Start");
			fm_StartStopButton.setName("StartStopButton");
			fm_panel1.add(fm_StartStopButton, "cell 1 0");
		}
		// Bottom row, below the growing filler row that stays empty.
		add(fm_panel1, "cell 0 4");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
