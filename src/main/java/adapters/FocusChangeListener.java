/*
 * Passes a row's focus change on to the page that owns the list: onFocusChange casts the adapter,
 * holder and item by kind, then either calls the adapter's listener with the item or position and
 * FALSE, or, for the poster grids, writes the focused column and position straight into the page.
 * Some kinds also restyle the row both when it gains focus and when it loses it. A listener is
 * made on each bind, so its position and item are those of the row as last bound.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.pages.catchup.ChannelClickHandler;
import com.eldevan.online.pages.series.SeriesFragment;

import app.misc.DispatchWrapper;
import app.movie.MoviesFragment;
import app.search.SearchResultHandler;
import callbacks.ActionCallback;
import kotlin.jvm.functions.Function3;
import recycler.ItemAdapter;

/**
 * Focus handling for the rows of many adapters; kind picks the adapter and holder casts. When a
 * row gains focus its adapter's listener is told with FALSE as the last argument (TRUE is a click),
 * which lets the page remember where the cursor is.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {

    // 0 cast, 1 catch-up day, 2 episode, 5 live category, 7/8/10 search channel/series/movie,
    // 9 movie or series category, 11 channel, 12 settings/season/programme row of ChannelAdapter,
    // 15 movie grid, 16 series grid, 17 GroupAdapter, 18 ChoiceAdapter, 19 MultiChoiceAdapter
    public final int kind;
    /**
     * Cast to a concrete adapter in each branch; a kind that does not match the adapter's class
     * throws ClassCastException when focus changes.
     */
    public final ItemAdapter adapter;
    /**
     * Read only by kinds 1, 7, 8, 10, 15 and 16, which restyle the row.
     */
    public final RecyclerView.ViewHolder holder;
    /**
     * Passed back as the first listener argument; kinds 15 to 19 do not read it and work from
     * position alone.
     */
    public final Object item;
    public final int position;

    public FocusChangeListener(ItemAdapter adapter, RecyclerView.ViewHolder holder, Object item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    /**
     * This constructor and the next take the same values in other orders and both delegate to the
     * first, so the choice of constructor changes nothing.
     */
    public FocusChangeListener(ItemAdapter adapter, Object item, int position, RecyclerView.ViewHolder holder, int kind) {
        this(adapter, holder, item, position, kind);
    }

    public FocusChangeListener(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position, Object item, int kind) {
        this(adapter, holder, item, position, kind);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Any kind without its own case, 19 among them, takes the default branch.
        switch (kind) {
            case 0: {
                if (hasFocus) {
                    ((Function3) ((MediaAdapter) adapter).checked).invoke(item, position, Boolean.FALSE);
                }
                return;
            }
            case 1: {
                DateAdapter dateAdapter = (DateAdapter) adapter;
                // Runs on both gain and loss so the day row's background follows focus both ways;
                // only a gain reaches the listener.
                dateAdapter.updateItemBackground((DateHolder) holder, position, hasFocus);
                if (hasFocus) {
                    dateAdapter.listener.invoke(item, position, Boolean.FALSE);
                }
                return;
            }
            case 2: {
                if (hasFocus) {
                    ((Function3) ((EpisodeAdapter) adapter).listener).invoke(item, position, Boolean.FALSE);
                }
                return;
            }
            case 5: {
                LiveCategoryAdapter categoryAdapter = (LiveCategoryAdapter) adapter;
                // The chosen row is read at focus time, not bind time, so a row chosen after this
                // bind still gets the chosen background when focus leaves it.
                showCategoryFocus(view, hasFocus, categoryAdapter.selectedPosition == position);
                if (hasFocus) {
                    categoryAdapter.listener.invoke(item, position, Boolean.FALSE);
                }
                return;
            }
            case 9: {
                CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
                // Same steps as kind 5, but CategoryAdapter keeps its choice in selected.
                showCategoryFocus(view, hasFocus, categoryAdapter.selected == position);
                if (hasFocus) {
                    categoryAdapter.listener.invoke(item, position, Boolean.FALSE);
                }
                return;
            }
            // Search rows mark the name selected on a gain and clear it on a loss; only a gain is
            // reported, through tellSearch.
            case 7:
                ((ChannelHolder) holder).nameView.setSelected(hasFocus);
                tellSearch(hasFocus);
                return;
            case 8:
                ((SeriesHolder) holder).nameView.setSelected(hasFocus);
                tellSearch(hasFocus);
                return;
            case 10:
                ((MovieViewHolder) holder).nameView.setSelected(hasFocus);
                tellSearch(hasFocus);
                return;
            case 11: {
                if (hasFocus) {
                    ChannelClickHandler handler = (ChannelClickHandler) ((ChannelAdapter) adapter).listener;
                    // Both flags are FALSE for a focus report.
                    handler.onChannelAction((EPGChannel) item, position, Boolean.FALSE, Boolean.FALSE);
                }
                return;
            }
            case 12: {
                if (hasFocus) {
                    ((Function3) ((ChannelAdapter) adapter).listener).invoke(item, position, Boolean.FALSE);
                }
                return;
            }
            case 15: {
                ((MovieViewHolder) holder).nameView.setSelected(hasFocus);
                if (hasFocus) {
                    // The grid is column 1 of the page; LEFT goes back to the categories, not the menu.
                    MoviesFragment fragment = (MoviesFragment) ((ActionCallback) ((MovieAdapter) adapter).callback).target;
                    fragment.focusedColumn = 1;
                    // Slot 1 holds the grid's index, so the page keeps the last focused poster.
                    fragment.focusPositions[1] = position;
                    // When the page has no mainActivity the flag is left alone and only the page
                    // fields change.
                    if (fragment.mainActivity != null) {
                        fragment.mainActivity.returnToMenu = false;
                    }
                }
                return;
            }
            case 16: {
                ((MovieViewHolder) holder).nameView.setSelected(hasFocus);
                if (hasFocus) {
                    // Same steps for the series page, reached through DispatchWrapper, with the
                    // index stored in cursorPositions.
                    SeriesFragment fragment = (SeriesFragment) ((DispatchWrapper) ((MovieAdapter) adapter).callback).target;
                    fragment.focusedColumn = 1;
                    fragment.cursorPositions[1] = position;
                    if (fragment.activity != null) {
                        fragment.activity.returnToMenu = false;
                    }
                }
                return;
            }
            case 17: {
                if (hasFocus) {
                    ((GroupAdapter) adapter).listener.invoke(position, Boolean.FALSE);
                }
                return;
            }
            case 18: {
                if (hasFocus) {
                    ((ChoiceAdapter) adapter).listener.invoke(position, Boolean.FALSE);
                }
                return;
            }
            default: {
                if (hasFocus) {
                    ((MultiChoiceAdapter) adapter).listener.invoke(position, Boolean.FALSE);
                }
            }
        }
    }

    /**
     * The focused category row is drawn with the focus background; when focus leaves, the selected
     * row keeps its own background and the others turn transparent again, as the bind draws them.
     */
    private static void showCategoryFocus(View view, boolean hasFocus, boolean selected) {
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.live_item_selected_focus_bg);
        } else {
            view.setBackgroundResource(selected ? R.drawable.live_item_selected_bg : R.color.trans_parent);
        }
    }

    /**
     * Shared by the three search kinds; MediaAdapter keeps their SearchResultHandler in the field
     * named checked, and a loss of focus reports nothing.
     */
    private void tellSearch(boolean hasFocus) {
        if (hasFocus) {
            ((SearchResultHandler) ((MediaAdapter) adapter).checked).invoke(item, position, Boolean.FALSE);
        }
    }
}
