/*
 * Shows a game's header fields as label/value pairs for a GameDatabaseWindow, with a load button
 * after them. White, black, result and round go in one two-column grid, and event, site, date and
 * game type go in another. Both grids are placed in a third grid that comes before the button. The
 * button starts disabled and passes its action to a LoadGameListener tied to this panel and the
 * window.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;

final class PlayerInfoPanel
        extends GridPanel {
    public PlayerInfoPanel(final GameDatabaseWindow window) {
        super(2, 0);
        this.owner = window;

        // Starts disabled, and the constructor never enables it.
        this.loadButton
                .setEnabled(false);

        GridPanel panel1;
        GridPanel panel2;

        {
            final GridPanel role1 = new GridPanel(2, 1);

            // The labels go in as label/value pairs in a two-column grid, in this order, not in
            // the order of their declarations.
            role1
                    .append(this.whiteLabel)
                    .append(this.whiteValue)
                    .append(this.blackLabel)
                    .append(this.blackValue)
                    .append(this.resultLabel)
                    .append(this.resultValue)
                    .append(this.roundLabel)
                    .append(this.roundValue);

            panel1 = role1;
        }

        {
            final GridPanel role2 = new GridPanel(2, 1);

            // The same label/value pairing as role1, here for event, site, date and game type.
            role2
                    .append(this.eventLabel)
                    .append(this.eventValue)
                    .append(this.siteLabel)
                    .append(this.siteValue)
                    .append(this.dateLabel)
                    .append(this.dateValue)
                    .append(this.gameTypeLabel)
                    .append(this.gameTypeValue);

            panel2 = role2;
        }

        {
            final GridPanel gp = new GridPanel(2);

            gp.append(panel1);
            gp.append(panel2);

            // The load button is appended after the grid that holds both field groups, with
            // Alignment.FIRST given twice.
            this
                    .append(gp)
                    .append(
                            this.loadButton,
                            Alignment.FIRST,
                            Alignment.FIRST);
        }

        this.setPadding(10);

        this.loadButton.addActionListener(new LoadGameListener(
                this,
                this.owner));
    }

    final JButton loadButton = ComponentFactory
            .createButton();

    /**
     * Label fields hold field names and Value fields hold the shown values, and this class never
     * sets their texts.
     */
    final JLabel gameTypeLabel = ComponentFactory.createLabel();
    final JLabel gameTypeValue = ComponentFactory.createLabel();
    final JLabel eventLabel = ComponentFactory.createLabel();
    final JLabel eventValue = ComponentFactory.createLabel();
    final JLabel siteLabel = ComponentFactory.createLabel();
    final JLabel siteValue = ComponentFactory.createLabel();
    final JLabel dateLabel = ComponentFactory.createLabel();
    final JLabel dateValue = ComponentFactory.createLabel();
    final JLabel roundLabel = ComponentFactory.createLabel();
    final JLabel roundValue = ComponentFactory
            .createLabel();
    final JLabel whiteLabel = ComponentFactory
            .createLabel();
    final JLabel whiteValue = ComponentFactory
            .createLabel();
    final JLabel blackLabel = ComponentFactory
            .createLabel();
    final JLabel blackValue = ComponentFactory
            .createLabel();
    final JLabel resultLabel = ComponentFactory
            .createLabel();
    final JLabel resultValue = ComponentFactory
            .createLabel();

    /**
     * The window passed to the load button's listener.
     */
    final GameDatabaseWindow owner;
}
