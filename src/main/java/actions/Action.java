package actions;

/**
 * Work left to do once a store query has delivered its results (RealmSuccessCallback runs it).
 */
public interface Action {
    Object run();
}
