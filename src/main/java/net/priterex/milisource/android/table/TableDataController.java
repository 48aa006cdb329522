/*
 * Holds one shared set of loaded tables for the app. The first getInstance call builds the
 * controller, which reads nine tables at once and turns any table exception into a
 * RuntimeException, so a bad asset stops construction. Later calls return the same instance.
 * GiBillTable is instead loaded on first request through getGiBillTable.
 */
package net.priterex.milisource.android.table;

import android.content.Context;
import android.util.Log;

import net.priterex.milisource.android.utils.Globals;

public class TableDataController {
	protected final static String TAG = "TableDataController";
	protected static TableDataController instance = null;
	protected Context mContext;
	public MilisourceBenefitTable mMilisourceBenefitTable;
    public MilisourceBenefitTypeTable mMilisourceBenefitTypeTable;
    public FAQTable mFAQTable;
	public StateNameTable mStateNameTable;
	public StateNumberTable mStateNumberTable;
	public StateCallSupportTable mStateCallSupportTable;
	public VFWNumberTable mVFWNumberTable;
	public VeteransFacilitiesTable mVeteransFacilitiesTable;
	public VeteransTypeTable mVeteransTypeTable;
	public GiBillTable mGiBillTable;
	
	/**
	 * The context is used only on the first call; later calls ignore it and return the existing
	 * controller.
	 */
	public static TableDataController getInstance(Context context) {
		if (instance == null) instance = new TableDataController(context);
		return instance;
	}
	
	/**
	 * Uses the context from Globals.getAppContext() when none is given.
	 */
	public static TableDataController getInstance() {
		if (instance == null) instance = new TableDataController(Globals.getAppContext());
		return instance;
	}
	
	/**
	 * Public, so a caller can still build a separate controller that loads its own copies of every
	 * table.
	 */
	public TableDataController(Context context) {
		mContext = context;
		
		try {
			mMilisourceBenefitTable = new MilisourceBenefitTable(context);
	    	mMilisourceBenefitTypeTable = new MilisourceBenefitTypeTable(context);
	    	mFAQTable = new FAQTable(context);
	    	mStateNameTable = new StateNameTable(context);
	    	mStateNumberTable = new StateNumberTable(context);
	    	mStateCallSupportTable = new StateCallSupportTable(context);
	    	mVFWNumberTable = new VFWNumberTable(context);
	    	mVeteransFacilitiesTable = new VeteransFacilitiesTable(context);
	    	mVeteransTypeTable = new VeteransTypeTable(context);
		} catch (SortByKeyTable.UninitializedTableException e) {
			// Any Uninitialized Table exception should be uncaught
			throw new RuntimeException(e);
		} catch (SortByKeyTable.CorruptTableException e) {
			// Any Corrupt Table exception should be uncaught
			throw new RuntimeException(e);
		}
	}
	
	public MilisourceBenefitTable getMilisourceBenefitTable() { return mMilisourceBenefitTable; }
    public MilisourceBenefitTypeTable getMilisourceBenefitTypeTable() { return mMilisourceBenefitTypeTable; }
    public FAQTable getFAQTable() { return mFAQTable; }
	public StateNameTable getStateNameTable() { return mStateNameTable; }
	public StateNumberTable getStateNumberTable() { return mStateNumberTable; }
	public StateCallSupportTable getStateCallSupportTable() { return mStateCallSupportTable; }
	public VFWNumberTable getVFWNumberTable() { return mVFWNumberTable; }
	public VeteransFacilitiesTable getVeteransFacilitiesTable() { return mVeteransFacilitiesTable; }
	public VeteransTypeTable getVeteransTypeTable() { return mVeteransTypeTable; }
	
	/**
	 * Loads the table on the first call. On any exception it logs, leaves the field null and
	 * returns null, so the next call tries again.
	 */
	public GiBillTable getGiBillTable() {
		if(mGiBillTable == null) {
			try {
				System.currentTimeMillis();
				mGiBillTable = new GiBillTable(mContext);
			} catch (Exception e) {
				Log.e(TAG, "Failed loading Gi Bill Table");
			}
		}
		return mGiBillTable;
	}
}
