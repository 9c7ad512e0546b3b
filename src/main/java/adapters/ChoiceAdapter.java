/*
 * Draws either language rows or colour swatches with one chosen index, depending on the kind; the
 * caller fills items or colors, selected and listener through the public fields. Bind marks the
 * row at selected and gives each row a click listener and a focus listener that report its
 * position back.
 */
package adapters;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.models.LanguageModel;

import java.util.List;

import kotlin.jvm.functions.Function2;
import recycler.ItemAdapter;

/**
 * Single-choice list with two kinds: 0 the app languages (items, LanguageModel rows with a check),
 * 1 the subtitle colours (colors, "#RRGGBB" swatches; the chosen one is drawn activated). A click
 * moves the choice and tells the listener (position, TRUE); focus tells it (position, FALSE).
 */
public final class ChoiceAdapter extends ItemAdapter {

    public final int kind;
    public List items;
    public String[] colors;
    /**
     * Index into whichever list the kind uses; it starts at 0, so the first row is chosen until
     * set, and a value out of range marks no row.
     */
    public int selected;
    public Function2 listener;

    public ChoiceAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        if (kind == 0) {
            return items == null ? 0 : items.size();
        }
        // Any kind other than 0 counts colours.
        return colors == null ? 0 : colors.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (kind == 0) {
            CheckedHolder checkedHolder = (CheckedHolder) holder;
            LanguageModel language = (LanguageModel) items.get(pos);
            checkedHolder.checkedView.setText(language.getName());
            checkedHolder.checkedView.setChecked(pos == selected);
            checkedHolder.itemView.setOnClickListener(new ItemClickListener(this, pos, 2));
            checkedHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(this, checkedHolder, language, pos, 18));
            return;
        }
        ColorHolder colorHolder = (ColorHolder) holder;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // entry has to be a valid colour such as "#FF0000".
        colorHolder.colorView.setBackgroundColor(Color.parseColor(colors[pos]));
        colorHolder.itemView.setActivated(pos == selected);
        colorHolder.itemView.setOnClickListener(new ItemClickListener(this, pos, 6));
        colorHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(this, colorHolder, colors[pos], pos, 18));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (kind == 0) {
            return new CheckedHolder(utils.ViewUtils.inflateRow(parent, R.layout.item_group, parent, false));
        }
        return new ColorHolder(utils.ViewUtils.inflateRow(parent, R.layout.item_color, parent, false));
    }
}
