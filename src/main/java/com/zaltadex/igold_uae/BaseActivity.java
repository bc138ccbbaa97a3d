/*
 * Shows the activity_base layout when created and adds nothing else.
 */
package com.zaltadex.igold_uae;

import android.os.Bundle;
import android.support.v7.app.c;

public class BaseActivity extends c
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }
}
