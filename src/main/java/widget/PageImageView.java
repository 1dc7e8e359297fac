/*
 * Behaves exactly as AppCompatImageView. Both constructors only forward, and the AttributeSet one
 * lets layouts inflate it.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of one page in ImageviewActivity's pager.
 */
public class PageImageView extends AppCompatImageView {

    public PageImageView(Context context) {
        super(context);
    }

    public PageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
