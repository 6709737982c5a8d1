/*
 * Registered view that builds, localizes, sizes and shows an options dialog over the main frame,
 * and releases the dialog when unregistered.
 */
package unnamed;

public final class SettingsDialog extends RegisteredView {
    private final OptionsDialog  dialog = 
        new OptionsDialog(this, MainFrame.getInstance().getFrame(), true);
    
    public SettingsDialog() {
        dialog.addWindowListener(new WindowCloseAdapter(dialog));
        
        // Apply the localized texts.
        onRefresh();
        
        ComponentUtils.initDialog(dialog);
        // Adds 50 pixels of width and 25 of height to the size set by initDialog; that enlarged
        // size also becomes the minimum.
        dialog.setSize(dialog.getWidth() + 50, dialog.getHeight() + 25);
        dialog.setMinimumSize(dialog.getSize());
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
    
    @Override
    protected final void onRefresh() {
        Object[]  objects = { dialog };
        
        Localization.applyTexts(
            new String[] { "frame.settings.title" }, objects);
        dialog.refreshTexts();
    }

    @Override
    protected final void unregister() {
        dialog.release();
        
        super.unregister();
    }
}
