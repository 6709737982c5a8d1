/*
 * Swing change listener that asks the owning proxy settings panel to update its enabled state on
 * each change.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FormChangeListener implements ChangeListener {
    private ProxySettingsPanel owner;
    
    FormChangeListener(ProxySettingsPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public final void stateChanged(ChangeEvent event) {
        owner.updateEnabledState();
    }
}
