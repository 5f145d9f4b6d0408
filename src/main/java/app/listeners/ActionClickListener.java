/*
 * Runs one of several click actions chosen by the action code given at construction. The three
 * untyped slots first, second and third are cast to whatever that action needs, so one class
 * serves the floating translator, the lesson list, the settings dialogs and permission requests.
 * Action 0 checks the network and the input, then starts a translation task. Action 1 clears two
 * fields and action 2 copies the result to the clipboard. Action 5 opens a lesson or toggles its
 * selection, actions 3 and 4 apply a dialog choice, and any other action requests permissions.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import app.adapters.ItemListAdapter;
import app.adapters.LessonViewHolder;
import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;
import com.ixlatra.urduarabictranslator.LessonDetailActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.SettingActivity;
import com.ixlatra.urduarabictranslator.YourLessonsActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Each case casts these slots to the types it expects, so a slot of the wrong type only fails,
     * with a ClassCastException, when the view is clicked.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public final int action;


    /**
     * Arguments are taken in the order first, third, second: the second parameter is stored in
     * third and the third parameter in second, so callers must pass them in that order.
     */
    public ActionClickListener(Object first, Object third, Object second, int action) {
        this.action = action;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * Here each argument lands in the field of the same name, and second is typed as an EditText.
     */
    public ActionClickListener(Object first, EditText second, Object third, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            // Action 0: first is the service, second the input field and third the icon, which is
            // animated on every tap before any check runs.
            case 0:
                CBTranslatorWatcherService service = (CBTranslatorWatcherService) this.first;
                Animation animation = AnimationUtils.loadAnimation(service.getApplicationContext(), R.anim.zoom_rotate);
                ((ImageView) this.third).startAnimation(animation);

                // getActiveNetworkInfo returns null when no network is active, hence the null test
                // before asking whether it is connected.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) service.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

                if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                    Toast.makeText(service.getApplicationContext(), service.getResources().getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
                } else if ("".equals(((EditText) this.second).getText().toString())) {
                    Toast.makeText(service.getApplicationContext(), service.getResources().getString(R.string.prompt_input_empty), Toast.LENGTH_LONG).show();
                } else {
                    // The task is kept on the service, and the input text, fromLanguage and
                    // toLanguage are passed to execute in that order. THREAD_POOL_EXECUTOR lets it
                    // run alongside other AsyncTasks instead of queuing behind them on the serial
                    // default executor.
                    service.translateTask = new TranslateTask(service, service);
                    service.translateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {((EditText) this.second).getText().toString(), service.fromLanguage, service.toLanguage});
                }
                break;
            // Action 1 empties both text fields held in second and third.
            case 1:
                ((EditText) this.second).setText("");
                ((EditText) this.third).setText("");
                break;
            case 2:
                try {
                    // Action 2 copies the text of second as plain text to the clipboard manager in
                    // third; the confirmation toast only shows if setPrimaryClip does not throw.
                    ClipData clip = ClipData.newPlainText("TRANSLATE_RESULT", ((EditText) this.second).getText().toString());
                    ((ClipboardManager) this.third).setPrimaryClip(clip);

                    Toast.makeText(((CBTranslatorWatcherService) this.first).getApplicationContext(), ((CBTranslatorWatcherService) this.first).getResources().getString(R.string.copied), Toast.LENGTH_LONG).show();
                } catch (SecurityException exception) {
                    // Access to the clipboard can be refused
                }
                break;
            // Action 5 handles a tap on a lesson row: first is the adapter, second the row's view
            // holder and third the row's lesson.
            case 5:
                LessonViewHolder item = (LessonViewHolder) this.second;
                ItemListAdapter listAdapter = (ItemListAdapter) this.first;
                boolean hasSelection = true;

                // While ignoreNextClick is set, this tap is used only to clear the flag, so
                // exactly one click is skipped.
                if (!listAdapter.ignoreNextClick) {
                    // Outside selection mode the tap opens the lesson detail screen for this
                    // lesson's id; inside it, the tap flips the lesson's selected flag and the
                    // row's icon and background.
                    if (!listAdapter.selectionMode) {
                        view.startAnimation(AnimationUtils.loadAnimation(listAdapter.context, R.anim.fade_in_200));

                        Intent intent = new Intent(listAdapter.context, LessonDetailActivity.class);
                        intent.putExtra("LESSON_ID", ((Lesson) this.third).lessonId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        listAdapter.context.startActivity(intent);
                    } else {
                        Lesson currentItem  = (Lesson) this.third;

                        if (currentItem.selected && listAdapter.selectionMode) {
                            item.selectedIcon.setVisibility(View.GONE);
                            item.itemLayout.setBackgroundResource(R.drawable.lesson_background);
                            currentItem.selected = false;
                        } else {
                            item.selectedIcon.setVisibility(View.VISIBLE);
                            item.itemLayout.setBackgroundResource(R.drawable.lesson_selected_background);
                            currentItem.selected = true;
                        }

                        // Selection mode follows whether any lesson is still selected: deselecting
                        // the last one turns it off, and the listener is told only when the mode
                        // actually changes.
                        hasSelection = listAdapter.getSelectedLessons().size() != 0;

                        if (hasSelection != listAdapter.selectionMode) {
                            listAdapter.selectionMode = hasSelection;

                            if (listAdapter.selectionListener != null) {
                                ((YourLessonsActivity) listAdapter.selectionListener).onSelectionModeChanged(hasSelection);
                            }
                        }
                    }
                } else {
                    listAdapter.ignoreNextClick = false;
                }
                break;
            // Action 3: the checked position of the list in third indexes textSizes, and that
            // entry is parsed and saved as an int. For example, if textSizes[1] is "18" and row 1
            // is checked, 18 is stored and "18" is shown.
            case 3:
                int position = ((ListView) this.third).getCheckedItemPosition();
                SettingActivity settingActivity = (SettingActivity) ((ActivityClickListener) this.first).target;
                SharedPreferences.Editor editor = settingActivity.preferences.edit();
                editor.putInt("preference_textsize_key", Integer.parseInt(settingActivity.textSizes[position]));
                // apply updates the preferences in memory at once and writes them to disk in the
                // background, so the click does not wait on storage.
                editor.apply();
                settingActivity.textSizeView.setText(settingActivity.textSizes[position]);
                ((Dialog) this.second).dismiss();
                break;
            // Action 4 shows the question count typed into second on the test settings screen
            // reached through first, then closes the dialog in third.
            case 4:
                ((TestSettingClickListener) this.first).activity.questionCountText.setText(((EditText) second).getText());
                ((Dialog) this.third).dismiss();
                break;
            // Any other action: third is the activity and second the permission array; the answer
            // comes back to that activity's onRequestPermissionsResult with the same code.
            default:
                // Request the permissions with request code 2
                androidx.core.app.ActivityCompat.requestPermissions((Activity) this.third, (String[]) this.second, 2);
                break;
        }
    }
}
