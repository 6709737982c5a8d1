/*
 * Passes the controller given at construction to Controller.refresh for ACTION_PERFORMED events
 * only. Events with any other ID are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedrawListener
	implements ActionListener
{
	RedrawListener(Controller controller)
	{
		this.owner = controller;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		if(actionevent.getID() == ActionEvent.ACTION_PERFORMED)
			unnamed.Controller.refresh(owner);
	}

	private Controller owner;
}
