/*
 * Both constructors route through the two-argument one, which reapplies the current typeface with
 * the bold style. Views built in code and views inflated from XML both draw bold, and a family set
 * in XML is kept.
 */
package gigo.rider.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that always draws bold.
 */
public class MyBoldTextView extends AppCompatTextView {

    public MyBoldTextView(Context context) {
        this(context, null);
    }

    public MyBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
