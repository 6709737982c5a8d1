package unnamed;

import java.text.SimpleDateFormat;

import javax.swing.JComboBox;

/**
 * Window for starting the local network games manually connecting the players.
 */
public final class LocalNetworkFrame extends RegisteredView {
    /** Reference to own shared instance. */
    public static LocalNetworkFrame  instance;

    final LocalNetworkPanel    panel;
    /** Dialog window holding the panel. */
    public final BaseDialog    frame;
    
    /**
     * SimpleDateFormat is not thread-safe; this instance is meant to be shared only within the
     * window.
     */
    final SimpleDateFormat     timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Creates a new window for the local network.
     * Creates all components in the window and initializes them to 
     * initial values.
     */
    public LocalNetworkFrame() {
        panel = new LocalNetworkPanel(this);
        frame = new BaseDialog(MainFrame.getInstance().getFrame(), true);
        
        frame.setContentPane(panel);
        frame.addWindowListener(new FrameCloseListener(this));

        // Register the status log with the network manager.
        NetworkGameManager.getInstance().addListener(panel.listener);
        
        onRefresh();
        
        // Assign the default button (connect).
        frame.getRootPane().setDefaultButton(panel.connectButton);
        
        ComponentUtils.initDialog(frame);
        frame.setMinimumSize(frame.getSize());
        frame.setLocationRelativeTo(null);
    }
    
    /** 
     * Frees all resources assigned to the window.
     * {@inheritDoc}
     */
    @Override
    protected final void unregister() {
        NetworkGameManager.getInstance().removeListener(panel.listener);
        frame.release();
        
        super.unregister();
    }

    @Override
    protected final void onRefresh() {
        Object[]  objects = {
            frame,
            panel.hostRadio,
            panel.timeLabel,
            panel.colorLabel,
            panel.clientRadio,
            panel.addressLabel,
            panel.messageLabel,
            panel.connectButton,
            panel.disconnectButton
        };
        
        Localization.applyTexts(new String[] {
            "frame.localnetwork.title",
            "frame.localnetwork.rbutton.newgame.text",
            "frame.localnetwork.label.timecontrol.text", 
            "frame.localnetwork.label.color.text",
            "frame.localnetwork.rbutton.existinggame.text",
            "frame.localnetwork.label.address.text",
            "frame.localnetwork.label.lastmessage.text",
            "frame.localnetwork.button.start.text",
            "frame.localnetwork.button.stop.text",
        }, objects);
        
        // Initialize the fields to their values.
        fillChoices(panel.timeCombo, panel.colorCombo);

        // The current state is set again so that texts depending on it are refreshed.
        panel.setState(panel.state);
    }
    
    /**
     * Fills the time control and colour choices; the internet window's list tab uses it too.
     */
    static void fillChoices(JComboBox timeCombo, JComboBox colorCombo) {
        LanguageItem  item;
        
        // The current choices are saved before the combo boxes are rebuilt, so a language refresh
        // keeps the selection.
        item = (LanguageItem)timeCombo.getSelectedItem();
        timeCombo.removeAllItems();
        
        // time controls 2 to 11
        for (int i = 1; i <= 11; i++) {
            if (i != 1) {
                timeCombo.addItem(
                    new LanguageItem(i, Localization.timeControlName(i)));
            }
        }
        
        // With nothing selected, time control 5 is the default.
        ComponentUtils.selectById(timeCombo, 
            item == null ? 5 : item.getId());
            
        item = (LanguageItem)colorCombo.getSelectedItem();
        colorCombo.removeAllItems();
        colorCombo.addItem(new LanguageItem(Boolean.TRUE, 
            Localization.getText("frame.localnetwork.combobox.color.white")));
        colorCombo.addItem(new LanguageItem(Boolean.FALSE, 
            Localization.getText("frame.localnetwork.combobox.color.black")));
        // White is the default color when nothing was selected.
        ComponentUtils.selectItem(colorCombo, 
            item == null ? Boolean.TRUE : item.value);
    }
    
    /**
     * Handles change notifications; bit 8 updates the panel's enabled state.
     */
    @Override
    protected final void dispatch(int mask) {
        super.dispatch(mask);

        // Only bit 8 affects the enabled state; the other bits are left to the base class.
        if ((mask & 8) != 0) {
            panel.updateEnabledState();
        }
    }
}
