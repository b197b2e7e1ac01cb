/*
 * Static helpers the library screen tests build on. They switch ViewPager tabs, tap and long-press
 * list rows, and answer the dialogs those actions open, and each action drains the main looper so
 * its effects are in place for the next assertion. Rows and context menus need a laid-out list,
 * which lay gives at a fixed 480 by 800 size.
 */
package com.evleRix.wowMusicPaid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evleRix.wowMusicPaid.activities.MainActivity;
import com.evleRix.wowMusicPaid.model.Song;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Screen steps the library tests share: tabs, rows, long-press menus and dialogs.
 */
public abstract class LibraryTestCase extends AppTestCase {

    /** Shows the tab, lets the pager settle as its frames would, and gives the page's view. */
    protected static View tab(MainActivity main, int position) {
        main.selectPage(position);
        settle(main);
        Fragment page = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return page.getView();
    }

    protected static void settle(MainActivity main) {
        // One second of looper time lets the page change's scroll run out.
        idleFor(1000);
        View pager = main.findViewById(R.id.pager);
        // After the clock has moved, the first call brings the pager to the scroller's final
        // position and the second finds the scroll finished and completes it.
        pager.computeScroll();
        pager.computeScroll();
        idle();
    }

    /** The view shown over the tabs by addFragment. */
    protected static View shown(MainActivity main) {
        return main.getCurrentFragment().getView();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static View row(ListView list, int position) {
        // Builds a new row view from the adapter with no recycled view, so it works even when the
        // list has never been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    protected static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
        idle();
    }

    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** Long-presses the row and picks the context menu entry with that title. */
    protected static void menu(ListView list, int position, String entry) {
        lay(list);
        // getChildAt counts only visible rows, so the position is offset by the first visible one;
        // without the layout above, there would be no children.
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        list.showContextMenuForChild(child);
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            // Matches by the displayed title and clicks every entry with that title; if nothing
            // matches, nothing is clicked.
            if (menu.getListView().getAdapter().getItem(i).toString().equals(entry)) shadowOf(menu).clickOnItem(i);
        }
        idle();
    }

    /** Measures and lays out the list as its next frame would. */
    protected static void lay(ListView list) {
        // EXACTLY specs force a 480 by 800 size without any parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The latest dialog's whole view. */
    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Presses the latest alert's OK button. */
    protected static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types into the latest alert's text box and presses OK. */
    protected static void enter(String text) {
        ((EditText) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).setText(text);
        ok();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static List<String> titles(ListView list) {
        ArrayList<Object> songs = new ArrayList<Object>();
        // Collects the adapter items and reads their titles as for a plain list, so every item
        // must be a Song.
        for (int i = 0; i < list.getAdapter().getCount(); i++) songs.add(list.getAdapter().getItem(i));
        return titles(songs);
    }

    protected static List<String> titles(List<?> songs) {
        ArrayList<String> titles = new ArrayList<String>();
        for (Object song : songs) titles.add(((Song) song).getTitle());
        return titles;
    }
}
