/*
 * Settings row with a link button under its title. Both constructors install the linkframe widget
 * layout, and the attribute constructor also reads two strings from the HyperLinkPreference
 * styleable. onBindView stacks the row vertically, stretches the widget frame and hooks the button
 * to a HyperLinkClickListener that holds this preference.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class HyperLinkPreference extends Preference {

    private String linkTitle, linkText;

    public HyperLinkPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.linkframe);

    }

    public HyperLinkPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public HyperLinkPreference(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);

        TypedArray common;
        // Index 0 is kept as the title and index 1 as the button text; either is null when its
        // attribute is absent. Recycling right after the reads hands the array back to the
        // framework.
        common = context.obtainStyledAttributes(attrs,
                R.styleable.HyperLinkPreference, defStyle, 0);
        linkTitle = common.getString(0);

        linkText = common.getString(1);
        common.recycle();


        setWidgetLayoutResource(R.layout.linkframe);

    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);


        // Vertical orientation puts the widget frame below the title, and the full width set below
        // lets the button span the row.
        if ( view instanceof LinearLayout)
        {
            LinearLayout gp=(LinearLayout)view;
            gp.setOrientation(LinearLayout.VERTICAL);
        }

        View widgetFrameView = view
                .findViewById(android.R.id.widget_frame);

        if (widgetFrameView != null) {
            widgetFrameView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        Button vLink = (Button) view.findViewById(R.id.linkButton);

        // The button text is replaced only when a text attribute was given.
        if (linkText != null) {

            vLink.setText(linkText);
        }
        vLink.setOnClickListener(new HyperLinkClickListener(this));




    }

    /**
     * Opens persistString to the row's click listener; the settings screen acts on the change.
     */
    @Override
    protected boolean persistString(String value) {
        return super.persistString(value);
    }

}
