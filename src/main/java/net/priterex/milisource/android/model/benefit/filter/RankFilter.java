/*
 * Keeps benefit rows whose required rank matches the profile's rank group or is Any, removing the
 * rest from the given list in place. Without a rank answer nothing is removed.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class RankFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(
			ArrayList<HashMap<String, String>> data) {
		enter(data);
		
		String userRank = ProfileManager.getInstance().getProfile().read("Rank");
		String filterCol = "Does the benefit require a certain RANK level?";
		if (userRank != null && !userRank.equalsIgnoreCase("")) {
			Iterator<HashMap<String,String>> it = data.iterator();
			while(it.hasNext()) {
				HashMap<String,String> row = it.next();
				
				String benefit = getCellOrThrow(row,filterCol);
				
				
				// Each recognised rank keeps its own value or Any, so an Officer profile drops
				// Enlisted, Warrant Officer and Cadet rows. A rank outside these four leaves every
				// row, and all comparisons ignore case.
				if (userRank.equalsIgnoreCase("Officer")) {
					if(!(benefit.equalsIgnoreCase("Officer") || benefit.equalsIgnoreCase("Any"))) {
						it.remove();
					}
				} else if (userRank.equalsIgnoreCase("Warrant Officer")) {
					if(!(benefit.equalsIgnoreCase("Warrant Officer") || benefit.equalsIgnoreCase("Any"))) {
						it.remove();
					}
				} else if (userRank.equalsIgnoreCase("Enlisted")) {
					if(!(benefit.equalsIgnoreCase("Enlisted") || benefit.equalsIgnoreCase("Any"))) {
						it.remove();
					}
				} else if (userRank.equalsIgnoreCase("Cadet")) {
					if(!(benefit.equalsIgnoreCase("Cadet") || benefit.equalsIgnoreCase("Any"))) {
						it.remove();
					}
				}
			}
		}
		
		exit(data);
		return data;
	}

}
