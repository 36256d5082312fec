/*
 * Centered tip dialog with a title, an icon, an action button and a close icon. Title and icon
 * resource ids are stored by chained setters and applied in setupContent when they are nonzero.
 * The action button runs the listener if one is set and otherwise dismisses.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;

public class IconTextDialog extends MarginCenterDialog {

	private TextView confirmView;
	private TextView titleView;
	private ImageView closeView;

	private ImageView iconView;
	private int titleRes;
	private int iconRes;
	private View.OnClickListener confirmListener;

	public IconTextDialog(Context context) {
		super(context);

	}

	@Override
	public void setupContent(View v) {
		titleView = v.findViewById(R.id.title_tips);
		closeView = v.findViewById(R.id.close_view);
		confirmView = v.findViewById(R.id.action_button);
		iconView = v.findViewById(R.id.tips_icon);

		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirmView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A set listener replaces the dismiss, so the dialog stays open unless the
				// listener closes it.
				if (confirmListener != null) {
					confirmListener.onClick(v);
				} else {
					dismiss();
				}

			}
		});

		// The title is resolved to a string before it is set; with id 0 the layout's text stays.
		if (titleRes != 0) {
			titleView.setText(getContext().getResources().getString(titleRes));
		}

		if (iconRes != 0) {
			iconView.setImageResource(iconRes);
		}

	}

	public IconTextDialog setConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
		return this;
	}

	public IconTextDialog setIconResource(int iconRes) {
		this.iconRes = iconRes;
		return this;
	}

	public IconTextDialog setTitleText(int titleRes) {
		this.titleRes = titleRes;
		return this;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_titlecheck_dialog;
	}

}
