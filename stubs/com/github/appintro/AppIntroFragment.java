/* Stand-in for AppIntro 6's AppIntroFragment (library not served): one slide, image, title and text. */
package com.github.appintro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.appintro.model.SliderPage;

public class AppIntroFragment extends Fragment {

    public static AppIntroFragment newInstance(SliderPage page) {
        Bundle args = new Bundle();
        args.putCharSequence("title", page.title);
        args.putCharSequence("description", page.description);
        args.putInt("image", page.imageDrawable);
        args.putInt("background", page.backgroundColor);
        args.putInt("titleColor", page.titleColor);
        args.putInt("descriptionColor", page.descriptionColor);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout slide = new LinearLayout(getContext());
        slide.setOrientation(LinearLayout.VERTICAL);
        slide.setGravity(Gravity.CENTER);
        slide.setBackgroundColor(args.getInt("background"));
        ImageView image = new ImageView(getContext());
        image.setImageResource(args.getInt("image"));
        slide.addView(image);
        slide.addView(text(args.getCharSequence("title"), args.getInt("titleColor"), 24));
        slide.addView(text(args.getCharSequence("description"), args.getInt("descriptionColor"), 16));
        return slide;
    }

    TextView text(CharSequence value, int color, int size) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 16, 32, 16);
        return view;
    }
}
