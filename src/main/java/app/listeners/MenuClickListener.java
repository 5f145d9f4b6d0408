/*
 * Handles clicks on menu list items: only actionId 0 acts, and option then picks the item. Every
 * option first plays a short fade on the clicked view. Favorites, history and settings (options 1,
 * 2 and 6) count toward an interstitial. When one is due, they go through the adapter's dialog
 * with a MenuActionCallback that holds this listener and a code. Other options start the watcher
 * service, open screens, share the app or open store pages.
 */
package app.listeners;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;
import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.PrivatePolicyActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;
import app.notification.NotificationHelper;

import java.util.Iterator;

public final class MenuClickListener implements View.OnClickListener {


	public final int option;

	/**
	 * Must be a Context, and for option 3 an Activity, since that option casts it to request a
	 * permission result.
	 */
	public final Object payload;

	/**
	 * Cast to MenuAdapter by the options that use its settings, dialog or contextRef.
	 */
	public final RecyclerView.Adapter owner;

	public final int actionId;

	public MenuClickListener(RecyclerView.Adapter owner, Object payload, int option, int actionId) {
		this.actionId = actionId;
		this.owner = owner;
		this.payload = payload;
		this.option = option;
	}

	@Override
	public final void onClick(View v) {
		// Any actionId other than 0 ignores the click.
		switch (actionId) {
			case 0:
				Context context = (Context) payload;
				v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_short_for_text));
				// Options without a case, such as 7 or 11, only play the fade.
				switch (option) {
					case 1:
						MenuAdapter adapterForFav = (MenuAdapter) owner;
						// The count is raised before isInterstitialDue is checked, so this click
						// itself counts. The dialog is shown when it is not prepared or already
						// holds content; a prepared dialog with no content is skipped and the
						// screen opens directly. The callback code is 0 here, 1 for history and 2
						// for settings.
						adapterForFav.settings.incrementInterstitialCount();
						if (adapterForFav.settings.isInterstitialDue()) {
							MenuActionCallback favoritesCallback = new MenuActionCallback(this, 0);
							adapterForFav.dialog.setCallback(favoritesCallback);
							if (!adapterForFav.dialog.isPrepared() || adapterForFav.dialog.content != null) {
								adapterForFav.dialog.show();
							} else {
								MenuAdapter.openFavorites(adapterForFav);
							}
						} else {
							MenuAdapter.openFavorites(adapterForFav);
						}
						break;
					case 2:
						MenuAdapter adapterForHistory = (MenuAdapter) owner;
						adapterForHistory.settings.incrementInterstitialCount();
						if (adapterForHistory.settings.isInterstitialDue()) {
							MenuActionCallback historyCallback = new MenuActionCallback(this, 1);
							adapterForHistory.dialog.setCallback(historyCallback);
							if (!adapterForHistory.dialog.isPrepared() || adapterForHistory.dialog.content != null) {
								 adapterForHistory.dialog.show();
							} else {
								MenuAdapter.openHistory(adapterForHistory);
							}
						} else {
							MenuAdapter.openHistory(adapterForHistory);
						}
						break;
					case 3:
						{
							// From Android M, drawing over other apps needs the user's grant.
							// Without it, the overlay settings screen is opened with request code
							// 2084 and this click goes no further.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								if (!Settings.canDrawOverlays(context)) {
									Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
									((Activity) context).startActivityForResult(intent, 2084);
									break;
								}
							}
							// contextRef is read twice and either read being null ends the click;
							// context1 starts the service and context2 supplies the
							// ActivityManager.
							Context context1 = (Context) ((MenuAdapter) owner).contextRef.get();
							if (context1 == null) {
								break;
							}
							Context context2 = (Context) ((MenuAdapter) owner).contextRef.get();
							if (context2 == null) {
								break;
							}
							ActivityManager manager = (ActivityManager) context2.getSystemService(Context.ACTIVITY_SERVICE);
							// Walks the running services. Finding the watcher's class name ends
							// the loop without action, and only an exhausted list with no match
							// starts the watcher.
							Iterator iterator = manager.getRunningServices(Integer.MAX_VALUE).iterator();

							// Start the watcher service only when it is not already running
							ActivityManager.RunningServiceInfo service;
							do {
								if (!iterator.hasNext()) {
									Intent intent = new Intent(context1, CBTranslatorWatcherService.class);
									// From Android O the start goes through
									// NotificationHelper.startForegroundService; earlier versions
									// use a plain startService.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
										NotificationHelper.startForegroundService(context1,intent);
									} else {
										context1.startService(intent);
									}
									break;
								}
								service = (ActivityManager.RunningServiceInfo) iterator.next();
							} while(!CBTranslatorWatcherService.class.getName().equals(service.service.getClassName()));
							break;
						}
					case 4:
						Intent flashCardIntent = new Intent(context, FlashCardActivity.class);
						// CLEAR_TOP reuses an existing instance of the target in the task by
						// removing the activities above it.
						flashCardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(flashCardIntent);
						break;
					case 5:
						Intent yourLessonsIntent = new Intent(context, YourLessonsActivity.class);
						yourLessonsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(yourLessonsIntent);
						break;
					case 6:
						MenuAdapter adapterForSettings = (MenuAdapter) owner;
						adapterForSettings.settings.incrementInterstitialCount();
						if (adapterForSettings.settings.isInterstitialDue()) {
							MenuActionCallback settingsCallback = new MenuActionCallback(this, 2);
							adapterForSettings.dialog.setCallback(settingsCallback);
							if (!adapterForSettings.dialog.isPrepared() || adapterForSettings.dialog.content != null) {
								adapterForSettings.dialog.show();
							} else {
								MenuAdapter.openSettings(adapterForSettings);
							}
						} else {
							MenuAdapter.openSettings(adapterForSettings);
						}
						break;
					case 8:
						try {
							// Shares plain text, with the app name as subject and the intro text
							// plus the app's store page link as body; any exception, such as no
							// activity to handle it, is dropped.
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(Intent.EXTRA_SUBJECT, ((Context) payload).getResources().getString(R.string.app_name));
							String shareText = "\n" + ((Context) payload).getResources().getString(R.string.share_app_intro) + "\n\n";
							shareText = shareText + "https://play.google.com/store/apps/details?id=" + ((Context) payload).getPackageName() + " \n\n";
							shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
							((Context) payload).startActivity(Intent.createChooser(shareIntent, "Choose one"));
						} catch (Exception e) {
						}
						break;
					case 9:
						try{
							// The store app's market URI is tried first, falling back to the
							// store's web page when no activity handles it.
							Uri uri = Uri.parse("market://details?id=" + ((Context) payload).getPackageName());
							Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
							((Context) payload).startActivity(myAppLinkToMarket);
						}
						catch (ActivityNotFoundException e) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
						}
						break;
					case 10:
						try {
							// The developer id resource is URI-encoded before going into the
							// publisher search, in both the market and web forms.
							Uri uri = Uri.parse("market://search?q=pub:" + Uri.encode(((Context) payload).getResources().getString(R.string.developer_id)));
							Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
							((Context) payload).startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + Uri.encode(context.getResources().getString(R.string.developer_id)))));
						}
						break;
					case 12:
						Intent policyIntent = new Intent(context, PrivatePolicyActivity.class);
						policyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(policyIntent);
						break;

				}

				break;
		}
	}
}
