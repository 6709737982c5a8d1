/*
 * Forwards every document insert, removal or attribute change to CallbackTextField.fireChange for
 * the field it was built with, so any edit triggers the same callback.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener {
    private CallbackTextField editor;
    DocumentChangeListener(CallbackTextField field) {
        editor = (field);
    }
    @Override
    public final void changedUpdate(DocumentEvent event) {
        CallbackTextField.fireChange(editor);
    }
    @Override
    public final void insertUpdate(DocumentEvent event) {
        CallbackTextField.fireChange(editor);
    }
    @Override
    public final void removeUpdate(DocumentEvent event) {
        CallbackTextField.fireChange(editor);
    }
}
