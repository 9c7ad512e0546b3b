package adapters;

import android.view.View;

import com.eldevan.online.base.NameIndex;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import recycler.ItemAdapter;

/**
 * Handles a row click for several adapters; mode picks the cast applied to owner and the action,
 * so a mismatched mode fails with a ClassCastException.
 */
public final class ItemClickListener implements View.OnClickListener {

    // Selects which adapter this listener serves and what a click does there
    public final int mode;
    public final ItemAdapter owner;
    public final int position;

    public ItemClickListener(ItemAdapter adapter, int i, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ChannelListAdapter channelListAdapter = (ChannelListAdapter) owner;
                Function3 dispatchLambda = (Function3) channelListAdapter.listener;
                ArrayList list = (ArrayList) channelListAdapter.items;
                int i2 = position;
                dispatchLambda.invoke((NameIndex) list.get(i2), i2, Boolean.TRUE);
                break;
            }
            case 1: {
                MediaAdapter adapter = (MediaAdapter) owner;
                boolean[] checked = (boolean[]) adapter.checked;
                int pos = position;
                // The flag is flipped before it is read below, so invoke() receives the new checked
                // state.
                checked[pos] ^= true;
                adapter.notifyItemChanged(pos);
                ((Function2) adapter.items).invoke(pos, checked[pos]);
                break;
            }
            case 2: {
                ChoiceAdapter listState = (ChoiceAdapter) owner;
                int s1 = listState.selected;
                int s2 = position;
                listState.selected = s2;
                // The old selection is saved before being overwritten so both the previous and the
                // new row are passed to notifyItemChanged().
                listState.notifyItemChanged(s1);
                listState.notifyItemChanged(listState.selected);
                Function2 actionDispatcher = (Function2) listState.listener;
                actionDispatcher.invoke(s2, Boolean.TRUE);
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
                groupAdapter.listener.invoke(newSelected, Boolean.TRUE);
                break;
            }
            case 4: {
                ChannelAdapter adapter2 = (ChannelAdapter) owner;
                Function3 dispatchLambda2 = (Function3) adapter2.listener;
                List channels = (List) adapter2.items;
                int epgPos = position;
                dispatchLambda2.invoke((NameIndex) channels.get(epgPos), epgPos, Boolean.TRUE);
                break;
            }
            case 5: {
                MultiChoiceAdapter selectionSet = (MultiChoiceAdapter) owner;
                ArrayList positions = selectionSet.selectedPositions;
                int pos = position;
                // Integer.valueOf picks remove(Object), which drops the value; remove(int) would
                // drop by index instead.
                if (positions.contains(pos)) positions.remove(Integer.valueOf(pos));
                else positions.add(Integer.valueOf(pos));
                selectionSet.notifyItemChanged(pos);
                break;
            }
            case 6: {
                ChoiceAdapter listState2 = (ChoiceAdapter) owner;
                int s1_2 = listState2.selected;
                int s2_2 = position;
                listState2.selected = s2_2;
                listState2.notifyItemChanged(s1_2);
                listState2.notifyItemChanged(listState2.selected);
                Function2 actionDispatcher2 = (Function2) listState2.listener;
                actionDispatcher2.invoke(s2_2, Boolean.TRUE);
                break;
            }
        }
    }
}
