/*
 * Shows a grid's header values and statistics as read-only monospaced text, rebuilt whole by each
 * fillPanel call. The mean covers only cells not equal to NO_DATA, while the minimum and maximum
 * come from the grid info. When _verbose is set, every cell value follows, one line per row.
 */
package hec.dssgui;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.io.GridContainer;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rma.util.PrintUtilities;

/**
 * The text of a grid's header and statistics; in verbose mode its values too, a row a line from
 * the north.
 */
@SuppressWarnings("serial")
public class GridInfoTab extends AbstractGridInfoTab
{
	private final JTextArea _text = new JTextArea(20, 60);

	public GridInfoTab()
	{
		super(new BorderLayout());
		_text.setEditable(false);
		_text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		add(new JScrollPane(_text), BorderLayout.CENTER);
	}

	@Override
	public void fillPanel(String pathname, GridData grid)
	{
		GridInfo info = grid.getGridInfo();
		float[] data = grid.getData();
		// Counts and sums only cells holding data, so values {2, NO_DATA, 4} give 2 cells and a
		// mean of 3.
		int cells = 0;
		double sum = 0;
		for (float value : data)
		{
			if (value == GridContainer.NO_DATA) continue;
			cells++;
			sum += value;
		}
		StringBuilder text = new StringBuilder();
		text.append("Pathname: ").append(pathname).append('\n');
		text.append("Cells: ").append(info.getNumberOfCellsX()).append(" x ").append(info.getNumberOfCellsY()).append('\n');
		text.append("Cell size: ").append(info.getCellSize()).append('\n');
		text.append("Lower left cell: ").append(info.getLowerLeftCellX()).append(", ").append(info.getLowerLeftCellY()).append('\n');
		text.append("Cells with data: ").append(cells).append('\n');
		text.append("Minimum value: ").append(info.getMinDataValue()).append('\n');
		text.append("Maximum value: ").append(info.getMaxDataValue()).append('\n');
		// A grid with no data cells gets a blank mean instead of dividing by zero.
		text.append("Mean value: ").append(cells == 0 ? "" : Float.toString((float)(sum / cells))).append('\n');
		if (_verbose)
		{
			// Row 0 sits at the start of data, so counting rows down prints the last stored row
			// first; in a 3 x 2 grid the first line holds data[3] to data[5].
			for (int row = info.getNumberOfCellsY() - 1; row >= 0; row--)
			{
				for (int column = 0; column < info.getNumberOfCellsX(); column++)
				{
					text.append(column == 0 ? "" : " ").append(data[row * info.getNumberOfCellsX() + column]);
				}
				text.append('\n');
			}
		}
		_text.setText(text.toString());
		// Moves the caret to the start so the scroll pane shows the top of the new text.
		_text.setCaretPosition(0);
	}

	@Override
	public String getTabname()
	{
		return _verbose ? "Grid Values" : "Grid Info";
	}

	@Override
	public boolean print()
	{
		PrintUtilities.printComponent(_text);
		return true;
	}

	public void updateFont(Font font)
	{
		_text.setFont(font);
	}
}
