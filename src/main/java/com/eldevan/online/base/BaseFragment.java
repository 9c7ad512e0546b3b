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
        // Gives wordModels a non-null value before v() replaces it with the loaded models.
        this.wordModels = new WordModels();
        this.logTag = "BaseFragment";
    }

    /**
     * Returns false by default; subclasses override it to report a back press they handled.
     */
    public boolean handleBack() {
        return false;
    }

    @Override
    public void v(final Bundle savedInstanceState) {
        super.v(savedInstanceState);
        // Runs after the super call, so j() is read only once the base setup has finished.
        this.wordModels = ApiHelper.loadWordModels(this.j());
        this.appHelper = new AppHelper(this.j(), 0);
    }

    public abstract boolean onKeyEvent(final KeyEvent p0);

    public abstract void refresh();

    public abstract boolean hasMoreContent();

    public abstract void loadContent();
}
