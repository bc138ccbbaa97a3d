package com.zaltadex.igold_uae.model;

/**
 * Plain holder for one CityAdapter row; every field starts null and setters do no checking.
 */
public class CityItem {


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
