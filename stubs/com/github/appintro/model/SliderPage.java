/* Stand-in for AppIntro 6's SliderPage (library not served): what one slide shows. */
package com.github.appintro.model;

public class SliderPage {

    public CharSequence title;
    public CharSequence description;
    public int imageDrawable;
    public int backgroundColor;
    public int titleColor;
    public int descriptionColor;

    public void setTitle(CharSequence title) { this.title = title; }
    public void setDescription(CharSequence description) { this.description = description; }
    public void setImageDrawable(int imageDrawable) { this.imageDrawable = imageDrawable; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }
    public void setDescriptionColor(int descriptionColor) { this.descriptionColor = descriptionColor; }
}
