// Stand-in for the rating-dialog library (known only by its obfuscated name c.a.b): a dialog with
// the app's icon, its name and a RatingBar. Rating reports the stars and opens the app's store
// page; the cross reports DISMISSED_WITH_CROSS. f is its builder.
package c.a.b;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class d extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final c_2 listener = args.getParcelable("listener");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(args.getInt("background"));

        if (args.getBoolean("cross")) {
            Button cross = new Button(getActivity());
            cross.setText("X");
            cross.setBackgroundColor(args.getInt("crossBackground"));
            cross.setTextColor(args.getInt("crossText"));
            cross.setOnClickListener(view -> {
                listener.a(c_2.a_2.DISMISSED_WITH_CROSS, 0);
                dismiss();
            });
            layout.addView(cross);
        }
        ImageView icon = new ImageView(getActivity());
        icon.setImageResource(args.getInt("icon"));
        layout.addView(icon);
        TextView name = new TextView(getActivity());
        name.setText(args.getString("appName"));
        name.setTextColor(args.getInt("text"));
        layout.addView(name);
        RatingBar stars = new RatingBar(getActivity());
        stars.setNumStars(5);
        stars.setProgressTintList(ColorStateList.valueOf(args.getInt("stars")));
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            listener.a(c_2.a_2.RATED, rating);
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + args.getString("packageName"))));
            dismiss();
        });
        layout.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(layout);
        return dialog;
    }

    public static class f {
        private final Bundle args = new Bundle();

        public f(String packageName, String appName) {
            args.putString("packageName", packageName);
            args.putString("appName", appName);
        }

        /** Background colour. */
        public f c(int colour) {
            args.putInt("background", colour);
            return this;
        }

        /** App name's colour. */
        public f a(int colour) {
            args.putInt("text", colour);
            return this;
        }

        /** Stars' colour. */
        public f b(int colour) {
            args.putInt("stars", colour);
            return this;
        }

        /** Icon. */
        public f f(int iconId) {
            args.putInt("icon", iconId);
            return this;
        }

        /** Whether the cross shows. */
        public f a(boolean cross) {
            args.putBoolean("cross", cross);
            return this;
        }

        /** Cross's background colour. */
        public f d(int colour) {
            args.putInt("crossBackground", colour);
            return this;
        }

        /** Cross's colour. */
        public f e(int colour) {
            args.putInt("crossText", colour);
            return this;
        }

        public f a(c_2 listener) {
            args.putParcelable("listener", listener);
            return this;
        }

        public DialogFragment a() {
            d dialog = new d();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
