/*
 * Wraps text in a span whose click starts a VIEW intent for the privacy-policy URL, which is read
 * from string resources each time the link is clicked.
 */
package com.milerio.cleaner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.milerio.cleaner.R;

public class CommonUtils {
    /**
     * The text as a link that opens the privacy policy.
     */
    public static SpannableString getClickableSpan(Context context, String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url))));
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
