package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Two label grids side by side, with a load button that stays disabled until something enables it.
 */
final class PlayerInfoPanel
        extends GridPanel {
    public PlayerInfoPanel(final GameDatabaseWindow window) {
        super(2, 0);
        this.window = window;

        this.actionButton
                .setEnabled(false);

        GridPanel panel1;
        GridPanel panel2;

        {
            final GridPanel role1 = new GridPanel(2, 1);

            // The labels go in as label/value pairs in a two-column grid, in this order, not in
            // numeric order of their names.
            role1
                    .append(this.label11)
                    .append(this.label12)
                    .append(this.label13)
                    .append(this.label14)
                    .append(this.label15)
                    .append(this.label16)
                    .append(this.label9)
                    .append(this.label10);

            panel1 = role1;
        }

        {
            final GridPanel role2 = new GridPanel(2, 1);

            // The second grid uses the same pairing for the other set of labels.
            role2
                    .append(this.label3)
                    .append(this.label4)
                    .append(this.label5)
                    .append(this.label6)
                    .append(this.label7)
                    .append(this.label8)
                    .append(this.label1)
                    .append(this.label2);

            panel2 = role2;
        }

        {
            final ColumnPanel gp = new ColumnPanel(2);

            gp.add(panel1);
            gp.add(panel2);

            // The button is pinned to the first edge on both axes rather than stretched.
            this
                    .append(gp)
                    .append(
                            this.actionButton,
                            Alignment.FIRST,
                            Alignment.FIRST);
        }

        this.setPadding(10);

        // The load listener needs both this panel and the database window.
        this.actionButton.addActionListener(new LoadGameListener(
                this,
                this.window));
    }

    final JButton actionButton = ComponentFactory
            .createButton();

    final JLabel label1 = ComponentFactory.createLabel();
    final JLabel label2 = ComponentFactory.createLabel();
    final JLabel label3 = ComponentFactory.createLabel();
    final JLabel label4 = ComponentFactory.createLabel();
    final JLabel label5 = ComponentFactory.createLabel();
    final JLabel label6 = ComponentFactory.createLabel();
    final JLabel label7 = ComponentFactory.createLabel();
    final JLabel label8 = ComponentFactory.createLabel();
    final JLabel label9 = ComponentFactory.createLabel();
    final JLabel label10 = ComponentFactory
            .createLabel();
    final JLabel label11 = ComponentFactory
            .createLabel();
    final JLabel label12 = ComponentFactory
            .createLabel();
    final JLabel label13 = ComponentFactory
            .createLabel();
    final JLabel label14 = ComponentFactory
            .createLabel();
    final JLabel label15 = ComponentFactory
            .createLabel();
    final JLabel label16 = ComponentFactory
            .createLabel();

    private final GameDatabaseWindow window;
}
