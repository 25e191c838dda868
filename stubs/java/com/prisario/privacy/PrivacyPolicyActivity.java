package com.prisario.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for the maker's privacy-policy library (not available): a screen with the policy's
 * title and the address of the policy page in the user's language (the page itself is on the
 * maker's server and is not loaded).
 */
public class PrivacyPolicyActivity extends Activity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void open(Activity activity, PrivacyPolicyBuilder builder) {
        boolean chinese = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.putExtra(EXTRA_TITLE, builder.title);
        intent.putExtra(EXTRA_URL, chinese && builder.chineseUrl != null ? builder.chineseUrl : builder.englishUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        TextView text = new TextView(this);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setText(getIntent().getStringExtra(EXTRA_TITLE) + "\n\n" + getIntent().getStringExtra(EXTRA_URL));
        setContentView(text);
    }
}
