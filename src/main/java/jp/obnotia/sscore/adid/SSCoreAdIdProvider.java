/*
 * Loads and caches the device advertising ID info and answers queries about it. loadAdInfo first
 * checks that the ad identifier client class exists. It then checks Google Play services and
 * fetches the info on a new thread, storing it in adIdInfo. Every outcome is posted to the main
 * looper as a callback carrying null on success or an exception. getAdId and
 * isLimitAdTrackingEnabled read only the cached value, so until a load succeeds they return empty
 * and true.
 */
package jp.obnotia.sscore.adid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;

import adinfo.AdIdSource;
import adinfo.AdInfoCallback;

public final class SSCoreAdIdProvider implements AdIdSource {

    public static SSCoreAdIdProvider instance;
    public final Context appContext;
    public Optional<AdvertisingIdClient.Info> adIdInfo = Optional.empty();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Optional<SSCoreLogger> logger = Optional.empty();

    public SSCoreAdIdProvider(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The first call creates the instance from its context; later calls return that instance and
     * ignore their context argument.
     */
    public static SSCoreAdIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SSCoreAdIdProvider(context);
        }
        return instance;
    }

    public void setLogger(SSCoreLogger newLogger) {
        logger = Optional.of(newLogger);
    }

    @Override
    public Optional getAdId() {
        try {
            return Optional.of(new SSCoreAdId(adIdInfo.get().getId()));
        } catch (SSCoreAdId.CanNotInstantiateException | Optional.NotPresentException ignored) {
            return Optional.empty();
        }
    }

    @Override
    public void loadAdInfo(final AdInfoCallback callback) {
        // When info is already cached nothing is fetched again, but the success callback is still
        // posted, so it always runs later on the main thread.
        if (adIdInfo.isPresent()) {
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onComplete(null);
                }
            });
            return;
        }

        try {
            // Checks that the ad identifier library is available at runtime
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        } catch (ClassNotFoundException e) {
            logger.ifPresent(value -> value.warn(
                    "AdvertisingIdClient class not found."));
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onComplete(new SSCoreAdIdClientNotFoundException());
                }
            });
            return;
        }

        // The lookup runs off the calling thread because AdvertisingIdClient.getAdvertisingIdInfo
        // blocks.
        new Thread() {
            @Override
            public void run() {
                try {
                    final int status =
                            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);

                    // Any status other than SUCCESS skips the lookup and is reported with the
                    // status number appended to the message.
                    if (status == ConnectionResult.SUCCESS) {
                        // adIdInfo is written here on the worker thread and read by getAdId and
                        // isLimitAdTrackingEnabled on other threads.
                        adIdInfo = Optional.of(AdvertisingIdClient.getAdvertisingIdInfo(appContext));
                        logger.ifPresent(value -> value.info("Success to get an ad info."));
                        mainHandler.post(() -> {
                            if (callback != null) {
                                callback.onComplete(null);
                            }
                        });
                    } else {
                        final String errorMessage = "Google Play services is not available. status=" + status;
                        logger.ifPresent(value -> value.warn(errorMessage));
                        mainHandler.post(() -> {
                            if (callback != null) {
                                callback.onComplete(new SSCoreFailedToGetAdInfoException(
                                        errorMessage));
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Catches any exception from the availability check or the lookup and passes
                    // e.toString() as the failure message.
                    logger.ifPresent(value -> value.error("Failed to get an ad info.", e));
                    mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onComplete(new SSCoreFailedToGetAdInfoException(e.toString()));
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public boolean isLimitAdTrackingEnabled() {
        try {
            return adIdInfo.get().isLimitAdTrackingEnabled();
        } catch (Optional.NotPresentException notPresentException) {
            // Reports tracking as limited when no info is cached.
            return true;
        }
    }
}
