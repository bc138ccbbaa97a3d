package com.zaltadex.igold_uae.model;

/**
 * Holder for one RateAdapter row, which needs changes non-null and reads its leading sign.
 */
public class RateItem {

    private String artist;
    private String title;
    private String changes;

    public String getArtist(){
        return artist;
    }

    public void setArtist(String artist){
        this.artist=artist;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title=title;
    }

    public String getChanges(){
        return changes;
    }

    public void setChanges(String changes){
        this.changes=changes;
    }

}
