package adapters;

import android.view.View;

import com.eldevan.online.base.NameIndex;
import com.eldevan.online.pages.ItemSelectCallback;

import java.util.ArrayList;
import java.util.List;

import player.PlayerController;
import selection.SelectionDispatcher;

/**
 * Handles a row click for several adapters; mode picks the cast applied to owner and the action,
 * so a mismatched mode fails with a ClassCastException.
 */
public final class ItemClickListener implements View.OnClickListener {

    // Selects which adapter this listener serves and what a click does there
    public final int mode;
    public final z3.y_2 owner;
    public final int position;

    public ItemClickListener(z3.y_2 adapter, int i, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ChannelListAdapter channelListAdapter = (ChannelListAdapter) owner;
                ItemSelectCallback dispatchLambda = (ItemSelectCallback) channelListAdapter.epgList;
                ArrayList list = (ArrayList) channelListAdapter.data;
                int i2 = position;
                dispatchLambda.invoke((NameIndex) list.get(i2), i2, Boolean.TRUE);
                break;
            }
            case 1: {
                MediaAdapter adapter = (MediaAdapter) owner;
                boolean[] checked = (boolean[]) adapter.checked;
                int pos = position;
                // The flag is flipped before it is read below, so e() receives the new checked
                // state.
                checked[pos] ^= true;
                adapter.d(pos);
                ((hb.p_2) adapter.items).e(pos, checked[pos]);
                break;
            }
            case 2: {
                ListState listState = (ListState) owner;
                int s1 = listState.selected;
                int s2 = position;
                listState.selected = s2;
                // The old selection is saved before being overwritten so both the previous and the
                // new row are passed to d().
                listState.d(s1);
                listState.d(listState.selected);
                SelectionDispatcher actionDispatcher = (SelectionDispatcher) listState.dispatcher;
                actionDispatcher.invoke(s2, Boolean.TRUE);
                break;
            }
            case 3: {
                GroupAdapter groupAdapter = (GroupAdapter) owner;
                int oldSelected = groupAdapter.selected;
                int newSelected = position;
                groupAdapter.selected = newSelected;
                // Reading the old selection first lets both the previous and the newly selected
                // rows go through d().
                groupAdapter.d(oldSelected);
                groupAdapter.d(groupAdapter.selected);
                groupAdapter.listener.e(newSelected, Boolean.TRUE);
                break;
            }
            case 4: {
                ChannelAdapter adapter2 = (ChannelAdapter) owner;
                ItemSelectCallback dispatchLambda2 = (ItemSelectCallback) adapter2.data;
                List channels = (List) adapter2.channels;
                int epgPos = position;
                dispatchLambda2.invoke((NameIndex) channels.get(epgPos), epgPos, Boolean.TRUE);
                break;
            }
            case 5: {
                SelectionSet selectionSet = (SelectionSet) owner;
                ArrayList positions = selectionSet.selected;
                int pos = position;
                // Integer.valueOf picks remove(Object), which drops the value; remove(int) would
                // drop by index instead.
                if (positions.contains(pos)) positions.remove(Integer.valueOf(pos));
                else positions.add(Integer.valueOf(pos));
                selectionSet.d(pos);
                break;
            }
            case 6: {
                ListState listState2 = (ListState) owner;
                int s1_2 = listState2.selected;
                int s2_2 = position;
                listState2.selected = s2_2;
                listState2.d(s1_2);
                listState2.d(listState2.selected);
                SelectionDispatcher actionDispatcher2 = (SelectionDispatcher) listState2.dispatcher;
                actionDispatcher2.invoke(s2_2, Boolean.TRUE);
                break;
            }
            default: {
                ChannelAdapter channelAdapter = (ChannelAdapter) owner;
                PlayerController controller = (PlayerController) channelAdapter.handler;
                int current = channelAdapter.current;
                int i = position;
                // A click on the current row skips applying the value again, but the popup closes
                // either way.
                if (i != current) {
                    PlayerController.applyValue(controller, ((float[]) channelAdapter.data)[i]);
                }

                controller.popup.dismiss();
                break;
            }
        }
    }
}
