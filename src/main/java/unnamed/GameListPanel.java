/*
 * Shows the games of the game database window in a sortable table and acts as a settings page. The
 * table can be filtered and has create, edit, delete, copy and paste buttons. The filter field and
 * the one-second timer are wired to listener objects. showGame and dispose rebuild the table
 * through populateGames, which copies the window's game list into the table model, keeps only
 * games that match the filter, then reselects one game and scrolls to it. Because the table sorts
 * its rows, every row index passed between the table and the model's games list is converted
 * between view order and model order.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.table.TableColumnModel;

final class GameListPanel extends GridPanel
	implements SettingsPage
{
	/**
	 * Names of the game tags searched by the filter.
	 */
	private static final String[] columnNames = {
		"White", "Black", "Date", "Event"
	};

	/**
	 * The label indicating the purpose of the
	 * games filter field.
	 */
	private final JLabel filterLabel = ComponentFactory.createLabel();

	/**
	 * A textbox used to specify a filter for
	 * available games.
	 */
	final JTextField filterField;

	/**
	 * Games list table.
	 */
	final JTable gamesTable = ComponentFactory.createTable();

	/**
	 * A button used to create a new game.
	 */
	private final JButton createButton = ComponentFactory.createButton(120);

	/**
	 * A button used to edit the selected
	 * game.
	 */
	final JButton editButton = ComponentFactory.createButton(121);

	/**
	 * A button used to delete the selected
	 * game.
	 */
	final JButton deleteButton = ComponentFactory.createButton(122);

	/**
	 * A button used to copy the selected
	 * games.
	 */
	final JButton copyButton = ComponentFactory.createButton(123);

	/**
	 * A button used to paste games.
	 */
	private final JButton pasteButton = ComponentFactory.createButton(124);

	/**
	 * A timer used to trigger delayed filtering.
	 */
	final Timer filterTimer = new Timer(1000, new FilterTimeout(this));

	/**
	 * The game to select on the next refresh. If null,
	 * the current selection is kept.
	 */
	Game pendingGame;

	/**
	 * Localization keys for the six column headers. This array, columnTypes and columnWidths are
	 * all indexed by the same column number.
	 */
	static final String[] columnTitleKeys = {
		"frame.gamedb.tab.gameslist.table.games.column.number.text", "frame.gamedb.tab.gameslist.table.games.column.white.text", "frame.gamedb.tab.gameslist.table.games.column.black.text", "frame.gamedb.tab.gameslist.table.games.column.result.text", 
		"frame.gamedb.tab.gameslist.table.games.column.date.text", "frame.gamedb.tab.gameslist.table.games.column.event.text"
	};
	/**
	 * One type code per column, in the same order as the header keys.
	 */
	static final int columnTypes[] = {
		4, 2, 2, 0, 0, 2
	};
	/**
	 * Preferred widths, applied by column index in setupTable, so the model must not report more
	 * than six columns.
	 */
	private static final int columnWidths[] = {
		50, 150, 150, 75, 75, 150
	};

	public GameListPanel()
	{
		super(1, 0, 1);
		// The timer does not repeat, so it fires once after its 1000 ms delay rather than every
		// second.
		filterTimer.setRepeats(false);
		// filterField is assigned here, before setupTable, because setupTable sets its width and
		// adds it to the layout.
		filterField = ComponentFactory.createTextField(new FilterDocListener(this));
		setupTable();
		gamesTable.addMouseListener(new TableMouseListener(this));
		gamesTable.getSelectionModel().addListSelectionListener(new SelectionListener(this));
		// A single renderer instance serves both String and Integer columns.
		CellRenderer renderer = new CellRenderer(this);
		gamesTable.setDefaultRenderer(String.class, renderer);
		gamesTable.setDefaultRenderer(Integer.class, renderer);
		createButton.addActionListener(new CreateListener(this));
		editButton.addActionListener(new EditListener(this));
		deleteButton.addActionListener(new DeleteListener(this));
		copyButton.addActionListener(new CopyListener(this));
		pasteButton.addActionListener(new PasteListener(this));
	}

	@Override
	public final unnamed.Game getSelectedGame()
	{
		// The lead row is used while it is selected, else the first selected row; this is a view
		// index and is converted to the model index.
		int i = gamesTable.getSelectionModel().getLeadSelectionIndex();
		// The lead index can be -1, or can point at a row that is no longer selected. In that case
		// the first selected row is used, which is -1 when nothing is selected.
		if(!gamesTable.isRowSelected(i))
			i = gamesTable.getSelectedRow();
		if(i < 0)
		{
			return null;
		} else
		{
			unnamed.GameTableModel gametablemodel = (unnamed.GameTableModel)gamesTable.getModel();
			// The row is a view index under the sorter, so it is converted before indexing the
			// model's games list.
			return (unnamed.Game)gametablemodel.games.get(gamesTable.convertRowIndexToModel(i));
		}
	}

	@Override
	public final JComponent getComponent()
	{
		return this;
	}

	@Override
	public final void update()
	{
		Localization.applyTexts(new String[] {
			"frame.gamedb.tab.gameslist.label.filter.text"
		}, new Object[] {
			filterLabel
		});
		Localization.setToolTips(new String[] {
			"frame.gamedb.tab.gameslist.button.create.hint", "frame.gamedb.tab.gameslist.button.edit.hint", "frame.gamedb.tab.gameslist.button.delete.hint", "frame.gamedb.tab.gameslist.button.copy.hint", 
			"frame.gamedb.tab.gameslist.button.paste.hint"
		}, new JComponent[] {
			createButton, editButton, deleteButton, copyButton, pasteButton
		});
		Localization.setHeaders(gamesTable);
	}

	@Override
	public final String getTitle()
	{
		return Localization.getText("frame.gamedb.tab.gameslist.title");
	}

	@Override
	public final void dispose()
	{
		// A pending game takes priority over the current selection and is cleared afterwards, so
		// it affects only one rebuild.
		unnamed.Game d = pendingGame == null ? getSelectedGame() : pendingGame;
		populateGames(d);
		pendingGame = null;
	}

	public final void showGame(unnamed.Game d)
	{
		// Clearing the filter ensures the requested game is in the rebuilt list and can be
		// selected.
		filterField.setText(null);
		populateGames(d);
	}

	public final List/* <unnamed.Game> */ getSelectedGames()
	{
		GameTableModel model = (GameTableModel)gamesTable.getModel();
		List out = model.games;
		List games = new ArrayList();
		int[] selectedRows = gamesTable.getSelectedRows();
		int length = selectedRows.length;

		for(int i = 0; i < length; ++i)
		{
			int selectedRow = selectedRows[i];
			// getSelectedRows gives ascending view indices, and each is mapped to the model, so
			// the result follows the sorted display order.
			selectedRow = gamesTable.convertRowIndexToModel(selectedRow);
			games.add(out.get(selectedRow));
		}

		return games;
	}

	private void populateGames(Game d)
	{
		// Stopping the timer drops a delayed filter run that is still pending, since the list is
		// being rebuilt now.
		filterTimer.stop();
		GameDatabaseWindow main = GameDatabaseWindow.getInstance();
		List game = main.games;
		GameTableModel model = (GameTableModel)gamesTable.getModel();
		// With no games there is nothing to match or reselect, so the model is emptied and the
		// method returns early.
		if(game.isEmpty())
		{
			model.games.clear();
			model.fireChanged();
			return;
		}
		String s = filterField.getText();
		model.games.clear();
		if(s == null || s.length() == 0)
		{
			model.games.addAll(game);
		} else
		{
			Iterator iterator = game.iterator();
			do
			{
				if(!iterator.hasNext())
					break;
				Game candidate = (Game)iterator.next();
				// Each game is expected to hold an Integer serial number in its extras. Matching
				// is a case-sensitive substring test: filter "12" matches serial 112, or a Date
				// tag containing "12".
				Integer serialNumber = (Integer)candidate.getExtras().get(RecordField.SERIAL_NUMBER);
				if(serialNumber.toString().contains(s))
				{
					model.games.add(candidate);
				} else
				{
					boolean flag = false;
					Map map = candidate.getTags();
					String[] keys = columnNames;
					int k = keys.length;
					int i = 0;
					for(; i < k; i++)
					{
						String s1 = (String)map.get(keys[i]);
						if(s1 != null && s1.contains(s))
						{
							flag = true;
							break;
						}
					}

					// The localized result text is tested only when none of the four tags matched.
					if(!flag)
						flag = Localization.resultText(candidate.getResult()).contains(s);
					if(flag)
						model.games.add(candidate);
				}
			} while(true);
		}
		model.fireChanged();
		if(d != null)
		{
			// indexOf relies on Game.equals. A game excluded by the filter gives -1, and then this
			// method selects nothing.
			int i = model.games.indexOf(d);
			if(i >= 0)
			{
				// A view index of -1 means the sorter does not show that model row.
				int j = gamesTable.convertRowIndexToView(i);
				if(j >= 0)
				{
					gamesTable.setRowSelectionInterval(j, j);
					Rectangle rectangle = gamesTable.getCellRect(j, gamesTable.getSelectedColumn(), false);
					if(rectangle != null)
						gamesTable.scrollRectToVisible(rectangle);
				}
			}
		}
	}

	/**
	 * Initialize the games table and supporting
	 * controls. Called from the constructor.
	 */
	private void setupTable()
	{
		// These three buttons act on a selection, and none exists yet.
		editButton.setEnabled(false);
		deleteButton.setEnabled(false);
		copyButton.setEnabled(false);
		GameTableModel model = new GameTableModel();
		gamesTable.setModel(model);
		gamesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The automatic sorter is why view and model row indices differ throughout this class.
		gamesTable.setAutoCreateRowSorter(true);
		gamesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		gamesTable.setPreferredScrollableViewportSize(new Dimension(200, 100));
		TableColumnModel columnmodel = gamesTable.getColumnModel();
		for(int i = 0; i < columnmodel.getColumnCount(); i++)
		{
			columnmodel.getColumn(i).setPreferredWidth(columnWidths[i]);
		}

		filterField.setColumns(30);
		GridPanel gridpanel = new GridPanel(9, 6);
		// The first row holds create, edit and delete, a separator, then copy and paste. The
		// second row holds the filter label and field.
		gridpanel.append(createButton).append(editButton).append(deleteButton).append(new JSeparator(JSeparator.VERTICAL)).append(copyButton).append(pasteButton).nextRow().append(filterLabel).append(filterField);
		append(gridpanel).append(ComponentFactory.createScrollPane(gamesTable));
		setPadding(10);
	}
}
