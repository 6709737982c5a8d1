/*
 * Edits a game's details in a GameInfoDialog and reports whether the edit was accepted. showGame
 * loads the game's type, tags, result and PDN move text into the dialog, keeps the game and a copy
 * of it on the dialog, shows it, and returns accepted once setVisible returns. onRefresh applies
 * the localized texts and rebuilds the sorted game-type list while keeping the chosen type.
 * unregister releases the dialog before the base class unregisters the view.
 */
package unnamed;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

final class EditGameDialog extends RegisteredView {
    /**
     * onRefresh fills texts and the game-type list before initDialog, and whatever size the dialog
     * has afterwards becomes its minimum size.
     */
    public EditGameDialog(final Dialog owner, final List names) {
        this.dialog = new GameInfoDialog(this, owner, names);
        this.dialog.addWindowListener(new WindowCloseListener(this));

        this.onRefresh();

        ComponentUtils.initDialog(this.dialog);
        this.dialog.setMinimumSize(this.dialog.getSize());
        this.dialog.setLocationRelativeTo(owner);
    }

    public final boolean showGame(final Game game) {
        final Map tags = game.getTags();
        final GameInfoDialog d = this.dialog;

        // Selects the combo entry whose id equals the game's type.
        ComponentUtils.selectById(
                d.gameTypeCombo,
                game.getGameType());

        // Each tag field is looked up by its tag key, so a tag the game lacks gives null, and null
        // is passed as the selected item.
        for (final Iterator iterator = d.fieldsByTag.entrySet().iterator(); iterator
                .hasNext();) {
            final Map.Entry item = (Map.Entry) iterator.next();
            final String value = (String) tags.get(item.getKey());
            final JComboBox combo = (JComboBox) item.getValue();

            combo.setSelectedItem(value);
        }

        // One LanguageItem per GameResult value, labelled with its localized text, in the order
        // copyValues returns.
        final GameResult[] results = GameResult.copyValues();

        for (int i = 0, l = results.length; i < l; ++i) {
            final GameResult result = results[i];
            d.resultCombo.addItem(new LanguageItem(
                    result,
                    Localization.resultText(result)));
        }

        ComponentUtils.selectItem(
                d.resultCombo,
                game.getResult());

        // selectedGame keeps the game passed in, while otherGame is a separate Game filled by
        // copyFrom.
        d.selectedGame = game;

        d.otherGame = new Game();
        d.otherGame.copyFrom(game);
        // The caret goes to the start so the move text is shown from the top.
        d.notesArea.setText(PdnPatterns.formatMoves(game));
        d.notesArea.setCaretPosition(0);

        d.setVisible(true);

        // accepted is read after setVisible(true) returns and is still false unless something set
        // it in the meantime.
        return this.accepted;
    }

    @Override
    protected final void unregister() {
        // The dialog is released before the base class unregisters the view.
        this.dialog.release();
        super.unregister();
    }

    @Override
    protected final void onRefresh() {
        // Keys and targets pair up by position, with the dialog title first, so a new label needs
        // an entry at the same index in both arrays.
        Localization
                .applyTexts(
                        new String[] { "frame.editgame.title",
                                "frame.editgame.label.gametype.text",
                                "frame.editgame.label.event.text",
                                "frame.editgame.label.site.text",
                                "frame.editgame.label.date.text",
                                "frame.editgame.label.round.text",
                                "frame.editgame.label.white.text",
                                "frame.editgame.label.black.text",
                                "frame.editgame.label.result.text",
                                "frame.editgame.label.movetext.text",
                                "frame.editgame.button.setmovetext.text",
                                "frame.editgame.button.ok.text",
                                "frame.editgame.button.cancel.text", },
                        new Object[] {
                                this.dialog,
                                this.dialog.gameTypeLabel,
                                this.dialog.eventLabel,
                                this.dialog.siteLabel,
                                this.dialog.dateLabel,
                                this.dialog.roundLabel,
                                this.dialog.whiteLabel,
                                this.dialog.blackLabel,
                                this.dialog.resultLabel,
                                this.dialog.moveTextBorder,
                                this.dialog.moveTextButton,
                                this.dialog.okButton,
                                this.dialog.cancelButton });

        // The chosen type's id is saved before the model is replaced, or -1 when nothing is
        // selected, and is selected again afterwards.
        final LanguageItem selectedItem = (LanguageItem) this.dialog.gameTypeCombo
                .getSelectedItem();
        final int selectedIndex = selectedItem == null ? -1 : selectedItem.getId();

        final List list = new ArrayList();

        // Ids 1 through 23 each get an item with localized text. sortItems then reorders them, so
        // positions in the combo do not follow the ids.
        for (int i = 1; i <= 23; ++i) {
            list.add(new LanguageItem(
                    i,
                    Localization.gameTypeText(i)));
        }

        ComponentUtils.sortItems(list);
        this.dialog.gameTypeCombo.setModel(new ComboListModel(list));

        ComponentUtils.selectById(
                this.dialog.gameTypeCombo,
                selectedIndex);
    }

    private final GameInfoDialog dialog;

    /**
     * Starts false, and showGame returns it.
     */
    boolean accepted = false;
}
