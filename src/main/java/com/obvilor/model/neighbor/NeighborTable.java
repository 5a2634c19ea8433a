/*
 * Entity mapped to the NEIGHBOR table, with cid as the id column that NeighborDAO uses to find,
 * update and delete rows. Besides plain getters and setters, it holds the isNeighbor flag that
 * decides membership in NeighborDAO.selectAllNeighbor and the seq value that orders that list; the
 * other fields are carried as stored.
 */
package com.obvilor.model.neighbor;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "NEIGHBOR")
public class NeighborTable {

    /**
     * Stored as a String; NeighborDAO.selectNeighbor(long) converts numeric ids to this form.
     */
    @Id(column = "cid")
    private String cid;
    /**
     * Rows with this set to false stay in the table but drop out of selectAllNeighbor and
     * selectTop10Neighbor.
     */
    private boolean isNeighbor;
    /**
     * Sort key for the neighbor lists, in ascending order; updateNeighborSeq rewrites this field
     * alone.
     */
    private int seq;
    private String name;
    private int charm;
    private int neighborNum;
    private boolean isInvitable;
    private String visitState;
    private String maleName;
    private String femaleName;
    private String groupPhotoName;
    private String housePhotoName;
    
    /**
     * Leaves every field at its Java default (null strings, false flags and zero counts) until
     * setters fill it.
     */
    public NeighborTable() {
        
    }
    
    /**
     * Sets all twelve fields. The argument order matches the field declarations, so swapping the
     * two boolean or two int arguments still compiles without warning.
     */
    public NeighborTable(String cid, boolean isNeighbor, int seq, String name,
            int charm, int neighborNum, boolean isInvitable, String visitState,
            String maleName, String femaleName, String groupPhotoName,
            String housePhotoName) {
        this.cid = cid;
        this.isNeighbor = isNeighbor;
        this.seq = seq;
        this.name = name;
        this.charm = charm;
        this.neighborNum = neighborNum;
        this.isInvitable = isInvitable;
        this.visitState = visitState;
        this.maleName = maleName;
        this.femaleName = femaleName;
        this.groupPhotoName = groupPhotoName;
        this.housePhotoName = housePhotoName;
    }
    
    public String getCid() {
        return cid;
    }

    public boolean isNeighbor() {
        return isNeighbor;
    }

    public void setIsNeighbor(boolean isNeighbor) {
        this.isNeighbor = isNeighbor;
    }

    /**
     * A new cid points later NeighborDAO updates at a different row, and updateNeighbor returns
     * false if no row exists under that cid.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public int getNeighborNum() {
        return neighborNum;
    }

    public void setNeighborNum(int neighborNum) {
        this.neighborNum = neighborNum;
    }

    public boolean isInvitable() {
        return isInvitable;
    }

    public void setIsInvitable(boolean isInvitable) {
        this.isInvitable = isInvitable;
    }

    public String getVisitState() {
        return visitState;
    }

    public void setVisitState(String visitState) {
        this.visitState = visitState;
    }

    public String getFemaleName() {
        return femaleName;
    }

    public void setFemaleName(String femaleName) {
        this.femaleName = femaleName;
    }

    public String getMaleName() {
        return maleName;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public String getGroupPhotoName() {
        return groupPhotoName;
    }

    public void setGroupPhotoName(String groupPhotoName) {
        this.groupPhotoName = groupPhotoName;
    }

    public String getHousePhotoName() {
        return housePhotoName;
    }

    public void setHousePhotoName(String housePhotoName) {
        this.housePhotoName = housePhotoName;
    }
}
