/*
 * Download payload inside an upload reply: goals, manual state changes, drinkware, entries, user
 * values, a new upload timestamp and local-to-server id pairs. Gson fills the fields, and the
 * class only exposes them. The entry getters reach through EntriesNode and IdsNode and return null
 * when those sections are absent.
 */
package com.braneren.hydro.models.network.nodes;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class DownloadNode
{
    /**
     * Pairs a local row id with the id the server assigned to it; isValid requires both before a
     * caller can map one to the other.
     */
    public static class IdNode
    {
        @SuppressWarnings("FieldCanBeLocal")
        @Expose
        private Long localId;

        @SuppressWarnings("FieldCanBeLocal")
        @Expose
        private Long serverId;


        public Long getLocalId() {return localId;}
        public Long getServerId() {return serverId;}

        public boolean isValid() {return ((localId != null) && (serverId != null));}
    }


    static class IdsNode
    {
        @SuppressWarnings("FieldCanBeLocal")
        @Expose
        private ArrayList<IdNode> entries;

        public IdsNode() {}
    }


    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private ArrayList<UserGoalNode> targets = null;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private ArrayList<ManualStateNode> manualChanges = null;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private DrinkwaresNode drinkwareTypes = null;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private EntriesNode entries;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private UserValuesNode userData = null;


    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private Long lastUploadTimestamp;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private IdsNode ids;


    public DownloadNode() {}


    public DrinkwaresNode getDrinkwareNode() {return drinkwareTypes;}
    /**
     * Returns null when the server sent no ids section, so callers must test before iterating.
     */
    public ArrayList<IdNode> getEntryIdNodes() {return ((ids != null) ? ids.entries : null);}
    public ArrayList<Long> getEntryRemovalIds() {return ((entries != null) ? entries.getRemovalIds() : null);}
    public ArrayList<EntryNode> getEntryUpdateNodes() {return ((entries != null) ? entries.getUpdateNodes() : null);}
    public Long getLastUploadTimestamp() {return lastUploadTimestamp;}
    public ArrayList<ManualStateNode> getManualStates() {return manualChanges;}
    public UserValuesNode getUserData() {return userData;}
    public ArrayList<UserGoalNode> getUserGoalNodes() {return targets;}
}
