/*
 * Error log record that is either created in the app with a type, an optional message and an
 * optional exception, or read back from a database row. bindValues writes the fields in the same
 * order as DATABASE_COLUMNS, and getErrorLogColumns exposes that array. The cursor constructor
 * reads the same lowercase column names. Every field is exposed to Gson, so the record can be sent
 * as it is.
 */
package com.braneren.hydro.models.network.nodes;

import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.StatementWrapper;
import com.google.gson.annotations.Expose;

public class ErrorLogNode
{
    private static final String[] DATABASE_COLUMNS = {"type", "message", "exception", "timestampprevious", "timestampcurrent", "timestamplocal"};


    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private Integer type;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private String message;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private String exception = null;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private Long timestampLocal;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private Long timestampPrevious = null;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private Long timestampCurrent = null;


    /**
     * The creating constructors leave the current and previous timestamps null; only these setters
     * and the cursor constructor fill them.
     */
    public void setTimestampCurrent(Long timestampCurrent)
    {
        this.timestampCurrent = timestampCurrent;
    }

    public void setTimestampPrevious(Long timestampPrevious)
    {
        this.timestampPrevious = timestampPrevious;
    }


    public static String[] getErrorLogColumns() {return DATABASE_COLUMNS;}

    public void bindValues(StatementWrapper sw)
    {
        sw.bindNextInteger(type);
        sw.bindNextNonEmptyString(message);
        sw.bindNextNonEmptyString(exception);
        sw.bindNextLong(timestampPrevious);
        sw.bindNextLong(timestampCurrent);
        sw.bindNextLong(timestampLocal);
    }


    public ErrorLogNode(int type)
    {
        this(type, null, null);
    }

    public ErrorLogNode(int type, Exception exception)
    {
        this(type, null, exception);
    }

    public ErrorLogNode(int type, String message)
    {
        this(type, message, null);
    }

    /**
     * Every other creating constructor chains here. Only the exception's message text is kept, so
     * its class and stack trace are dropped, and timestampLocal records the creation time in epoch
     * milliseconds.
     */
    public ErrorLogNode(int type, String message, Exception exception)
    {
        this.type = type;
        this.message = message;

        if(exception != null)
            this.exception = exception.getMessage();

        timestampLocal = System.currentTimeMillis();
    }


    /**
     * Reads each column by its lowercase name; timestampLocal keeps the stored value rather than
     * the current time.
     */
    public ErrorLogNode(HashCursor hashCursor)
    {
        type = hashCursor.getInteger("type");
        message = hashCursor.getString("message");
        exception = hashCursor.getString("exception");

        timestampPrevious = hashCursor.getLong("timestampprevious");
        timestampCurrent = hashCursor.getLong("timestampcurrent");
        timestampLocal = hashCursor.getLong("timestamplocal");
    }
}
