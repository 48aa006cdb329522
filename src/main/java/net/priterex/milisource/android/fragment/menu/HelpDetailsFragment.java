/*
 * Reads the FAQ table's column 1 and shows the entry just before the given row as a bold question,
 * with the row's own text under it as the answer, all inside a scroll view. It is listed under
 * More as Help.
 */
package net.priterex.milisource.android.fragment.menu;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.model.BaseFragment;
import net.priterex.milisource.android.table.TableDataController;

/**
 * One FAQ answer under its question; FRAGMENT_DATA is the answer's row in the FAQ table.
 */
public class HelpDetailsFragment extends BaseFragment
{
	public HelpDetailsFragment()
	{
		mName = "Help";
		mNavCategory = NavigationActivity.Category.MORE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// FRAGMENT_DATA arrives as a string and must parse as an int of at least 1, so that row -
		// 1 is a valid index and row is less than the column's length.
		int row = Integer.parseInt(getArguments().getString("FRAGMENT_DATA"));
		String[] texts = TableDataController.getInstance(getActivity()).getFAQTable().getColumn(1);

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		TextView question = new TextView(getActivity());
		question.setTextSize(18);
		question.setTypeface(Typeface.DEFAULT_BOLD);
		// Example: FRAGMENT_DATA "4" shows texts[3] as the question and texts[4] as the answer, so
		// each question is expected in the row just above its answer.
		question.setText(texts[row - 1]);
		layout.addView(question);

		TextView answer = new TextView(getActivity());
		answer.setTextSize(16);
		answer.setText(texts[row]);
		layout.addView(answer);

		// The scroll view lets a long answer scroll and holds the one vertical layout as its
		// child.
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(layout);
		return scroll;
	}
}
