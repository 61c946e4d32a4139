/*
 * Button that can take its background from an XML drawable resource at runtime.
 */
package evnotra.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import evnotra.common.Logger;

public class ButtonPlus extends Button {

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // background from a state-list drawable in res/xml
    public void setDynSelector(int xmlRes) {
        // If the resource is missing or cannot be parsed, the error is logged and the button keeps
        // its current background.
        try {
            setBackground(Drawable.createFromXml(getResources(), getResources().getXml(xmlRes)));
        } catch (Exception e) {
            Logger.error("ButtonPlus", "cannot read selector " + xmlRes, e);
        }
    }
}
