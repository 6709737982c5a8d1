package unnamed;

/**
 * A view that registers itself with Settings.getInstance() and is notified about its messages.
 */
public abstract class RegisteredView {
	/**
	 * Registers on construction; call unregister to stop receiving messages.
	 */
	public RegisteredView() {
		final Settings settings = Settings.getInstance();
		settings.addListener(this);
	}
	
	protected abstract void onRefresh();

	protected void unregister() {
		Settings settings = Settings.getInstance();
		// Fails the check if the view was not registered.
		MathUtils.check(settings.listeners.remove(this));
	}

	protected void dispatch(final int signals) {
		// Signal bit 4 asks for a full refresh.
		if ((signals & 4) != 0) {
			this.onRefresh();
		}
	}
	
	public void onMessage(int signal) {
		//
	}
}
