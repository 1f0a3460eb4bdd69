/*
 * A dialog pinned to the bottom edge of the screen, as wide as the screen and as tall as its
 * content, styled by ActionSheetDialogStyle.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** A dialog across the bottom of the screen holding the given content. */
public class ButtomDialog extends Dialog {

    public ButtomDialog(Context context, View content) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(content);
        // The window is set up after setContentView, so the content view passed in is what gets
        // the full width and the bottom gravity.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
