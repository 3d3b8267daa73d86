package com.vansuita.materialabout.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** Stand-in for MaterialAbout's AboutView (library not served): a scrolling column, the holder, of the profile's lines. */
public class AboutView extends FrameLayout {

    final LinearLayout holder;

    public AboutView(Context context) {
        super(context);
        holder = new LinearLayout(context);
        holder.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(holder);
        addView(scroll);
    }

    public LinearLayout getHolder() {
        return holder;
    }
}
