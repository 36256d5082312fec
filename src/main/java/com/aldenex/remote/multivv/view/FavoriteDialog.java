/*
 * Shows one FavoriteBean in a dialog with two actions: play it on the bound TV or toggle its
 * favorite state. setFavorite must supply the bean before setupContent runs, because setupContent
 * fills the title and, for a logged-in user, sends a status query. One shared DataCallback updates
 * isFavorited and folderId as server answers arrive. Play builds a MoviePushBean and sends it over
 * MQTT, or asks the user to connect a device first. A favorited title is removed by deleteFav,
 * then dropped from its folder file through modifyDir; a title that is not favorited goes to the
 * folder picker.
 */
package com.aldenex.remote.multivv.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.ixsavo.baselibrary.view.PaddedCenterDialog;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.bean.MoviePushBean;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.bean.fav.FolderBean;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.account.InfoDialog;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.report.ReportLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDialog extends PaddedCenterDialog implements View.OnClickListener {

	/**
	 * Passed back unchanged in every onFavoriteChanged call; defaults to 0.
	 */
	public  int position = 0;
	private Context context;
	private ImageView closeView;

	private FrameLayout playContainer;
	private FrameLayout favoriteContainer;
	private TextView favoriteText;
	private TextView titleView;
	/**
	 * State shown on the favorite button; false when no customer id is stored, otherwise set from
	 * requestCallback results.
	 */
	boolean isFavorited;
	private FavoriteListener listener;
	/**
	 * Chooses the origin tag written into pushed URLs: "favorites" when true, "search" when false.
	 */
	boolean fromFavorites = false;

	private FavoriteBean favorite;
	/**
	 * When true, initFavoriteInfo skips the status query.
	 */
	private boolean stateQueried = false;

	/**
	 * Receives the favorite state together with the bean and position this dialog holds, after a
	 * removal, a failure or a folder update ends.
	 */
	public interface FavoriteListener {
		void onFavoriteChanged(boolean isChecked, FavoriteBean favorite, int position);
	}

	public FavoriteDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Parsed folder list, rebuilt from the file on each removeFavoriteFromFolder run.
	 */
	private List<FolderBean> folders;
	/**
	 * Id of the folder holding this title, stored from a successful onNamedResult; while it is
	 * empty, toggleFavorite starts no removal.
	 */
	private String folderId = "";

	// Removes this title from the folder it is saved in and syncs the changed folder.
	private void removeFavoriteFromFolder() {
		// Runs on TaskExecutor because it reads and parses a file. Each exit path either calls
		// modifyDir, whose answer comes back through requestCallback, or closes both the loading
		// dialog and this dialog.
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				FileUtils.getInstance();
				String result = FileUtils.readFile(
						FileUtils.getFilesFilePath(AppInfo.getInstance().getActivityContext(),
								"ROLE_DIRS") + "/" + "ROLE_DIRS");

				// Starts from an empty list, so a missing or empty file takes the same early exit
				// as a file with no folders.
				folders = new ArrayList<FolderBean>();
				if (!TextUtils.isEmpty(result)) {
					folders = JsonUtils.fromJsonType(result, new TypeToken<List<FolderBean>>() {
					}.getType());
				}

				// No folders: report the current state and close, because there is nothing to
				// update.
				if (CollectionUtils.isListEmpty(folders)) {
					if (listener != null) {
						listener.onFavoriteChanged(isFavorited, favorite, position);
					}
					DialogUtils.dismissDialog();
					dismiss();
					return;
				}

				FolderBean currentDir = new FolderBean();
				int mPosition = -1;
				// Linear search for the folder whose id equals folderId; mPosition stays -1 when
				// none matches.
				for (int i = 0, len = folders.size(); i < len; i++) {
					if (folderId.equals(folders.get(i).getFolderId())) {
						currentDir = folders.get(i);
						mPosition = i;
						break;
					}
				}
				if (mPosition < 0) {
					if (listener != null) {
						listener.onFavoriteChanged(isFavorited, favorite, position);
					}
					DialogUtils.dismissDialog();
					dismiss();
					return;
				}

				List<String> covers = currentDir.getCovers();
				List<String> favs = currentDir.getFavorites();
				// Covers and favorites are parallel lists. If either is empty there is no index to
				// remove, so the folder list is queried again and the dialog closes.
				if (CollectionUtils.isListEmpty(favs) || CollectionUtils.isListEmpty(covers)) {
					if (listener != null) {
						listener.onFavoriteChanged(isFavorited, favorite, position);
					}
					FavoriteManager.getInstance().queryAllDir(getContext(), null);
					DialogUtils.dismissDialog();
					dismiss();
					return;
				}

				String deleteId = favorite.getDetailId();
				int deletePosition = -1;
				// Takes the first match, e.g. favs [a, b, c] with detail id b gives index 1.
				for (int i = 0; i < favs.size(); i++) {
					if (deleteId.equals(favs.get(i))) {
						deletePosition = i;
						break;
					}
				}
				if (deletePosition < 0) {
					DialogUtils.dismissDialog();
					dismiss();
					return;
				}

				// Removes the same index from both lists to keep them aligned: in the example favs
				// becomes [a, c] and covers loses its second entry. A list that ends up empty is
				// sent to modifyDir as null.
				if (favs.size() > deletePosition && covers.size() > deletePosition) {
					covers.remove(deletePosition);
					favs.remove(deletePosition);
					String roleId = SpUtils.getString2(getContext(), "account_role_id",
							"");

					FavoriteManager.getInstance().modifyDir(getContext(),
							roleId,
							CollectionUtils.isListEmpty(covers) ? null : covers,
							currentDir.getFolderId(),
							currentDir.getFolderName(),
							CollectionUtils.isListEmpty(favs) ? null : favs,
							requestCallback);
				} else {
					DialogUtils.dismissDialog();
					dismiss();
				}
			}
		});
	}

	/**
	 * Shows a loading dialog and asks FavoriteManager.deleteFav to drop this title, keyed by
	 * detail id, vendor id, play parameter and stored role id.
	 */
	private void addFavorite() {
		DialogUtils.showLoadingWithText(context, context.getString(R.string.loading));
		FavoriteManager.getInstance().deleteFav(getContext(),
				String.valueOf(favorite.getDetailId()),
				String.valueOf(favorite.getVenderId()),
				favorite.getVideoPlayParam(),
				SpUtils.getString2(getContext(), "account_role_id", ""),
				requestCallback);
	}


	/**
	 * One callback object is passed to querySingleFav, deleteFav and modifyDir, so each override
	 * works on the shared isFavorited, folderId and listener state.
	 */
	DataCallback requestCallback = new DataCallback() {

		@Override
		public void onDeleteComplete(boolean success, int rspCode) {
			super.onDeleteComplete(success, rspCode);
			// Hides loading, reports, refreshes the folder list and closes whatever success says.
			DialogUtils.dismissDialog();
			if (listener != null) {
				listener.onFavoriteChanged(isFavorited, favorite, position);
			}
			FavoriteManager.getInstance().queryAllDir(getContext(), null);
			dismiss();
		}

		@Override
		public void onSyncComplete(boolean success, int rspCode) {
			super.onSyncComplete(success, rspCode);
			// Ignored once the dialog is gone. Success means the title is no longer a favorite, so
			// isFavorited becomes false and the folder cleanup starts. Failure keeps it true,
			// hides loading and shows an error.
			if (isShowing()) {
				isFavorited = !success;
				updateFavoriteButton();
				if (!success) {
					DialogUtils.dismissDialog();
					SnackbarUtils.getInstance().showError(((Activity) context),
							context.getResources().getString(R.string.could_not_remove_favorite));
					if (listener != null) {
						listener.onFavoriteChanged(isFavorited, favorite, position);
					}
				} else {
					removeFavoriteFromFolder();
				}
			}
		}

		@Override
		public void onNamedResult(boolean success, int rspCode, String result) {
			super.onNamedResult(success, rspCode, result);
			// Success marks the title as favorited and keeps result as the folder id that a later
			// removal needs.
			if (isShowing()) {
				isFavorited = success;
				updateFavoriteButton();
				if (success) {
					folderId = result;
				}
			}
		}
	};

	private void initFavoriteInfo() {
		int customerId = SpUtils.getInt2(getContext(), "customer_id", -1);
		if (favorite != null) {
			titleView.setText(favorite.getTitle());
			Logger.logInfo("front ---==== "+ favorite.getFrontPic());
		}
		// A customer id of -1 means no stored login, so the title counts as not favorited and no
		// query is sent.
		if (customerId == -1) {
			isFavorited = false;
		} else if (!stateQueried) {
			queryFavoriteStatus();
		}

	}

	private void toggleFavorite() {
		// Checks in order: stored customer id, then role id, then the current favorite state.
		int uid = SpUtils.getInt2(getContext(), "customer_id", -1);
		if (uid == -1) {
			// No login: posts an event and does nothing else here.
			EventBus.getDefault().post(new BaseStringMsg(1053));
		} else {
			String role = SpUtils.getString2(getContext(), "account_role_id", "");
			if (TextUtils.isEmpty(role)) {
				if (isFavorited) {
					SnackbarUtils.getInstance().showError(((Activity) context),
							context.getResources().getString(R.string.could_not_remove_favorite));
				} else {
					SnackbarUtils.getInstance().showError(((Activity) context),
							context.getResources().getString(R.string.could_not_add_favorite_short));
				}
				// Missing role id: the error text matches the action the user tried, then an event
				// is posted.
				EventBus.getDefault().post(new BaseIntMsg(3003));
			} else {
				Logger.logInfo("isFav=== "+isFavorited);
				if (isFavorited) {
					// Removal needs both the bean and a known folder id; without them the tap has
					// no effect.
					if (favorite != null && !TextUtils.isEmpty(folderId)) {
						addFavorite();
					}
				} else {
					//add favorites  to folder
					String json = new Gson().toJson(favorite);
					// Adding goes through the folder picker, which receives the whole bean as
					// JSON; this dialog closes at once.
					Navigator.openFavoriteDir(context, json);
					dismiss();
				}
			}
		}
	}

	private void queryFavoriteStatus() {
		if (favorite != null) {
			// Sends nothing when no bean is set; the answer comes back through requestCallback.
			FavoriteManager.getInstance().querySingleFav(getContext(), String.valueOf(favorite.getDetailId()),
					SpUtils.getString2(getContext(), "account_role_id", ""), requestCallback);
		}
	}

	private void pushMovieToPlayer(FavoriteBean favorite) {
		// Copies ids and names from the bean. Vendor id is turned into a display name and an app
		// code through LocaleUtils.
		MoviePushBean bean = new MoviePushBean().setMediaId(String.valueOf(favorite.getDetailId()))
					  .setVideoName(favorite.getTitle())
						.setName(LocaleUtils.getNameForId(favorite.getVenderId()))
						.setAppId(LocaleUtils.getCodeForId(favorite.getVenderId()))
					  .setProvider(favorite.getProvider())
					  .setTypeCode(favorite.getTypeCode())
					  .setProductCode(favorite.getProductCode());
		if (TextUtils.isEmpty(favorite.getStreamUrl())) {
			bean = bean.setStreamUrl("");
		} else {
			String tmp = favorite.getStreamUrl();
			// Fills placeholders: with fromFavorites false, "p=<VIDAA-ORIGN-POSITION>" becomes
			// "p=search". An empty stream URL is sent as "".
			if (tmp.contains("<VIDAA-ORIG-APP>")) {
				tmp = tmp.replace("<VIDAA-ORIG-APP>", "RemoteApp");
			}
			String originPosition = fromFavorites ? "favorites" : "search";
			if (tmp.contains("<VIDAA-ORIGN-POSITION>")) {
				tmp = tmp.replace("<VIDAA-ORIGN-POSITION>", originPosition);
			}
			bean = bean.setStreamUrl(tmp);
		}

		// The play parameter gets the same substitution and goes into the bean's url field.
		if (TextUtils.isEmpty(favorite.getVideoPlayParam())) {
			bean = bean.setUrl("");
		} else {
			String tmp = favorite.getVideoPlayParam();

			if (tmp.contains("<VIDAA-ORIG-APP>")) {
				tmp = tmp.replace("<VIDAA-ORIG-APP>", "RemoteApp");
			}
			String originPosition = !fromFavorites ? "search" : "favorites";
			if (tmp.contains("<VIDAA-ORIGN-POSITION>")) {
				tmp = tmp.replace("<VIDAA-ORIGN-POSITION>", originPosition);
			}
			bean = bean.setUrl(tmp);
		}

		bean = bean.setEpisodeId(String.valueOf(favorite.getEpisodeId()));

		Logger.logInfo("bean.streamUrl == " +bean.getStreamUrl() +",,url == " +bean.getUrl());
		// Sends the launch command over MQTT, then constructs an InfoDialog with the title.
		MqttCommandSender.getInstance().launchMovie(bean);
		Logger.logErrorTag("httptest queryAllFavOld:", bean.toString());
		new InfoDialog(context, favorite.getTitle());
	}

	private void updateFavoriteButton() {
		// Null until setupContent finds the view, so calls made earlier change nothing.
		if (favoriteText != null) {
			favoriteText.setText(isFavorited ? R.string.added_favorite : R.string.add_to_favorite);
			// In right-to-left layouts the heart goes on the right of the text, otherwise on the
			// left; the other slot is cleared.
			boolean isRTL = LocaleUtils.isRightToLeft();
			Drawable dl = isRTL ? null : getContext().getResources().getDrawable(isFavorited ? R.drawable.btn_heart_filled : R.drawable.btn_heart_empty);
			Drawable dr = isRTL ? getContext().getResources().getDrawable(isFavorited ? R.drawable.btn_heart_filled : R.drawable.btn_heart_empty) : null;
			favoriteText.setCompoundDrawablesWithIntrinsicBounds(dl, null, dr, null);
		}
	}

	/**
	 * Its confirm button opens the device screen and closes the prompt; it is shown when no device
	 * is bound.
	 */
	private void showConfirmDialog() {
		final IconMessageDialog dialog = new IconMessageDialog(context);
		dialog.setTitleText(R.string.connect_device);
		dialog.setShowMessage(true);
		dialog.setShowIcon(false);
		dialog.setMessageText(R.string.connect_device_message);
		dialog.setConfirmText(R.string.connect_device);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openDevice(context);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void setupContent(View v) {
		playContainer = (FrameLayout) findViewById(R.id.action_play_container);
		favoriteContainer = (FrameLayout) findViewById(R.id.action_favorite_container);
		favoriteText = (TextView) findViewById(R.id.action_favorite_text);
		closeView = (ImageView) findViewById(R.id.dialog_close);
		titleView = (TextView) findViewById(R.id.dialog_title);

		// The query starts here, and the button first shows the current isFavorited, then updates
		// again when the callback returns.
		initFavoriteInfo();
		updateFavoriteButton();

		closeView.setOnClickListener(this);
		playContainer.setOnClickListener(this);
		favoriteContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_play_container:
				ReportLogger.reportVideo(context, favorite.getDetailId(), favorite.getTypeCode(), String.valueOf(favorite.getEpisodeId()), "1",
						String.valueOf(favorite.getVenderId()));
				// Without a bound device the user is asked to connect instead; both paths close
				// this dialog.
				if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
					showConfirmDialog();
					dismiss();
				} else {
					if (favorite != null) {
						pushMovieToPlayer(favorite);
					}
					dismiss();
				}
				break;
			case R.id.action_favorite_container:
				// toggle favorite state
				ReportLogger.reportFavorite(context, favorite.getDetailId(), favorite.getTypeCode(), String.valueOf(favorite.getEpisodeId()), "1",
						String.valueOf(favorite.getVenderId()));
				toggleFavorite();
				break;
			case R.id.dialog_close:
				// Falls through to default, which only breaks.
				dismiss();
			default:
				break;
		}
	}

	/**
	 * Set before the content is built, since setupContent and both action taps read this bean;
	 * returns this for chaining.
	 */
	public FavoriteDialog setFavorite(FavoriteBean favorite) {
		this.favorite = favorite;
		return this;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_dialog_favorite;
	}

}
