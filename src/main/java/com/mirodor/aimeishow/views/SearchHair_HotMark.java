/*
 * Shows hot hairstyle tags and type buttons. Tapping any of them except the advanced one opens
 * SearchHair_Rst, using the tapped view's text as both keyword and title. The advanced one opens
 * SearchHair for a combined search.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.hairfamily.R;

public class SearchHair_HotMark extends BaseActivity implements
        View.OnClickListener {
    /**
     * Never set to true in this class, so the back image stays visible and back uses the default
     * behaviour.
     */
    private boolean canExitDirectly = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        if (isAppKilled) {
            return;
        }
        setContentView(R.layout.lo_searchhair_hotmark,0);
        setTitleString("找发型");
        
        findViewById(R.id.tvLong).setOnClickListener(this);
        findViewById(R.id.tvMiddle).setOnClickListener(this);
        findViewById(R.id.tvShort).setOnClickListener(this);
        findViewById(R.id.tvPanfa).setOnClickListener(this);
        findViewById(R.id.tvMan).setOnClickListener(this);
        findViewById(R.id.tvStraight).setOnClickListener(this);
        findViewById(R.id.tvCurse).setOnClickListener(this);
        findViewById(R.id.tvAdvanced).setOnClickListener(this);
        findViewById(R.id.btnType0).setOnClickListener(this);
        findViewById(R.id.btnType1).setOnClickListener(this);
        findViewById(R.id.btnType2).setOnClickListener(this);
        findViewById(R.id.btnType3).setOnClickListener(this);
        findViewById(R.id.btnType4).setOnClickListener(this);

        if(canExitDirectly){
            imgBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if(canExitDirectly)
            Util.exitBy2Back(this);
        else
            super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.tvAdvanced:
            // Returns early, so the advanced view is never cast or used as a keyword.
            startActivity( new Intent(this, SearchHair.class));
            return;
        }
        
        Intent intent = new Intent(this, SearchHair_Rst.class);
        // Every other registered view is cast to TextView here, so each must be a TextView or a
        // subclass such as Button.
        String mark =((TextView)v).getText().toString();
        SearchHair_Rst.initParams(intent, mark, mark);
        startActivity(intent);
    }

}
