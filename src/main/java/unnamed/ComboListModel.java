package unnamed;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model over a list or an array; the first item starts selected.
 */
public final class ComboListModel extends DefaultComboBoxModel {
    public ComboListModel(List items) {
        // The list is copied into a Vector, since the model takes a Vector or an array.
        super(new Vector(items));
    }

    public ComboListModel(Object[] items) {
        super(items);
    }
}
