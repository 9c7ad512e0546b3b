/*
 * Handles clicks on the two buttons of the language picker. The OK listener saves the chosen
 * language code through the owning SettingsFragment, reloads the activity's word set, applies it
 * and reloads the current page. The cancel listener only closes the dialog.
 */
package app.settings;

import android.view.View;

import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.LanguageModel;
import com.eldevan.online.pages.MainActivity;

import java.util.List;

public final class LanguageOptionListener implements View.OnClickListener {
    public final int kind;
    public final LanguagePickerFragment owner;

    public LanguageOptionListener(LanguagePickerFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // kind 0 applies the selected language, any other kind only dismisses the dialog
        switch (this.kind) {
            case 0:
                // The picker's listener holds the SettingsFragment as its target and the language
                // list as its value. selectedIndex must be a valid index into that list, or get
                // throws.
                SettingsFragment settingsFragment = (SettingsFragment) this.owner.listener.target;
                LanguagePickerFragment languagePickerFragment = this.owner;
                settingsFragment.prefs.setLanguageCode(((LanguageModel) ((List) languagePickerFragment.listener.value).get(languagePickerFragment.selectedIndex)).getCode());
                MainActivity mainActivity = settingsFragment.activity;
                // The word models are reloaded only after the new code is saved, so getWordModels
                // reads the new language. applyWords and loadContent then redraw the screen with
                // those words.
                mainActivity.wordModels = ApiHelper.getWordModels(mainActivity);
                mainActivity.applyWords();
                mainActivity.currentFragment().loadContent();
                this.owner.dismiss();
                return;
            default:
                this.owner.dismiss();
                return;
        }
    }
}
