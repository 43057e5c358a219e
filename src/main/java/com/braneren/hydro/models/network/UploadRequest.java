/*
 * Upload request whose body is gathered from the local database when the request is constructed.
 * The constructor builds an UploadNode, which pulls pending entries, goals, manual state changes,
 * drinkware and user values, passing the forced-upload flag on to each database-backed query. It
 * also records the last upload timestamp and the capacity unit. The two private helpers turn a
 * cursor into a list of nodes and close the cursor before returning.
 */
package com.braneren.hydro.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.database.DatabaseHub;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.network.nodes.DrinkwaresNode;
import com.braneren.hydro.models.network.nodes.EntriesNode;
import com.braneren.hydro.models.network.nodes.ManualStateNode;
import com.braneren.hydro.models.network.nodes.UserGoalNode;
import com.braneren.hydro.models.network.nodes.UserValuesNode;
import com.braneren.hydro.toolkits.HashCursor;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class UploadRequest extends HubRequest
{
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static final Parcelable.Creator<UploadRequest> CREATOR = new Parcelable.Creator<UploadRequest>()
    {
        @Override
        public UploadRequest createFromParcel(Parcel in)
        {
            return new UploadRequest(in);
        }


        @Override
        public UploadRequest[] newArray(int size)
        {
            return new UploadRequest[size];
        }
    };


    @Expose
    @SuppressWarnings("FieldCanBeLocal")
    private UploadNode upload;


    public UploadRequest(boolean forceUpload)
    {
        // Every database read happens inside this call, synchronously on the calling thread.
        upload = new UploadNode(forceUpload);
    }


    @Override
    public void send()
    {
        // INTENTIONALLY EMPTY
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    protected UploadRequest(Parcel in)
    {
        super(in);
    }


    /**
     * Reads goal rows through DatabaseHub with the forced flag and maps each row to a
     * UserGoalNode. It returns null, not an empty list, when the cursor has no rows: zero goals
     * give null, while three rows give a list of three.
     */
    private static ArrayList<UserGoalNode> getUserGoals(boolean isForcedUpload)
    {
        HashCursor hashCursor = DatabaseHub.getGoalsCursor(isForcedUpload);
        ArrayList<UserGoalNode> targets = null;

        if(hashCursor.isNotEmpty())
        {
            // Sized from the row count so the list does not need to grow while it is filled.
            targets = new ArrayList<>(hashCursor.getCount());

            while(hashCursor.moveToNext())
                targets.add(new UserGoalNode(hashCursor));
        }

        // The cursor is closed on both the empty path and the filled path.
        hashCursor.close();
        return targets;
    }


    /**
     * Same pattern as getUserGoals, applied to manual state changes: null when there are no rows,
     * otherwise one ManualStateNode per row.
     */
    private static ArrayList<ManualStateNode> getManualStateChanges(boolean isForcedUpload)
    {
        HashCursor hashCursor = DatabaseHub.getParamExceptionsCursor(isForcedUpload);
        ArrayList<ManualStateNode> stateChanges = null;

        if(hashCursor.isNotEmpty())
        {
            stateChanges = new ArrayList<>(hashCursor.getCount());

            while(hashCursor.moveToNext())
                stateChanges.add(new ManualStateNode(hashCursor));
        }

        hashCursor.close();
        return stateChanges;
    }


    /**
     * Exposed body of the request; each field is a Gson-visible section of the upload.
     */
    static class UploadNode
    {
        @Expose
        @SuppressWarnings("FieldCanBeLocal")
        private EntriesNode entries;

        @Expose
        @SuppressWarnings("FieldCanBeLocal")
        private ArrayList<UserGoalNode> targets;

        @Expose
        @SuppressWarnings("FieldCanBeLocal")
        private ArrayList<ManualStateNode> manualChanges;

        @Expose
        @SuppressWarnings("FieldCanBeLocal")
        private UserValuesNode userData;

        @Expose
        @SuppressWarnings("FieldCanBeLocal")
        private DrinkwaresNode drinkwareTypes;

        /**
         * Field initializers run before the constructor body, so these two values are read from
         * HubUser and UserValues first, at construction.
         */
        @Expose
        @SuppressWarnings("FieldCanBeLocal")
        private Long lastUploadTimestamp = HubUser.getLastUploadTimestamp();

        @Expose
        @SuppressWarnings("FieldCanBeLocal")
        private Integer capacityUnit = UserValues.getCapacityUnit();


        UploadNode(boolean isForcedUpload)
        {
            // Any section may end up null: EntriesNode.getUploadNode and
            // DrinkwaresNode.getUploadNode can return null, and the two helpers return null for
            // empty cursors.
            entries = EntriesNode.getUploadNode(isForcedUpload);
            targets = getUserGoals(isForcedUpload);
            manualChanges = getManualStateChanges(isForcedUpload);
            drinkwareTypes = DrinkwaresNode.getUploadNode();
            userData = UserValuesNode.getUploadNode(isForcedUpload);
        }
    }
}
