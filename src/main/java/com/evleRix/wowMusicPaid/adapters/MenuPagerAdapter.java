package com.evleRix.wowMusicPaid.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.astuetz.PagerSlidingTabStrip;
import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.fragments.AlbumFragment;
import com.evleRix.wowMusicPaid.fragments.ArtistFragment;
import com.evleRix.wowMusicPaid.fragments.PlaylistsFragment;
import com.evleRix.wowMusicPaid.fragments.SongsFragment;
import com.evleRix.wowMusicPaid.fragments.BaseFragment;
import com.evleRix.wowMusicPaid.fragments.GenreFragment;

/**
 * Five tabs. The icon order in icons must match the case order in getItem, so that position 0 gets the
 * playlist icon and PlaylistsFragment, and so on.
 */
public class MenuPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
	
	/**
	 * The length of this array is the tab count returned by getCount.
	 */
	private final int[] icons = { 
			R.drawable.ic_tb_playlist,
			R.drawable.ic_tb_album,
			R.drawable.ic_tb_song,
			R.drawable.ic_tb_artist,
			R.drawable.ic_tb_genre
	};
	
	public MenuPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment frag = null;
		// Each fragment receives its own position. Positions outside 0–4 return null.
		switch(position) {
		case 0:
			frag = PlaylistsFragment.newInstance(position);
			break;
		case 1:
			frag = AlbumFragment.newInstance(position);
			break;
		case 2:
			frag = SongsFragment.newInstance(position);
			break;
		case 3:
			frag = ArtistFragment.newInstance(position);
			break;
		case 4:
			frag = GenreFragment.newInstance(position);
			break;
		}
		return frag;
	}

	@Override
	public int getPageIconResId(int position) {
		// The position must be 0–4, otherwise the array index throws.
		return this.icons[position];
	}

	@Override
	public int getCount() {
		return this.icons.length;
	}

}
