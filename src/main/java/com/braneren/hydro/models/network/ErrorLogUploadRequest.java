/*
 * Gathers error log entries for upload to the hub, combining any passed-in entries with every row
 * of the "huberrorlog" table. The entries go through a Parcel after the inherited auth block.
 */
package com.braneren.hydro.models.network;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.database.Database;
import com.braneren.hydro.models.network.nodes.ErrorLogNode;
import com.braneren.hydro.toolkits.HashCursor;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ErrorLogUploadRequest extends HubRequest
{
    @Expose private ArrayList<ErrorLogNode> errorLogs;


    /**
     * Starts with an empty list and reads all stored rows from the app's writable database.
     */
    public ErrorLogUploadRequest()
    {
        this.errorLogs = new ArrayList<>();
        addLogsFromDatabase( Database.writableDatabase() );
    }


    /**
     * Copies the given list, so later changes to the caller's list do not affect this request,
     * then appends the stored rows after the passed-in entries.
     */
    public ErrorLogUploadRequest( SQLiteDatabase writeableDatabase, ArrayList<ErrorLogNode> errorLogs )
    {
        this.errorLogs = new ArrayList<>( errorLogs );
        addLogsFromDatabase( writeableDatabase );
    }


    /**
     * Builds one node per cursor row, in row order, and closes the cursor once the loop has
     * consumed every row.
     */
    private void addLogsFromDatabase( SQLiteDatabase writeableDatabase )
    {
        final HashCursor logCursor = Database.queryTable( writeableDatabase, "huberrorlog" );
        while (logCursor.moveToNext())
        {
            final ErrorLogNode log = new ErrorLogNode( logCursor );
            this.errorLogs.add( log );
        }

        logCursor.close();
    }


    public boolean hasLogs()
    {
        return errorLogs != null && !errorLogs.isEmpty();
    }


    @Override
    public void send()
    {
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel( Parcel out, int flags )
    {
        super.writeToParcel( out, flags );
        out.writeList( errorLogs );
    }


    @SuppressWarnings( "WeakerAccess" )
    public static final Creator<ErrorLogUploadRequest> CREATOR = new Creator<ErrorLogUploadRequest>()
    {
        @Override
        public ErrorLogUploadRequest createFromParcel( Parcel in )
        {
            return new ErrorLogUploadRequest( in );
        }


        @Override
        public ErrorLogUploadRequest[] newArray( int size )
        {
            return new ErrorLogUploadRequest[ size ];
        }
    };


    /**
     * The superclass reads its auth block first, because writeToParcel writes that block before
     * the list.
     */
    protected ErrorLogUploadRequest( Parcel in )
    {
        super( in );
        this.errorLogs = new ArrayList<>();
        in.readList( errorLogs, ErrorLogNode.class.getClassLoader() );
    }
}
