package unnamed;

/**
 * Runnable that calls Controller.refresh for the owner.
 */
final class ReloadTask
  implements Runnable
{
  ReloadTask(Controller chessviewer)
  {
    this.owner = chessviewer;
  }

  @Override
  public final void run()
  {
    unnamed.Controller.refresh(owner);
  }

  private Controller owner;
}
