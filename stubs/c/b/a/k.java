// Stand-in for the colour-picker library (known only by its obfuscated name c.b.a): b_2 builds
// the picker's dialog; a_2 hears its positive button with the chosen colour.
package c.b.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class k {

    public interface a_2 {
        void a(DialogInterface dialog, int colour, Integer[] allColors);
    }

    public static class b_2 {
        private final AlertDialog.Builder builder;
        private final c_2 picker;

        private b_2(Context context) {
            builder = new AlertDialog.Builder(context);
            picker = new c_2(context);
            builder.setView(picker);
        }

        public static b_2 a(Context context) {
            return new b_2(context);
        }

        public b_2 a(String title) {
            builder.setTitle(title);
            return this;
        }

        /** The initial colour. */
        public b_2 b(int colour) {
            picker.chosenColour = colour;
            return this;
        }

        public b_2 a(c_2.c_3 wheelType) {
            picker.wheelType = wheelType;
            return this;
        }

        /** How many colours the picker offers. */
        public b_2 a(int density) {
            picker.density = density;
            return this;
        }

        public b_2 a(e listener) {
            picker.listener = listener;
            return this;
        }

        public b_2 a(String text, final a_2 listener) {
            builder.setPositiveButton(text,
                    (dialog, which) -> listener.a(dialog, picker.chosenColour, picker.colours));
            return this;
        }

        public b_2 a(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog a() {
            picker.offerColours();
            return builder.create();
        }
    }
}
