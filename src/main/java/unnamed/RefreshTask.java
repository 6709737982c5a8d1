package unnamed;

/**
 * Runnable that refreshes the owner's view.
 */
final class RefreshTask
  implements Runnable
{
  RefreshTask(Controller chessviewer)
  {
    this.owner = chessviewer;
  }

  @Override
  public final void run()
  {
    owner.refreshView();
  }

  private Controller owner;
}
