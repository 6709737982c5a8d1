package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that passes its flag and command to GameDatabaseWindow.
 */
final class SettingAction extends AbstractAction {
   private boolean  others;
   private String   command;
   
   SettingAction(String caption, boolean others, String command) {
       super(caption);
       
       this.others = others;
       this.command = command;
   }
   
   @Override
   public final void actionPerformed(ActionEvent event) {
       // The flag and command are fixed when the action is built and passed on unchanged.
       GameDatabaseWindow.loadFile(others, command);
   }
}
