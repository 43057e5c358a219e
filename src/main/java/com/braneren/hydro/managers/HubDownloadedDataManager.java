/*
 * Applies a server download to the local SQLite database and collects error logs for every problem
 * found on the way, then uploads those logs. saveDownload runs one transaction: applyDownload
 * stores id mappings, deletes removed entries, inserts or updates entries, inserts goals and
 * manual states and clears the change log, then the last upload timestamp, drinkwares and user
 * values are saved. Any exception there rolls everything back and logs error 100, while a bad
 * single row is only logged and skipped. upload should run after saveDownload, since it stamps
 * logs with the timestamp saveDownload stored. Compiled statements are cached in fields and all
 * use the one database opened with the instance.
 */
package com.braneren.hydro.managers;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;

import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseHub;
import com.braneren.hydro.managers.hub.HubPreferencesManager;
import com.braneren.hydro.managers.network.HubClient;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.network.ErrorLogUploadRequest;
import com.braneren.hydro.models.network.ErrorLogUploadResponse;
import com.braneren.hydro.models.network.HubError;
import com.braneren.hydro.models.network.nodes.DownloadNode;
import com.braneren.hydro.models.network.nodes.DrinkwareNode;
import com.braneren.hydro.models.network.nodes.DrinkwaresNode;
import com.braneren.hydro.models.network.nodes.EntryNode;
import com.braneren.hydro.models.network.nodes.ErrorLogNode;
import com.braneren.hydro.models.network.nodes.ManualStateNode;
import com.braneren.hydro.models.network.nodes.UserGoalNode;
import com.braneren.hydro.models.network.nodes.UserValuesNode;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.StatementWrapper;
import com.braneren.hydro.toolkits.Toolkit;

import java.io.IOException;
import java.util.ArrayList;

public class HubDownloadedDataManager{

    /**
     * Pending error logs: every log method appends here, clearErrorLog replaces the list after a
     * successful upload, and saveErrorLogs writes what is left to huberrorlog.
     */
    private ArrayList<ErrorLogNode> errorLogs = new ArrayList<>();
    /**
     * Opened when the instance is created and shared by every cached statement below; close
     * releases it.
     */
    private final SQLiteDatabase database = Database.openWritableDatabase();

    /**
     * Each statement is compiled on first use by its getter and reused for every row, so each use
     * clears bindings before binding new values.
     */
    private StatementWrapper updateDrinkwareStatement;
    private StatementWrapper insertIdStatement;
    private StatementWrapper queryIdStatement;
    private StatementWrapper insertEntryStatement;
    private StatementWrapper updateEntryStatement;
    private StatementWrapper insertGoalStatement;
    private StatementWrapper insertManualStateStatement;

    /**
     * Holds whatever the latest download carried, even null, and is later read by
     * setErrorLogTimestamps as each log's current timestamp.
     */
    private Long lastUploadTimestamp;
    /**
     * Stays null until the server first rejects an error log upload, so getErrors can return null.
     */
    private ArrayList<HubError> errors;

    public void close(){
        if(database != null && database.isOpen())
            database.close();
    }
    /**
     * Stamps every pending log, then uploads only when the request reports logs. A successful
     * upload empties errorLogs, so nothing is saved. A failed upload appends its own error, so the
     * list is non-empty and all logs, the new one included, are written to huberrorlog.
     */
    public void upload( Long previousTimestamp ){
        setErrorLogTimestamps( previousTimestamp );
        ErrorLogUploadRequest request = new ErrorLogUploadRequest( database, errorLogs );
        if( request.hasLogs() ){
            uploadErrorLog( request );
            if( !errorLogs.isEmpty() ){
                Debug.saveHubLog( "Upload: saving error logs to database" );
                saveErrorLogs();
            }
        }else{
            Debug.saveHubLog( "Upload: error log is empty" );
        }
    }
    public ArrayList<HubError> getErrors(){
        return errors;
    }

    /**
     * Records an error that has only a numeric id, such as 2 for a download without a timestamp or
     * 400 for a rejected upload.
     */
    public void logErrorCode( int id ){
        Debug.saveHubLog( "Upload: logged error ("+id+" / null / null)" );
        errorLogs.add( new ErrorLogNode( id ) );
    }
    /**
     * Returns true only when every step ran without throwing. A missing timestamp skips the whole
     * download and logs 2. The save helpers log bad rows and go on instead of throwing, so the
     * transaction still commits without those rows. HubUser is updated after
     * setTransactionSuccessful, but the commit itself happens in endTransaction.
     */
    public boolean saveDownload( DownloadNode download ){
        boolean saved = false;
        // The assignment keeps the timestamp in the field for upload, even when it is null.
        if( ( lastUploadTimestamp = download.getLastUploadTimestamp() ) != null ){
            try{
                database.beginTransaction();
                applyDownload( download );
                Debug.saveHubLog( "Upload: database updated" );
                DatabaseHub.saveLastUploadTimestamp( database, lastUploadTimestamp );
                Debug.saveHubLog( "Upload: timestamp saved to database" );
                saveDrinkwares( download.getDrinkwareNode() );
                Debug.saveHubLog( "Upload: drinkware types saved" );
                saveUserValues( download.getUserData() );
                Debug.saveHubLog( "Upload: user data saved" );
                // An exception in any step above skips this line, so endTransaction rolls back
                // every change, the saved timestamp included.
                database.setTransactionSuccessful();
                Debug.saveHubLog( "Upload: database changes saved" );
                HubUser.updateLastUploadTimestamp( lastUploadTimestamp );
                Debug.saveHubLog( "Upload: timestamp updated" );
                saved = true;
            }catch( Exception ex ){
                Debug.printStackTrace( ex );
                logExceptionError( 100, ex );
                Debug.saveHubLog( "Upload: rollback caused by "+ex.getMessage() );
            }finally{
                database.endTransaction();
            }
        }else{
            logErrorCode( 2 );
            Debug.saveHubLog( "Upload: timestamp is missing!" );
        }
        return saved;
    }

    /**
     * Mappings from the download are stored first, so saveEntry can find an entry whose server id
     * was just mapped and update its row instead of inserting a second one. The change log is
     * cleared inside the same transaction, so it is kept if anything throws.
     */
    private void applyDownload( DownloadNode download ){
        saveEntryIds( download );
        deleteRemovedEntries( download );
        saveEntries( download.getEntryUpdateNodes() );
        saveUserGoals( download.getUserGoalNodes() );
        saveManualStates( download.getManualStates() );
        clearChangeLog();
    }
    /**
     * The current timestamp comes from the field saveDownload set, and the previous one is the
     * caller's value.
     */
    private void setErrorLogTimestamps( Long lastUpload ){
        for( ErrorLogNode e : errorLogs ){
            e.setTimestampCurrent( lastUploadTimestamp );
            e.setTimestampPrevious( lastUpload );
        }
    }
    
    /**
     * Writes each pending log to huberrorlog in one transaction. A row that fails is skipped and
     * the others are still committed.
     */
    private void saveErrorLogs(){
        database.beginTransaction();
        try{
            StatementWrapper statement = StatementWrapper.compileInsertStatement( database,"huberrorlog",ErrorLogNode.getErrorLogColumns() );
            for( ErrorLogNode e : errorLogs ){
                try{
                    statement.clearBindings();
                    e.bindValues( statement );
                    statement.execute();
                }catch( Exception ex ){
                    Debug.printStackTrace( ex );
                }
            }
            database.setTransactionSuccessful();
        }catch( Exception ex ){
            Debug.printStackTrace( ex );
        }
        database.endTransaction();
    }
    /**
     * Empties both the in-memory list and the stored huberrorlog table.
     */
    private void clearErrorLog(){
        errorLogs = new ArrayList<>();
        Database.deleteTables( database, "huberrorlog" );
    }
    private void clearChangeLog(){
        Database.deleteTables( database,"hubchangelog" );
    }

    /**
     * Success clears the logs. A rejection records a HubError and code 400, a null body or an
     * IOException records 402, and any other exception records 401. Each failure adds to
     * errorLogs, which upload then saves.
     */
    private void uploadErrorLog( ErrorLogUploadRequest request ){
        try{
            ErrorLogUploadResponse response = HubClient.uploadErrorLog( request ).body();
            if( response != null ){
                if( response.isSuccess() ){
                    clearErrorLog();
                    Debug.saveHubLog( "Upload: error log uploaded and cleared" );
                }else{
                    HubError error = response.getError( request );
                    addHubError( error );
                    logErrorCode( 400 );
                }
            }else{
                logErrorMessage( 402, "empty upload response" );
            }
        }catch( IOException ex ){
            Debug.printStackTrace( ex );
            logErrorMessage( 402, ex.getMessage() );
        }catch( Exception ex ){
            Debug.printStackTrace( ex );
            logErrorCode( 401 );
        }
    }

    /**
     * Removal ids are server ids under type "0", the same type that the entry id mappings and
     * findEntryLocalId use.
     */
    private void deleteRemovedEntries( DownloadNode download ){
        ArrayList<Long> serverIds = download.getEntryRemovalIds();
        if( serverIds != null ) deleteEntries( "entries","0",serverIds );
    }
    /**
     * For each non-null server id, deletes the row that DatabaseHub's statement matches in table,
     * then the mapping in hubiddictionary, and logs 20 only when neither delete removed a row.
     * Example: id 57 with an entry row but no mapping gives rows 1 + 0 = 1, so nothing is logged.
     * An exception logs 21 and the loop goes on.
     */
    private void deleteEntries( String table, String type, ArrayList<Long> serverIds ){
        StatementWrapper entryStatement = DatabaseHub.compileDeleteStatement( database,table,type );
        StatementWrapper idStatement = StatementWrapper.compileDeletionStatement( database,"hubiddictionary",new String[]{"type","serverid"} );
        for( Long serverId : serverIds ) {
            if( serverId != null ){
                try{
                    entryStatement.clearBindings();
                    entryStatement.bindNextLong( serverId );
                    int rows = entryStatement.executeDelete();
                    idStatement.clearBindings();
                    idStatement.bindNextString( type );
                    idStatement.bindNextLong( serverId );
                    rows +=  idStatement.executeDelete();
                    if( rows == 0 ) logErrorMessage( 20, "serverId:" + serverId );
                }catch( Exception ex ){
                    Debug.printStackTrace( ex );
                    logErrorMessageAndException( 21, "serverId:" + serverId, ex );
                }
            }
        }
    }
    private void logExceptionError( int id, Exception ex ){
        Debug.saveHubLog( "Upload: logged error ("+id+" / null / "+ex+")" );
        errorLogs.add( new ErrorLogNode( id,ex ) );
    }
    private void logErrorMessage( int id, String message ){
        Debug.saveHubLog( "Upload: logged error ("+id+" / "+message+" / null)" );
        errorLogs.add( new ErrorLogNode( id,message ) );
    }
    private void logErrorMessageAndException( int id, String message, Exception ex ){
        Debug.saveHubLog( "Upload: logged error ("+id+" / "+message+" / "+ex+")" );
        errorLogs.add( new ErrorLogNode( id,message,ex ) );
    }

    private void addHubError( HubError error ){
        if( errors == null ) errors = new ArrayList<>();
        errors.add( error );
    }

    /**
     * One capacity unit applies to the whole node and is copied into each drinkware before it is
     * saved. A missing unit with values present logs 82 and saves none, while a missing unit with
     * no values logs nothing. The drinkware upload timestamp is cleared in every case, even when
     * node is null.
     */
    private void saveDrinkwares( DrinkwaresNode node ){
        if( node != null ){
            Integer unit = node.getCapacityUnit();
            ArrayList<DrinkwareNode> values = node.getValues();
            if( unit != null && values != null){
                for( DrinkwareNode n : values ){
                    if( n != null && n.isValid() ){
                        logWarnings( n.getValueWarnings(), 81 );
                        n.setCapacityUnit( unit );
                        saveDrinkware( n );
                    }else{
                        logErrorMessage( 78, ( n != null ? "id:"+n.getId() : "drinkware node is null" ) );
                    }
                }
            }else if( unit == null && values != null && !values.isEmpty() ){
                logErrorCode( 82 );
            }
        }
        HubPreferencesManager.clearDrinkwareUploadTimestamp();
    }

    /**
     * Only updates existing drinkware rows and never inserts one. The id is bound after the node's
     * values, and zero affected rows logs 79.
     */
    private void saveDrinkware( DrinkwareNode n ){
        Long id = n.getId();
        try{
            StatementWrapper statement = getUpdateDrinkwareStatement();
            statement.clearBindings();
            n.bindValues( statement );
            statement.bindNextLong( id );
            int rows = statement.executeUpdate();
            if( rows == 0 ){
                logErrorMessage( 79, "id:"+id);
            }
        }catch( Exception ex ){
            Debug.printStackTrace( ex );
            logErrorMessage( 80, "id:"+id );
        }
    }

    private StatementWrapper getUpdateDrinkwareStatement(){
        if( updateDrinkwareStatement == null )
            updateDrinkwareStatement = StatementWrapper.compileUpdateStatement( database,"drinkware",DrinkwareNode.DATABASE_COLUMNS );
        return updateDrinkwareStatement;
    }

    /**
     * Null data is skipped without a log and invalid data logs 83. The user values upload
     * timestamp is cleared either way.
     */
    private void saveUserValues( UserValuesNode userData ){
        if( userData != null ){
            if( userData.isValid() ){
                UserValues.updateInstance( userData );
            }else{
                logErrorCode( 83 );
            }
        }
        HubPreferencesManager.clearUserValuesUploadTimestamp();
    }

    private void saveEntryIds( DownloadNode download ){
        saveIdMappings( "0",download.getEntryIdNodes() );
    }
    /**
     * Each valid node maps a local row id to its server id under type. A null or invalid node logs
     * 10 with whatever ids it carries and is skipped.
     */
    private void saveIdMappings( String type, ArrayList<DownloadNode.IdNode> nodes ){
        if( nodes != null ){
            for( DownloadNode.IdNode n : nodes ){
                if( n != null && n.isValid() ){
                    insertIdMapping( type, n.getLocalId(), n.getServerId() );
                }else{
                    logErrorMessage( 10, n != null ? "type:"+type+";serverId:"+n.getServerId()+";localId:"+n.getLocalId() : "type:"+type+";id node is null" );
                }
            }
        }
    }
    /**
     * Binds type, local id, server id and the current time in the column order of
     * getInsertIdStatement. Returns true only when the insert gave back a row id: a null result
     * logs 11 and an exception logs 12.
     */
    private boolean insertIdMapping( String type, Long localId, Long serverId ){
        boolean saved;
        try{
            StatementWrapper statement = getInsertIdStatement();
            statement.clearBindings();
            statement.bindNextNonEmptyString( type );
            statement.bindNextLong( localId );
            statement.bindNextLong( serverId );
            statement.bindNextLong( System.currentTimeMillis() );
            saved = statement.executeInsert() != null;
            if( !saved ) logErrorMessage( 11, "type:"+type+";serverId:"+serverId+";localId:"+localId );
        }catch( Exception ex ){
            saved = false;
            Debug.printStackTrace( ex );
            logErrorMessageAndException( 12, "type:"+type+";serverId:"+serverId+";localId:"+localId, ex );
        }
        return saved;
    }

    private StatementWrapper getInsertIdStatement(){
        if( insertIdStatement == null )
            insertIdStatement = StatementWrapper.compileInsertStatement( database,"hubiddictionary",new String[]{ "type","localid","serverid","timestamp" });
        return insertIdStatement;
    }
    /**
     * Selects localid where serverid and type match, and findEntryLocalId binds them in that
     * order.
     */
    private StatementWrapper getQueryIdStatement(){
        if( queryIdStatement == null )
            queryIdStatement = StatementWrapper.compileQueryStatement( database, "hubiddictionary", "localid", new String[]{ "serverid","type" } );
        return queryIdStatement;
    }

    /**
     * A null or invalid node logs 40 and is skipped. A valid node gets its capacity unit corrected
     * and its value warnings logged as 46 before it is saved.
     */
    private void saveEntries( ArrayList<EntryNode> list ){
        if( list != null ){
            for( EntryNode node : list ){
                if( node != null && node.isValid() ){
                    node.correctCapacityUnit();
                    logWarnings( node.getValueWarnings(),46 );
                    saveEntry( node );
                }else{
                    logErrorMessage( 40, node != null ? "serverId:"+node.getServerId() : "entry node is null" );
                }
            }
        }
    }

    /**
     * Saves by server id: a known mapping updates the local row, otherwise a new row and its
     * mapping are inserted.
     */
    private void saveEntry( EntryNode node ){
        Long serverId = node.getServerId();
        Long localId = findEntryLocalId( serverId );
        if( localId == null ){
            insertEntry( serverId, node );
        }else{
            updateEntry( localId, node );
        }
    }

    /**
     * Each warning string becomes its own error log under typeId.
     */
    private void logWarnings( ArrayList<String> warnings, int typeId ){
        if( Toolkit.isNotEmpty( warnings ) )
            for( String s : warnings )
                logErrorMessage( typeId, s );
    }

    /**
     * Returns null when no mapping exists, because the SQLiteDoneException for an empty result is
     * ignored. Other failures also return null, and saveEntry then inserts.
     */
    private Long findEntryLocalId( Long serverId ){
        Long id = null;
        try{
            StatementWrapper statement = getQueryIdStatement();
            statement.clearBindings();
            statement.bindNextLong( serverId );
            statement.bindNextString( "0" );
            id = statement.simpleQueryForLong();
        }catch( SQLiteDoneException ignore ){
        }catch( Exception ex ){
            Debug.printStackTrace( ex );
        }
        return id;
    }
    private void updateEntry( Long localId, EntryNode node ){
        try{
            StatementWrapper statement = getUpdateEntryStatement();
            statement.clearBindings();
            node.bindValues( statement );
            statement.bindNextLong( localId );
            int rows = statement.executeUpdate();
            if( rows == 0 ) logErrorMessage( 43,"serverId:"+node.getServerId() );
        }catch( Exception ex ){
            Debug.printStackTrace( ex );
            logErrorMessage( 44,"serverId:"+node.getServerId() );
        }
    }
    /**
     * The mapping is stored only when the row insert returned an id, so a failed insert adds no
     * mapping.
     */
    private void insertEntry( Long serverId, EntryNode node ){
        Long localId = insertEntryRow( node );
        if( localId != null ) insertIdMapping( "0", localId, serverId );
    }

    private Long insertEntryRow( EntryNode node ){
        Long rowId = null;
        try{
            StatementWrapper statement = getInsertEntryStatement();
            statement.clearBindings();
            node.bindValues( statement );
            rowId = statement.executeInsert();
            if( rowId == null ) logErrorMessage( 41,"serverId:"+node.getServerId() );
        }catch( Exception ex ){
            Debug.printStackTrace( ex );
            logErrorMessage( 42, "serverId:"+node.getServerId() );
        }
        return rowId;
    }

    private StatementWrapper getUpdateEntryStatement(){
        if( updateEntryStatement == null )
            updateEntryStatement = StatementWrapper.compileUpdateStatement( database,"entries",EntryNode.DATABASE_COLUMNS );
        return updateEntryStatement;
    }
    private StatementWrapper getInsertEntryStatement(){
        if( insertEntryStatement == null )
            insertEntryStatement = StatementWrapper.compileInsertStatement( database,"entries",EntryNode.DATABASE_COLUMNS );
        return insertEntryStatement;
    }
    
    /**
     * Goals are always inserted and never matched against existing rows. A null or invalid node
     * logs 70 and value warnings log 73.
     */
    private void saveUserGoals( ArrayList<UserGoalNode> list ){
        if( list != null ){
            for( UserGoalNode node : list ){
                if( node != null && node.isValid() ){
                    logWarnings( node.getValueWarnings(),73 );
                    node.correctCapacityUnit();
                    saveUserGoal( node );
                }else{
                    logErrorMessage( 70, node != null ? "date:"+node.getDate() : "user goal node is null" );
                }
            }
        }
    }

    private void saveUserGoal( UserGoalNode node ){
        try{
            StatementWrapper statement = getInsertGoalStatement();
            statement.clearBindings();
            node.bindValues( statement );
            Long rowId = statement.executeInsert();
            if( rowId == null ) logErrorMessage( 71,"date:"+node.getDate() );
        }catch( Exception ex ){
            Debug.printStackTrace( ex );
            logErrorMessage( 72,"date:"+node.getDate() );
        }
    }

    /**
     * Each valid state is inserted into paramexceptions. A null or invalid node logs 74 and value
     * warnings log 77.
     */
    private void saveManualStates( ArrayList<ManualStateNode> list ){
        if( list != null ){
            for( ManualStateNode node : list ){
                if( node != null && node.isValid() ){
                    logWarnings( node.getValueWarnings(),77 );
                    saveManualState( node );
                }else{
                    logErrorMessage( 74, node != null ? "date:"+node.getDate() : "manual change node is null" );
                }
            }
        }
    }

    private void saveManualState( ManualStateNode node ){
        try{
            StatementWrapper statement = getInsertManualStateStatement();
            statement.clearBindings();
            node.bindValues( statement );
            Long rowId = statement.executeInsert();
            if( rowId == null ) logErrorMessage( 75,"date:"+node.getDate() );
        }catch( Exception ex ){
            Debug.printStackTrace( ex );
            logErrorMessage( 76,"date:"+node.getDate() );
        }
    }

    private StatementWrapper getInsertGoalStatement(){
        if( insertGoalStatement == null )
            insertGoalStatement = StatementWrapper.compileInsertStatement( database,"goals",UserGoalNode.DATABASE_COLUMNS );
        return insertGoalStatement;
    }

    private StatementWrapper getInsertManualStateStatement(){
        if( insertManualStateStatement == null )
            insertManualStateStatement = StatementWrapper.compileInsertStatement( database,"paramexceptions",ManualStateNode.DATABASE_COLUMNS );
        return insertManualStateStatement;
    }
}
