/*
 * Serves the favorite button in the clipboard translator service's window. When a result is shown,
 * it swaps in the filled star and plays the show animation, then starts the hide animation 300 ms
 * later. It also inserts the input and result as a history item of type 2, using the service's
 * source and target languages. The toast appears only when the insert reports success.
 */
package androidx.appcompat.app;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlatra.urduarabictranslator.CBTranslatorWatcherService;
import com.ixlatra.urduarabictranslator.R;

/** The quick-translate window's favorite button: saves the pair as a favorite (history_type 2) with the star animation. */
public final class QuickFavoriteListener implements View.OnClickListener {
    public final CBTranslatorWatcherService service;
    public final ImageView favoriteOpen;
    public final EditText input;
    public final EditText result;

    public QuickFavoriteListener(CBTranslatorWatcherService service, ImageView favoriteOpen, EditText input, EditText result) {
        this.service = service;
        this.favoriteOpen = favoriteOpen;
        this.input = input;
        this.result = result;
    }

    @Override
    public final void onClick(View view) {
        // With an empty result, nothing is saved and no animation runs.
        if ("".equals(result.getText().toString())) {
            return;
        }
        // The hide animation is loaded now, so the delayed lambda only has to start it.
        final Animation hideAnimation = AnimationUtils.loadAnimation(service.getApplicationContext(), R.anim.favorite_animation_hide);
        favoriteOpen.setImageResource(R.drawable.icn_favorite_one);
        favoriteOpen.startAnimation(AnimationUtils.loadAnimation(service.getApplicationContext(), R.anim.favorite_animation_show));
        // new Handler() binds to the looper of the current thread, here the thread the click
        // arrives on.
        new Handler().postDelayed(() -> favoriteOpen.startAnimation(hideAnimation), 300);
        // The timestamp is the current time in milliseconds, and an empty string fills the field
        // between the result and the languages.
        if (service.dbHelper.insertHistoryItem(2, System.currentTimeMillis(), input.getText().toString(), result.getText().toString(), "", service.fromLanguage, service.toLanguage)) {
            Toast.makeText(service.getApplicationContext(), service.getResources().getString(R.string.favorite_added), Toast.LENGTH_LONG).show();
        }
    }
}
