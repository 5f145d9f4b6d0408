package app.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.internal.ads.go0;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.MainActivity;
import com.ixlatra.urduarabictranslator.R;

public final class HistoryClickListener implements View.OnClickListener {

    public final int mode;
    public final HistoryActivity historyActivity;

    public HistoryClickListener(HistoryActivity historyActivity, int i) {
        this.mode = i;
        this.historyActivity = historyActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                Intent intent = new Intent(this.historyActivity.getApplicationContext(), MainActivity.class);
                intent.addFlags(67108864);
                this.historyActivity.startActivity(intent);
                break;
            case 1:
                this.historyActivity.historyIcon.setVisibility(View.GONE);
                this.historyActivity.historyTitle.setVisibility(View.GONE);
                break;
            default:
                go0 alertDialog = new go0(this.historyActivity);
                alertDialog.n(this.historyActivity.getResources().getString(R.string.clear_all_data));
                alertDialog.p(this.historyActivity.getResources().getString(R.string.ok_button), new HistoryClearDialogListener(this, 1));
                alertDialog.o(this.historyActivity.getResources().getString(R.string.cancel_button), new HistoryClearDialogListener(this, 0));
                alertDialog.s();
                break;
        }
    }
}
