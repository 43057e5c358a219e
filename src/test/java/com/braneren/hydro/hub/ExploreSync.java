package com.braneren.hydro.hub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.managers.hub.HubDataManager;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.models.events.HubUploadCompleteEvent;
import com.braneren.hydro.models.network.AccessRequest;
import com.braneren.hydro.models.network.HubError;
import com.braneren.hydro.models.network.RegistrationRequest;
import com.braneren.hydro.models.network.RegistrationResponse;
import com.braneren.hydro.toolkits.DateToolkit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hubserver.HubServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreSync {
    static <T> T await(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T event = EventBus.getDefault().getStickyEvent(type);
            if (event != null) { EventBus.getDefault().removeStickyEvent(event); return event; }
            HubError error = EventBus.getDefault().getStickyEvent(HubError.class);
            if (error != null) throw new AssertionError("hub error " + error.getCode() + " " + error.getErrorMessage());
            Thread.sleep(50);
        }
        throw new AssertionError("timeout " + type);
    }

    @Test
    public void explore() throws Exception {
        System.setProperty("hydro.hub.url", "http://127.0.0.1:18480/mobile/hydro/");
        HubServer server = HubServer.start(18480);
        try {
            new RegistrationRequest(new AccessRequest("a@b.example", "secret1")).send();
            RegistrationResponse response = await(RegistrationResponse.class);
            HubDataManager.login(response);
            HubInterfaceManager.requestSynchronization(4);
            HubUploadCompleteEvent done = await(HubUploadCompleteEvent.class);
            System.out.println("sync1 success=" + done.isSuccess() + " error=" + done.getErrorCode());
            String today = DateToolkit.getCurrentDate();
            for (int i = 0; i < 3; i++)
                DatabaseEntries.insertEntry(new Entry(DatabaseDrinkware.getDrinkware("1"), today));
            HubInterfaceManager.requestSynchronization(2);
            done = await(HubUploadCompleteEvent.class);
            System.out.println("sync2 success=" + done.isSuccess() + " error=" + done.getErrorCode() + " server entries=" + server.countEntries("a@b.example"));
        } finally {
            server.stop();
        }
    }
}
