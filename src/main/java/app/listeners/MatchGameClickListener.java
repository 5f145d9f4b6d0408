package app.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.ixlatra.urduarabictranslator.MatchGameActivity;

public final class MatchGameClickListener implements View.OnClickListener {
    public final int kind;
    public final MatchGameActivity activity;

    public MatchGameClickListener(MatchGameActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ComponentActivity componentActivity = this.activity;
        switch (kind) {
            case 0:
                componentActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                componentActivity.onBackPressed();
                return;
        }
    }
}
