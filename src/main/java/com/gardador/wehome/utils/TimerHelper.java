/*
 * Runs RxJava timers whose ticks reach a TimerCallback on the Android main thread, keeping each
 * running subscription in one of four static slots. Each start method first disposes the
 * subscription in its own slot and then stores the new one from onSubscribe, so at most one timer
 * per slot runs and starting again replaces it. startTimer, startMillisTimer and restartTimer
 * share timerSub and replace each other, while the heartbeat, poll and delay timers each have
 * their own slot. scheduleTimer uses no slot and hands its subscription back. Repeating timers run
 * until their cancel method is called.
 */
package com.gardador.wehome.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;

/**
 * 定时器帮助类
 * <p>
 * 注意：外部需要在生命周期函数 Destroy取消定时器
 */
public class TimerHelper {

    /**
     * Static, so these slots outlive any one caller and are shared by every user of the class;
     * each is null until the first matching start.
     */
    private static Disposable timerSub;
    private static Disposable heartbeatSub;
    private static Disposable pollSub;
    private static Disposable delaySub;

    /**
     * Receives the value emitted by the Rx source, not a count of seconds: 0 for one-shot timers,
     * and 0, 1, 2... for interval timers.
     */
    public interface TimerCallback {
        void onTick(long second);
    }

    public static void startTimer(final long seconds, final TimerCallback callback) {
        cancelTimer();
        // Observable.timer emits a single 0L after the delay and then completes, so the callback
        // fires once; for seconds = 5 it gets onTick(0) about 5 s later.
        Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerSub = d;
                    }
                    @Override
                    public void onNext(Object value) {
                        // The raw Observer sees Object values; the cast works because timer and
                        // interval emit Long.
                        if (callback != null)
                            callback.onTick((Long) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error or completion the one-shot timer disposes its slot through
                        // cancelTimer.
                        cancelTimer();
                    }

                    @Override
                    public void onComplete() {
                        cancelTimer();
                    }
                });

    }

    /**
     * 毫秒定时器，与 startTimer 共用同一个订阅
     */
    public static void startMillisTimer(long millis, final TimerCallback callback) {
        // Same one-shot behaviour as startTimer with the delay in milliseconds; because it uses
        // timerSub, it cancels any running startTimer or restartTimer.
        cancelTimer();
        Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerSub = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        if (callback != null)
                            callback.onTick((Long) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelTimer();
                    }

                    @Override
                    public void onComplete() {
                        cancelTimer();
                    }
                });
    }


    /**
     * 取消当前定时器后重新开始，与 startTimer 共用同一个订阅
     */
    public static void restartTimer(long seconds, final TimerCallback callback) {
        // Unlike startTimer this uses interval, so ticks repeat every seconds until cancelTimer;
        // with seconds = 2 the callback gets 0, 1, 2... at 2 s, 4 s, 6 s.
        cancelTimer();
        Observable.interval(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        timerSub = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        if (callback != null)
                            callback.onTick((Long) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 延时操作，返回订阅以便调用方自行取消
     */
    public static Disposable scheduleTimer(long seconds, final TimerCallback callback) {
        // The one-element array lets the anonymous Observer write the subscription into a variable
        // the method can return; onSubscribe runs during subscribe, so it is set before the
        // return. This repeating interval is never stored in a slot and runs until the caller
        // disposes the returned value.
        final Disposable[] disposable = {null};
        Observable.interval(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable[0] = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        if (callback != null)
                            callback.onTick((Long) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return disposable[0];
    }


    /**
     * 心跳定时器
     */
    public static void startHeartbeat(long seconds, final TimerCallback callback) {
        // Repeats every seconds in heartbeatSub, independent of timerSub, until cancelHeartbeat.
        cancelHeartbeat();
        Observable.interval(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        heartbeatSub = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        if (callback != null)
                            callback.onTick((Long) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 轮询，定时器
     */
    public static void startPollTimer(long seconds, final TimerCallback callback) {
        // Repeating poll kept in pollSub; only cancelPoll stops it.
        cancelPoll();
        Observable.interval(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        pollSub = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        if (callback != null)
                            callback.onTick((Long) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 延时定时器
     */
    public static void startDelayTimer(long seconds, final TimerCallback callback) {
        // Uses interval, so it fires every seconds rather than once, until cancelDelay disposes
        // delaySub.
        cancelDelay();
        Observable.interval(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        delaySub = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        if (callback != null)
                            callback.onTick((Long) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * The null and isDisposed checks let each cancel method run before any start or more than
     * once, logging only when a live subscription is actually disposed.
     */
    public static void cancelTimer() {
        if (timerSub != null && !timerSub.isDisposed()) {
            timerSub.dispose();
            Logger.logDebug("====定时器取消======");
        }
    }

    public static void cancelHeartbeat() {
        if (heartbeatSub != null && !heartbeatSub.isDisposed()) {
            heartbeatSub.dispose();
            Logger.logDebug("====心跳定时器取消======");
        }
    }


    public static void cancelPoll() {
        if (pollSub != null && !pollSub.isDisposed()) {
            pollSub.dispose();
            Logger.logDebug("====定时器取消======");
        }
    }

    public static void cancelDelay() {
        if (delaySub != null && !delaySub.isDisposed()) {
            delaySub.dispose();
            Logger.logDebug("====定时器取消======");
        }
    }
}
