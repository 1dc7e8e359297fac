// Stand-in for the licence dialog library t9 (unknown library, not served here): the dialog
// builder. l sets the title, h the colour behind the notice (its text keeps the theme's colour), i
// the notice, j the button and its listener; n shows the dialog with the notice's name, link and
// licence text.
package t9;

import android.content.Context;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class e_2 {
    private final AlertDialog.Builder builder;
    private final TextView textView;

    public e_2(Context context, int themeResId) {
        builder = new AlertDialog.Builder(context, themeResId);
        textView = new TextView(context);
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, 0);
    }

    public e_2 l(int titleResId) {
        builder.setTitle(titleResId);
        return this;
    }

    public e_2 h(int color) {
        textView.setBackgroundColor(color);
        return this;
    }

    public e_2 i(a_2 notice) {
        textView.setText(notice.name + "\n" + notice.url + "\n\n" + notice.licence);
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        return this;
    }

    public e_2 j(int textResId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textResId, listener);
        return this;
    }

    public AlertDialog n() {
        ScrollView scrollView = new ScrollView(textView.getContext());
        scrollView.addView(textView);
        builder.setView(scrollView);
        return builder.show();
    }
}
