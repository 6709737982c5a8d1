/*
 * A Runnable that, when run, hands the controller given at construction to Controller.refresh.
 */
package unnamed;

final class ReloadTask
  implements Runnable
{
  ReloadTask(Controller controller)
  {
    this.owner = controller;
  }

  @Override
  public final void run()
  {
    unnamed.Controller.refresh(owner);
  }

  private Controller owner;
}
