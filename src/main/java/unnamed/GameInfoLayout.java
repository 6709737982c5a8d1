/*
 * Builds two bordered boxes, one for board text and one for info text, and centers both in this
 * panel. Each box holds a centered label, a filled value label and an empty spacer cell.
 */
package unnamed;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

final class GameInfoLayout extends GridPanel {
	
	final GridPanel boardBox;
	final JLabel boardLabel;
	final JLabel boardValue;
	final GridPanel infoBox;
	final JLabel infoLabel;
	final JLabel infoValue;
	
	/**
	 * The byte parameter is not read; the public no-argument constructor delegates here.
	 */
	private GameInfoLayout(final byte b) {
		super(2);
		boardBox = new GridPanel(1);
		boardLabel = ComponentFactory.createLabel();
		boardValue = ComponentFactory.createLabel();
		infoBox = new GridPanel(1);
		infoLabel = ComponentFactory.createLabel();
		infoValue = ComponentFactory.createLabel();
		final GameInfoLayout layout = this;
		layout.boardValue.setHorizontalAlignment(JLabel.CENTER);
		layout.infoValue.setHorizontalAlignment(JLabel.CENTER);
		// Each box gets a black line border with 5 pixels of padding inside it.
		layout.boardBox.setBorder(new CompoundBorder(new LineBorder(Color.BLACK), new EmptyBorder(5, 5, 5, 5)));
		// Appending null with a 100-pixel left inset adds an empty cell that carries only that
		// inset.
		layout.boardBox.append(layout.boardLabel, Alignment.CENTER).append(layout.boardValue, Alignment.FILL).append(null, new Insets(0, 100, 0, 0));
		layout.infoBox.setBorder(new CompoundBorder(new LineBorder(Color.BLACK), new EmptyBorder(5, 5, 5, 5)));
		layout.infoBox.append(layout.infoLabel, Alignment.CENTER).append(layout.infoValue, Alignment.FILL).append(null, new Insets(0, 100, 0, 0));
		layout.append(layout.boardBox, Alignment.CENTER, Alignment.CENTER).append(layout.infoBox, Alignment.CENTER, Alignment.CENTER);
	}
	
	GameInfoLayout() {
		this((byte) 0);
	}
}
