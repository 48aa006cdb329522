/*
 * Contract for one step that narrows a list of benefit rows.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;

public interface IBenefitFilter {
	ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> data);
}
