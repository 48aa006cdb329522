/*
 * Lets the user pick any number of values for one profile field through a checklist dialog and
 * stores them as a list. mSelections holds one flag per entry of mValues and is the state each
 * dialog is built from. Pressing Save copies the dialog's items into mSelections and mItems, and
 * the summary text shows the first selected entry followed by " ...", or "None ..." when nothing
 * is selected. saveViewData reads only mItems, so until loadViewData has found saved values or the
 * dialog has been saved, it writes just "None".
 */
package net.priterex.milisource.android.ui.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.adapter.MultiSelectAdapter;
import net.priterex.milisource.android.adapter.MultiSelectItem;

/**
 * View which asides from displaying data that can be tied to a profile field, also saves and loads
 * information from the profile
 */
public class ProfileMultiSelectDataViewItem extends BaseProfileDataViewItem{

    protected String[] mValues;
    /**
     * Labels shown in the dialog, paired by index with mValues; the shorter constructor uses the
     * values themselves. It must be at least as long as mValues, since getAdapter reads it at each
     * index of values.
     */
    protected String[] mValuesUI;
    protected Boolean[] mSelections;
    protected LayoutInflater mInflater;
    protected TextView mValueView;
    protected MultiSelectAdapter mAdapter;
    /**
     * Items of the last adapter that loadViewData built or the dialog saved; null until then, and
     * the only source saveViewData reads.
     */
    protected MultiSelectItem[] mItems;
    private static final String EMPTY_FIELD_VALUE = "None ...";

    public ProfileMultiSelectDataViewItem(Context context, int labelId, String[] showValues, String[] showValuesUI, String profileFieldKey) {
        super(context, labelId, profileFieldKey);

        this.init(showValues, showValuesUI);
    }

    public ProfileMultiSelectDataViewItem(Context context, int labelId, String[] showValues, String profileFieldKey) {
        this(context, labelId, showValues, showValues, profileFieldKey);
    }

    private void init(String[] values, String[] values_UI) {
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mValues = values;
        mValuesUI = values_UI;
        // One flag per value, all starting unselected.
        mSelections = new Boolean[values.length];

        for(int i = 0; i< mSelections.length; i++) {
            mSelections[i] = false;
        }

        mValueView = (TextView) mView.findViewById(R.id.display_item_value);
        mValueView.setText(EMPTY_FIELD_VALUE);
        mValueView.setOnClickListener(new View.OnClickListener() {
            ListView list = null;
            @Override
            public void onClick(View v) {

                // A fresh adapter for each opening reflects mSelections, so changes left behind by
                // Cancel are not carried into the next dialog.
                mAdapter = getAdapter(mValues, mValuesUI, mSelections);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // Not cancelable, so the dialog closes only through its two buttons.
                builder.setTitle(mLabelString)
                        .setCancelable(false)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                return;
                            }
                        })
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                MultiSelectItem[] items = mAdapter.getItems();
                                mItems = items;
                                // Flags are copied only when the item count matches the value
                                // count.
                                if (items != null && mSelections.length == mItems.length) {
                                    for (int j = 0; j < mItems.length; j++) {
                                        mSelections[j] = mItems[j].getSelected();
                                    }
                                }
                                // The summary uses the label of the first selected item.
                                boolean valid = false;
                                for (MultiSelectItem  msItem : mItems){
                                    if(msItem.getSelected()){
                                        mValueView.setText(msItem.label + " ...");
                                        valid = true;
                                        break;
                                    }
                                }
                                if(!valid){
                                    mValueView.setText(EMPTY_FIELD_VALUE);
                                }
                            }
                        });
                View dialogLayout = mInflater.inflate(R.layout.multi_select_list, null);
                list = (ListView) dialogLayout.findViewById(R.id.list);
                list.setAdapter(mAdapter);
                builder.setView(dialogLayout);
                builder.show();
            }
        });

        /* View data is already initialized from the Profile */
        loadViewData();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public int getItemResourceId() {
        return R.layout.display_item;
    }

    protected MultiSelectAdapter getAdapter(String[] values, String[] values_UI, Boolean[] selections) {
        ArrayList<MultiSelectItem> itemArrayList = new ArrayList<MultiSelectItem>();
        MultiSelectItem item;
        boolean ignoreSelections = (values.length != selections.length);
        for(int i = 0; i<values.length; i++) {
            item = new MultiSelectItem();  // Create a new object for each list item

            item.value = values[i];
            item.label = values_UI[i];
            item.setSelected(selections[i]);
            itemArrayList.add(item);
        }
        return new MultiSelectAdapter(mContext, itemArrayList);
    }

    /**
     * Change how the load/save works for this particular class
     * since its taking into account multiple fields
     * */

    @Override
    public void loadViewData() {
        // A null list leaves the flags, the summary and mItems untouched.
        String[] savedValues = this.loadListFromProfile();
        if(savedValues != null) {
            int i, j, firstSelection = -1;
            // Matching is case-insensitive and only ever sets flags to true. The summary follows
            // the saved list's order: with mValues {"A","B","C"} and saved {"c","a"}, C and A are
            // flagged and firstSelection is 2, so "C ..." is shown. A saved "None" matches no
            // value unless one equals it, which leaves "None ...".
            for (i = 0; i < savedValues.length; i++) {
                for (j = 0; j < mValues.length; j++) {
                    if (savedValues[i].equalsIgnoreCase(mValues[j])) {
                        mSelections[j] = true;
                        if (firstSelection == -1) {
                            firstSelection = j;
                        }
                    }
                }
            }
            if (firstSelection != -1) {
                // Here the summary shows the value itself, not its label from mValuesUI.
                mValueView.setText(mValues[firstSelection] + " ...");
            } else {
                mValueView.setText(EMPTY_FIELD_VALUE);
            }

            // Rebuilt so the adapter and mItems carry the merged flags.
            mAdapter = getAdapter(mValues, mValuesUI, mSelections);

            String selections = "";
            for(Boolean b : mSelections){
                selections = selections + b + " ";
            }
            Log.d("YARRR", "LOAD: " + selections);

            MultiSelectItem[] items = mAdapter.getItems();
            for (i = 0; i < items.length; i++) {
                items[i].setSelected(mSelections[i]);
            }
            // Keep loaded selections so saving without opening the dialog preserves them
            mItems = items;
        }
    }

    @Override
    public void saveViewData() {
        boolean selected = false, valid = false;
        ArrayList<String> list = new ArrayList<String>();
        // Null items are skipped, and only the values of selected items are collected.
        if (mItems != null) {
            for (MultiSelectItem i : mItems) {
                if(i != null) {
                    if (i.getSelected()) {
                        list.add(i.value);
                        selected = true;
                    }
                }
            }
            valid = true;
        }
        // With no items yet or none selected, the saved list is just ["None"], which loadViewData
        // reads back as no selection.
        if(!valid || !selected){
            list.add("None");
        }

        String selections = "";
        for(String s : list){
            selections = selections + s + " ";
        }
        Log.d("YARRR", "SAVE: " + selections);

        // List writes go through writeList whatever the personal flag is.
        this.saveListToProfile(list.toArray(new String[list.size()]));
    }
}
