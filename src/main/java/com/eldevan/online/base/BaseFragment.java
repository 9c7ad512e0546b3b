package com.eldevan.online.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.WordModels;

public abstract class BaseFragment extends Fragment
{
    public AppHelper appHelper;

    public String logTag;

    public WordModels wordModels;

    {
        // Gives wordModels a non-null value before onCreate() replaces it with the loaded models.
        this.wordModels = new WordModels();
        this.logTag = "BaseFragment";
    }

    /**
     * True while the page fills the screen (live TV in full screen): the left and right keys then
     * stay with the page instead of opening or closing the side menu. False by default.
     */
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the super call, so the context is read only once the base setup has finished.
        this.wordModels = ApiHelper.getWordModels(this.requireContext());
        this.appHelper = new AppHelper(this.requireContext(), 0);
    }

    public abstract boolean onKeyEvent(final KeyEvent p0);

    public abstract void refresh();

    public abstract boolean restoreFocus();

    public abstract void loadContent();
}
