package com.ixlatra.urduarabictranslator;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;


import java.lang.reflect.Field;

import androidx.core.widget.TextViewCompat;

public class CustomSearchView extends SearchView {

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get screen width
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The offset reserves room for whatever sits beside the search view, e.g. a 1080 px screen
        // with a 120 px offset gives a maximum width of 960 px.
        int offsetForIconAndSpacing = (int) getResources().getDimension(R.dimen.offset_search_box);

        // Calculate the available width for the search view
        int availableWidth = screenWidth - offsetForIconAndSpacing;
        setMaxWidth(availableWidth);

        // Get the IDs of the search view components
        int id_search_mag = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        int id_search_src_text = context.getResources().getIdentifier("android:id/search_src_text", null, null);
        int id_search_x_icon = context.getResources().getIdentifier("android:id/search_close_btn", null, null);
        int id_search_plate = context.getResources().getIdentifier("android:id/search_plate", null, null);
        int id_search_edit_frame = context.getResources().getIdentifier("android:id/search_edit_frame", null, null);
        int id_search_button = context.getResources().getIdentifier("android:id/search_button", null, null);

        // Find the views
        ImageView searchIcon = findViewById(id_search_mag);
        View searchPlate = findViewById(id_search_plate);
        LinearLayout editFrame = findViewById(id_search_edit_frame);
        ImageView searchCloseIcon = findViewById(id_search_x_icon);
        AutoCompleteTextView textView = findViewById(id_search_src_text);
        ImageView searchButton = findViewById(id_search_button);
        searchButton.setColorFilter(ContextCompat.getColor(context, R.color.search_icon));

        // Set layout parameters for close button
        LinearLayout.LayoutParams closeBtnParams = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.close_icon_width),
                (int) getResources().getDimension(R.dimen.search_icon_height)
        );
        // Its height matches the search icon height, so the close button lines up with the text
        // row.
        closeBtnParams.gravity = Gravity.CENTER_VERTICAL;
        searchCloseIcon.setLayoutParams(closeBtnParams);
        searchCloseIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.close));

        // Hide the default search icon
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        searchIcon.setImageDrawable(null);
        searchIcon.setLayoutParams(params);
        searchIcon.setVisibility(View.GONE);

        // Set the custom cursor drawable for the search view text
        try {
            // This is a private TextView field. If it is missing or cannot be set, the exception
            // is swallowed and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(textView, R.drawable.cursor_search);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ignored) {}

        textView.setPrivateImeOptions("disableEmoticonInput=true");
        // Suggestions drop down after the first typed character instead of the default two.
        textView.setThreshold(1);
        // This must run before the icon is sized below, because the icon size is read from the
        // text size this style sets.
        TextViewCompat.setTextAppearance(textView, R.style.SearchViewApperance);
        textView.setHintTextColor(ContextCompat.getColor(context, R.color.search_hint_color));

        textView.setIncludeFontPadding(false);
        textView.setEllipsize(TextUtils.TruncateAt.END); // Show an ellipsis for truncated text
        textView.setGravity(Gravity.CENTER_VERTICAL); // Vertically center the text

        // Get the search icon and set its color filter
        Drawable searchIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_search);
        if (searchIconDrawable != null) {
            int iconSize = (int) textView.getTextSize(); // Icon size equals text size
            // The bounds must be set before the ImageSpan is built, since the span draws the
            // drawable at these bounds. With 16 px text the icon is 16 x 16.
            searchIconDrawable.setBounds(0, 0, iconSize, iconSize);
            // MULTIPLY tints the icon with the hint colour so it matches the hint text.
            searchIconDrawable.setColorFilter(ContextCompat.getColor(context, R.color.search_hint_color), PorterDuff.Mode.MULTIPLY);
        }

        // Size the text field to fit beside the icons
        float density = getResources().getDisplayMetrics().density;
        // For example, density 3.0 gives 18 px.
        int padding = (int) (6 * density);

        // The text width is what remains after the padding, the icon and the close button, e.g.
        // 960 - 18 - 48 - 96 = 798 px.
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                availableWidth - padding - searchIconDrawable.getMinimumWidth() - (int) getResources().getDimension(R.dimen.close_icon_width),
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Build the hint; the first space is replaced by the icon, the second one separates it from the text
        SpannableStringBuilder spannable = new SpannableStringBuilder("  ");
        spannable.append(getResources().getString(R.string.search_hint_text));

        // Add the ImageSpan to the beginning of the hint text
        ImageSpan imageSpan = new ImageSpan(searchIconDrawable);
        // The span covers only character 0. EXCLUSIVE_EXCLUSIVE keeps it from growing over text
        // inserted at either edge.
        spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set the spannable as the hint
        textView.setHint(spannable);

        // Make the edit frame and search plate fill the parent
        editFrame.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        searchPlate.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        searchPlate.setBackground(ContextCompat.getDrawable(context, R.drawable.searchview_custom));
    }
}
