/*
 * Static factory methods build bare Swing controls, each with only the settings its caller asks
 * for: editability, word wrapping, a document listener, an icon with a rollover helper, or a
 * slider range. The three ResizeMode constants give layout code short names for the resize modes.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

/**
 * Makes the controls of the windows; their texts are set later by Localization.
 */
public final class ComponentFactory {
    /** Fills the cell's width. */
    static final ResizeMode GROW = ResizeMode.HORIZONTAL_FILL;
    /** The cell grows both ways and the component fills it. */
    static final ResizeMode GROW_ALL = ResizeMode.FULL;
    /** Keeps the preferred size, as a label does. */
    static final ResizeMode LABEL_CONSTRAINT = ResizeMode.NO_RESIZABLE;

    /**
     * The private constructor keeps other classes from creating instances of this holder of static
     * methods.
     */
    private ComponentFactory() {
    }

    public static JLabel createLabel() {
        return new JLabel();
    }

    public static JComboBox createComboBox() {
        // Delegates with editable false, so the box only offers its own items and accepts no typed
        // text.
        return createComboBox(false);
    }

    public static JComboBox createComboBox(boolean editable) {
        JComboBox box = new JComboBox();
        box.setEditable(editable);
        return box;
    }

    public static JButton createButton() {
        return new JButton();
    }

    /**
     * A button showing the icon of the embedded table entry iconId.
     */
    public static JButton createButton(int iconId) {
        // getIcon gives null when the table has no such entry, and the button is then built
        // without an icon. The RolloverButton is created for its effect on the button; no
        // reference to it is kept.
        JButton button = new JButton(ComponentUtils.getIcon(iconId));
        new RolloverButton(button);
        return button;
    }

    public static JCheckBox createCheckBox() {
        return new JCheckBox();
    }

    public static JRadioButton createRadioButton() {
        return new JRadioButton();
    }

    public static JScrollPane createScrollPane(Component view) {
        return new JScrollPane(view);
    }

    public static JTextField createTextField(boolean readOnly) {
        JTextField field = new JTextField();
        // Swing's flag means editable, so readOnly is inverted.
        field.setEditable(!readOnly);
        return field;
    }

    /**
     * A field that tells the listener of every change of its text.
     */
    public static JTextField createTextField(DocumentListener listener) {
        JTextField field = new JTextField();
        // The listener goes on the field's document, which is where insert, remove and attribute
        // changes are reported.
        field.getDocument().addDocumentListener(listener);
        return field;
    }

    public static JSlider createSlider(int min, int max) {
        // The slider starts at min, the low end of its range.
        return new JSlider(min, max, min);
    }

    public static TitledBorder createTitledBorder() {
        // The title starts as an empty string and can be set on the border later.
        return BorderFactory.createTitledBorder("");
    }

    public static JTextArea createTextArea(boolean readOnly) {
        // 8 rows by 40 columns set the preferred size; word wrap breaks long lines between words
        // rather than inside them.
        JTextArea area = new JTextArea(8, 40);
        area.setEditable(!readOnly);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        return area;
    }

    public static JTextPane createTextPane(boolean readOnly) {
        JTextPane pane = new JTextPane();
        pane.setEditable(!readOnly);
        return pane;
    }

    public static JTable createTable() {
        return new JTable();
    }

    public static JList createList() {
        return new JList();
    }
}
