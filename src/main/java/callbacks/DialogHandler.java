package callbacks;

/**
 * The account dialog's handler: MainActivity gives AccountFragment one when it opens the dialog.
 * The dialog's own clicks (AccountClickListener) close it without calling back, so it carries no
 * member.
 */
public final class DialogHandler {
}
