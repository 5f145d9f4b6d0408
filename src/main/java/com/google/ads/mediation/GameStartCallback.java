package com.google.ads.mediation;

import com.ixlatra.urduarabictranslator.LessonDetailActivity;

// The lesson hub's interstitial callback: once the ad is closed (or none shows), open the chosen game with the lesson
public final class GameStartCallback implements Runnable {
    public final LessonDetailActivity activity;
    public final Class target;

    public GameStartCallback(LessonDetailActivity activity, Class target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {
        // target is the game Activity class, passed unchanged to the lesson hub, which opens it.
        activity.startLessonActivity(target);
    }
}
