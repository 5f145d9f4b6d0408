/*
 * Swaps the source and target languages held on a CBTranslatorWatcherService when clicked. It
 * plays a spin on the icon and slide animations on both labels, exchanges the service's
 * fromLanguage and toLanguage, relabels the two TextViews, and saves the pair to the service's
 * preferences. If there is source text, it copies that text into the target field and starts a
 * TranslateTask on the thread pool. The listener keeps no state of its own and writes directly
 * into the service's fields, so any code reading them afterwards sees the swapped pair.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;
import com.ixlatra.urduarabictranslator.R;

public final class LanguageSwapClickListener implements View.OnClickListener {
    public final CBTranslatorWatcherService service;
    public final ImageView rotateIcon;
    public final TextView leftText;
    public final TextView rightText;
    public final EditText sourceInput;
    public final EditText targetInput;

    public LanguageSwapClickListener(CBTranslatorWatcherService service, ImageView rotateIcon, TextView leftText, TextView rightText, EditText sourceInput, EditText targetInput) {
        this.service = service;
        this.rotateIcon = rotateIcon;
        this.leftText = leftText;
        this.rightText = rightText;
        this.sourceInput = sourceInput;
        this.targetInput = targetInput;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void onClick(View v) {
        // One full turn about the icon's centre (0.5 of its own width and height), played with a
        // linear interpolator over 700 ms so the spin keeps a constant speed.
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(700);
        rotateIcon.startAnimation(animation);
        Animation leftInAnimation = AnimationUtils.loadAnimation(service.getApplicationContext(), R.anim.anim_slide_in_left);
        Animation leftOutAnimation = AnimationUtils.loadAnimation(service.getApplicationContext(), R.anim.anim_slide_out_left);
        Animation rightInAnimation = AnimationUtils.loadAnimation(service.getApplicationContext(), R.anim.anim_slide_in_right);
        Animation rightOutAnimation = AnimationUtils.loadAnimation(service.getApplicationContext(), R.anim.anim_slide_out_right);
        leftText.startAnimation(leftOutAnimation);
        leftText.startAnimation(leftInAnimation);
        rightText.startAnimation(rightOutAnimation);
        rightText.startAnimation(rightInAnimation);
        // temp keeps the old target, which becomes the new source after the exchange. The labels
        // are chosen from it: if the new source is the first language, the left label reads first
        // language and the right label second language.
        String temp = service.toLanguage;
        service.toLanguage = service.fromLanguage;
        service.fromLanguage = temp;
        if (temp.equals(service.getString(R.string.first_language_id))) {
            leftText.setText(service.getResources().getString(R.string.first_language));
            rightText.setText(service.getResources().getString(R.string.second_language));
        } else {
            leftText.setText(service.getResources().getString(R.string.second_language));
            rightText.setText(service.getResources().getString(R.string.first_language));
        }

        // The swapped pair is stored under FROM_LANGUAGE and TO_LANGUAGE with apply(), which
        // writes in the background. The in-memory fields were already changed above, so the next
        // steps use the new direction.
        SharedPreferences.Editor editor = service.preferences.edit();
        editor.putString("FROM_LANGUAGE", service.fromLanguage);
        editor.putString("TO_LANGUAGE", service.toLanguage);
        editor.apply();
        // A null source field skips the whole retranslate step. When the source has text,
        // targetInput must be non-null, because it is written without a check.
        if (sourceInput != null && !"".equals(sourceInput.getText().toString())) {
            // The source text moves into the target field, and it is that field's text that is
            // sent for translation below, with the language pair already swapped.
            targetInput.setText(sourceInput.getText());
            ConnectivityManager currentNetwork = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = currentNetwork.getActiveNetworkInfo();
            // A task starts only with an active or connecting network. Otherwise a long toast
            // reports the missing connection and nothing is translated.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                if ("".equals(targetInput.getText().toString())) {
                    Toast.makeText(service.getApplicationContext(), service.getResources().getString(R.string.prompt_input_empty), Toast.LENGTH_LONG).show();
                } else {
                    // The task parameters are ordered text, source language, target language. The
                    // service is passed as both constructor arguments, and the new task replaces
                    // the service's translateTask reference before it runs on the shared thread
                    // pool.
                    String[] taskParams = new String[]{targetInput.getText().toString(), service.fromLanguage, service.toLanguage};
                    service.translateTask = new TranslateTask(service, service);
                    service.translateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, taskParams);
                }
            } else {
                Toast.makeText(service.getApplicationContext(), service.getResources().getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
            }
        }
    }


}
