/*
 * Shows a read-only table that labels the raw words of one region of a DSS file: the permanent
 * file header, a record's info block, its internal header, or a pathname bin. The section given at
 * construction decides how many words initialize fetches through getDecodedInfo. The overridden
 * decodeArray regroups the parent's generic per-word rows into rows named by this class's label
 * arrays, splitting words into two halves, joining text that spans several words, and formatting
 * times. _recordSection is shared state that decodeArray branches on, so initialize sets it before
 * any rows are fetched. For pathname bins, decodeArray leaves the next bin's address in
 * _nextString, which initialize and goTo put into the go-to field, and goToPopup opens a further
 * window at an address picked from the table.
 */
package hec.dssgui;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;

/**
 * The class reuses the parent's window, table and go-to controls, but replaces the generic word
 * view with rows labeled per section.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DebugFileInfo7 extends DebugExamineFile7 {

    // Selects the layout decodeArray applies. PERM_SECTION uses _cellNames, INFO_SECTION uses
    // _infoNames, INTERNAL_HEADER uses _headerNamesRTS or _headerNamesPD, and PATHNAME_BIN uses
    // _binNames.
    protected enum RecordSection{
        PERM_SECTION, INFO_SECTION, INTERNAL_HEADER, PATHNAME_BIN
    }
    // decodeArray reads this on every decode, so it must hold the right section before rows are
    // fetched; initialize assigns it first.
    protected RecordSection _recordSection= RecordSection.PERM_SECTION;

    // Holds the Address column of the word that follows a bin's pathname. It is set at the end of
    // the PATHNAME_BIN decode and stays empty for other sections.
    protected String _nextString = "";
    // Pads the millisecond remainder of a time to three digits, so 7 ms shows as .007 rather than
    // .7.
    protected static DecimalFormat dfmt3 = new DecimalFormat("000");

    // decodeArray fills every row in this column order, and the Address column is copied from
    // column 1 of the parent's decoded row.
    protected String[] _colNames = {"Ordinate", "Description","Address", "Value"};
    // Preferred widths by column index; there must be no more entries than the table has columns.
    // Their sum, 980, becomes the window width for non-bin sections.
    protected int[] _colWidths = {60, 400, 120,  400};

    // Labels for the permanent section. Row i normally comes from word i, but the password at 28
    // spans two words, so every label from 29 on reads word i+1, and the 99 labels use 100 words.
    protected String[] _cellNames = {
        "ZDSS, DSS identifier",  //0
        "File header size",
        "DSS Version",
        "Number of records",
        "Number Aliases",

        "File size, words",   //5
        "Dead space, words",
        "Number Expansions",
        "Number Collections",
        "Number Renamed",
        "Number Deleted",  //10

        "Number Aliases Deleted",
        "File creation date",
        "Last written date",
        "Address of Lock word",
        "Maximum table hash code",    //15

        "Number of table hash codes used",
        "Maximum number of pathnames for one table hash code",
        "Hash code for the maximum number",
        "Address of hash table",
        "Number of pathname hash collisions",   //20

        "Number of pathname bins per block",
        "Number of bins remaining in current block",
        "Size of pathname bin, words",
        "Address of first pathname bin",
        "Address of next empty pathname bin",   //25

        "Number of pathname bins used",
        "Number of full bins",
        "File password",
        "Error Occurred",
        "Error Code",     //30

        "Catalog sort order sequence number",
        "Catalog sort order status",
        "New writes since last sort",
        "Deletes since last sort",
        "Size of Sort Order Array",   //35

        "Number in Sort Order Array",
        "Address of Sort Order Array",
        "Minimum space that can be reclaimed",
        "Maximum reclaimable space in one segment",
        "Total reclaimable space",   //40

        "Address of reclaim table",
        "Address of next reclaim segment",
        "Number of next reclaim segment",
        "Maximum number of reclaim segments",
        "Number reclaim segments used",   //45

        "Number in reclaim table",
        "Size of reclaim table",
        "Number paths from bin reclaimed",
        "Number of records reclaimed",
        "Maximum pathname size",   //50

        "Maximum A part size",
        "Maximum B part size",
        "Maximum C part size",
        "Maximum D part size",
        "Maximum E part size",  // 55

        "Maximum F part size",
        "Maximum internal header size (ints)",
        "Maximum header 2 size (ints)",
        "Maximum header 3 size (ints)",
        "Maximum user header size (ints)",   //60

        "Maximum data 1 size (ints)",
        "Maximum data 2 size (ints)",
        "Number records using internal header",
        "Number records using header 2",
        "Number records using header 3",   //65

        "Number records using user header",
        "Number records using data 1 area",
        "Number records using data 2 area",
        "Maximum record size (longs)",
        "Maximum RTS record size",   //70

        "Maximum RTD record size",
        "Maximum ITS record size",
        "Maximum ITD record size",
        "Maximum PD record size",
        "Maximum PDD record size",   //75

        "Maximum other record size",
        "Maximum Expected Number of Pathnames",
        "Number memory errors",
        "Number address errors",
        "Number write errors",   //80

        "Number read errors",
        "Total errors (prior to squeeze)",
        "LR Bounding",
        "LL Bounding",
        "UR Bounding",   //85

        "UL Bounding",
        "Elev Bounding",
        "De-tune testing",
        "Lock array sizes",
        "Address of Write Lock array (not viewable)",  // 90

        "Address of Read Lock array (not viewable)",
        "Address of the process ID array",
        "Reserved",
        "Reserved",
        "Reserved",    //95

        "Reserved",
        "Reserved",
        "End of Perm Flag (-97531)",
    };


    // Labels for the info block. Labels 4-5 and 6-7 are the halves of words 4 and 5, Program and
    // the password each join two words, and each date label reads a day and seconds pair from one
    // word. These balance out, so label 13 falls on word 13 and the Pathname words start at word
    // 30.
    protected String[] _infoNames = {
        "Info Flag",
        "Status",
        "Pathname Length",
        "Pathname Hash",
        "Data Type",
        "Version Number",
        "Number Expansions",
        "Expansion Flag",
        "Last Written Date/Time",
        "Program",
        "Date first Value",
        "Date Last Value",
        "Record password",
        "Address Internal Header",
        "Size Internal Header",
        "Address Header 2",
        "Size Header 2",
        "Address User Header",
        "Size User Header",
        "Address of first data area",
        "Size (ints) first data area",
        "Address of second data area",
        "Size (ints) second data area",
        "Address of third data area",
        "Size (ints) third data area",
        "Allocated size data (ints)",
        "Number of data values",
        "Logical number of data (users sees)",
        "Address Alias Pathname",
        "Reserved",
        "Pathname",
    };

    // Labels for a pathname bin. Labels 2-3, 5-6 and 8-9 each share one word as halves, so the
    // fixed part spans words 0-6, the pathname starts at word 7, and the word after it is labeled
    // Next pathname hash.
    protected String[] _binNames = {
        "Pathname hash",
        "Status",
        "Pathname length",
        "Pathname size (int 8)",
        "Info address",
        "Data type",
        "Catalog sort sequence",
        "Last write time",
        "Date first value",
        "Date Last value",
        "Pathname",
        "Next pathname hash",
    };

    // Labels for the internal header of records whose type is 100-199. Every word is split into
    // two halves, so these 20 labels cover 10 words.
    protected String[] _headerNamesRTS = {
        "Time Granularity Flag",
        "Precision",
        "Time offset, in seconds",
        "Number Profile Depths",
        "Block position of first valid value",
        "Block position of last valid value",
        "Values Array length",
        "Length of each value, ints",
        "Length of each value element",
        "Values Compression Flag",
        "Quality Array length",
        "Length of each quality, ints",
        "Quality Flags Compression Method",
        "Notes Array length",
        "Length of each note, ints",
        "Note Compression Method",
        "Length Notes String",
        "Units",
        "Type",
        "Time zone",
    };

    // Labels for any other record type. Labels 0-1 and 2-3 are the halves of words 0 and 1, and
    // Precision is the first half of word 2, so 3 words make 5 rows.
    protected String[] _headerNamesPD = {
        "Number of Ordinates",
        "Number of Curves",
        "X Axis is Independent (bool)",
        "Lables Length",
        "Precision",
    };

    /**
     * Constructor
     */
    public DebugFileInfo7(HecDataManager dataManager){
        // Opens on the permanent section at address 0.
        _dataManager = dataManager;
        initialize(0, RecordSection.PERM_SECTION);
    }

    /**
     * Constructor
     */
    public DebugFileInfo7(HecDataManager dataManager, long address, RecordSection section){
        // For INTERNAL_HEADER, the address passed in is that of the record's info block, not the
        // header itself; initialize follows the pointer.
        _dataManager = dataManager;
        initialize(address, section);
    }

    // Sets the section and start, reads and decodes the section's words into table rows, then
    // builds the popup, column widths, window size and title. Both constructors call it exactly
    // once.
    protected void initialize(long address, RecordSection section){
        _recordSection = section;
        _start = address;
        if (section == RecordSection.PERM_SECTION){
            _numberWords = _cellNames.length + 2;
            // The permanent section is read as 100 words: the 99 labels plus the extra word taken
            // by the two-word password.
            _numberWords = 100;
            Vector rows = getDecodedInfo(_dataManager, _start, _numberWords);
            initialize(_colNames,  rows);
        }

        else if (_recordSection == RecordSection.INFO_SECTION){
            // 31 labels plus 50 words of room gives 81 words. The fixed fields end at word 29,
            // which leaves 51 words for the pathname that the decode joins after them.
            _numberWords = _infoNames.length + 50;
            Vector rows = getDecodedInfo(_dataManager, _start, _numberWords);
            initialize(_colNames,  rows);
        }
        else if (_recordSection == RecordSection.INTERNAL_HEADER){
            // Word 13 of the info block is the row labeled Address Internal Header. One word is
            // read there, and the header is decoded from that pointer rather than from _start.
            address += 13;
            long[] add = _dataManager.debugLook7(address,1);
            // 20 labels plus 30 gives 50 words, more than the 10 the RTS layout consumes or the 3
            // of the other layout.
            _numberWords = _headerNamesRTS.length + 30;
            Vector rows = getDecodedInfo(_dataManager, add[0], _numberWords);
            initialize(_colNames,  rows);
        }
        else if (_recordSection == RecordSection.PATHNAME_BIN){
            // 12 labels plus 54 gives 66 words. This covers the 7 fixed words, a pathname of up to
            // 399 characters (50 words) and the next-bin word, 58 in all.
            _numberWords = _binNames.length + 54;
            Vector rows = getDecodedInfo(_dataManager, _start, _numberWords);
            initialize(_colNames,  rows);
            // Prefills the go-to field with the address decodeArray left in _nextString, so
            // pressing Go moves on to that bin.
            _goTo.setText(_nextString);
        }
        // The table cannot be edited; the Go To popup item hands the selected cell to goToPopup.
        _table.setEditable(false);
        _popup = new JPopupMenu();
        _gotoMenuItem = new JMenuItem("Go To");
        _gotoMenuItem.addActionListener(e -> goToPopup());

        _popup.add(_gotoMenuItem);

        _modifyMenuItem = new JMenuItem("Modify Word");
        _modifyMenuItem.setEnabled(false);
        _modifyMenuItem.addActionListener(e -> modify());

        _table.setPopupMenu(_popup);
        int i;
        int width = 0;
        // The table must have at least as many columns as _colWidths has entries, or getColumn
        // fails. The widths 60+400+120+400 add up to 980 for the frame size below.
        for (i=0; i<_colWidths.length; i++){
            width += _colWidths[i];
            TableColumn tc = _table.getColumnModel().getColumn(i);
            tc.setPreferredWidth(_colWidths[i]);
        }
        // Non-bin sections are a fixed view, so the lower and command panels are hidden and the
        // window is 980 by 800. Bins keep the go-to controls but hide previous and next when they
        // exist.
        if (_recordSection != RecordSection.PATHNAME_BIN){
            _lowerPanel.setVisible(false);
            _cmdPanel.setVisible(false);
            setSize(width, 800);
            setLocation(100, 100);
        }
        else {
            if (_previousButton != null){
                _previousButton.setVisible(false);
            }
            if (_nextButton != null){
                _nextButton.setVisible(false);
            }
            setSize(600, 500);
            setLocation(100,100);
        }
        String title = this.getTitle();
        // Keeps a title decodeArray already set (the trimmed pathname for info and bin sections).
        // It falls back to the file name only when the title is null or shorter than two
        // characters, as with an empty pathname.
        if (title == null || title.length() < 2){
            this.setTitle(_dataManager.DSSFileName());
        }
    }

    @Override
    protected Vector decodeArray(final int[] array, final long address){
        Vector originalRows = super.decodeArray(array, address);
        Vector rows = new Vector();

        int i;
        // In this branch i counts loop passes, icount is the next word and jcount the next label.
        // They drift apart because some words give two labels and some labels take two words. The
        // loop stops at label 30, Pathname.
        if (_recordSection == RecordSection.INFO_SECTION){
            int icount = 0;
            int jcount = 0;
            String[] decodedVals;
            String[] vals;
            boolean numeric;
            boolean date;
            boolean julian;
            boolean doubleInteger;
            long cdate;
            long secs;
            HecTime hecTime;
            int millis;
            int jul;
            int npath = 0;
            for (i=0; jcount<_infoNames.length-1; i++){
                vals = new String[4];
                decodedVals = (String[]) originalRows.elementAt(icount);

                numeric = true;
                date = false;
                julian = false;
                doubleInteger = false;

                vals[0] = Integer.toString(jcount);
                vals[1] = _infoNames[jcount];
                vals[2] = decodedVals[1];

                // Word 2 holds the pathname length in characters, which is kept to size the
                // pathname read at the end.
                if (i == 2){
                    npath = Integer.valueOf(decodedVals[2]);
                }
                else if (i == 4){
                    // Words 4 and 5 each carry two values, producing labels 4-5 and 6-7.
                    doubleInteger = true;
                }
                else if (i == 5){
                    doubleInteger = true;
                }
                else if (i == 6){
                    // Word 6 is a time in milliseconds.
                    date = true;
                }
                else if (i == 7){
                    // Program text is joined from words 7 and 8.
                    numeric = false;
                }
                else if (i == 8){
                    // Words 9 and 10 each hold a Julian day in the first half and seconds into
                    // that day in the second.
                    julian = true;
                }
                else if (i == 9){
                    julian = true;
                }
                else if (i == 10){
                    // Password text is joined from words 11 and 12.
                    numeric = false;
                }

                // Values out / format
                if (date){
                    // Splits milliseconds into whole seconds for HecTime and a remainder. For
                    // example, 1234567 gives secs 1234 and millis 567, shown as the raw number,
                    // the formatted time and .567.
                    cdate = Long.valueOf(decodedVals[2]);
                    secs = cdate/1000L;
                    millis = (int) (cdate - secs*1000L);
                    hecTime = new HecTime(HecTime.SECOND_GRANULARITY);
                    hecTime.setSeconds((int)secs);
                    vals[3] = "(" + decodedVals[2] + ")   " + hecTime.toString(1) + "." + dfmt3.format(millis);
                }
                else if (julian){
                    // Seconds into the day become minutes and leftover seconds for setJulian; 3725
                    // gives 62 minutes and 5 seconds.
                    jul = Integer.valueOf(decodedVals[3]);
                    secs = Integer.valueOf(decodedVals[4]);
                    int min = (int) (secs/60);
                    secs = secs - min*60;
                    hecTime = new HecTime(HecTime.SECOND_GRANULARITY);
                    hecTime.setJulian(jul, min, (int)secs);
                    vals[3] = "(" + decodedVals[3] + ", " + decodedVals[4] +")   " + hecTime.toString(1);
                }
                else if (doubleInteger){
                    // The first half becomes this label's row and the second half the next label's
                    // row, both with the same address. The second row is added at the end of the
                    // pass.
                    vals[3] = decodedVals[3];
                    rows.add(vals);
                    jcount++;
                    vals = new String[4];
                    vals[0] = Integer.toString(jcount);
                    vals[1] = _infoNames[jcount];
                    vals[2] = decodedVals[1];
                    vals[3] = decodedVals[4];
                }
                else if (numeric){
                    vals[3] = decodedVals[2];
                }
                else{
                    // Text comes from column 8. The two-word fields append the next word's text
                    // and move icount past it, and '~' is shown as a space.
                    vals[3] = decodedVals[8];
                    if (i==7 || i==10){
                        icount++;
                        decodedVals = (String[]) originalRows.elementAt(icount);
                        vals[3] = vals[3] + decodedVals[8];
                    }
                    vals[3] = vals[3].replace('~', ' ');
                }
                rows.add(vals);
                icount++;
                jcount++;
            }
            // Finish up with the pathname
            vals = new String[4];
            // The pathname starts at the current word, and each word carries 8 characters, so
            // (npath-1)/8+1 words are joined. 20 characters take 3 words, and npath 0 still reads
            // one word because -1/8 truncates to 0.
            decodedVals = (String[]) originalRows.elementAt(icount);
            vals[0] = Integer.toString(jcount);
            vals[1] = _infoNames[jcount];
            vals[2] = decodedVals[1];

            int numb = (npath-1)/8 +1;
            StringBuffer sb  = new StringBuffer();
            for (int part=0; part< numb; part++){
                decodedVals = (String[]) originalRows.elementAt(icount++);
                sb.append(decodedVals[8]);
            }
            vals[3] = sb.toString().replace('~', ' ');
            rows.add(vals);
            // The trimmed pathname becomes the window title, which initialize then keeps.
            this.setTitle(vals[3].trim());
        }
        else if (_recordSection == RecordSection.PERM_SECTION){
            // Here i is the label and count is the word. They differ by one from label 29 on,
            // after the two-word password.
            int count = 0;
            String[] decodedVals;
            String[] vals;
            boolean numeric;
            boolean date;
            boolean password;
            boolean useCommas;
            long cdate;
            long secs;
            HecTime hecTime;
            int millis;
            long ival;

            for (i=0; i<_cellNames.length; i++){
                vals = new String[4];
                decodedVals = (String[]) originalRows.elementAt(count);

                numeric = true;
                date = false;
                password = false;
                useCommas = false;

                vals[0] = Integer.toString(i);
                vals[1] = _cellNames[i];
                vals[2] = decodedVals[1];

                // The identifier at label 0 and the version at label 2 are shown as text.
                if (i==0){
                    numeric = false;  // 0
                }
                if (i == 2){
                    numeric = false;  // 2
                }
                // Labels 12 and 13 are millisecond times, formatted like the info block's date.
                if (i==12){
                    date = true;
                }
                if (i==13){
                    date = true;
                }
                // The password is text spread over two words.
                if (i==28){
                    password = true;  // Password
                    numeric = false;
                }
                // Counts at labels 3-11 are grouped by the default locale's NumberFormat, so
                // 1234567 shows as 1,234,567 in US English.
                if (i>=3 && i<=11){
                    useCommas = true;
                }

                // Now do the output
                if (date){
                    cdate = Long.valueOf(decodedVals[2]);
                    secs = cdate/1000L;
                    millis = (int) (cdate - secs*1000L);
                    hecTime = new HecTime(HecTime.SECOND_GRANULARITY);
                    hecTime.setSeconds((int)secs);
                    vals[3] = "(" + decodedVals[2] + ")   " + hecTime.toString(1) + "." + dfmt3.format(millis);
                }
                else if (numeric){
                    if (useCommas){
                            ival = Long.parseLong(decodedVals[2]);
                            vals[3] = NumberFormat.getNumberInstance().format(ival);
                    }
                    else {
                            vals[3] = decodedVals[2];
                    }
                }
                else if (password){
                    // count is advanced here and again at the end of the pass, which shifts every
                    // later label to word i+1.
                    vals[3] = decodedVals[8];
                    count++;
                    decodedVals = (String[]) originalRows.elementAt(count);
                    vals[3] = vals[3] + decodedVals[8];
                }
                else{
                    vals[3] = decodedVals[8];
                }
                rows.add(vals);
                count++;
            }
        }
        else if (_recordSection == RecordSection.INTERNAL_HEADER){
            int icount = 0;
            int jcount = 0;
            String[] decodedVals;
            String[] vals;
            boolean numeric;
            boolean doubleInteger;
            boolean date;
            long cdate;
            long secs;
            HecTime hecTime;
            int millis;
            int recordType;
            int npath = 0;
            // The layout is chosen by the record type in the data manager's record info, not by
            // anything in the decoded words.
            recordType = _dataManager.getRecordInfo().recordType;
            if (recordType >= 100 && recordType < 200){
                i=0;
                // The flags are fixed with doubleInteger true, so each word yields two rows from
                // its halves. jcount runs 0, 2, ... 18, and the loop ends after 10 words and 20
                // rows.
                while (jcount < _headerNamesRTS.length-1){
                    vals = new String[4];
                    decodedVals = (String[]) originalRows.elementAt(icount);

                    numeric = true;
                    doubleInteger = true;
                    date = false;

                    vals[0] = Integer.toString(jcount);
                    vals[1] = _headerNamesRTS[jcount];
                    vals[2] = decodedVals[1];

                    // Values out / format
                    if (date){
                        cdate = Long.valueOf(decodedVals[2]);
                        secs = cdate/1000L;
                        millis = (int) (cdate - secs*1000L);
                        hecTime = new HecTime(HecTime.SECOND_GRANULARITY);
                        hecTime.setSeconds((int)secs);
                        vals[3] = "(" + decodedVals[2] + ")   " + hecTime.toString(1) + "." + dfmt3.format(millis);
                    }
                    if (doubleInteger){
                        vals[3] = decodedVals[3];
                        rows.add(vals);
                        jcount++;
                        vals = new String[4];
                        vals[0] = Integer.toString(jcount);
                        vals[1] = _headerNamesRTS[jcount];
                        vals[2] = decodedVals[1];
                        vals[3] = decodedVals[4];
                    }
                    else if (numeric){
                        vals[3] = decodedVals[2];
                    }
                    else{
                        vals[3] = decodedVals[8];
                        if (i==12 || i==14){
                            icount++;
                            decodedVals = (String[]) originalRows.elementAt(icount);
                            vals[3] = vals[3] + decodedVals[8];
                            icount++;
                            decodedVals = (String[]) originalRows.elementAt(icount);
                            vals[3] = vals[3] + decodedVals[8];
                        }
                    }
                    rows.add(vals);
                    icount++;
                    jcount++;
                    i++;
                }
            }
            else {
                // Words 0 and 1 split into labels 0-1 and 2-3.
                i=0;
                while (jcount < _headerNamesPD.length){
                    vals = new String[4];
                    decodedVals = (String[]) originalRows.elementAt(icount);
                    numeric = false;
                    doubleInteger = true;
                    boolean singleInteger = false;

                    vals[0] = Integer.toString(jcount);
                    vals[1] = _headerNamesPD[jcount];
                    vals[2] = decodedVals[1];
                    if (jcount > 3){
                        doubleInteger = false;
                    }
                    // At jcount 4 only the first half of word 2 is shown, as Precision, which ends
                    // the loop at 5 rows.
                    if (jcount == 4){
                        singleInteger = true;
                    }

                    if (doubleInteger){
                        vals[3] = decodedVals[3];
                        rows.add(vals);
                        jcount++;
                        vals = new String[4];
                        vals[0] = Integer.toString(jcount);
                        vals[1] = _headerNamesPD[jcount];
                        vals[2] = decodedVals[1];
                        vals[3] = decodedVals[4];
                    }
                    else if (singleInteger){
                        vals[3] = decodedVals[3];
                    }

                    else if (numeric){
                        vals[3] = decodedVals[2];
                    }
                    else{
                        vals[3] = decodedVals[8];
                        if (i==12 || i==14){
                            icount++;
                            decodedVals = (String[]) originalRows.elementAt(icount);
                            vals[3] = vals[3] + decodedVals[8];
                            icount++;
                            decodedVals = (String[]) originalRows.elementAt(icount);
                            vals[3] = vals[3] + decodedVals[8];
                        }
                    }
                    rows.add(vals);
                    icount++;
                    jcount++;
                    i++;
                }
            }
        }


        if (_recordSection == RecordSection.PATHNAME_BIN){
            int icount = 0;
            int jcount = 0;
            String[] decodedVals;
            String[] vals;
            boolean numeric;
            boolean date;
            boolean doubleInteger;
            boolean julian;
            long cdate;
            long secs;
            HecTime hecTime;
            int millis;
            int jul;
            int npath = 0;
            // Runs while jcount is below 10, covering the fixed words 0-6. The Pathname and Next
            // pathname hash rows are built after the loop.
            for (i=0; jcount<_binNames.length-2; i++){
                vals = new String[4];
                decodedVals = (String[]) originalRows.elementAt(icount);

                numeric = true;
                date = false;
                julian = false;
                doubleInteger = false;

                vals[0] = Integer.toString(jcount);
                vals[1] = _binNames[jcount];
                vals[2] = decodedVals[1];

                // Word 2 holds the pathname length and its size as halves; word 4 holds data type
                // and catalog sequence.
                if (i == 2){
                    doubleInteger = true;
                }
                else if (i == 4){
                    doubleInteger = true;
                }
                else if (i == 5){
                    // Word 5 is the last write time in milliseconds.
                    date = true;
                }
                else if (i == 6){
                    // Word 6 holds two Julian days, the first and last values. Each is passed to
                    // setJulian and shown as a date beside its raw number, giving two rows.
                    julian = true;
                }
                else if (i == 7){
                    numeric = false;
                }

                if(julian){
                    jul = Integer.valueOf(decodedVals[3]);
                    hecTime = new HecTime();
                    hecTime.setJulian(jul, 1, 0);
                    vals[3] = "(" + decodedVals[3]+ ")   " + hecTime.date(1);
                    rows.add(vals);

                    jcount++;
                    vals = new String[4];
                    vals[0] = Integer.toString(jcount);
                    vals[1] = _binNames[jcount];
                    vals[2] = decodedVals[1];
                    vals[3] = decodedVals[4];

                    jul = Integer.valueOf(vals[3]);
                    hecTime.setJulian(jul, 1, 0);
                    vals[3] = "(" + vals[3]+ ")   " + hecTime.date(1);
                }
                else if (date){
                    cdate = Long.valueOf(decodedVals[2]);
                    secs = cdate/1000L;
                    millis = (int) (cdate - secs*1000L);
                    hecTime = new HecTime(HecTime.SECOND_GRANULARITY);
                    hecTime.setSeconds((int)secs);
                    vals[3] = "(" + decodedVals[2] + ")   " + hecTime.toString(1) + "." + dfmt3.format(millis);
                }
                else if (doubleInteger){
                    vals[3] = decodedVals[3];
                    rows.add(vals);
                    // The first half of word 2, label 2, is the pathname length in characters,
                    // used below to size the pathname.
                    if (jcount == 2){
                        npath = Integer.valueOf(decodedVals[3]);
                    }
                    jcount++;
                    vals = new String[4];
                    vals[0] = Integer.toString(jcount);
                    vals[1] = _binNames[jcount];
                    vals[2] = decodedVals[1];
                    vals[3] = decodedVals[4];
                }
                else if (numeric){
                    vals[3] = decodedVals[2];
                }
                else{
                    vals[3] = decodedVals[8];
                    if (i==6 ||  i==9){
                        icount++;
                        decodedVals = (String[]) originalRows.elementAt(icount);
                        vals[3] = vals[3] + decodedVals[8];
                    }
                    vals[3] = vals[3].replace('~', ' ');
                }
                rows.add(vals);
                icount++;
                jcount++;
            }

            // Finish pathname
            vals = new String[4];
            decodedVals = (String[]) originalRows.elementAt(icount);
            vals[0] = Integer.toString(jcount);
            vals[1] = _binNames[jcount];
            vals[2] = decodedVals[1];
            StringBuffer sb  = new StringBuffer();
            // Pathname words are read only when the length is 1-399. Otherwise the row is empty
            // and no words are consumed, so the next-bin row reads word 7. With 24 characters,
            // words 7-9 are joined and the next row reads word 10.
            if (npath > 0 && npath < 400){
                int numb = (npath-1)/8 +1;
                for (int part=0; part< numb; part++){
                    decodedVals = (String[]) originalRows.elementAt(icount++);
                    sb.append(decodedVals[8]);
                }
            }
            vals[3] = sb.toString().replace('~', ' ');
            rows.add(vals);
            // The trimmed pathname becomes the window title.
            this.setTitle(vals[3].trim());


            // Finish up the next bin
            jcount++;
            vals = new String[4];
            // The word right after the pathname is shown with its whole value.
            decodedVals = (String[]) originalRows.elementAt(icount);
            vals[0] = Integer.toString(jcount);
            vals[1] = _binNames[jcount];
            vals[2] = decodedVals[1];
            vals[3] = decodedVals[2];

            rows.add(vals);

            // Stores that word's address, not its value, so goTo jumps to where the word sits.
            _nextString = vals[2];
        }
        return rows;
    }

    @Override
    protected void goTo(){
        String s = _goTo.getText();
        go(s);
        if (_recordSection == RecordSection.PATHNAME_BIN){
            _goTo.setText(_nextString);
        }
    }

    @Override
    protected void previous(){
        System.out.println("***  I DONt WORK ****");
        if (_start != 0){
            return;
        }
        _start -= _numberWords;
        if (_dataManager != null){
            if (_start < 1){
                _start = 1;
            }
        }
        else{
            if (_start < 1){
                _start = 0;
            }
        }
        // Rereads _numberWords words from the new start and replaces the table rows.
        Vector rows = getDecodedInfo(_dataManager, _start, _numberWords);
        setRows(rows);
    }

    @Override
    protected void goToPopup(){
        String s;
        long address;
        s = _table.getSelectedCellData().toString();
        _table.clearSelection();

        try {
            address = Long.parseLong(s);
        }
        catch (Exception e){
            JOptionPane.showMessageDialog(null, "Invalid number provided");
            return ;
        }

        DebugExamineFile7 frame = new DebugExamineFile7(this._dataManager, address, 30);
        frame.setVisible(true);
    }
}
