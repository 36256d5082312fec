/*
 * Shows underlined privacy-policy and user-agreement links from the privacy_policy layout, and on
 * a tap asks Navigator.openPrivacy to open the matching page. Only the constructor that takes an
 * AttributeSet exists, as used when the view is inflated from a layout.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;

/**
 * Contain privacy text
 */
public class MyPrivacyView extends RelativeLayout implements View.OnClickListener{

    public MyPrivacyView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from( getContext() );
        View container = inflater.inflate( R.layout.privacy_policy, this );

        privacyPolicyText = container.findViewById( R.id.text_privacy_policy );
        userAgreementText = container.findViewById( R.id.text_user_agreement );

        userAgreementText.setOnClickListener( this );
        privacyPolicyText.setOnClickListener( this );

        // setPaintFlags replaces every paint flag with the underline flag alone, so anti-aliasing
        // has to be switched back on separately below.
        privacyPolicyText.setPaintFlags( Paint.UNDERLINE_TEXT_FLAG );
        userAgreementText.setPaintFlags( Paint.UNDERLINE_TEXT_FLAG );
        privacyPolicyText.getPaint().setAntiAlias( true );
        userAgreementText.getPaint().setAntiAlias( true );
    }

    @Override
    public void onClick(View v) {
        // true opens the privacy policy and false the user agreement.
        if (v.getId() == R.id.text_privacy_policy) {
            Navigator.openPrivacy( getContext(), true );
        } else if (v.getId() == R.id.text_user_agreement) {
            Navigator.openPrivacy( getContext(), false );
        }
    }
    
    /**
     * Both are assigned in initViews during construction, and onClick is only reached through
     * listeners set on them.
     */
    TextView privacyPolicyText;
    TextView userAgreementText;
}
