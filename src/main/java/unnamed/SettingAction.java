/*
 * Swing action with the given caption that calls GameDatabaseWindow.loadFile with the flag and
 * command fixed at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that passes its flag and command to GameDatabaseWindow.
 */
final class SettingAction extends AbstractAction {
   private boolean  fromGameMenu;
   private String   command;
   
   SettingAction(String caption, boolean fromGameMenu, String command) {
       super(caption);
       
       this.fromGameMenu = fromGameMenu;
       this.command = command;
   }
   
   @Override
   public final void actionPerformed(ActionEvent event) {
       // The event itself is ignored, so every trigger behaves the same.
       GameDatabaseWindow.loadFile(fromGameMenu, command);
   }
}
