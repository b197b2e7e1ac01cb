/*
 * Abstract base for fragments. A subclass supplies the layout id, which onCreateView inflates.
 * After the view exists, it looks up main_layout and calls onViewsReady. When the view is
 * destroyed, it strips that layout's children.
 */
package com.evleRix.wowMusicPaid.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evleRix.wowMusicPaid.R;

/**
 * Base fragment that inflates its layout and clears the main layout when its view is destroyed
 */

public abstract class BaseFragment extends Fragment {

    protected FrameLayout mainLayout;
    /**
     * Never set to true in this class, so onViewsReady runs on every onViewCreated.
     */
    private boolean viewsReady = false;

    /**
     * Holds the view inflated in onCreateView.
     */
    private ViewGroup container;
    protected abstract int getLayoutResId();

    protected abstract void onViewsReady();

    /**
     * Not called by this class. Each subclass decides when to run it, as PlaylistSongsFragment
     * does in onViewCreated.
     */
    protected abstract void initUi();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.container = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        return this.container;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() is the view returned from onCreateView, which may be a subclass override. If
        // it has no main_layout, mainLayout stays null, and onDestroyView allows for that.
        mainLayout = (FrameLayout) getView().findViewById(R.id.main_layout);

        if (!viewsReady) {
            onViewsReady();
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        // Runs after the superclass call, so only the children of main_layout are removed and the
        // layout itself stays.
        super.onDestroyView();

        // Release the view in the onDestroyView of all fragments
        if (mainLayout != null && mainLayout.getChildCount() > 0) {

            // Release all view's managed by this fragments MainLayout
            mainLayout.removeAllViews();
        }
    }

}
