/*
 * A Runnable that calls refreshView on the controller it was built with.
 */
package unnamed;

final class RefreshTask
  implements Runnable
{
  RefreshTask(Controller controller)
  {
    this.owner = controller;
  }

  @Override
  public final void run()
  {
    owner.refreshView();
  }

  private Controller owner;
}
