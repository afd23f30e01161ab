/*
 * Builds the subscription terms line for R.id.tv_terms by joining three string resources into one
 * SpannableStringBuilder. The second and third parts each get a leading space so the three
 * sentences run on one line.
 */
package com.pellelix.blufff.Activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pellelix.blufff.R;

public class SubscriptionActivity extends AppCompatActivity {
    TextView termsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        initViews();
    }

    private void initViews(){
        termsView=(TextView)findViewById(R.id.tv_terms);
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The first part is appended as it is, with no leading space.
        SpannableString str1= new SpannableString(getResources().getString(R.string.subscription_text_2));
        builder.append(str1);
        SpannableString str= new SpannableString(" "+getResources().getString(R.string.subscription_text_3));
        builder.append(str);
        str.setSpan(new ClickableSpan() {
            public void onClick(View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.white));
            }
        }, 0, str.length(), 0);

        SpannableString str2= new SpannableString(" "+getResources().getString(R.string.subscription_text_4));
        builder.append(str2);

        // BufferType.SPANNABLE makes the TextView keep the text as a Spannable instead of plain
        // text.
        termsView.setText(builder, TextView.BufferType.SPANNABLE);
    }
}
