/*
 * Lets the user pick a subtitle text or background color from a five-column grid, with a preview
 * of the current colors and size. onCreateView loads both palettes, finds the current color's
 * index and hands the chosen palette to a ChoiceAdapter. OK, handled by ColorPickClickListener
 * mode 0, later reads selectedIndex and the palettes to write the result into the settings screen
 * held by target. The caller sets context, target, isTextColor, textColor, backgroundColor and
 * textSize before the view is built.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import adapters.ChoiceAdapter;
import com.eldevan.online.R;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.ChannelFlagUpdate;
import com.eldevan.online.base.view.LiveVerticalGridView;
import com.eldevan.online.models.WordModels;

public class SubtitleColorFragment extends DialogFragment
{



    public WordModels strings = new WordModels();

    public ChoiceAdapter adapter;



    /**
     * Preview text size, applied in points.
     */
    public int textSize;

    /**
     * selectedIndex is recomputed in onCreateView from the current color and read by the OK
     * button.
     */
    public int selectedIndex = 0, pendingIndex = 0;



    /**
     * ColorPickClickListener casts target.name to the settings fragment and uses target.flag to
     * pick text or background as the destination.
     */
    public ChannelFlagUpdate target;

    public String[] subtitleColors;

    public String[]  backgroundColors ;

    public TextView preview,headerText;

    public Button okButton,cancelButton;

    /**
     * Picks the palette, the header text and which current color is looked up.
     */
    public boolean isTextColor = true;

    /**
     * Both are parsed for the preview whatever isTextColor is, so both must hold color strings.
     */
    public String textColor,backgroundColor;

    public LiveVerticalGridView  colorGrid;

   public Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_color, container, false);

        strings = ApiHelper.getWordModels(context);

        headerText = view.findViewById(R.id.txt_header);
        preview = view.findViewById(R.id.txt_subtitle);
        colorGrid = view.findViewById(R.id.recycler_colors);
         okButton = view.findViewById(R.id.btn_ok);






        okButton.  setOnClickListener(new ColorPickClickListener(this, 0));

         cancelButton = view.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new ColorPickClickListener(this, 1));

        okButton.setText(strings.getOk());
        cancelButton.setText(strings.getCancel());
        // TV devices get the focus-aware grid set to 5 columns without wraparound; other devices
        // use a 5-column GridLayoutManager on the same view.
        if (ApiHelper.isTvDevice(context)) {
            colorGrid.setNumColumns(5);

            colorGrid.setLoop(false);

            colorGrid.setPreserveFocusAfterLayout(true);
        } else {
            colorGrid.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        }


        if (isTextColor) {
            headerText.setText(strings.getSubtitel_color());

        } else {
            headerText.setText(strings.getSubtitel_background());
        }

       subtitleColors = getResources().getStringArray(R.array.subtitle_colors);
       backgroundColors = getResources().getStringArray(R.array.subtitle_background_colors);



        // falls back to the first entry when the current color is not in the list
        int index = 0;
        // Matching ignores letter case, and the first equal entry wins.
        if (isTextColor) {
            for(int i = 0; i < subtitleColors.length; i++) {
                if (textColor.equalsIgnoreCase(subtitleColors[i])) {
                    index = i;
                    break;
                }
            }
            selectedIndex = index;

        } else {
            for(int i = 0; i < backgroundColors.length; i++) {
                if (backgroundColor.equalsIgnoreCase(backgroundColors[i])) {
                    index = i;
                    break;
                }
            }
            selectedIndex = index;

        }

        preview.setBackgroundColor(Color.parseColor(backgroundColor));

        preview.setTextColor(Color.parseColor(textColor));
        preview.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);



        // The adapter shows the same palette the index was searched in, so selectedIndex points
        // into it.
        String[] colors = isTextColor ? subtitleColors : backgroundColors;
        ActionDispatcher handler = new ActionDispatcher(8, this);
         adapter = new ChoiceAdapter(1);
         adapter.colors = colors;
         adapter.selected = selectedIndex;
         adapter.listener = handler;


        colorGrid.setAdapter(adapter);



        requireDialog().setOnKeyListener(new KeyHandler(this,11));



        return view;
    }




}
