/*
 * Holds one rate row's label, rate and change; RateAdapter reads the change's leading character to
 * choose red or green, so the change must be set before display.
 */
package com.zaltadex.igold_uae.model;

public class RateItem {

    private String label;
    private String rate;
    private String changes;

    public String getLabel(){
        return label;
    }

    public void setLabel(String label){
        this.label=label;
    }

    public String getRate(){
        return rate;
    }

    public void setRate(String rate){
        this.rate=rate;
    }

    public String getChanges(){
        return changes;
    }

    public void setChanges(String changes){
        this.changes=changes;
    }

}
