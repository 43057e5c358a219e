/*
 * Runs a synchronization with the hub server. A request carrying a sync mode reaches uploadData
 * either through the intent service or, from API 26, on a plain background thread. uploadData
 * builds an UploadRequest, sends it with HubClient, applies the server's commands and downloaded
 * data, and maps each failure to a HubError code. Afterwards it either logs the user out, clears
 * the session at the server's request, or schedules the next automatic upload. It then posts
 * completion events and reports the collected errors to analytics, writing a hub log entry at each
 * step.
 */
package com.braneren.hydro.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;
import com.braneren.hydro.managers.AutoUploadManager;
import com.braneren.hydro.managers.HubDownloadedDataManager;
import com.braneren.hydro.managers.hub.HubDataManager;
import com.braneren.hydro.managers.network.HubClient;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.events.DataChangedEvent;
import com.braneren.hydro.models.events.HubUploadCompleteEvent;
import com.braneren.hydro.models.events.HubUploadStartEvent;
import com.braneren.hydro.models.exceptions.FactoryResetException;
import com.braneren.hydro.models.network.HubError;
import com.braneren.hydro.models.network.UploadRequest;
import com.braneren.hydro.models.network.UploadResponse;
import com.braneren.hydro.models.network.nodes.DownloadNode;
import com.braneren.hydro.models.requests.NotificationRequest;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.toolkits.Toolkit;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Intent service that adds a synchronization action on top of DataService; every helper is static,
 * so the thread path needs no service instance.
 */
public class HubSynchronizationService extends DataService
{
//    Constants
    private static final String SYNC_ACTION = "synchronizationAction";

//    Constructor
    public HubSynchronizationService()
    {
        super(HubSynchronizationService.class.getName());
    }

//    Handlers
    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The action match ignores case; any other intent, including a null one, goes to
        // DataService's own handling.
        if (intent != null && SYNC_ACTION.equalsIgnoreCase(intent.getAction()))
        {
            handleSynchronizationIntent(getApplicationContext(), intent);
        }
        else
        {
            super.onHandleIntent(intent);
        }
    }

    private static void handleSynchronizationIntent(Context context,
                                                    Intent intent)
    {
        // A missing extra reads as -1, which turns the intent into a no-op instead of running with
        // some default mode.
        int mode = intent.getIntExtra("syncMode", -1);
        if (mode != -1)
        {
            Debug.saveHubLog("Upload: init (mode: " + mode + ")");
            // The wake lock keeps the CPU awake for the whole blocking upload; its tag is the
            // DataService class name, not this class's.
            PowerManager.WakeLock wakeLock = Toolkit.acquireWakeLock(context, DataService.class.getName());
            uploadData(mode);
            Toolkit.releaseWakeLock(wakeLock);
        }
    }

    /**
     * Reports every error the data manager collected, then the final error of this run; a null
     * list or a null last error is skipped.
     */
    private static void reportErrorsToAnalytics(HubError lastError, HubDownloadedDataManager dataManager)
    {
        ArrayList<HubError> errors = dataManager.getErrors();
        if (errors != null)
        {
            for (HubError error: errors)
            {
                error.reportErrorToAnalytics();
            }
        }

        if (lastError != null)
        {
            lastError.reportErrorToAnalytics();
        }
    }

//    Public
    public static void requestSynchronization(int syncMode)
    {
        // Uses the application context so callers need not pass one; the mode travels as the
        // "syncMode" extra that handleSynchronizationIntent reads back.
        Context context = HydroApplication.getAppContext();
        Intent syncIntent = new Intent(context, HubSynchronizationService.class);
        syncIntent.setAction(SYNC_ACTION);
        syncIntent.putExtra("syncMode", syncMode);
        startHubService(context, syncIntent);
    }

//    Service
    private static void startHubService(final Context context, final Intent intent)
    {
        // From API 26 the service is never started; the work runs directly on a new thread, so
        // onHandleIntent is not involved on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            new Thread(() ->
            {
                // Locking on DataService.class makes thread-path synchronizations run one at a
                // time.
                synchronized (DataService.class)
                {
                    handleSynchronizationIntent(context, intent);
                }
            }).start();
        }
        else
        {
            context.startService(intent);
        }
    }

//    Data operations
    private static void uploadData(int mode)
    {
        // These flags carry the outcome from the try block into the completion block below; error
        // holds only the last failure assigned.
        boolean success = false;
        boolean dataUpdated = false;
        boolean logOutNeeded = false;
        Long timestamp;
        boolean fullSync;
        HubError error = null;
        UploadRequest request = null;
        HubDownloadedDataManager dataManager = null;

        try
        {
            // The start event goes straight to the default EventBus, while the completion events
            // below go through EventBusToolkit.
            EventBus.getDefault().post(new HubUploadStartEvent(mode));
            dataManager = new HubDownloadedDataManager();
            // Example: mode 2 with a stored timestamp gives fullSync false, an incremental upload;
            // the same mode with no stored timestamp gives true.
            timestamp = HubUser.getLastUploadTimestamp();
            // mode 4 always uploads everything
            fullSync = mode == 4 ||
                       timestamp == null;

            Debug.saveHubLog("Upload: request preparation (timestamp: " + timestamp + " / upload everything: " + fullSync + ")");

            try
            {
                request = new UploadRequest(fullSync);
                Debug.saveHubLog("Upload: request created");
            }
            catch (Exception exception)
            {
                Debug.printStackTrace(exception);
                Debug.saveHubLog("Upload: request creation failed");
                // On request creation failure, the code records 200 in the data manager and builds
                // error -4 with a null request. No upload is attempted, but the completion block
                // still runs.
                dataManager.logErrorCode(200);
                error = new HubError(-4, UploadResponse.class, request);
            }

            if (request != null)
            {
                try
                {
                    Response<UploadResponse> responseWrapper = HubClient.upload(request);
                    Debug.saveHubLog("Upload: response wrapper received");
                    UploadResponse response = null;
                    // Error codes here: -1 non-successful HTTP response, -5 empty body, -6 missing
                    // download node, -7 download not saved, -2 I/O failure, 0 any other exception.
                    if (responseWrapper.isSuccessful())
                    {
                        response = responseWrapper.body();
                        Debug.saveHubLog("Upload: response received");
                        if (response != null)
                        {
                            // True means a server command logged the user out. Ads, download
                            // handling and the usual post-sync steps are then skipped.
                            logOutNeeded = response.executeCommands();
                        }
                        else
                        {
                            error = new HubError(-5, UploadResponse.class, request);
                            Debug.saveHubLog("Upload: failed - response is empty!");
                        }
                    }
                    else
                    {
                        error = new HubError(-1, UploadResponse.class, request);
                        Debug.saveHubLog("Upload: connection error: [-1]");
                    }

                    if (response != null)
                    {
                        Debug.saveHubLog("Upload: initial commands executed");

                        if (logOutNeeded)
                        {
                            Debug.saveHubLog("Upload: logout via command complete");
                        }
                        else
                        {
                            response.updateAdsData();
                            Debug.saveHubLog("Upload: ads data updated");

                            // A response can arrive intact yet report failure; its own error,
                            // built from the request, then becomes the result.
                            success = response.isSuccess();
                            if (success)
                            {
                                Debug.saveHubLog("Upload: upload was successful");

                                DownloadNode downloadNode = response.getDownloadNode();
                                if (downloadNode != null)
                                {
                                    Debug.saveHubLog("Upload: saving downloaded data");
                                    // dataUpdated becomes true only when saveDownload reports that
                                    // it stored the data. It later selects the auto-upload request
                                    // and triggers DataChangedEvent.
                                    dataUpdated = dataManager.saveDownload(downloadNode);

                                    if (dataUpdated)
                                    {
                                        Debug.saveHubLog("Upload: downloaded data saved");
                                    }
                                    else
                                    {
                                        Debug.saveHubLog("Upload: downloaded data not saved");
                                        error = new HubError(-7, UploadResponse.class, request);
                                    }
                                }
                                else
                                {
                                    dataManager.logErrorCode(1);
                                    error = new HubError(-6, UploadResponse.class, request);
                                    Debug.saveHubLog("Upload: failed - download node is missing!");
                                }
                            }
                            else
                            {
                                error = response.getError(request);
                                Debug.saveHubLog("Upload: failed");
                            }
                        }
                    }
                }
                catch (FactoryResetException exception)
                {
                    // Rethrown so the generic Exception handler below cannot swallow it and the
                    // outer handler can abort the run.
                    throw exception;
                }
                catch (IOException exception)
                {
                    error = new HubError(-2, UploadResponse.class, request);
                    Debug.saveHubLog("Upload: connection error: [-2] " + exception);
                }
                catch (Exception exception)
                {
                    error = new HubError(0, UploadResponse.class, request);
                    Debug.saveHubLog("Upload: connection error: [0] " + exception);
                }
            }
            else
            {
                Debug.saveHubLog("Upload: request was empty!");
            }
        }
        catch (FactoryResetException e)
        {
            // A factory reset ends the run at once: the manager is closed and no completion event,
            // notification or analytics report is sent. The null check covers a throw before the
            // manager was created.
            if (dataManager != null)
            {
                dataManager.close();
            }
            return;
        }

        {
            // Reached after every outcome except a factory reset, including a failed request
            // creation.
            if (!logOutNeeded)
            {
                // Passes the timestamp read at the start of this run.
                dataManager.upload(timestamp);
                Debug.saveHubLog("Upload: error logs handled");

                // Mode 3 is a sync followed by logout. The session is cleared only if the upload
                // succeeded; a failed mode-3 run falls through to the checks below.
                if (success && mode == 3)
                {
                    HubDataManager.clearSession();
                    Debug.saveHubLog("Upload: user has been logged out");
                }
                else if (error != null && error.isOfflineModeRequested())
                {
                    HubDataManager.clearSession();

                    // only these modes show the server's message to the user
                    if (mode == 1 || mode == 4 || mode == 5)
                    {
                        EventBusToolkit.postSticky(new NotificationRequest(error.getErrorMessage()));
                    }

                    Debug.saveHubLog("Upload: user has been logged out as per server's request");
                }
                else
                {
                    // Example: a run that saved downloaded data schedules request 2. Any other
                    // run, including failed ones without an offline-mode error, schedules request
                    // 3.
                    AutoUploadManager.scheduleRequest((dataUpdated) ? 2 : 3);
                    Debug.saveHubLog("Upload: auto-synchronization mechanism notified");
                }
            }
            else
            {
                // With a command logout, the error-log upload, session checks and scheduling are
                // all skipped; only this notification is posted.
                EventBusToolkit.postSticky(new NotificationRequest(R.string.hub_complete_logout_notification));
                Debug.saveHubLog("Upload: post-synchronization updates skipped due to complete logout");
            }

            dataManager.close();
            // DataChangedEvent is posted when downloaded data was saved or a server command logged
            // the user out.
            if (dataUpdated || logOutNeeded)
            {
                EventBusToolkit.postSticky(new DataChangedEvent());
                Debug.saveHubLog("Upload: data update notification sent");
            }
            // Posted on every non-reset path, carrying the mode, the update flag and the last
            // error, which stays null when everything succeeded.
            EventBusToolkit.postSticky(new HubUploadCompleteEvent(mode, dataUpdated, error));
            Debug.saveHubLog("Upload: upload process complete");
            reportErrorsToAnalytics(error, dataManager);
        }
    }
}
