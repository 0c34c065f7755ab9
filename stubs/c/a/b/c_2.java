// Stand-in for the rating-dialog library (known only by its obfuscated name c.a.b): the listener
// that hears how the dialog was left. It is Parcelable, as it travels in the dialog's arguments.
package c.a.b;

import android.os.Parcelable;

public interface c_2 extends Parcelable {

    enum a_2 {
        RATED, DISMISSED_WITH_CROSS
    }

    void a(a_2 action, float rating);
}
