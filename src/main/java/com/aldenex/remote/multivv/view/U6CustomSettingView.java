/*
 * Renders a settings row from the u6_custom_setting_view layout: an icon, a title, an optional
 * value label, a direction-aware arrow and an optional divider. All of these are set from XML
 * attributes, which are read before the layout is inflated. After construction only the value
 * label's visibility and text can be changed.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.util.LocaleUtils;
import com.aldenex.remote.multivv.R;

public class U6CustomSettingView extends RelativeLayout {

    private View divider;
    private ImageView iconImage;
    private TextView titleText;
    private TextView valueText;
    private ImageView arrowImage;
    private int iconRes;
    private String title;
    private int valueBackgroundRes;
    private boolean showValue = true;
    private boolean showDivider = true;

    public U6CustomSettingView(Context context) {
        super(context);
        // With no attributes the title is null and the icon and background ids stay 0, while the
        // value label and the divider stay visible.
        readAttributes(null);
        initViews();
    }

    public U6CustomSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.U6CustomSettingView);
            // Indices: 0 icon, 3 title, 4 value background, 2 value visibility and 1 divider
            // visibility; a missing resource falls back to the transparent image.
            iconRes = ta.getResourceId(0, R.mipmap.transparent);
            title = ta.getString(3);
            valueBackgroundRes = ta.getResourceId(4, R.mipmap.transparent);
            // From XML the value label is hidden by default, while the code-only constructor keeps
            // the field's true, so the two constructors differ when the attribute is absent.
            showValue = ta.getBoolean(2, false);
            showDivider = ta.getBoolean(1, true);
            ta.recycle();
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View container = inflater.inflate(R.layout.u6_custom_setting_view, this);

        divider = container.findViewById(R.id.divider_custom);
        iconImage = container.findViewById(R.id.image_custom);
        titleText = container.findViewById(R.id.text_title_custom);
        valueText = container.findViewById(R.id.text_value_custom);
        arrowImage = container.findViewById(R.id.image_arrow_custom);

        iconImage.setImageResource(iconRes);
        titleText.setText(title);
        valueText.setBackgroundResource(valueBackgroundRes);
        valueText.setVisibility(showValue ? VISIBLE : View.GONE);
        // The arrow points left in right-to-left locales and right otherwise, following reading
        // direction.
        arrowImage.setImageResource(LocaleUtils.isRightToLeft() ? R.mipmap.ic_arrow_left : R.mipmap.ic_arrow_right);
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    public void setValueVisible(boolean visible) {
        if (valueText != null) {
            valueText.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setTextNum(String text) {
        if (valueText != null) {
            // Only the label text changes; whether it is visible is controlled separately by
            // setValueVisible or the attribute.
            valueText.setText(text);
        }
    }
}
