/*
 * Settings tab for an HTTP proxy, with a checkbox that enables it plus host and port fields.
 * loadSettings copies the shared Options into the controls, validateInput returns the first bad
 * field or null, and saveSettings writes the controls back. saveSettings stores -1 as the port
 * when the field does not parse, and validateInput checks the port only while the proxy is
 * enabled. Changes to the checkbox go to a FormChangeListener, and updateEnabledState enables the
 * host and port controls only while the box is ticked.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

final class ProxySettingsPanel
        extends GridPanel
        implements SettingsTab {
    public ProxySettingsPanel() {
        super(1, 0, 2);

        {
            final GridPanel proxyPanel = new GridPanel(2, 1);

            proxyPanel
                    .append(this.proxyHostLabel)
                    .append(this.proxyHostField)
                    .append(this.proxyPortLabel)
                    .append(this.proxyPortField);

            this
                    .append(this.useProxyBox)
                    .append(proxyPanel)
                    .finishLayout();
        }

        this.setPadding(5);

        this.useProxyBox.addChangeListener(new FormChangeListener(this));

        // Sets the enabled state of the controls to match the checkbox's initial value.
        this.updateEnabledState();
    }

    @Override
    public final JComponent getComponent() {
        return this;
    }

    @Override
    public final void loadSettings() {
        final Options options = Options.getInstance();
        this.useProxyBox.setSelected(options.httpProxyEnabled);
        this.proxyHostField.setText(options.httpProxy);
        this.proxyPortField.setText(Integer.toString(
                options.httpProxyPort));
    }

    @Override
    public final Object validateInput() {
        // Both checks apply only when the proxy is enabled, so with it off any host and port pass.
        // The host is checked first, so an empty host is reported even when the port is bad as
        // well.
        if (this.useProxyBox.isSelected()) {
            final String text = this.proxyHostField.getText();
            final boolean valid = (text != null) && (text.length() > 0);
            if (!valid) {
                return this.proxyHostField;
            }
        }

        if (this.useProxyBox.isSelected()) {
            // An unparsable port reaches isPositive as -1.
            final int port = this.parseProxyPort();
            final boolean valid = RangeChecks.isPositive(port);
            if (!valid) {
                return this.proxyPortField;
            }
        }

        // Null means every checked field passed.
        return null;
    }

    @Override
    public final void saveSettings() {
        final Options options = Options.getInstance();

        // The enabled flag is written to the field directly, while host and port go through
        // setters.
        options.httpProxyEnabled = this.useProxyBox.isSelected();
        options.setHttpProxy(this.proxyHostField.getText());
        // An unparsable port is stored as -1.
        options.setHttpProxyPort(this.parseProxyPort());
    }

    @Override
    public final void localize() {
        // Keys and targets pair up by position.
        Localization.applyTexts(
                new String[] {
                        "frame.settings.tab.internet.checkbox.httpproxyenabled.text",
                        "frame.settings.tab.internet.label.httpproxy.text",
                        "frame.settings.tab.internet.label.httpproxyport.text",
                },
                new Object[] { this.useProxyBox, this.proxyHostLabel,
                        this.proxyPortLabel });
    }

    @Override
    public final String getTitle() {
        return Localization
                .getText("frame.settings.tab.internet.title");
    }

    void updateEnabledState() {
        final boolean selected = this.useProxyBox.isSelected();

        this.proxyHostLabel.setEnabled(selected);
        this.proxyHostField.setEnabled(selected);
        this.proxyPortLabel.setEnabled(selected);
        this.proxyPortField.setEnabled(selected);
    }

    /**
     * Returns -1 for any text Integer.parseInt rejects, such as an empty field or " 80", while
     * "080" gives 80.
     */
    private int parseProxyPort() {
        try {
            return Integer.parseInt(this.proxyPortField.getText());
        } catch (final NumberFormatException exception) {
            return -1;
        }
    }

    private final JCheckBox useProxyBox = ComponentFactory.createCheckBox();
    private final JLabel proxyHostLabel = ComponentFactory.createLabel();
    private final JTextField proxyHostField = ComponentFactory
            .createTextField(false);
    private final JLabel proxyPortLabel = ComponentFactory.createLabel();
    private final JTextField proxyPortField = ComponentFactory
            .createTextField(false);

}
