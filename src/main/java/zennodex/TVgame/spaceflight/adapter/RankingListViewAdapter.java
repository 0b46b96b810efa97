/*
 * Shows RankData items as list rows with index, id and score, and picks the row background from
 * the item's selection state. The layout id from the constructor is inflated when no recycled view
 * is offered and is also passed to ArrayAdapter.
 */
package zennodex.TVgame.spaceflight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zennodex.TVgame.spaceflight.R;

import java.util.ArrayList;

public class RankingListViewAdapter extends ArrayAdapter<RankData>  {
	private final String TAG = "RankingListViewAdapter";
	
	/**
	 * Layout for new rows; it must contain list_row_layout, index_textview, id_textview and
	 * score_textview, which getView looks up on every call.
	 */
	private int mLayoutResId;
	
	public RankingListViewAdapter(Context context, int textViewResourceId, ArrayList<RankData> objects) {
		super(context, textViewResourceId, objects);
		mLayoutResId = textViewResourceId;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		RankData data = getItem(position);

		if(row == null) {
		    LayoutInflater  inflater    = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    row = inflater.inflate(mLayoutResId, null);
		}
		
		// Both background branches set a drawable because a recycled row may still show the
		// previous item's selected or normal background.
		if(data != null) {
			ViewGroup listRow = (ViewGroup)row.findViewById(R.id.list_row_layout);
			if(data.isSelected())
				listRow.setBackgroundResource(R.drawable.game_ranking_list_selected);
			else
				listRow.setBackgroundResource(R.drawable.game_ranking_list_normal);

			TextView indexTextView = (TextView)row.findViewById(R.id.index_textview);
			indexTextView.setText(Integer.toString(data.getIndex()));
			
			TextView idTextView = (TextView)row.findViewById(R.id.id_textview);
			idTextView.setText(data.getId());
			
			TextView scoreTextView = (TextView)row.findViewById(R.id.score_textview);
			scoreTextView.setText(Integer.toString(data.getScore()));
		}
		
		return row;
	}
}
