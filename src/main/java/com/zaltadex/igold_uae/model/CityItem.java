/*
 * Holds one city row's title, code and rate as plain strings; each is null until its setter runs,
 * and CityAdapter shows them as given.
 */
package com.zaltadex.igold_uae.model;

public class CityItem {


    private String title;
    private String code;
    private String rate;

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title=title;
    }

    public String getCode(){
        return code;
    }

    public void setCode(String code){
        this.code=code;
    }

    public String getRate(){
        return rate;
    }

    public void setRate(String rate){
        this.rate=rate;
    }
}
