/*
 * ImageView subclass that only forwards the XML-inflation constructor and adds no behaviour of its
 * own.
 */
package evnotra.view.widget.dyn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynResImageView extends ImageView {

    public DynResImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
