/*
 * Identifies one changed database row for sync. It is built from a changelog cursor row, or parsed
 * from server JSON, in which case only serverId is read back.
 */
package com.braneren.hydro.models.network.nodes;

import com.braneren.hydro.toolkits.HashCursor;
import com.google.gson.annotations.Expose;

public class ChangelogNode
{
    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private Long serverId;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose(deserialize = false)
    private Long localId;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose(deserialize = false)
    private Long timestamp;


    public ChangelogNode() {}


    /**
     * For updates and deletions the server id is read first, and localId is filled only when the
     * row has no server id. For example, serverid 17 gives serverId 17 and a null localId, while a
     * null serverid falls back to localid.
     */
    public ChangelogNode(HashCursor hashCursor, int action)
    {
        // ACTION 0: INSERTION, NO SERVER ID YET
        if(action == 0)
        {
            serverId = null;
            localId = hashCursor.getLong("localid");
        }
        else if((serverId = hashCursor.getLong("serverid")) == null)
            localId = hashCursor.getLong("localid");

        timestamp = hashCursor.getLong("timestamp");
    }


    public Long getServerId() {return serverId;}
    public boolean isValid() {return (serverId != null);}
}
