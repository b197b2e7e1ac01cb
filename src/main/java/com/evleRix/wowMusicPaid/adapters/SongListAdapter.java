/*
 * Adapts a list of Song objects to rows showing title, artist and formatted duration. getView
 * inflates item_list_song only when no recycled view is given. It caches the three text views in a
 * ViewHolder stored as the view's tag, and reused views read that tag instead of searching the
 * layout again. An empty title or artist is shown as the unknown string.
 */
package com.evleRix.wowMusicPaid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;
import com.evleRix.wowMusicPaid.helpers.DurationFormatter;
import com.evleRix.wowMusicPaid.model.Song;

import java.util.ArrayList;

public class SongListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list; every element must be a Song, because getView casts it.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	/**
	 * Holder of the row bound last; each getView call overwrites it.
	 */
	private ViewHolder holder;
	DurationFormatter formatter;
	
	public SongListAdapter(Context context, ArrayList items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        formatter = new DurationFormatter();
    }
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater)context.getSystemService
	      (Context.LAYOUT_INFLATER_SERVICE);
		Song s = (Song) items.get(position);
		String title = s.getTitle();
		// Title and artist must be non-null; only an empty string falls back to the unknown text.
		if(title.isEmpty()) title = context.getString(R.string.unknown); 
		long duration = s.getDuration();
		String durationString = formatter.format(duration);
		String artist = s.getArtist();
		if(artist.isEmpty()) artist = context.getString(R.string.unknown);
		if (v == null) {
			v = vi.inflate(R.layout.item_list_song, null);
			holder = new ViewHolder();
			holder.title = (MyTextView) v.findViewById(R.id.menu_item_song_title);
			holder.artist = (MyTextView) v.findViewById(R.id.menu_item_song_artist);
			holder.duration = (MyTextView) v.findViewById(R.id.tvSongItemDuration);
			holder.title.setText(title);
			holder.artist.setText(artist);
			holder.duration.setText(durationString);
			v.setTag(holder);
		} else {
			// A recycled view already carries its holder as the tag, so only the texts are set
			// again.
			holder=(ViewHolder)v.getTag();
			holder.title.setText(title);
			holder.artist.setText(artist);
			holder.duration.setText(durationString);
		}
		return v;
	}

}
