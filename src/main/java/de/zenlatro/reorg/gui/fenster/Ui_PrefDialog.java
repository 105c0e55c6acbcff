/*
 * Builds a modal settings dialog whose widgets are created, configured and placed in
 * initComponents, which the constructor runs first. A MigLayout content panel stacks a red warning
 * and then an export section: two check boxes, plus a date field under a grey caption. Below that
 * comes an import section with three check boxes, separators between the parts, and a button bar
 * with OK at the bottom. Every widget is a protected field, and no listeners or values are set
 * here, so a subclass must read and fill them after super returns.
 */
package de.zenlatro.reorg.gui.fenster;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.zenlatro.swing.components.JPopTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * @brief Einstellungen Fenster (UI)
 **/
public abstract class Ui_PrefDialog extends JDialog {
	/**
	 * The owner may be null; it becomes the dialog's parent and is used again at the end of
	 * initComponents to centre the dialog.
	 */
	public Ui_PrefDialog(Window owner) {
		super(owner);
		initComponents();
		// Runs after initComponents, and setModal(true) switches the modality type to the AWT
		// default, replacing the DOCUMENT_MODAL value set there; moving this line changes which
		// windows the dialog blocks.
		this.setModal(true);
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		fm_contentPanel = new JPanel();
		fm_panel1 = new JPanel();
		fm_label1 = new JLabel();
		fm_separator3 = new JSeparator();
		fm_ExportCheck = new JCheckBox();
		fm_DBCheck = new JCheckBox();
		fm_label3 = new JLabel();
		fm_panel2 = new JPanel();
		fm_ExportDatumCombo = new JPopTextField();
		fm_separator2 = new JSeparator();
		fm_ImportCheck = new JCheckBox();
		fm_StrictImportCheck = new JCheckBox();
		fm_MergeCheck = new JCheckBox();
		fm_separator1 = new JSeparator();
		fm_buttonBar = new JPanel();
		fm_OkButton = new JButton();

		//======== this ========
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== fm_contentPanel ========
		{
			fm_contentPanel.setName("contentPanel");
			// Two columns: column 0 holds the main check boxes and grows, column 1 is 288pt wide.
			// The fixed rows at index 1, 4 and 8 hold separators and the grow row at index 7 stays
			// empty, taking spare height.
			fm_contentPanel.setLayout(new MigLayout(
				"insets 0,hidemode 3,gap 0 0",
				// columns
				"12pt[15pt,grow,fill]" +
				"6pt[288pt,fill]" +
				"12pt",
				// rows
				"12pt[72pt,shrink 0,fill]" +
				"3pt[12pt,shrink 0,center]" +
				"3pt[shrink 0,center]" +
				"3pt[shrink 0,center]" +
				"3pt[12pt,shrink 0,center]" +
				"3pt[shrink 0,center]" +
				"3pt[shrink 0,center]" +
				"3pt[grow,center]" +
				"3pt[12pt,shrink 0,center]" +
				"6pt"));
			// One CellConstraints object serves the FormLayout in panel1; its xy indices are
			// 1-based, unlike the 0-based MigLayout cell strings used elsewhere.
			CellConstraints cc = new CellConstraints();

			//======== fm_panel1 ========
			{
				fm_panel1.setName("panel1");
				// A single column at least 100 dialog units wide that grows, so the warning label
				// stretches across the whole span it is given.
				fm_panel1.setLayout(new FormLayout(
					"100dlu:grow",
					"fill:default"));

				//---- fm_label1 ----
				fm_label1.setText("<html><p style=\"margin:0;color:#aa0000\">Bitte \u00e4ndern Sie diese Einstellung nur nach R\u00fccksprache mit einem Service-Techniker von Zenlatro.</p></html>");
				fm_label1.setName("label1");
				fm_panel1.add(fm_label1, cc.xy(1, 1));
			}
			// The string cell 0 0 2 1 means column 0, row 0, spanning 2 columns and 1 row, so the
			// warning covers both the growing and the 288pt column; the separators use the same
			// span.
			fm_contentPanel.add(fm_panel1, "cell 0 0 2 1");

			//---- fm_separator3 ----
			fm_separator3.setName("separator3");
			fm_contentPanel.add(fm_separator3, "cell 0 1 2 1");

			//---- fm_ExportCheck ----
			fm_ExportCheck.setText("Export");
			fm_ExportCheck.setName("ExportCheck");
			// Each section's main toggle goes in column 0, and the section's options go in column
			// 1 of the same or following rows.
			fm_contentPanel.add(fm_ExportCheck, "cell 0 2");

			//---- fm_DBCheck ----
			fm_DBCheck.setText("Datenbankkontrolle vor Export");
			fm_DBCheck.setName("DBCheck");
			fm_contentPanel.add(fm_DBCheck, "cell 1 2");

			//---- fm_label3 ----
			fm_label3.setText("\u00c4nderungen ab:");
			fm_label3.setForeground(Color.gray);
			fm_label3.setHorizontalAlignment(SwingConstants.LEFT);
			fm_label3.setName("label3");
			// Row 3 pairs this caption in column 0, indented by a horizontal gap of 18, with the
			// date field panel in column 1.
			fm_contentPanel.add(fm_label3, "cell 0 3,gapx 18");

			//======== fm_panel2 ========
			{
				fm_panel2.setName("panel2");
				// The date field sits in the 150pt column at index 1. Columns 0 and 2 have no
				// component and only reserve the 28pt and trailing space.
				fm_panel2.setLayout(new MigLayout(
					"insets 0,hidemode 3",
					// columns
					"0" +
					"[28pt,shrink 0,fill]" +
					"0" +
					"[150pt,shrink 0,fill]" +
					"0" +
					"[fill]",
					// rows
					"[center]"));

				//---- fm_ExportDatumCombo ----
				fm_ExportDatumCombo.setName("ExportDatumCombo");
				fm_panel2.add(fm_ExportDatumCombo, "cell 1 0");
			}
			fm_contentPanel.add(fm_panel2, "cell 1 3");

			//---- fm_separator2 ----
			fm_separator2.setName("separator2");
			fm_contentPanel.add(fm_separator2, "cell 0 4 2 1");

			//---- fm_ImportCheck ----
			fm_ImportCheck.setText("Import");
			fm_ImportCheck.setName("ImportCheck");
			fm_contentPanel.add(fm_ImportCheck, "cell 0 5");

			//---- fm_StrictImportCheck ----
			fm_StrictImportCheck.setText("Strenge Importregeln");
			fm_StrictImportCheck.setName("StrictImportCheck");
			fm_contentPanel.add(fm_StrictImportCheck, "cell 1 5");

			//---- fm_MergeCheck ----
			fm_MergeCheck.setText("Datenbanken zusammenf\u00fchren");
			fm_MergeCheck.setName("MergeCheck");
			fm_contentPanel.add(fm_MergeCheck, "cell 1 6");

			//---- fm_separator1 ----
			fm_separator1.setName("separator1");
			fm_contentPanel.add(fm_separator1, "cell 0 8 2 1");
		}
		contentPane.add(fm_contentPanel, BorderLayout.CENTER);

		//======== fm_buttonBar ========
		{
			// The empty growing column 0 takes all spare width, so OK in the shrink-0 column 1
			// keeps its preferred size against the right edge.
			fm_buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
			fm_buttonBar.setName("buttonBar");
			fm_buttonBar.setLayout(new MigLayout(
				"insets 0,hidemode 3,gap 0 0",
				// columns
				"12pt[grow,fill]" +
				"0[shrink 0,fill]" +
				"12pt",
				// rows
				"6pt[shrink 0,center]" +
				"12pt"));

			//---- fm_OkButton ----
			fm_OkButton.setText("OK");
			fm_OkButton.setName("OkButton");
			fm_buttonBar.add(fm_OkButton, "cell 1 0");
		}
		contentPane.add(fm_buttonBar, BorderLayout.PAGE_END);
		// The pack call must follow every add so the size covers the final layout, and centring
		// must follow pack because it uses that size; with a null owner the dialog is centred on
		// the screen.
		pack();
		setLocationRelativeTo(getOwner());
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	protected JPanel fm_contentPanel;
	protected JPanel fm_panel1;
	protected JLabel fm_label1;
	protected JSeparator fm_separator3;
	/**
	 * Protected so that subclasses can read the check box states and attach listeners; nothing
	 * here selects any of them.
	 */
	protected JCheckBox fm_ExportCheck;
	protected JCheckBox fm_DBCheck;
	protected JLabel fm_label3;
	protected JPanel fm_panel2;
	protected JPopTextField fm_ExportDatumCombo;
	protected JSeparator fm_separator2;
	protected JCheckBox fm_ImportCheck;
	protected JCheckBox fm_StrictImportCheck;
	protected JCheckBox fm_MergeCheck;
	protected JSeparator fm_separator1;
	protected JPanel fm_buttonBar;
	protected JButton fm_OkButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
