/*
 * Holds one news row's image URL and title; NewsAdapter hands the URL to Glide and shows the title
 * as text.
 */
package com.zaltadex.igold_uae.model;

public class NewsItem {

    private String imageUrl;
    private String title;

    public String getImageUrl(){
        return imageUrl;
    }

    public void setImageUrl(String imageUrl){
        this.imageUrl=imageUrl;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title=title;
    }
}
