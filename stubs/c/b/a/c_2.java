// Stand-in for the colour-picker library (known only by its obfuscated name c.b.a): the picker
// view. It offers its density of colours around the hue circle, one swatch each; tapping one
// chooses it and reports it.
package c.b.a;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class c_2 extends LinearLayout {

    public enum c_3 {
        FLOWER
    }

    c_3 wheelType;
    int density;
    int chosenColour;
    e listener;
    Integer[] colours = new Integer[0];

    c_2(Context context) {
        super(context);
    }

    void offerColours() {
        colours = new Integer[density];
        for (int i = 0; i < density; i++) {
            final int colour = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            colours[i] = colour;
            View swatch = new View(getContext());
            swatch.setBackgroundColor(colour);
            swatch.setOnClickListener(view -> {
                chosenColour = colour;
                if (listener != null) {
                    listener.a(colour);
                }
            });
            addView(swatch, new LayoutParams(0, (int) (48 * getResources().getDisplayMetrics().density), 1));
        }
    }
}
