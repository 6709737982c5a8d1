/*
 * Builds the local network connection form: a host or client choice with its own settings, a
 * status message field, a state label, and connect and disconnect buttons. Which controls are
 * enabled depends on two inputs, the selected radio and whether NetworkGameManager reports no
 * connection, so updateEnabledState must run after either one changes. setState stores a state
 * code and shows its icon and localized text. showStatus stamps messages with the owning frame's
 * time format.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class LocalNetworkPanel extends GridPanel {
	
	final JRadioButton hostRadio = ComponentFactory.createRadioButton();
	final JLabel timeLabel = ComponentFactory.createLabel();
	final JComboBox timeCombo = ComponentFactory.createComboBox();
	final JLabel colorLabel = ComponentFactory.createLabel();
	final JComboBox colorCombo = ComponentFactory.createComboBox();
	final JRadioButton clientRadio = ComponentFactory.createRadioButton();
	final JLabel addressLabel = ComponentFactory.createLabel();
	final JComboBox addressCombo = ComponentFactory.createComboBox(true);
	final JLabel messageLabel = ComponentFactory.createLabel();
	final JTextField messageField = ComponentFactory.createTextField(true);
	private final JLabel stateLabel = ComponentFactory.createLabel();
	final JButton connectButton = ComponentFactory.createButton();
	final JButton disconnectButton = ComponentFactory.createButton();
	/**
	 * Holds the last code passed to setState; stateTexts has texts only for 130, 131 and 132.
	 */
	int state;
	final NetworkListener listener;
	private final ActionListener radioListener;
	private final Map stateTexts;
	final LocalNetworkFrame controller;
	
	public LocalNetworkPanel(LocalNetworkFrame w) {
		super(1, 0, 5);
		this.listener = new NetworkEventHandler(this);
		this.radioListener = new StartActionListener(this);
		// Maps each state code to a localization key: 130 is disconnected, 131 waiting and 132
		// connected.
		this.stateTexts = ComponentUtils.createMap(Integer.class, String.class, new Object[][] { { Integer.valueOf(130), "frame.localnetwork.connection.label.state.disconnected.text" }, { Integer.valueOf(131), "frame.localnetwork.connection.label.state.waiting.text" }, { Integer.valueOf(132), "frame.localnetwork.connection.label.state.connected.text" } });
		this.controller = w;
		final LocalNetworkPanel panel = this;
		ButtonGroup group;
		(group = new ButtonGroup()).add(panel.hostRadio);
		group.add(panel.clientRadio);
		panel.hostRadio.setSelected(true);
		final GridPanel hostPanel;
		(hostPanel = new GridPanel(2, 1)).append(panel.timeLabel).append(panel.timeCombo).append(panel.colorLabel).append(panel.colorCombo);
		final GridPanel addressPanel;
		(addressPanel = new GridPanel(2, 1)).append(panel.addressLabel).append(panel.addressCombo);
		final GridPanel messagePanel;
		(messagePanel = new GridPanel(2, 1)).append(panel.messageLabel).append(panel.messageField);
		final ButtonBar buttonBar = new ButtonBar(2);
		buttonBar.add(panel.connectButton);
		buttonBar.add(panel.disconnectButton);
		final GridPanel stateRow;
		(stateRow = new GridPanel(2, 0)).append(panel.stateLabel).append(buttonBar);
		// The 20-pixel left insets place the host and client settings under their own radio
		// buttons.
		panel.append(panel.hostRadio).append(hostPanel, new Insets(0, 20, 10, 0)).append(panel.clientRadio).append(addressPanel, new Insets(0, 20, 10, 0)).append(messagePanel).addFiller().append(stateRow);
		panel.setPadding(10);
		this.connectButton.addActionListener(new ConnectActionListener(this, w));
		this.disconnectButton.addActionListener(new DialogCloseListener(this));
		// Host is set again and client cleared after the listeners are attached; setSelected fires
		// no ActionEvent, so radioListener does not run for these calls.
		hostRadio.setSelected(true);
		hostRadio.addActionListener(radioListener);
		clientRadio.addActionListener(radioListener);
		loadNetworkNames();
		clientRadio.setSelected(false);
		ComponentUtils.selectItem(colorCombo, Boolean.TRUE);
		updateEnabledState();
		// The panel starts in state 130, with the disconnected text.
		setState(130);
	}
	
	void setControlsEnabled(final boolean enabled) {
		// A settings group is enabled only when enabled is true and its radio is selected; with
		// enabled false every control here is disabled, including both radios.
		final boolean hostEnabled = hostRadio.isSelected() && enabled;
		hostRadio.setEnabled(enabled);
		timeLabel.setEnabled(hostEnabled);
		timeCombo.setEnabled(hostEnabled);
		colorLabel.setEnabled(hostEnabled);
		colorCombo.setEnabled(hostEnabled);
		final boolean clientEnabled = clientRadio.isSelected() && enabled;
		clientRadio.setEnabled(enabled);
		addressLabel.setEnabled(clientEnabled);
		addressCombo.setEnabled(clientEnabled);
	}
	
	void setState(final int state) {
		this.state = state;
		stateLabel.setIcon(ComponentUtils.getIcon(state));
		stateLabel.setText(Localization.getText((String) stateTexts.get(Integer.valueOf(state))));
	}
	
	void updateEnabledState() {
		// Idle means the connection type is NONE: the form and connect are then enabled and
		// disconnect is disabled, and while a connection exists it is the other way round.
		final boolean idle = NetworkGameManager.getInstance().getConnectionType() == ConnectionType.NONE;
		setControlsEnabled(idle);
		connectButton.setEnabled(idle);
		disconnectButton.setEnabled(!idle);
	}
	
	void loadNetworkNames() {
		final String[] names = NetworkGameManager.getInstance().getAddresses();
		// Arrays.sort reorders the array returned by the manager in place before the combo model
		// is built from it.
		Arrays.sort(names, ComponentUtils.COMPARATOR);
		addressCombo.setModel(new ComboListModel(names));
	}
	
	// Puts a time-stamped message into the text field.
	static void showStatus(final LocalNetworkPanel panel, final String message) {
		// The message is shown after the current time, formatted in brackets and followed by a
		// space.
		panel.messageField.setText("[" + panel.controller.timeFormat.format(new Date()) + "] " + message);
	}
}
