/*
 * Activity that only sets the a_lo_test layout in onCreate; a BMapManager is built with this
 * activity when the instance is constructed, before onCreate runs.
 */
package com.mirodor.aimeishow.views;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.hairfamily.R;


public class AcTest extends BaseActivity {

    private BMapManager bMapMng = new BMapManager(this);
    private MapView map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_lo_test);
    }
}
