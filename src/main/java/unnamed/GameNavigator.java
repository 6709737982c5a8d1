package unnamed;

import java.util.Vector;

/**
 * Board that tracks a partly selected move path, plays it step by step, and keeps a history of the
 * moves played.
 */
public class GameNavigator extends BoardBase
{
	/**
	 * The current path, represented as a series of {@link Position
	 * Positions}.
	 */
	private final Vector/* <Position> */ path = new Vector();

	/**
	 * An alternative representation of game {@link #path}: a string
	 * (names of the fields separated by '-' or 'x').
	 */
	public String currentPath;

	/**
	 * Index of the current step in {@link #path} while it is played
	 * step by step.
	 */
	private int pathIndex;

	/**
	 * Board state saved before the path is played step by step.
	 */
	private int[] savedBoard;

	String startComment;

	/**
	 * Board states saved before each entry of {@link #nodes}.
	 */
	public final Vector nodeData = new Vector();

	/**
	 * History of the played moves.
	 */
	public final Vector/* <HistoryEntry> */ nodes = new Vector();

	/**
	 * An index into the history pointing to the current position.
	 */
	public int nodeIndex;

	/**
	 * The flag is ignored; the base class is always built with true.
	 */
	public GameNavigator(boolean flag)
	{
		super(true);
		rebuild();
	}


	/**
	 * Obtain the number of board columns.
	 */
	public final int getWidth()
	{
		return rules.getWidth();
	}

	/**
	 * Obtain the number of board rows.
	 */
	public final int getHeight()
	{
		return rules.getHeight();
	}

	/**
	 * Set the side to move, if it changes.
	 */
	public final void setSideToMove(boolean white)
	{
		// Nothing happens if the side to move does not change, so the history and the selected path
		// are kept.
		if(isWhiteToMove() == white) {
			return;
		}
		setWhiteToMove(white);
		updateView();
		// A new side to move clears the history and the path, because saved states and positions
		// belong to the other side.
		clearHistory();
		selectPath(null);
	}

	/**
	 * Obtain the current mode of play.
	 */
	public final int getMode()
	{
		return rules.getVariant();
	}

	/**
	 * Select the mode of play. Invalid or unchanged values
	 * are ignored.
	 */
	public final void setMode(int modeid)
	{
		// An unchanged mode is ignored, so the position is not reset for nothing.
		if(rules.getVariant() != modeid && RangeChecks.isValidGameType(modeid))
		{
			rules.setVariant(modeid);
			resetPosition();
			rebuild();
		}
	}

	/**
	 * Whether white moves first in this game type.
	 * (BoardLayout.isWhiteFirst() is false for the types where black moves first.)
	 */
	public final boolean isWhiteFirst()
	{
		return rules.isWhiteFirst();
	}

	/**
	 * Check if the rules use capture type 2.
	 */
	public final boolean showDetails()
	{
		return rules.getCaptureType() == 2;
	}

	/**
	 * Check if the given coordinates are valid.
	 */
	public final boolean isInBounds(int x, int y)
	{
		return rules.isPlayable(x, y);
	}

	/**
	 * Obtain a brief description of the given path.
	 */
	public final String pathLabel(int index, boolean shortened)
	{
		Vector vector = new Vector();
		// Only the first path found for the move is used; the mode argument is 2 for shortened and 3
		// otherwise.
		collectPaths(vector, index, shortened ? 2 : 3);
		return joinPath((Position[])vector.elementAt(0));
	}

	/**
	 * Obtain the sorted, distinct positions that can extend
	 * the current path.
	 */
	public final Vector/* <Position> */ getHighlights()
	{
		Vector paths = new Vector();
		// A position is offered when the current path is a prefix of some legal move path that is
		// at least one square longer. The result is kept sorted by x and then y, with no
		// duplicates.
		for(int k = 0; k < moveCount(); k++)
			collectPaths(paths, k, 3);
		Vector highlights = new Vector();
		for(int i = 0; i < paths.size(); i++)
		{
			Position[] movePath = (Position[])paths.elementAt(i);
			Position next = null;
			if(path.isEmpty())
			{
				next = movePath[0];
			} else
			if(path.size() < movePath.length)
			{
				for(int j = 0; j < path.size(); j++)
				{
					Position step = (Position)path.elementAt(j);
					Position moveStep = movePath[j];
					// On the first square that differs, this move does not extend the path.
					if(step.x != moveStep.x || step.y != moveStep.y) {
						break;
					}
					if(j + 1 == path.size()) {
						next = movePath[j + 1];
						break;
					}
				}
			}

			if(next != null)
			{
				int k;
				for(k = 0; k < highlights.size(); k++)
				{
					Position stored = (Position)highlights.elementAt(k);
					if(stored.equals(next))
					{
						next = null;
						break;
					}
					// Insertion sort: the new position goes in front of the first stored position
					// that is larger, so the result stays ordered.
					if(stored.x > next.x || stored.x == next.x && stored.y > next.y)
					{
						highlights.insertElementAt(next, k);
						next = null;
						break;
					}
				}

				if(next != null) {
					highlights.addElement(next);
				}
			}
		}

		return highlights;
	}

	/**
	 * Select the path specified by the parameter.
	 */
	public final void selectPath(String path)
	{
		takeBackSteps();
		currentPath = path;
		this.path.removeAllElements();
		// A null path clears the selection.
		if(path == null)
		{
			return;
		} else
		{
			int i = indexOfPath(path);
			// The path must name a legal move; an unknown path fails this check.
			MathUtils.check(i >= 0);
			Vector vector;
			Position[] g;
			int j;
			vector = new Vector();
			collectPaths(vector, i, 3);
			g = null;
			for(j = 0; j < vector.size(); j++)
				if(path.equals(joinPath((Position[])vector.elementAt(j))))
				{
					g = (Position[])vector.elementAt(j);
					break;
				}

			// If no collected path gives exactly the same text, the first one for that move is
			// used.
			if(g == null)
				g = (Position[])vector.elementAt(0);
			for(int k = 0; k < g.length; k++) {
				this.path.addElement(g[k]);
			}
			return;
		}
	}

	/**
	 * Find the index of the move described by the parameter.
	 *
	 * @return -1 if the path wasn't found
	 */
	public final int indexOfPath(String path)
	{
		int split;
		Vector names;
		int start;
		// The separator is 'x' (120) when captures are possible and '-' (45) otherwise, matching
		// joinPath.
		split = super.hasCaptures() ? 120 : 45;
		names = new Vector();
		start = 0;
		for(int i = 0; i < path.length(); i++)
			if(path.charAt(i) == split)
			{
				names.addElement(path.substring(start, i));
				start = i + 1;
			}

		// An empty string or a trailing separator gives -1.
		if(start >= path.length())
			return -1;
		names.addElement(path.substring(start));
		int[] indices = new int[names.size()];
		for(int k = 0; k < indices.length; k++)
		{
			Position g = rules.parseCoordinate((String)names.elementAt(k));
			if(g == null)
				return -1;
			indices[k] = squareIndex(g.x, g.y);
		}

		for(int l = 0; l < moveCount(); l++)
			if(matchesPath(indices, l, 1))
				return l;

		return -1;
	}

	/**
	 * Update the current path by selecting a position on the board.
	 * Selecting the last position of the path again removes it.
	 * @param autoplay If true, the path is extended as long as there
	 *                 is only one way to continue it
	 * @param canonical If true, a complete path is described by
	 *                  {@link #pathLabel(int, boolean)}
	 * @return 0 if the position can't be selected, 2 if positions
	 *         were added automatically, otherwise 1.
	 */
	public final int addMove(Position g, boolean autoplay, boolean canonical)
	{
		takeBackSteps();
		// Selecting the last square again undoes one step and keeps the rest of the path.
		if(!path.isEmpty() && g.equals(path.elementAt(path.size() - 1)))
		{
			path.removeElementAt(path.size() - 1);
			return 1;
		}
		if(getHighlights().contains(g))
		{
			path.addElement(g);
		}
		else
		{
			// A square that does not extend the path starts a new path there. If even that is not
			// possible, 1 is returned when an old path was discarded, otherwise 0.
			boolean flag = !path.isEmpty();
			path.removeAllElements();
			if(!getHighlights().contains(g))
				return flag ? 1 : 0;
			path.addElement(g);
		}
		int i = 1;
		if(autoplay)
		{
			Vector vector;
			// With autoplay, forced continuations are added until there are zero or several
			// choices.
			for(; (vector = getHighlights()).size() == 1;)
			{
				path.addElement(vector.elementAt(0));
				i = 2;
			}

		}
		Position gs[] = new Position[path.size()];
		for(int j = 0; j < gs.length; j++)
			gs[j] = (Position)path.elementAt(j);

		String s = joinPath(gs);
		int k = indexOfPath(s);
		// currentPath is set only for a complete legal move; otherwise it keeps its previous
		// value.
		if(k >= 0)
			if(canonical) {
				currentPath = pathLabel(k, true);
			} else {
				currentPath = s;
			}
		return i;
	}

	/**
	 * This returns the live vector, not a copy.
	 */
	public final Vector getSelectedSquares()
	{
		return path;
	}

	/**
	 * Sets up the starting position of the current rules: 1 is a white piece and 2 a black piece;
	 * other values leave the square empty.
	 */
	public final void rebuild()
	{
		clearBoard();
		CellState whitePiece = new CellState(true);
		CellState blackPiece = new CellState(false);
		for(int i = 0; i < rules.getWidth(); i++)
			for(int j = 0; j < rules.getHeight(); j++)
				switch(rules.getStartingSide(i, j))
				{
				case 1:
					setCell(i, j, whitePiece);
					break;

				case 2:
					setCell(i, j, blackPiece);
					break;
				}

		setWhiteToMove(rules.isWhiteFirst());
		updateView();
		clearHistory();
		selectPath(null);
	}

	/**
	 * Update the game position by playing the move described
	 * by the parameter.
	 *
	 * @param path the complete path
	 */
	public final void goTo(String path)
	{
		takeBackSteps();
		pushNode(indexOfPath(path), path);
	}

	/**
	 * Gives back the board saved before a path that was played part way through its steps.
	 */
	private void takeBackSteps()
	{
		if(savedBoard != null)
		{
			restoreState(savedBoard);
			savedBoard = null;
		}
		pathIndex = 0;
	}

	/**
	 * Play the next single step of the current path.
	 *
	 * @return true once the whole path has been played
	 */
	public final boolean stepForward()
	{
		MathUtils.check(currentPath != null);
		int i;
		CellState mover;
		CellState cell;
		Position from;
		Position to;
		int dx;
		int dy;
		// Without captures the whole move is played in one go.
		if(!super.hasCaptures())
		{
			goTo(currentPath);
			return true;
		}
		// The board is saved before the first step, because the steps change it directly and must
		// be undone before the real move is played.
		if(pathIndex == 0)
			savedBoard = saveState();
		MathUtils.check(pathIndex < path.size() - 1);
		mover = new CellState();
		cell = new CellState();
		from = (Position)path.elementAt(pathIndex);
		pathIndex++;
		to = (Position)path.elementAt(pathIndex);
		readCell(from.x, from.y, mover);
		setCell(from.x, from.y, null);
		dx = MathUtils.signum(to.x - from.x);
		dy = MathUtils.signum(to.y - from.y);
		i = 0;
		MathUtils.check(dx != 0 || dy != 0);
		// Walks from the square left to the next one, handling the squares passed; exactly one occupied
		// square must be met.
		for(int x = from.x, y = from.y; x != to.x || y != to.y; x += dx, y += dy)
		{
			readCell(x, y, cell);
			if(cell.isEmpty()) {
				continue;
			}
			i++;
			switch(rules.getCaptureType())
			{
			case 2:
				// Capture type 2: the top piece of the captured stack moves under the mover's
				// stack. Its king bit goes to the mover at the new height, and the captured stack
				// changes colour once its top colour runs out.
				if((cell.kings & 1) != 0) {
					mover.kings |= 1 << mover.size();
				}
				cell.kings >>= 1;
				if(mover.white)
				{
					mover.blackCount++;
					cell.blackCount--;
					if(cell.blackCount == 0) {
						cell.white = true;
					}
				} else
				{
					mover.whiteCount++;
					cell.whiteCount--;
					if(cell.whiteCount == 0) {
						cell.white = false;
					}
				}
				setCell(x, y, cell);
				break;

			case 4:
				// Capture type 4 turns the captured piece into a single piece of the other colour.
				cell.white = !cell.white;
				cell.whiteCount = cell.white ? 1 : 0;
				cell.blackCount = cell.white ? 0 : 1;
				setCell(x, y, cell);
				break;

			default:
				if((rules.getCaptureType() & 1) == 0) { // types 1 and 3 jump over pieces and keep them
					setCell(x, y, null);
				}
				break;
			}
		}

		MathUtils.check(i == 1);
		// Promotion on the far row happens on any step if promotionRule is 0, otherwise only on
		// the last step.
		if(hasPromotion() && (rules.getPromotionRule() == 0 || pathIndex == path.size() - 1) && (mover.white ? to.y == rules.getHeight() - 1 : to.y == 0)) {
			mover.kings |= 1;
		}
		setCell(to.x, to.y, mover);
		// After the last step the temporary board is thrown away and the move is played properly,
		// so that it enters the history.
		if(pathIndex == path.size() - 1)
		{
			goTo(currentPath);
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Play the move with the given index and record it in the
	 * history under the given label.
	 */
	protected final void pushNode(int index, String path)
	{
		// If the next history entry already has this label, it is reused as a redo; otherwise
		// later entries are cut off.
		if(nodeIndex >= nodes.size() || !((HistoryEntry)nodes.elementAt(nodeIndex)).text.equals(path))
		{
			nodes.setSize(nodeIndex);
			nodeData.setSize(nodeIndex);
			// When the game starts with the other side to move, a "..." placeholder with no saved
			// state fills the first slot.
			if(nodeIndex == 0 && isWhiteToMove() != rules.isWhiteFirst())
			{
				HistoryEntry entry = new HistoryEntry("...");
				nodes.addElement(entry);
				nodeData.addElement(null);
				nodeIndex++;
			}
			HistoryEntry entry = new HistoryEntry(path);
			nodes.addElement(entry);
			nodeData.addElement(saveState());
		}
		nodeIndex++;
		applyMove(index);
		updateView();
		selectPath(null);
	}

	/**
	 * Check if the history has earlier entries.
	 */
	public final boolean hasBack()
	{
		// At index 1 there is no way back if slot 0 holds the "..." placeholder, whose saved state
		// is null.
		return nodeIndex == 1 ? nodeData.elementAt(0) != null : nodeIndex > 0;
	}

	/**
	 * Check if the history has later entries.
	 */
	public final boolean hasForward()
	{
		return nodeIndex < nodes.size();
	}

	/**
	 * Obtain the current position index in the history.
	 */
	@Override
	public final int getHistoryIndex()
	{
		return nodeIndex;
	}

	/**
	 * Obtain the next label in the history, if such
	 * exists.
	 *
	 * @return null if none
	 */
	public final String peekLabel()
	{
		if(nodeIndex >= nodes.size())
			return null;
		HistoryEntry entry = (HistoryEntry)nodes.elementAt(nodeIndex);
		return entry.text;
	}

	/**
	 * Discard the history. The current position isn't
	 * affected.
	 */
	public final void clearHistory()
	{
		nodeIndex = 0;
		nodes.removeAllElements();
		nodeData.removeAllElements();
		startComment = null;
	}

	/**
	 * Convert a path, expressed as an array of {@link Position Positions},
	 * to a human-readable string.
	 */
	private String joinPath(Position path[])
	{
		StringBuffer sb = new StringBuffer();
		int split = super.hasCaptures() ? 120 : 45;
		for(int i = 0; i < path.length; i++)
		{
			if(sb.length() > 0)
				sb.append((char)split);
			Position g = path[i];
			sb.append(rules.getLabel(g.x, g.y));
		}

		return sb.toString();
	}
}
