// Stand-in for Realm's android-adapters (io.realm.RealmRecyclerViewAdapter): in-memory Realm, for the process.
package io.realm;

import androidx.recyclerview.widget.RecyclerView;

/** With autoUpdate, any change of the data redraws the whole list. */
public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {
    private final boolean hasAutoUpdates;
    private final RealmChangeListener<RealmResults<T>> listener = results -> notifyDataSetChanged();
    private OrderedRealmCollection<T> adapterData;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        // Stores any collection, null included; the library instead throws IllegalStateException
        // for an unmanaged one.
        this.adapterData = data;
        this.hasAutoUpdates = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (hasAutoUpdates) listen(adapterData, true);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (hasAutoUpdates) listen(adapterData, false);
    }

    @Override
    public int getItemCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    public T getItem(int index) {
        return adapterData != null && index >= 0 && index < adapterData.size() ? adapterData.get(index) : null;
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        if (hasAutoUpdates) {
            listen(adapterData, false);
            listen(data, true);
        }
        adapterData = data;
        notifyDataSetChanged();
    }

    private void listen(OrderedRealmCollection<T> data, boolean on) {
        // Anything other than RealmResults is skipped silently, whereas the library also listens
        // to a RealmList and throws IllegalArgumentException for other collections.
        if (!(data instanceof RealmResults)) return;
        if (on) ((RealmResults<T>) data).addChangeListener(listener);
        else ((RealmResults<T>) data).removeChangeListener(listener);
    }
}
