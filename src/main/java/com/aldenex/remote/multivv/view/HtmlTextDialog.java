/*
 * Shows a dialog whose message is fixed HTML built from two string resources, where the second
 * part becomes a tappable link that opens the log report through Navigator. Html.fromHtml hands
 * the custom mxgsa tag to MarkTagHandler, which marks the tag's text range with a LinkSpan, and
 * LinkMovementMethod routes taps to that span. The title and the two button labels come from
 * setContent and are applied in setupContent, which hides each view whose text is empty.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;

import org.xml.sax.XMLReader;

public class HtmlTextDialog extends MarginCenterDialog {
    /**
     * These default to empty, so without a setContent call the title and both buttons are hidden.
     */
    private String title = "";
    private String message = "";
    private String negativeText = "";
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private ImageView closeIcon;
    private Button positiveButton;
    private Button negativeButton;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Starts as the email icon; setContent sets it to -1, which hides the icon view.
     */
    private int iconRes = R.drawable.icon_email;

    public HtmlTextDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_icon_buttons_dialog;
    }

    @Override
    public void setupContent(View view) {
        titleView = view.findViewById(R.id.title);
        messageView = view.findViewById(R.id.message);
        iconView = view.findViewById(R.id.icon);
        closeIcon = view.findViewById(R.id.close_icon);
        // the text inside the custom <mxgsa> tag becomes a clickable link
        String html = "<font size=\"14\" color=\"#ffffff\">" +
                getContext().getResources().getString(R.string.setup_internet_contact_support) + "</font> " +
                "<b><font size=\"14\" color=\"#AE9DF6\"><mxgsa>" + getContext().getResources().getString(R.string.contact_support) + "</mxgsa></font></b>";
        // The tag handler receives the tags that Html does not handle itself, so mxgsa reaches
        // MarkTagHandler along with the output built so far.
        Spanned spanned = Html.fromHtml(html, null, new MarkTagHandler(getContext()));
        messageView.setText(spanned);
        // Without LinkMovementMethod the ClickableSpan would still be drawn, but taps on it would
        // not reach LinkSpan.onClick.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        positiveButton = view.findViewById(R.id.positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces dismissal, so it has to dismiss the dialog itself if
                // needed.
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        negativeButton = view.findViewById(R.id.negative);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        // setPaintFlags replaces all paint flags with the underline flag alone rather than adding
        // it to the existing flags.
        negativeButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
        // The message field supplies the positive button's label, not the message view, which
        // always shows the HTML built above.
        if (!TextUtils.isEmpty(message)) {
            positiveButton.setText(message);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    public HtmlTextDialog setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public HtmlTextDialog setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public HtmlTextDialog setContent(String title, String message, String negativeText) {
        this.title = title;
        this.message = message;
        // Setting -1 here means any dialog configured through setContent shows no icon.
        iconRes = -1;
        this.negativeText = negativeText;
        return this;
    }


    public class MarkTagHandler implements Html.TagHandler {
        private int startIndex = 0;
        private int stopIndex = 0;

        public MarkTagHandler(Context context) {
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // The tag name is lowercased first, so MXGSA and mxgsa match alike.
            if (tag.toLowerCase().equals("mxgsa")) {
                if (opening) {
                    // The opening tag records where the link text starts and the closing tag takes
                    // the current end; with 40 characters before the tag and a 15-character link,
                    // the span covers 40 to 55.
                    startIndex = output.length();
                } else {
                    stopIndex = output.length();
                    output.setSpan(new LinkSpan(getContext()), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    public class LinkSpan extends ClickableSpan {
        private Context context;

        public LinkSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            Navigator.openLogReport(context);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Sets the link colour and forces an underline, overriding the default link styling
            // applied by super.
            ds.setColor(context.getResources().getColor(R.color.color_6d67));
            ds.setUnderlineText(true);
        }
    }
}
