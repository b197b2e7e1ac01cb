/*
 * Lists folders by name. Each item is a string shown as it is in the single text view of an
 * item_list_folder row.
 */
package com.evleRix.wowMusicPaid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.Views.MyTextView;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

  Context context;
  private ArrayList items;
  FolderViewHolder holder;

  public FolderAdapter(Context context, ArrayList items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int i) {
    return null;
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // When no row is recycled, a new one is inflated and its holder is stored as the tag. A
    // recycled row reuses its tagged holder, and in both cases only the name is rebound.
    if (view == null) {
      view = inflater.inflate(R.layout.item_list_folder, null);
      holder = new FolderViewHolder();

      holder.name = (MyTextView) view.findViewById(R.id.tvGenreName);
      holder.name.setText((CharSequence) items.get(position));

      view.setTag(holder);
    } else {
      holder = (FolderViewHolder) view.getTag();
      holder.name.setText((CharSequence) items.get(position));
    }
    return view;

  }
}
