/*
 * Shows a dialog for choosing how live, vod or series categories are ordered, and for rearranging
 * them by hand when the custom order is chosen. onCreateView lists four order choices and
 * preselects the one saved for categoryType. The OK handler in SortDialogClickListener saves that
 * choice and then either closes the dialog or, for the custom order, loads the categories, shows
 * the move buttons and sends OK and cancel to this class's onClick. From then on, onClick reorders
 * customIds and categoryModels together. On OK it stores customIds as JSON and reapplies the
 * categories before asking resultCallback to refresh. context, categoryType and resultCallback
 * must be set from outside before the view is created.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.WordModels;

import adapters.GroupAdapter;
import adapters.MultiChoiceAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CustomSortFragment extends DialogFragment implements View.OnClickListener {
    public Button cancelButton;
    public TextView headerText;
    public RecyclerView categoryList;
    /**
     * Category ids in the user's custom order, kept index for index with categoryModels. Each move
     * applies the same swap, removal or insert to both lists, so entry i of one must stay the same
     * category as entry i of the other.
     */
    public List customIds = new ArrayList<>();
    public Context context;
    /**
     * Set only when custom mode opens, to the category list past the fixed leading entries. Its
     * order is what the move buttons edit and what the list shows.
     */
    public List categoryModels;

    public Button okButton;
    public ImageView moveBottomButton;
    public ImageView moveDownButton;
    public ImageView moveUpButton;
    public LinearLayout actionButtons;
    public ImageView moveTopButton;

    /**
     * Created only when custom mode opens. The move handlers sort its selectedPositions list in
     * place before clearSelection resets it.
     */
    public MultiChoiceAdapter sortAdapter;
    /**
     * Index into the four choices built in onCreateView: 0 default, 1 A to Z, 2 Z to A, 3 custom.
     * It is loaded from the per-type order key and saved by SortDialogClickListener.
     */
    public int sortOrder;
    public AppHelper preferenceHelper;
    /**
     * 0 selects the live keys, 1 the vod keys and 2 the series keys. onCreateView treats any value
     * other than 1 or 2 as live, while onClick and the OK listener act only on 0 to 2.
     */
    public int categoryType;
    public WordModels strings = new WordModels();
    public SettingsCallback resultCallback;
    /**
     * Number of leading fixed categories skipped in custom mode, taken from the matching MyApp
     * constant.
     */
    public int offset = 0;
    public int pendingOrder;

    /**
     * Builds the display labels in the same order as the given models, so adapter position i names
     * categoryModels entry i. An empty list gives an empty result, and an element that is not a
     * CategoryModel throws ClassCastException.
     */
    public static ArrayList extractNames(List list) {
        ArrayList names = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            names.add(((CategoryModel)iterator.next()).getName());
        }
        return names;
    }

    /**
     * Handles the four move buttons wired in onCreateView, and OK and cancel once custom mode has
     * rebound them here. Each move reads the adapter's selected positions, edits both parallel
     * lists, rebuilds the labels from categoryModels, scrolls and clears the selection. With
     * nothing selected, a move does nothing.
     */
    @Override
    public final void onClick(View view) {
        if (view.getId() == com.eldevan.online.R.id.btn_ok) {
            int type = this.categoryType;
            if (type == 0) {
                // The helper's key suffix is appended, so each suffix value keeps a separate
                // custom order. customIds is written as a JSON array through the helper's Gson.
                SharedPreferences.Editor editor = preferenceHelper.prefs.edit();
                editor.putString("live_custom_categories_ids" + preferenceHelper.getPreferenceKeySuffix(), preferenceHelper.gson.toJson(customIds));
                editor.apply();
                // apply() updates the in-memory preferences at once, so any read of this key from
                // here on already sees the new ids.
                List categories = this.preferenceHelper.getLiveCategories();
                ParentalControl.applyLiveCategories(this.context, categories);
            } else if (type == 1) {
                SharedPreferences.Editor editor = preferenceHelper.prefs.edit();
                editor.putString("vod_custom_categories_ids" + preferenceHelper.getPreferenceKeySuffix(), preferenceHelper.gson.toJson(customIds));
                editor.apply();
                List categories = this.preferenceHelper.getVodCategories();
                ParentalControl.applyVodCategories(this.context, categories);
            } else if (type == 2) {
                SharedPreferences.Editor editor = preferenceHelper.prefs.edit();
                editor.putString("series_custom_categories_ids" + preferenceHelper.getPreferenceKeySuffix(), preferenceHelper.gson.toJson(customIds));
                editor.apply();
                List categories = this.preferenceHelper.getSeriesCategories();
                ParentalControl.applySeriesCategories(this.context, categories);
            }
            // Refresh and dismiss run on every OK press, including when categoryType is outside 0
            // to 2 and nothing was written.
            this.resultCallback.requestRefresh();
            this.dismiss();
            return;
        }
        int position = 0;
        // Cancel in custom mode closes without writing customIds. The order value 3 was already
        // saved when custom mode opened, so the stored ids from before stay as they were.
        if (view.getId() == com.eldevan.online.R.id.btn_cancel) {
            this.dismiss();
            return;
        }
        if (view.getId() == com.eldevan.online.R.id.btn_move_top) {
            ArrayList selected = this.sortAdapter.selectedPositions;
            if (selected != null && !selected.isEmpty()) {
                // move the selected entries, in their current order, to the start
                Collections.sort(selected);
                // Example: [a,b,c,d] with positions 2 and 0 selected gives movedIds [a,c].
                // Removing those leaves [b,d], and inserting at 0 gives [a,c,b,d].
                ArrayList movedIds = new ArrayList();
                ArrayList movedModels = new ArrayList();
                Iterator iterator = selected.iterator();
                while (iterator.hasNext()) {
                    int index = (Integer)iterator.next();
                    movedIds.add((String)this.customIds.get(index));
                    movedModels.add((CategoryModel)this.categoryModels.get(index));
                }
                int i;
                // Removal is by value, not by position, so earlier removals do not shift what
                // later ones match.
                for (i = selected.size() - 1; i >= 0; i += -1) {
                    this.customIds.remove(movedIds.get(i));
                    this.categoryModels.remove(movedModels.get(i));
                }
                this.customIds.addAll(0, movedIds);
                this.categoryModels.addAll(0, movedModels);
                this.sortAdapter.setItems(CustomSortFragment.extractNames(this.categoryModels));
                this.categoryList.scrollToPosition(0);
                // Posted so the scroll task runs after this click handler returns and the adapter
                // already holds the reordered names.
                this.categoryList.post(new ScrollToEdgeTask(this, 0));
                this.sortAdapter.clearSelection();
                return;
            }
        } else {
            if (view.getId() == com.eldevan.online.R.id.btn_move_up) {
                ArrayList selected = this.sortAdapter.selectedPositions;
                if (selected != null && !selected.isEmpty()) {
                    // Ascending order lets adjacent selected entries rise together: selecting 1
                    // and 2 in [a,b,c] gives [b,c,a]. Selected entries already at the top (the kth
                    // lowest selected at index k) stay put, so 0 and 1 both selected stay in place.
                    Collections.sort(selected);
                    Iterator iterator = selected.iterator();
                    while (iterator.hasNext()) {
                        int index = (Integer)iterator.next();
                        if (selected.indexOf(index) == index) continue;
                        // Example: in [a,b,c,d] with 0 and 2 selected, 0 is skipped because it is
                        // already at the top, and 2 swaps with 1, giving [a,c,b,d].
                        Collections.swap(this.customIds, index, index - 1);
                        Collections.swap(this.categoryModels, index, index - 1);
                    }
                    this.sortAdapter.setItems(CustomSortFragment.extractNames(this.categoryModels));
                    // The scroll target is one above the lowest selected position, or 0 when that
                    // position was 0. For example, a lowest selected position of 3 scrolls to 2.
                    if (((Integer)selected.get(0)).intValue() - 1 >= 0) {
                        position = ((Integer)selected.get(0)).intValue() - 1;
                    }
                    this.categoryList.scrollToPosition(position);
                    this.categoryList.post(new ScrollToIndexTask(this, position, 0));
                    this.sortAdapter.clearSelection();
                    return;
                }
            } else if (view.getId() == com.eldevan.online.R.id.btn_move_down) {
                ArrayList selected = this.sortAdapter.selectedPositions;
                if (selected != null && !selected.isEmpty()) {
                    // highest index first, so entries moving down do not pass each other
                    Collections.sort(selected, Collections.reverseOrder());
                    Iterator iterator = selected.iterator();
                    while (iterator.hasNext()) {
                        int index = (Integer)iterator.next();
                        // Selected entries already at the bottom are left in place.
                        if (selected.indexOf(index) == this.categoryModels.size() - 1 - index) continue;
                        Collections.swap(this.customIds, index, index + 1);
                        Collections.swap(this.categoryModels, index, index + 1);
                    }
                    this.sortAdapter.setItems(CustomSortFragment.extractNames(this.categoryModels));
                    // After the reverse sort, selected.get(0) is the highest selected position.
                    // The target is one below it, capped at the last index: with 5 entries, a
                    // highest of 3 scrolls to 4 and a highest of 4 also scrolls to 4.
                    position = ((Integer)selected.get(0)).intValue() + 1 < this.categoryModels.size() ? ((Integer)selected.get(0)).intValue() + 1 : this.categoryModels.size() - 1;
                    this.categoryList.scrollToPosition(position);
                    this.categoryList.post(new ScrollToIndexTask(this, position, 1));
                    this.sortAdapter.clearSelection();
                    return;
                }
            } else if (view.getId() == com.eldevan.online.R.id.btn_move_bottom) {
                ArrayList selected = this.sortAdapter.selectedPositions;
                if (selected != null && !selected.isEmpty()) {
                    // move the selected entries, in their current order, to the end
                    Collections.sort(selected);
                    ArrayList movedIds = new ArrayList();
                    ArrayList movedModels = new ArrayList();
                    Iterator iterator = selected.iterator();
                    while (iterator.hasNext()) {
                        int index = (Integer)iterator.next();
                        movedIds.add((String)this.customIds.get(index));
                        movedModels.add((CategoryModel)this.categoryModels.get(index));
                    }
                    int i;
                    for (i = selected.size() - 1; i >= 0; i += -1) {
                        this.customIds.remove(movedIds.get(i));
                        this.categoryModels.remove(movedModels.get(i));
                    }
                    // addAll without an index appends, so [a,b,c,d] with 0 and 2 selected becomes
                    // [b,d,a,c].
                    this.customIds.addAll(movedIds);
                    this.categoryModels.addAll(movedModels);
                    this.sortAdapter.setItems(CustomSortFragment.extractNames(this.categoryModels));
                    this.categoryList.scrollToPosition(this.categoryModels.size() - 1);
                    this.categoryList.post(new ScrollToEdgeTask(this, 1));
                    this.sortAdapter.clearSelection();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Removes the dialog's title bar. Theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(com.eldevan.online.R.layout.fragment_custom_sort_categories, viewGroup, false);
        this.headerText = view.findViewById(com.eldevan.online.R.id.txt_header);
        this.categoryList = view.findViewById(com.eldevan.online.R.id.recyclerGroups);
        this.okButton = view.findViewById(com.eldevan.online.R.id.btn_ok);
        this.cancelButton = view.findViewById(com.eldevan.online.R.id.btn_cancel);
        this.moveTopButton = view.findViewById(com.eldevan.online.R.id.btn_move_top);
        this.moveUpButton = view.findViewById(com.eldevan.online.R.id.btn_move_up);
        this.moveDownButton = view.findViewById(com.eldevan.online.R.id.btn_move_down);
        this.moveBottomButton = view.findViewById(com.eldevan.online.R.id.btn_move_bottom);
        this.actionButtons = view.findViewById(com.eldevan.online.R.id.ly_action_buttons);
        this.moveTopButton.setOnClickListener(this);
        this.moveUpButton.setOnClickListener(this);
        this.moveDownButton.setOnClickListener(this);
        this.moveBottomButton.setOnClickListener(this);
        // The context field is used here and again in the OK handlers, so it has to be assigned
        // before the dialog is shown.
        this.preferenceHelper = new AppHelper(this.context, 0);
        this.strings = ApiHelper.getWordModels(this.context);
        this.okButton.setText(this.strings.getOk());
        this.cancelButton.setText(this.strings.getCancel());
        // The move buttons stay hidden until the custom order is chosen.
        this.actionButtons.setVisibility(View.GONE);
        ArrayList list = new ArrayList<>();
        list.add(this.strings.getStringDefault());
        list.add(this.strings.getSort_a_z());
        list.add(this.strings.getSort_z_a());
        list.add(this.strings.getCustom());
        int type = this.categoryType;
        // Only 1 and 2 are tested, so 0 and any other value load the live header and
        // live_category_order.
        if (type != 1) {
            if (type != 2) {
                this.headerText.setText(this.strings.getLiveCategorySort());
                this.sortOrder = this.preferenceHelper.prefs.getInt("live_category_order", 0);
            } else {
                this.headerText.setText(this.strings.getSeriesCategorySort());
                this.sortOrder = this.preferenceHelper.prefs.getInt("series_category_order", 0);
            }
        } else {
            this.headerText.setText(this.strings.getVodCategorySort());
            this.sortOrder = this.preferenceHelper.prefs.getInt("vod_category_order", 0);
        }
        GroupAdapter groupAdapter = new GroupAdapter(this.requireContext(), list, this.sortOrder, new ActionDispatcher(1, this));
        this.categoryList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        this.categoryList.setAdapter(groupAdapter);
        // Label i sits at adapter position i, so scrolling to sortOrder brings the saved choice
        // into view.
        this.categoryList.smoothScrollToPosition(this.sortOrder);
        this.categoryList.requestFocus();
        // OK starts in choose-order mode through SortDialogClickListener action 0, and cancel
        // through action 1. Custom mode later replaces both listeners with this fragment.
        this.okButton.setOnClickListener(new SortDialogClickListener(this, 0));
        this.cancelButton.setOnClickListener(new SortDialogClickListener(this, 1));
        return view;
    }
}
