/*
 * Drives the app's launch sequence as a chain of stages. start subscribes to the recorder's stage
 * stream. For each emitted stage it runs an action registered through applyStageAction, or else
 * moves to the stage the static default map names as next. No "Before…" stage is a key of that
 * map, so the flow waits at each one until a caller registers an action or calls
 * finishStageTransfer. When the recorder reaches Finished, its stream completes and the
 * subscription is released.
 */
package com.zalvono.dscloud.app;

import com.zalvono.dscloud.log.LogHelper;
import com.zalvono.dscloud.log.SynoLog;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;

import java.util.HashMap;
import java.util.Map;

public class LaunchingStageController {
    private static final String LOG_TAG = LaunchingStageController.class.getSimpleName();

    /**
     * Maps the stage just reached to the stage to enter automatically; any stage that is not a
     * key, such as every Before… stage and Finished, stops the automatic chain.
     */
    private static Map<LaunchingStage, LaunchingStage> sDefaultStageTransferMap;
    /**
     * One-shot actions keyed by the stage that triggers them; each entry is removed after it runs,
     * so a registration fires at most once.
     */
    private Map<LaunchingStage, Action> mStageTransferMap = new HashMap<>();

    private LaunchingStageRecorder mLaunchingStageRecorder = new LaunchingStageRecorder();

    private LogHelper mLogHelper = new LogHelper();
    /**
     * Non-null while subscribed, which keeps start from subscribing twice; release sets it back to
     * null.
     */
    private Disposable mDisposable;

    static {
        sDefaultStageTransferMap = new HashMap<>();

        // The flow is arranged by the arrangement of this map.

        // Check GDPR compliant.
        sDefaultStageTransferMap.put(LaunchingStage.Start, LaunchingStage.BeforeCheckGDPR);
        sDefaultStageTransferMap.put(LaunchingStage.AfterCheckGDPRNotAgreed, LaunchingStage.BeforeRequestGDPR);
        sDefaultStageTransferMap.put(LaunchingStage.AfterCheckGDPRAgreed, LaunchingStage.BeforeCheckStoragePermission);
        sDefaultStageTransferMap.put(LaunchingStage.AfterRequestGDPR, LaunchingStage.BeforeCheckStoragePermission);

        // Request permission.
        sDefaultStageTransferMap.put(LaunchingStage.AfterCheckStoragePermissionNotGranted, LaunchingStage.BeforeRequestStoragePermission);
        sDefaultStageTransferMap.put(LaunchingStage.AfterCheckStoragePermissionGranted, LaunchingStage.BeforeDataMigration);
        sDefaultStageTransferMap.put(LaunchingStage.AfterRequestStoragePermission, LaunchingStage.BeforeDataMigration);

        // Migrate data, then start and initialize the cloud service.
        sDefaultStageTransferMap.put(LaunchingStage.AfterDataMigration, LaunchingStage.BeforeCheckIfReadyToStartCloudService);
        sDefaultStageTransferMap.put(LaunchingStage.AfterCheckIfReadyToStartCloudService, LaunchingStage.BeforeStartCloudService);
        sDefaultStageTransferMap.put(LaunchingStage.AfterStartCloudService, LaunchingStage.BeforeCloudServiceInitializtionFirst);
        sDefaultStageTransferMap.put(LaunchingStage.AfterCloudServiceInitializtionFirst, LaunchingStage.BeforeCloudServiceInitializtionSecond);
        sDefaultStageTransferMap.put(LaunchingStage.AfterCloudServiceInitializtionSecond, LaunchingStage.Finished);
    }

    public LaunchingStageController() {
    }

    public void start() {
        // The recorder's BehaviorSubject replays the current stage on subscribe, so a late start
        // still sees where the flow is, e.g. Start, which moves on to BeforeCheckGDPR at once.
        if (null == mDisposable) {
            // Subscribe stage
            mDisposable = mLaunchingStageRecorder.getObservableStage()
                    .doOnNext(launchingStage -> {
                        SynoLog.i(LOG_TAG, "launching stage: " + launchingStage);

                        mLogHelper.logLaunchingStage(launchingStage);
                    })
                    .doOnNext(launchingStage -> {
                        // A registered action takes precedence: when a stage has both an action
                        // and a default successor, only the action runs.
                        if (mStageTransferMap.containsKey(launchingStage)) {
                            Action action = mStageTransferMap.get(launchingStage);
                            // If run throws, the removal below is skipped and the error reaches
                            // the error consumer, which ends the subscription.
                            action.run();
                            mStageTransferMap.remove(launchingStage);
                        } else if (sDefaultStageTransferMap.containsKey(launchingStage)) {
                            // Example: AfterCheckGDPRAgreed is looked up,
                            // BeforeCheckStoragePermission is set and emitted, and because that
                            // stage has no default entry the chain halts there.
                            moveToStage(sDefaultStageTransferMap.get(launchingStage));
                        }
                    })
                    .doOnComplete(() -> {
                        // Completion happens only when the recorder is set to Finished.
                        release();
                    })
                    .subscribe(Functions.emptyConsumer(), e -> {
                        // Errors are only printed; after one, the stream is terminated and no
                        // further transitions are driven by this subscription.
                        e.printStackTrace();
                    });
        }
    }

    private void release() {
        if (null != mDisposable) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public boolean isFinished() {
        return mLaunchingStageRecorder.isFinished();
    }

    public LaunchingStageRecorder getLaunchingStageRecorder() {
        return mLaunchingStageRecorder;
    }

    // Completes when the launching stage reaches Finished.
    public Completable getCompletable() {
        return mLaunchingStageRecorder.getCompletable();
    }

    /**
     * If the recorder already sits at idleStage, the stream will not emit it again, so the action
     * runs immediately here; otherwise it waits in the map until that stage is emitted.
     */
    public void applyStageAction(LaunchingStage idleStage, Action action) {
        mStageTransferMap.put(idleStage, action);

        if (mLaunchingStageRecorder.getStage() == idleStage) {
            try {
                action.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removed whether or not run threw, so the same action cannot fire again when the
            // stage is reached later.
            mStageTransferMap.remove(idleStage);
        }
    }

    private void moveToStage(LaunchingStage launchingStage) {
        mLaunchingStageRecorder.setStage(launchingStage);
    }

    // Moves to nextStage only while the recorder is still at idleStage.
    public void finishStageTransfer(LaunchingStage idleStage, LaunchingStage nextStage) {
        // The guard ignores a late or repeated completion once the flow has already moved past
        // idleStage.
        if (idleStage == mLaunchingStageRecorder.getStage()) {
            moveToStage(nextStage);
        }
    }

}
