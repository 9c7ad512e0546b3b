package app.settings;

import io.realm.Realm;

/**
 * End of the favourite-order write started by CategorySortFragment's OK: on success the listener
 * is told of the new order; either way the dialog closes.
 */
public final class TransactionCallback implements Realm.Transaction.OnSuccess, Realm.Transaction.OnError {
    public final CategorySortFragment dialog;

    public TransactionCallback(CategorySortFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        dialog.listener.requestRefresh();
        dialog.dismiss();
    }

    @Override
    public void onError(Throwable error) {
        dialog.dismiss();
    }
}
