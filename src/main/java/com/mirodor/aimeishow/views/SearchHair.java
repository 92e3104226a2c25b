/*
 * Collects up to four hairstyle choices (face type, hair quality, length and volume) and opens
 * SearchHair_Rst with their labels joined into one keyword. Face type comes from the multi-line
 * group's lastCheckedRadioGrp; the others come from each group's checked id.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.widget.MyRadioGroup;
import com.mirodor.aimeishow.widget.RadioGroup_MultiLine;
import com.mirodor.hairfamily.R;

public class SearchHair extends BaseActivity implements View.OnClickListener {
    private RadioGroup_MultiLine radioMulFaceType;
    private MyRadioGroup radGrpHairLength;
    private MyRadioGroup radGrpHairQuality;
    private MyRadioGroup radGrpHairVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        if (isAppKilled) {
            return;
        }
        setContentView(R.layout.lo_search_hair,0);
		setTitleString("找发型");
        radioMulFaceType = (RadioGroup_MultiLine) findViewById(R.id.radioMulFaceType);
        radGrpHairLength = (MyRadioGroup) findViewById(R.id.radGrpHairLength);
        radGrpHairLength.setChildOnClick();
        radGrpHairQuality = (MyRadioGroup) findViewById(R.id.radGrpHairQuality);
        radGrpHairQuality.setChildOnClick();
        radGrpHairVolume = (MyRadioGroup) findViewById(R.id.radGrpHairVolume);
        radGrpHairVolume.setChildOnClick();
        
        findViewById(R.id.btnOk).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnOk:
            RadioButton radFaceType=null
            ,radHairQuality
            ,radHairLength
            ,radHairVolume;
            // Face type stays null when no face group has been checked yet.
            if(radioMulFaceType.lastCheckedRadioGrp!=null){
                radFaceType = (RadioButton) findViewById(radioMulFaceType.lastCheckedRadioGrp
                        .getCheckedRadioButtonId());
            }
            // With nothing checked a group returns -1, findViewById yields null, and that choice
            // is left out.
            radHairQuality = (RadioButton) findViewById(radGrpHairQuality
                    .getCheckedRadioButtonId());
            radHairLength = (RadioButton) findViewById(radGrpHairLength
                    .getCheckedRadioButtonId());
            radHairVolume = (RadioButton) findViewById(radGrpHairVolume
                    .getCheckedRadioButtonId());
            
            // At least one choice is required; otherwise a toast is shown and nothing opens.
            if (radFaceType == null && radHairQuality == null
                    && radHairLength == null && radHairVolume == null) {
                UIHelper.showToast("请至少选择一种类型!");
                return;
            }
           
            // Labels are joined in the order face, quality, length, volume, with a space after
            // each except volume. Example: with only quality Q and length L chosen, the keyword is
            // "Q L " with a trailing space.
            String strKeyword="";
            if(radFaceType!=null)
                strKeyword += (radFaceType.getText()+" ");
            if(radHairQuality!=null)
                strKeyword += (radHairQuality.getText()+" ");
            if(radHairLength!=null)
                strKeyword += (radHairLength.getText()+" ");
            if(radHairVolume!=null)
                strKeyword += radHairVolume.getText();
            
            Intent intent = new Intent(this, SearchHair_Rst.class);
            // The keyword is passed with a fixed title for the result screen.
            SearchHair_Rst.initParams(intent, strKeyword, "找发型");
            startActivity(intent);
            break;
        }
    }
}
