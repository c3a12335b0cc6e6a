package com.mitenix.android.interfaces;

public interface ITimerProgressBar {
    void setProgress(int i);

    void setDurationMillis(long millis);

    void setOnTimerCompleted(OnTimerCompleted onTimerCompleted);

    void setVisibility(int visibility);

    //Interface to be passed into the class so we can have a callback
    public interface OnTimerCompleted {
        void onComplete();

        void onTick(int progress);
    }
}
