/*
 * Applies the game-info dialog's edits when confirmed. A game type and a result must both be
 * selected. The tag fields, type, result and parsed notes are then written into a working game,
 * which is validated. Only after validation is the working game copied over the selected game, the
 * dialog marked accepted and unregister called. A missing selection moves focus to the empty combo
 * box instead of applying anything.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JComboBox;

final class EditGameActionListener implements ActionListener {
    private GameInfoDialog owner;

    EditGameActionListener(GameInfoDialog owner, EditGameDialog dialog) {this.owner = owner;}

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        LanguageItem selected_c_role =
            (LanguageItem) this.owner
                          .gameTypeCombo
                          .getSelectedItem();
        // When no game type is chosen, the action stops and focus moves to the game type combo
        // box.
        if (selected_c_role == null) {
            this.owner
                .gameTypeCombo
                .requestFocusInWindow();
        } else {
            LanguageItem buffer;
            if ((buffer =
                    (LanguageItem) this.owner
                                  .resultCombo
                                  .getSelectedItem()) == null) {
                this.owner
                    .resultCombo
                    .requestFocusInWindow();
            } else {
                Map tags = this.owner
                              .otherGame
                              .getTags();

                // Each tag field is a combo box: an empty or null selection removes that tag from
                // the map returned by getTags, and any other text replaces its value.
                for (Object o : this.owner.fieldsByTag.entrySet()) {
                    String value;
                    Map.Entry entry = (Map.Entry) o;
                    String key = (String) entry.getKey();
                    if ((value =
                            (String) ((JComboBox)  entry.getValue())
                                .getSelectedItem()) == null || value.length() == 0) {
                        tags.remove(key);
                    } else {
                        tags.put(key, value);
                    }
                }

                this.owner.otherGame.setGameType(selected_c_role.getId());
                // The result combo's items carry their GameResult as their value.
                this.owner.otherGame.setResult((GameResult) buffer.value);
                this.owner.otherGame.setModified(true);

                // The notes are parsed into the working game and validated before anything is
                // copied, so on failure the error is shown and the method returns with the
                // selected game unchanged.
                try {
                    PdnPatterns.parse(this.owner.notesArea.getText(),
                                      this.owner.otherGame);
                    this.owner.otherGame.validate();
                } catch (CheckersException ex) {
                    ComponentUtils.showError(this.owner,
                                             "frame.editgame.error.editgame.text", ex);
                    return;
                }

                // Reached only after validation succeeds; accepted is set before unregister is
                // called.
                this.owner.selectedGame.copyFrom(this.owner.otherGame);
                this.owner.owner.accepted = true;
                this.owner
                    .owner
                    .unregister();
            }
        }
    }
}
