/*
 * Settings row with a share button under its title. Both constructors install the shareframe
 * widget layout, and the attribute constructor also takes two strings from the HyperLinkPreference
 * styleable. onBindView stacks the row vertically, widens the widget frame and gives the button a
 * ShareLinkClickListener that holds this preference.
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

public class ShareLinkPreference extends Preference {

    private String shareTitle, shareText;

    public ShareLinkPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.shareframe);

    }

    public ShareLinkPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public ShareLinkPreference(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);

        TypedArray common;
        // Index 0 is stored as the title and index 1 as the button label; a missing attribute
        // leaves null. The array is recycled as soon as both are read.
        common = context.obtainStyledAttributes(attrs,
                R.styleable.HyperLinkPreference, defStyle, 0);
        shareTitle = common.getString(0);

        shareText = common.getString(1);
        common.recycle();


        setWidgetLayoutResource(R.layout.shareframe);

    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);


        // Stacking the row vertically places the widget frame below the title, and the full width
        // set below lets the share button fill the row.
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

        Button vShare = (Button) view.findViewById(R.id.ShareButton);

        // The button text is replaced only when a text attribute was given.
        if (shareText != null) {

            vShare.setText(shareText);
        }
        vShare.setOnClickListener(new ShareLinkClickListener(this));




    }

    /**
     * Opens persistString to the row's click listener; the settings screen acts on the change.
     */
    @Override
    protected boolean persistString(String value) {
        return super.persistString(value);
    }

}
