/*
 * Holds the current launch stage and publishes every change through a BehaviorSubject, so each new
 * subscriber first gets the latest stage and then later ones. Setting Finished completes the
 * stream, which also completes getCompletable.
 */
package com.zalvono.dscloud.app;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class LaunchingStageRecorder {

    private LaunchingStage mStage = LaunchingStage.Start;
    /**
     * Seeded with Start so it matches mStage before any setStage call.
     */
    private Subject<LaunchingStage> mSubjectStage = BehaviorSubject.createDefault(LaunchingStage.Start);

    public Completable getCompletable() {
        // Ignores the stage values and completes only when the subject completes, i.e. after
        // setStage(Finished).
        return Completable.fromObservable(getObservableStage());
    }

    public Observable<LaunchingStage> getObservableStage() {
        return mSubjectStage;
    }

    public LaunchingStage getStage() {
        return mStage;
    }

    public void setStage(LaunchingStage launchingStage) {
        mStage = launchingStage;

        mSubjectStage.onNext(mStage);

        if (mStage == LaunchingStage.Finished) {
            // After completion the subject drops further onNext calls, although mStage would still
            // change.
            mSubjectStage.onComplete();
        }
    }

    public boolean isFinished() {
        return mStage == LaunchingStage.Finished;
    }

}
