/*
 * DatabaseNode for entries: createNode builds EntryNode objects, and getUploadNode turns the
 * changelog cursor into a single diff.
 */
package com.braneren.hydro.models.network.nodes;

import com.braneren.hydro.database.DatabaseHub;
import com.braneren.hydro.toolkits.HashCursor;

public class EntriesNode extends DatabaseNode<EntryNode>
{
    public EntriesNode() {}

    public EntriesNode(HashCursor hashCursor)
    {
        super(hashCursor);
    }


    @Override
    protected EntryNode createNode(HashCursor hashCursor, int action)
    {
        return new EntryNode(hashCursor, action);
    }


    /**
     * Returns null rather than an empty diff when there are no changelog rows; the cursor is
     * closed on both paths.
     */
    public static EntriesNode getUploadNode(boolean isForcedUpload)
    {
        HashCursor hashCursor = DatabaseHub.getChangelogCursor(isForcedUpload);

        EntriesNode instance = null;

        if(hashCursor.isNotEmpty())
            instance = new EntriesNode(hashCursor);

        hashCursor.close();
        return instance;
    }
}
