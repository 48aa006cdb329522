/*
 * Loads a CSV file from the app's assets into memory and answers lookups on it. The constructor
 * reads any leading lines to skip, then a header row that must match the subclass's name-to-index
 * map, then every data row. Each row is kept whole in mRowData and is also split into one trimmed
 * list per mapped column in mColumnData. When the map has an _ID entry the file lacks, a column
 * holding the row number is put in front. Queries read these lists: value lookups regroup two
 * columns per call, and row queries turn rows into name-to-cell maps, optionally filtered or
 * sorted.
 */
package net.priterex.milisource.android.table;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SortByKeyTable implements ISortedByKeyTable {

	protected ArrayList<HashMap<String,ArrayList<String>>> mColumnDataByKey;
	/**
	 * One list per mapped column, in index-map order; each list holds one entry per data row, so
	 * entry n of every list comes from the same row.
	 */
	protected ArrayList<ArrayList<String>> mColumnData;
	/**
	 * Column name to position, supplied by the subclass; its size sets mNumColumns.
	 */
	protected Map<String,Integer> mIndexMap;
	/**
	 * Header names as read, with _ID in front when hasAddedIdColumn is set; these are the keys of
	 * row maps.
	 */
	protected String[] mNames;
	public static final String ADDED_ID_KEY = "_ID";
	/**
	 * Set while reading the header; tells processLineWithId to put a row number in front of every
	 * data row.
	 */
	protected boolean hasAddedIdColumn = false;
	/**
	 * Whole data rows, untrimmed, including the added _ID cell when there is one.
	 */
	protected ArrayList<String[]> mRowData;

	protected int mNumColumns = -1;
	private static final int INVALID_COL_INDEX = -1;

	protected boolean isSorted = false;
	private static final int NUM_LINES_SKIP = 2;


	/**
	 * Always throws, so a table can only be built from a file and an index map.
	 */
	public SortByKeyTable() throws UninitializedTableException {
		mColumnDataByKey =  new ArrayList<HashMap<String,ArrayList<String>>>();
		mColumnData = new ArrayList<ArrayList<String>>();
		hasAddedIdColumn = false;
		mRowData = new ArrayList<String[]>();
		mNumColumns = -1;
		isSorted = false;
		throw new UninitializedTableException();
	}
	
	public SortByKeyTable( Context context, String fileName, int skipFirstRows,
			Map<String,Integer> indexMap) throws UninitializedTableException, CorruptTableException {
		
		mColumnDataByKey =  new ArrayList<HashMap<String,ArrayList<String>>>();
		mColumnData = new ArrayList<ArrayList<String>>();
		hasAddedIdColumn = false;
		mRowData = new ArrayList<String[]>();
		mNumColumns = -1;
		isSorted = false;
		
		// A null file name or map is rejected before any reading; a header that does not fit
		// indexMap raises CorruptTableException from setupTable.
		if (fileName == null) throw new UninitializedTableException();
		if (indexMap == null ) throw new UninitializedTableException();

		mIndexMap = indexMap;
		mNumColumns = mIndexMap.size();
		if (mNumColumns == -1) {
			throw new UninitializedTableException();
		}

		setupTable(context, fileName, skipFirstRows);
	}


	/**
	 * Hands the opened asset to fillColumns and closes the reader even if fillColumns throws. An
	 * IOException from opening the asset ends setup without an exception and leaves the table with
	 * no rows.
	 */
	protected void setupTable(Context context, String tableName, int skipFirstRows) 
			throws CorruptTableException {
		AssetManager assets;
		InputStream inputStream;
		InputStreamReader csvStreamReader;
		CSVReader csvReader;

		try {
			assets = context.getAssets();
			inputStream = assets.open(tableName);
			csvStreamReader = new InputStreamReader(inputStream);
			csvReader = new CSVReader(csvStreamReader);
			
			try {
				fillColumns( csvReader, skipFirstRows);		
			} finally {
				csvReader.close();
			}
			
		}  catch (IOException ex) {
		}
	}

	protected void fillColumns(CSVReader csvReader, int skipFirstRows) throws CorruptTableException {
		int lineNo;
		
		// Column lists are created before reading, so they exist even when the file has no data
		// rows.
		for ( int i=0; i< mNumColumns; i++ ) mColumnData.add( new ArrayList<String>() );
		
		try {
			
			// Reads and drops skipFirstRows lines and stops early if the file ends; with 2,
			// exactly two lines go before the header.
			if ( skipFirstRows > 0) {
				int temp_i = 0;
				while ( csvReader.readNext() != null ){
					if ( ++temp_i == skipFirstRows) break;
				}
			}
			
			String columnRow[] = csvReader.readNext();
			if (columnRow != null) {
				mNames = saveColNames(columnRow);		
				int numCols = mNames.length;
				
				// Only the first mNumColumns header names are checked, and each must map to its
				// own position; header columns past that stay in mNames but get no column list.
				// Example: with map {_ID=0, StationID=1} and an added ID, mNames[1] must be
				// StationID.
				for (int i=0; i<mNumColumns; i++) {
					String colName = mNames[i];
					Integer index = mIndexMap.get(colName);
					if (index == null) {
						Log.e("SortByKeyTable", "ColName = " + colName + " @index = " + i);
						throw new CorruptTableException();
					} else if (index.intValue() != i) {
						Log.e("SortByKeyTable", "ColName = " + colName + " @index = " + i);
						throw new CorruptTableException();
					}
				}
			}
			
			// Data rows are numbered from 0, so added _ID cells read "0", "1", and so on.
			lineNo = 0;

			while ((columnRow = csvReader.readNext()) != null) {
				
				// The ID goes in before the column lists are filled, so column 0 holds the row
				// number when one was added.
				columnRow = processLineWithId(columnRow, lineNo);
				mRowData.add(columnRow);

				lineNo++;

				for (int i=0; i<mNumColumns; i++) {
					ArrayList<String> col;
					String name = "";

					// Short rows and empty cells add "", so every column list keeps one entry per
					// row and the lists line up by row.
					if (columnRow.length-1 >= i) {
						name = columnRow[i];

						if (!TextUtils.isEmpty(name)) {
							name = name.trim();
						}
					}
					col = mColumnData.get(i);
					col.add(name);
				}

			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Groups one column's values by another's. Key column [CA, TX, CA] with target [1, 2, 3] gives
	 * {CA=[1, 3], TX=[2]}; values keep file order and duplicates stay. Returns null if either
	 * index is INVALID_COL_INDEX. The map is rebuilt on each call, so every lookup walks all rows.
	 */
	protected HashMap<String,ArrayList<String>> sortByKey(int keyColIndex, int targetColIndex) {
		HashMap<String, ArrayList<String>> keyColMap = null;

		if ((keyColIndex != INVALID_COL_INDEX && targetColIndex != INVALID_COL_INDEX)) {
			keyColMap = new HashMap<String,ArrayList<String>>();

			ArrayList<String> keyCol =  mColumnData.get(keyColIndex);
			ArrayList<String> targetCol = mColumnData.get( targetColIndex);

			int processCntr = 0;
			int length = keyCol.size();

			while (processCntr<length) {
				String keyColCurrentElem_i = keyCol.get(processCntr);
				if (targetCol.size() > processCntr) {
				    String targetColCurrentElem_j = targetCol.get(processCntr);
					ArrayList<String> currentSortedValues_set = keyColMap.get(keyColCurrentElem_i);

					if ( currentSortedValues_set == null) {
						currentSortedValues_set = new ArrayList<String>();
						keyColMap.put(keyColCurrentElem_i, currentSortedValues_set);
					}
					currentSortedValues_set.add(targetColCurrentElem_j);
				}
				processCntr++;
			}
		}

		return keyColMap;
	}


	/**
	 * If the map has an _ID entry and the first header cell is not _ID (ignoring case), returns a
	 * copy with _ID in front and sets hasAddedIdColumn; otherwise returns the header as is.
	 */
	private String[] saveColNames(String[] columnRow) {
		String[] resultColNames = null;
		
		Integer idIndexInt = mIndexMap.get(ADDED_ID_KEY);
		String idIndexString = "_ID";
		String[] columnRowLocal = new String[columnRow.length+1];

		if ((idIndexInt != null) && (!columnRow[0].equalsIgnoreCase(ADDED_ID_KEY))) {
			hasAddedIdColumn = true;
			resultColNames = columnRowLocal;
			columnRowLocal[0] = idIndexString;
			// Shift the original names one place right, after the added ID column
			for (int i=0; i<columnRow.length; i++) columnRowLocal[i+1] = columnRow[i];
		}
		else {
			hasAddedIdColumn = false;
			resultColNames = columnRow;
		}
		return resultColNames;
	}

	/**
	 * Puts lineNo in front as text when an ID column was added, so row cells line up with the
	 * names from saveColNames.
	 */
	private String[] processLineWithId(String[] columnRow, int lineNo) {
		String[] resultRow = null;

		if (hasAddedIdColumn) {
			String[] columnRowLocal = new String[columnRow.length+1];
			columnRowLocal[0] = lineNo+"";

			for (int i=0; i<columnRow.length; i++) columnRowLocal[i+1] = columnRow[i]; 

			resultRow = columnRowLocal;
		}
		else {
			resultRow = columnRow;
		}
		return resultRow;
	}

	private int getIndexForName(String name) {
		Integer index = mIndexMap.get(name);
		return index != null ? index.intValue() : INVALID_COL_INDEX;
	}

	/**
	 * Returns every returnColName value from rows whose trimmed findByColName cell equals value,
	 * in file order; null if either name is not in the index map or no row matches.
	 */
	public String [] getColumn(String value, String findByColName, String returnColName) {
		String [] result  = null;

		int findIndex = getIndexForName(findByColName);
		int returnIndex = getIndexForName(returnColName);

		HashMap<String,ArrayList<String>> data = sortByKey(findIndex, returnIndex);
		if(data != null) {
			ArrayList<String> list = data.get(value);
			if(list != null) {
				result = list.toArray(new String[list.size()]);
			}
		}

		return result;
	}


	/**
	 * Trimmed values of one column in row order; an index outside the mapped columns makes
	 * ArrayList.get throw.
	 */
	public String [] getColumn(int index) {
		ArrayList<String> list = mColumnData.get(index);
		return list.toArray(new String[list.size()]);
	}

	public String [] getColumn(String findByColName) {
		String [] result = null;

		Integer index = mIndexMap.get(findByColName);
		if(index != null) {
			result = getColumn(index.intValue());
		}

		return result;
	}


	/**
	 * Builds one name-to-cell map per kept row, keyed by mNames, so header columns beyond the
	 * index map are included and cells are untrimmed, unlike getColumn. With returnAllRows false a
	 * null value yields null, and a null findByColName keeps every row. A row with fewer cells
	 * than mNames throws RuntimeException listing its cells; extra cells are dropped.
	 */
	private ArrayList<HashMap<String, String>> getTableRows(String findByColName, String value, boolean returnAllRows) {

		ArrayList<HashMap<String,String>> results = null;

		if(value != null || returnAllRows) {
			results = new ArrayList<HashMap<String,String>>();
			for (String[] row : mRowData) {
				if (returnAllRows || !shouldSkip(row, findByColName, value)) {
					HashMap<String, String> resultRow = new HashMap<String, String>();
					for (int i=0; i<mNames.length; i++) {
						String logContents = "";
						if (row.length < mNames.length ) {
							for (String str : row) logContents += str + "|";
							throw new RuntimeException("mNames.length: " + mNames.length + ", row: " + logContents);
						}
						resultRow.put(mNames[i], row[i]);
					}
					results.add(resultRow);				
				}
			}
		}
		return results;
	}

	/**
	 * Returns a list of rows that have a column that matches the value
	 * @param findByColName column name to look in
	 * @param value the value that is needed in the column
	 * @return the matching rows, or null if value is null
	 */
	public ArrayList<HashMap<String, String>> getTableRows(String findByColName, String value) {
		return getTableRows(findByColName, value, false);

	}
	
	public ArrayList<HashMap<String, String>> getTableRows() {
		return getTableRows(null, null, true);

	}
		
	/**
	 * Sorts all rows by the given columns in turn, later ones breaking ties, with
	 * String.compareTo, so "10" sorts before "9". Collections.sort is stable, so rows equal on
	 * every column keep file order. Each sort column must be a name in mNames.
	 */
	public ArrayList<HashMap<String, String>> getTableRowsSorted(String sortByColumns[]) {
		ArrayList<HashMap<String, String>> tableRows = getTableRows();
		
		if(tableRows == null) {
			throw new NullPointerException();
		}
				
		ArrayList<ColumnComparator<HashMap<String, String>>> simpleComparators = new ArrayList<ColumnComparator<HashMap<String,String>>>();
		for(String column : sortByColumns) {
			simpleComparators.add(new ColumnComparator<HashMap<String,String>>(column));
		}
		ChainedComparator<HashMap<String, String>> comparator = new ChainedComparator<HashMap<String,String>>(simpleComparators);
		
		Collections.sort(tableRows, comparator);
		
		return tableRows;
	}

	/**
	 * Finds findByColName's position in mNames by scanning, then skips the row unless that cell
	 * equals value exactly, case and spaces included.
	 */
	private boolean shouldSkip(String[] row, String findByColName, String value) {
		boolean shouldSkip = false;		
		if (findByColName != null) {		
			int index = 0;
			for (String name : mNames) {
				if (findByColName.equals(name)) {
					break;
				} else {
					index++;
				}
			}			
			String testval = row[index];			
			if (!testval.equals(value)) {
				shouldSkip = true;
			}
		}
	
		return shouldSkip;
	}

	public class CorruptTableException extends Exception
	{
		public CorruptTableException() { super(); }
		public CorruptTableException(String message) { super(message); }
	}

	public class UninitializedTableException extends Exception {}
	


    public class ColumnComparator<T extends HashMap<String, String>> implements Comparator<T> {
        
        private String colName;
        
        public ColumnComparator(String colName) {
            this.colName = colName;
        }

        @Override
        public int compare(T lhs, T rhs) {
            String lhsData = lhs.get(colName);
            String rhsData = rhs.get(colName);
                        
            return lhsData.compareTo(rhsData);
        }

    }

    /**
     * Returns the first nonzero result from the column comparators in list order, and 0 only when
     * all of them tie.
     */
    public class ChainedComparator<T extends HashMap<String, String>> implements Comparator<T> {

        private List<ColumnComparator<T>> simpleComparators;
        
        public ChainedComparator(List<ColumnComparator<T>> simpleComparators) {
            this.simpleComparators = simpleComparators;
        }

        @Override
        public int compare(T o1, T o2) {
            for (Comparator<T> comparator : simpleComparators) {
                int result = comparator.compare(o1, o2);
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        }

    }
}
