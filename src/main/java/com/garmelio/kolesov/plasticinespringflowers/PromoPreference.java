/*
 * Settings row that shows a promo button below its title. Both constructors choose the widget
 * layout by substring tests on the preference key, checked in a fixed order with workspromo as the
 * fallback. The attribute constructor first reads two strings from the HyperLinkPreference
 * styleable, and the second replaces the button text when bound. onBindView stacks the row
 * vertically, widens the widget frame and attaches a PromoClickListener holding this preference.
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

public class PromoPreference extends Preference {

    private String promoTitle, promoText;

    public PromoPreference(Context context) {
        super(context);
        
        
        // With no key set on this path, String.valueOf turns the null key into the text "null",
        // which matches none of the tests, so the final else picks workspromo.
        if(String.valueOf(this.getKey()).contains("ChristmasBears_promoCB")){
        setWidgetLayoutResource(R.layout.workspromocb);
        }
        else
        if(String.valueOf(this.getKey()).contains("ChristmasBears_promoMP")){
        setWidgetLayoutResource(R.layout.workspromomp);
        }
        else
        if(String.valueOf(this.getKey()).contains("MillAndPoundSettings_promotony")){
        setWidgetLayoutResource(R.layout.workspromo);
        }
        else
        if(String.valueOf(this.getKey()).contains("Promo_PO")){
        setWidgetLayoutResource(R.layout.workspromo_po);
        }
        else
        if(String.valueOf(this.getKey()).contains("PromoPJ")){
        setWidgetLayoutResource(R.layout.workspromopj);
        }
        else
        if(String.valueOf(this.getKey()).contains("Promo_Farm")){
        setWidgetLayoutResource(R.layout.workspromo_pfarm);
        }
        else
        if(String.valueOf(this.getKey()).contains("Promo_PT")){
        setWidgetLayoutResource(R.layout.workspromo_pt);
        }
        else 
        setWidgetLayoutResource(R.layout.workspromo);

        
    }

    public PromoPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public PromoPreference(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);

        TypedArray common;
        // Reuses the HyperLinkPreference styleable: index 0 is stored as the title and index 1 as
        // the button text, null when absent, and the array is recycled right after.
        common = context.obtainStyledAttributes(attrs,
                R.styleable.HyperLinkPreference, defStyle, 0);
        promoTitle = common.getString(0);

        promoText = common.getString(1);
        common.recycle();

        
        
        // By now the superclass constructor has read the key from the XML attributes, so the key
        // decides the layout. The contains() tests run in this order and the first match wins. For
        // example, the key "Promo_PTX" fails the first six tests and gets workspromo_pt, while a
        // key containing both "PromoPJ" and "Promo_PT" gets workspromopj. A key that matches
        // nothing gets workspromo, the same layout as the MillAndPoundSettings_promotony case.
        if(String.valueOf(this.getKey()).contains("ChristmasBears_promoCB")){
                setWidgetLayoutResource(R.layout.workspromocb);
                }
                else
                if(String.valueOf(this.getKey()).contains("ChristmasBears_promoMP")){
                setWidgetLayoutResource(R.layout.workspromomp);
                }
                else
                if(String.valueOf(this.getKey()).contains("MillAndPoundSettings_promotony")){
                setWidgetLayoutResource(R.layout.workspromo);
                }
                else
                if(String.valueOf(this.getKey()).contains("Promo_PO")){
                setWidgetLayoutResource(R.layout.workspromo_po);
                }
                else
                if(String.valueOf(this.getKey()).contains("PromoPJ")){
                setWidgetLayoutResource(R.layout.workspromopj);
                }
                else
                if(String.valueOf(this.getKey()).contains("Promo_Farm")){
                setWidgetLayoutResource(R.layout.workspromo_pfarm);
                }
                else
                if(String.valueOf(this.getKey()).contains("Promo_PT")){
                setWidgetLayoutResource(R.layout.workspromo_pt);
                }
                else 
        setWidgetLayoutResource(R.layout.workspromo);

       
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);


        // Vertical orientation moves the widget frame below the title and summary, and the width
        // change below lets it span the row.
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

        // Every layout chosen in the constructors must contain a promoButton; otherwise vPromo is
        // null and the calls below throw.
        Button vPromo = (Button) view.findViewById(R.id.promoButton);

        // The button text is replaced only when a text attribute was given.
        if (promoText != null) {

            vPromo.setText(promoText);
        }
        vPromo.setOnClickListener(new PromoClickListener(this));




    }

    /**
     * Opens persistString to the row's click listener; the settings screen acts on the change.
     */
    @Override
    protected boolean persistString(String value) {
        return super.persistString(value);
    }

}
