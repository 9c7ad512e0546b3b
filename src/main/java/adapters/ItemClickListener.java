/*
 * One click listener class shared by several adapters: mode decides which adapter type owner is
 * cast to and what a click does. Modes 0 and 4 report the clicked NameIndex row, and mode 1 flips
 * a per-row flag in a MediaAdapter. Modes 2, 3 and 6 move a single selection and report it, and
 * mode 5 adds the row to, or removes it from, a MultiChoiceAdapter's selection. Adapter data is
 * read at click time, while the position is fixed when the listener is built. An unknown mode does
 * nothing.
 */
package adapters;

import android.view.View;

import com.eldevan.online.base.NameIndex;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import recycler.ItemAdapter;

public final class ItemClickListener implements View.OnClickListener {

    // Selects which adapter this listener serves and what a click does there
    public final int mode;
    public final ItemAdapter owner;
    /**
     * Captured at bind; the click acts on whatever the adapter holds at this index when it fires.
     */
    public final int position;

    public ItemClickListener(ItemAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ChannelListAdapter channelListAdapter = (ChannelListAdapter) owner;
                Function3 listener = (Function3) channelListAdapter.listener;
                ArrayList list = (ArrayList) channelListAdapter.items;
                listener.invoke((NameIndex) list.get(position), position, Boolean.TRUE);
                break;
            }
            case 1: {
                MediaAdapter adapter = (MediaAdapter) owner;
                // In mode 1 the adapter's checked field holds a per-row boolean array, and its
                // items field holds the Function2 callback.
                boolean[] checked = (boolean[]) adapter.checked;
                // The flag is flipped before it is read below, so invoke() receives the new checked
                // state.
                checked[position] ^= true;
                adapter.notifyItemChanged(position);
                ((Function2) adapter.items).invoke(position, checked[position]);
                break;
            }
            case 2: {
                ChoiceAdapter choiceAdapter = (ChoiceAdapter) owner;
                int oldSelected = choiceAdapter.selected;
                int newSelected = position;
                // Clicking the row that is already selected notifies the same row twice and still
                // calls the listener.
                choiceAdapter.selected = newSelected;
                // The old selection is saved before being overwritten so both the previous and the
                // new row are passed to notifyItemChanged().
                choiceAdapter.notifyItemChanged(oldSelected);
                choiceAdapter.notifyItemChanged(choiceAdapter.selected);
                Function2 listener = (Function2) choiceAdapter.listener;
                listener.invoke(newSelected, Boolean.TRUE);
                break;
            }
            case 3: {
                GroupAdapter groupAdapter = (GroupAdapter) owner;
                int oldSelected = groupAdapter.selected;
                int newSelected = position;
                groupAdapter.selected = newSelected;
                // Reading the old selection first lets both the previous and the newly selected
                // rows go through notifyItemChanged().
                groupAdapter.notifyItemChanged(oldSelected);
                groupAdapter.notifyItemChanged(groupAdapter.selected);
                // GroupAdapter's listener is called directly, with no cast, as its field type
                // allows.
                groupAdapter.listener.invoke(newSelected, Boolean.TRUE);
                break;
            }
            case 4: {
                ChannelAdapter channelAdapter = (ChannelAdapter) owner;
                Function3 listener = (Function3) channelAdapter.listener;
                List rows = (List) channelAdapter.items;
                listener.invoke((NameIndex) rows.get(position), position, Boolean.TRUE);
                break;
            }
            case 5: {
                MultiChoiceAdapter multiChoiceAdapter = (MultiChoiceAdapter) owner;
                ArrayList positions = multiChoiceAdapter.selectedPositions;
                // Integer.valueOf makes remove() drop the matching value rather than the element
                // at that index: with [3, 7], clicking row 7 removes 7 instead of failing on index
                // 7.
                if (positions.contains(position)) positions.remove(Integer.valueOf(position));
                else positions.add(position);
                // Mode 5 only redraws the row; no callback is called.
                multiChoiceAdapter.notifyItemChanged(position);
                break;
            }
            // Same steps as mode 2, on the same adapter type.
            case 6: {
                ChoiceAdapter choiceAdapter = (ChoiceAdapter) owner;
                int oldSelected = choiceAdapter.selected;
                int newSelected = position;
                choiceAdapter.selected = newSelected;
                choiceAdapter.notifyItemChanged(oldSelected);
                choiceAdapter.notifyItemChanged(choiceAdapter.selected);
                Function2 listener = (Function2) choiceAdapter.listener;
                listener.invoke(newSelected, Boolean.TRUE);
                break;
            }
        }
    }
}
