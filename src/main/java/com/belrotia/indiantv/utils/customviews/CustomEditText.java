/*
 * Extends the AppCompat edit text so that a font key given in layout XML picks a bundled font from
 * the assets fonts folder. The inflation constructors read the key from the CustomTextView
 * styleable and pass it to the public setCustomFont. That method maps the key to a font file and
 * applies it, and callers can also call it later with a key of their own.
 */
package com.belrotia.indiantv.utils.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.belrotia.indiantv.R;

public class CustomEditText extends AppCompatEditText {

    /**
     * Built from code with no attributes, so no font key is read and the platform typeface stays
     * until setCustomFont is called.
     */
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    /**
     * Reads index 0 of the styleable, which is null when the layout gives no font key. The
     * TypedArray is recycled only after the string has been read, because a recycled array can no
     * longer be read.
     */
    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String customFont = ta.getString(0);
        setCustomFont(context, customFont);
        ta.recycle();
    }

    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = getTypeface();
        // Unknown or missing font keys leave the default typeface
        if (asset != null) {
            // Matching is exact and case-sensitive: "montserrat_bold" loads Montserrat-Bold.ttf,
            // while "Montserrat_Bold" matches no case.
            switch (asset) {
                case "gotham_bold":
                    tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Gotham-Bold.ttf");
                    break;
                case "gotham_medium":
                    tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Gotham-Medium.ttf");
                    break;
                case "gotham_book":
                    tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Gotham-Book.ttf");
                    break;
                case "montserrat_medium":
                    tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Montserrat-Medium.ttf");
                    break;
                case "montserrat_semibold":
                    tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Montserrat-SemiBold.ttf");
                    break;
                case "montserrat_regular":
                    tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Montserrat-Regular.ttf");
                    break;
                case "montserrat_bold":
                    tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Montserrat-Bold.ttf");
                    break;
                case "montserrat_light":
                    tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Montserrat-Light.ttf");
                    break;
                case "graduate_regular":
                    tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Graduate-Regular.ttf");
                    break;
            }
        }
        // An unmatched key sets the current typeface again, keeping any style from the layout.
        setTypeface(tf);
        // Returns true whether or not the key matched, so a caller cannot use the result to learn
        // that a font was loaded.
        return true;
    }
}
