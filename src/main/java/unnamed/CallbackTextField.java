/*
 * A text field that suppresses its change callback while setText is running, so text set by the
 * program does not call onChange.
 */
package unnamed;

import javax.swing.JTextField;

final class CallbackTextField extends JTextField {
    // fields
    Runnable onChange;
    boolean settingText;
    boolean changeEnabled;

    @Override
    public final void setText(final String text) {
        this.settingText = true;
        try {
            super.setText(text);
        }
        finally {
            // The flag is cleared in a finally block, so callbacks resume even if super.setText
            // throws.
            this.settingText = false;
        }
    }

    // runs the callback unless the change comes from setText
    static void fireChange(final CallbackTextField field) {
        if (field.onChange != null && !field.settingText) {
            field.onChange.run();
        }
    }
}
