/*
 * Stand-in for the Swing library's listener to a record navigator
 * (rma.swing.event.RecordSelectorListener).
 */
package rma.swing.event;

public interface RecordSelectorListener
{
	/**
	 * @return true when a record was added
	 */
	public boolean newRecord();

	/**
	 * @return true when the record exists
	 */
	public boolean selectRecord(int recordNum);
}
