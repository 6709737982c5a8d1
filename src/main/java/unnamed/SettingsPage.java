/*
 * Contract for a settings page: component, title, update, disposal, selected game.
 */
package unnamed;

import javax.swing.JComponent;

interface SettingsPage {
    public JComponent getComponent();
    public void update();
    public String getTitle();
    public void dispose();
    public Game getSelectedGame();
}
