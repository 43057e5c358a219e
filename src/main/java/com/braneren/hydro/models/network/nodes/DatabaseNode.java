/*
 * Generic diff of one table for sync, split into added, updated and removed lists. The cursor
 * constructor walks changelog rows and routes each one by its action column. It asks the
 * subclass's createNode to build added or updated items, and it turns deletions into ChangelogNode
 * entries. removedIds is private and never assigned here, so it holds only what deserialization
 * supplies.
 */
package com.braneren.hydro.models.network.nodes;

import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public abstract class DatabaseNode<T>
{
    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private ArrayList<Long> removedIds;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private ArrayList<T> added = new ArrayList<>();

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private ArrayList<ChangelogNode> removed = new ArrayList<>();

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private ArrayList<T> updated = new ArrayList<>();


    protected abstract T createNode(HashCursor hashCursor, int action);


    public DatabaseNode() {}

    public DatabaseNode(HashCursor hashCursor)
    {
        while(hashCursor.moveToNext())
        {
            Integer action = hashCursor.getInteger("action");

            // Rows whose action is null are skipped entirely.
            if(action != null)
            {
                // ACTIONS: 0 = INSERTION, 1 = UPDATE, 2 = DELETION
                if(action == 2)
                {
                    addRemovalNode(new ChangelogNode(hashCursor, action));
                }
                else
                {
                    // An action other than 0, 1 or 2 still builds a node here, but neither branch
                    // below keeps it.
                    T node = createNode(hashCursor, action);

                    if(action == 0)
                        addAdditionNode(node);
                    else if(action == 1)
                        addUpdateNode(node);
                }
            }
        }
    }


    /**
     * Each add method recreates its list if the list is null before appending to it.
     */
    private void addAdditionNode(T node)
    {
        if(added == null)
            added = new ArrayList<>();

        added.add(node);
    }

    private void addRemovalNode(ChangelogNode node)
    {
        if(removed == null)
            removed = new ArrayList<>();

        removed.add(node);
    }

    private void addUpdateNode(T node)
    {
        if(updated == null)
            updated = new ArrayList<>();

        updated.add(node);
    }


    /**
     * Both getters return null instead of an empty list, so callers only need to test for null.
     */
    public ArrayList<Long> getRemovalIds() {return (Toolkit.isNotEmpty(removedIds)) ? removedIds : null;}
    public ArrayList<T> getUpdateNodes() {return (Toolkit.isNotEmpty(updated)) ? updated : null;}
}
